package vip.qfq.component.ad;

/**
 * Reports whether a reward was earned; rewardInfo carries the closed ad's reward info.
 */
public interface QfqVideoListener {
    /**
     * @param rewarded   获得奖励返回为true，否返回false
     * @param rewardInfo 获得奖励时返回广告关闭时的奖励信息，失败时为null
     */
    void onResponse(boolean rewarded, String rewardInfo);
}
