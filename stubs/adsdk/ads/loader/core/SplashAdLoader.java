// Stand-in for the in-house ad SDK's splash loader (adsdk.ads.loader.core); CsjSplashAd implements it.
package adsdk.ads.loader.core;

import android.view.ViewGroup;

public interface SplashAdLoader {
    void show(ViewGroup container, SplashAdCallback callback);

    interface SplashAdCallback {
        void onAdClicked();

        void onAdShow();

        void onError(int code, String message, String nextBackupCode);

        void onSkip();

        void onTimeout();
    }
}
