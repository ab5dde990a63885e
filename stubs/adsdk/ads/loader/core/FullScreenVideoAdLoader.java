// Stand-in for the in-house ad SDK's full-screen video loader; CsjFullScreenVideoAd implements it.
package adsdk.ads.loader.core;

public interface FullScreenVideoAdLoader {
    void show(FullScreenVideoAdListener listener);

    interface FullScreenVideoAdListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose(String rewardInfo);

        void onSkippedVideo();

        void onError(int code, String msg);
    }
}
