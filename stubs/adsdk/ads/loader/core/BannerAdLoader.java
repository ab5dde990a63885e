// Stand-in for the in-house ad SDK's banner loader.
package adsdk.ads.loader.core;

import android.view.ViewGroup;

public interface BannerAdLoader {
    void show(ViewGroup container, BannerAdListener listener);

    void destroy();

    interface BannerAdListener {
        void onError(int code, String msg);
    }
}
