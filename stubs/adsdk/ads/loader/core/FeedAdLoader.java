// Stand-in for the in-house ad SDK's feed (native) ad loader.
package adsdk.ads.loader.core;

import android.view.ViewGroup;

public interface FeedAdLoader {
    void show(ViewGroup container, FeedAdListener listener);

    void destroy();

    interface FeedAdListener {
        void onAdShow();

        void onAdClicked();

        void onError(int code, String msg);
    }
}
