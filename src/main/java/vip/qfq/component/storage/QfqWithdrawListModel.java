/*
 * Public fields filled from the reply; list is null when the reply has none.
 */
package vip.qfq.component.storage;

import java.util.List;

/**
 * The wallet's withdraw list: WeChat bound (1), videos watched today, the tiers.
 */
public class QfqWithdrawListModel {
    public int wechat;
    public int todayVideoTime;
    public List<QfqWithdrawModel> list;
}
