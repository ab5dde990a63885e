package vip.qfq.component.ad;

/**
 * Reports whether a reward was earned; message carries the failure reason.
 */
public interface QfqVideoListener {
    /**
     * @param rewarded 获得奖励返回为true，否返回false
     * @param message  失败的时候返回失败原因
     */
    void onResponse(boolean rewarded, String message);
}
