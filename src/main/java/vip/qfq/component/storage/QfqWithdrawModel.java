/*
 * Public fields filled from the reply; absent keys leave 0, false or null.
 */
package vip.qfq.component.storage;

/**
 * One withdraw tier: its coins, whether it is done (status 1) and whether the view count is met.
 */
public class QfqWithdrawModel {
    public int coin;
    public int status;
    public boolean isMeetViewCount;
    public String message;
}
