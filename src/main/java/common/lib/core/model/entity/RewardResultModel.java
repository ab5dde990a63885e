/*
 * Holds the server's answer to one reward claim, filled field by field from its JSON; findhongbao
 * carries the find-game state along with the coins.
 */
package common.lib.core.model.entity;

import vip.qfq.component.storage.QfqExtModel;

/**
 * A claimed reward: whether it was given, the coins (money for a shake), the multiplier offered
 * and its code, the next countdown, the coin balance and the find-game state.
 */
public class RewardResultModel {
    public boolean result;
    public long second;
    public QfqExtModel ext;
    public int money;
    public int coin;
    public int multiple;
    public String code;
    public FindHongbaoModel findhongbao;
    public boolean tomorrow;
}
