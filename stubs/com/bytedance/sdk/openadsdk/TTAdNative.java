// Stand-in for Pangle's ad loader: a splash loads at once (or fails once after
// AdLoaderFactory.setFailNext(true)).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import adsdk.ads.loader.core.AdLoaderFactory;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeoutMillis) {
        if (AdLoaderFactory.takeFailNext()) {
            listener.onError(AdLoaderFactory.NO_AD, "no ad for " + adSlot.getCodeId());
            return;
        }
        listener.onSplashAdLoad(new TTSplashAd(context));
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
