// Stand-in for GroMore's full-screen video: served by Pangle (platform 1) under the code it was
// loaded for, it plays to the end and closes.
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTFullVideoAd {
    private final String ritId;
    private boolean destroyed;

    public TTFullVideoAd(String ritId) {
        this.ritId = ritId;
    }

    public boolean isReady() {
        return !destroyed;
    }

    /**
     * Nothing is shown; GroMore plays the video and reports it closed when the user closes it.
     */
    public void showFullAd(Activity activity, TTFullVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onFullVideoAdShow();
            listener.onVideoComplete();
            listener.onFullVideoAdClosed();
        });
    }

    public int getAdNetworkPlatformId() {
        return 1;
    }

    public String getAdNetworkRitId() {
        return ritId;
    }

    public void destroy() {
        destroyed = true;
    }
}
