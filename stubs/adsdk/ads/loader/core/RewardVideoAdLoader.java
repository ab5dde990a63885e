// Stand-in for the in-house ad SDK's rewarded video loader.
package adsdk.ads.loader.core;

public interface RewardVideoAdLoader {
    void show(RewardVideoAdListener listener);

    interface RewardVideoAdListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose(String rewardInfo);

        void onRewardVerify();

        void onSkippedVideo();

        void onDownloadFinished();

        void onInstalled();

        void onDownloadFailed(int code, String msg);

        void onError(int code, String msg, String errChannel, String backupChannel);
    }
}
