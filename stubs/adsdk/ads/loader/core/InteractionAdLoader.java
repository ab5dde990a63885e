// Stand-in for the in-house ad SDK's interaction (interstitial) loader.
package adsdk.ads.loader.core;

import android.view.ViewGroup;

public interface InteractionAdLoader {
    /** container may be null: the ad then shows on its own. */
    void show(ViewGroup container, InteractionAdListener listener);

    interface InteractionAdListener {
        void onAdShow();

        void onAdClicked();

        void onDismiss();

        void onError(int code, String msg);
    }
}
