package app.module.contract;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Advertisement loader interface for loading various ad types.
 * 广告加载器接口，用于加载各种广告类型。
 *
 * <p>Supports video ads and feed ads.</p>
 * <p>支持视频广告和信息流广告。</p>
 *
 * @see app.module.listener.ModuleListenerHolder#setAdLoader(AdLoader)
 */
public interface AdLoader {
    /**
     * Loads a video ad.
     * 加载视频广告。
     *
     * @param activity      Activity context
     * @param videoType     Video advertisement type
     * @param ruleId        Advertisement rule ID
     * @param rewardListener Reward result callback
     */
    void loadVideo(Activity activity, int videoType, String ruleId, AdRewardListener rewardListener);

    /**
     * Loads a video ad with custom dialog UI.
     * 加载带自定义对话框 UI 的视频广告。
     *
     * @param activity      Activity context
     * @param videoType     Video advertisement type
     * @param ruleId        Advertisement rule ID
     * @param dialogTitle   Dialog title
     * @param coin          Coin amount shown in the dialog
     * @param rewardTip     Reward prompt text
     * @param rewardListener Reward result callback
     */
    void loadVideoWithDialog(Activity activity, int videoType, String ruleId,
                            String dialogTitle, int coin, String rewardTip,
                            AdRewardListener rewardListener);

    /**
     * Loads a feed ad.
     * 加载信息流广告。
     *
     * @param activity     Activity context
     * @param adContainer  Container for ad view
     * @param ruleId       Advertisement rule ID
     * @param feedListener Feed ad event listener
     */
    void loadFeed(Activity activity, ViewGroup adContainer, String ruleId,
                              AdFeedListener feedListener);

    /**
     * Listener for video ad events.
     * 视频广告事件的监听器。
     */
    interface AdVideoListener {
        /**
         * Called when the ad is shown.
         * 广告展示时调用。
         */
        void onAdShow();

        /**
         * Called when video finishes playing.
         * 视频播放完成时调用。
         */
        void onFinish();
    }

    /**
     * Callback for ad click, close and error.
     * 广告点击、关闭与错误的回调。
     */
    interface AdClickListener {
        /**
         * Called when user clicks ad.
         * 用户点击广告时调用。
         */
        void onClick();

        /**
         * Called when user closes ad.
         * 用户关闭广告时调用。
         */
        void onClose();

        /**
         * Called when ad fails to load or display.
         * 广告加载或显示失败时调用。
         */
        void onError();
    }

    /**
     * Listener for video reward results.
     * 视频奖励结果的监听器。
     */
    interface AdRewardListener {
        /**
         * Called with the reward result.
         * 返回奖励结果时调用。
         */
        void onRewardResult(boolean isVerify);
    }

    /**
     * Listener for feed ad events.
     * 信息流广告事件的监听器。
     */
    interface AdFeedListener {
        /**
         * Called when feed ad fails to load.
         * 信息流广告加载失败时调用。
         *
         * @param errorCode Error code
         * @param message   Error message
         */
        void onFeedAdFailed(int errorCode, String message);

        /**
         * Called when ad is displayed.
         * 广告显示时调用。
         */
        void onAdShow();
    }
}
