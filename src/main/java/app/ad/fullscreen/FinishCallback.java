/*
 * Single-method callback that signals the end of an ad flow.
 */
package app.ad.fullscreen;

public interface FinishCallback {
    /**
     * 结束广告流程
     */
    void onFinish();
}
