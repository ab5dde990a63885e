// Stand-in for Pangle's ad loader: a splash loads as over a network, its answer reaching the main
// thread after LOAD_MILLIS, once the caller's code has run (or it fails once after
// AdLoaderFactory.setFailNext(true)).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adsdk.ads.loader.core.AdLoaderFactory;

public class TTAdNative {
    /** The time a splash takes to come from the ad network. */
    private static final long LOAD_MILLIS = 500;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * timeoutMillis goes unused and onTimeout never fires here; Pangle's loader calls onTimeout
     * when no splash arrives within that time.
     */
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeoutMillis) {
        boolean fail = AdLoaderFactory.takeFailNext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                Thread.sleep(LOAD_MILLIS);
            } catch (InterruptedException ignored) {
            }
            main.post(() -> {
                if (fail) {
                    listener.onError(AdLoaderFactory.NO_AD, "no ad for " + adSlot.getCodeId());
                } else {
                    listener.onSplashAdLoad(new TTSplashAd(context));
                }
            });
        }).start();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
