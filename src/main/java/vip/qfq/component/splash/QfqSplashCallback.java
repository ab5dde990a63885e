package vip.qfq.component.splash;

/**
 * 开屏结果回调
 */
public interface QfqSplashCallback {
    /**
     * @param adCode 广告位
     */
    void onAdShow(String adCode);

    /**
     * @param state 0 跳过，1 广告超时，2 出错或无广告，3 被拦截，4 整体超时
     */
    void onAdFinished(int state);
}
