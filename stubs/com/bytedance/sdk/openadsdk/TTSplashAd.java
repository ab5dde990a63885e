// Stand-in for Pangle's splash ad: a plain view that shows, then reports its display time over.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class TTSplashAd {
    /** Splash interaction type: open a landing page. */
    public static final int INTERACTION_TYPE_BROWSER = 2;
    private final FrameLayout view;

    TTSplashAd(Context context) {
        view = new FrameLayout(context);
    }

    public View getSplashView() {
        return view;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * Here time over follows the show at once; Pangle reports onAdTimeOver only when the splash's
     * countdown ends.
     */
    public void setSplashInteractionListener(AdInteractionListener listener) {
        view.setOnClickListener(v -> listener.onAdClicked(v, INTERACTION_TYPE_BROWSER));
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShow(view, INTERACTION_TYPE_BROWSER);
            listener.onAdTimeOver();
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
