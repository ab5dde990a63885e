/*
 * Per-ad events for exposure, click, skip, close and error; the parent interface adds onFinish,
 * which ends the whole ad flow.
 */
package app.ad.fullscreen;

public interface AdListener extends FinishCallback {
    /**
     * 广告曝光
     */
    void onAdShow();
    /**
     * 广告点击
     */
    void onAdVideoBarClick();
    /**
     * 广告跳过
     */
    void onSkippedVideo();
    /**
     * 广告关闭
     */
    void onAdClose();

    /**
     * 广告错误
     */
    void onError(int code, String message);
}
