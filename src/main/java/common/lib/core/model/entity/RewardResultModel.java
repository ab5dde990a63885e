package common.lib.core.model.entity;

/**
 * The model of a reward claim's reply.
 */
public class RewardResultModel {
    public int coin;
    public boolean tomorrow;
}
