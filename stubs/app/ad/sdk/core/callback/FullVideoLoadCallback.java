// Stand-in for the in-house ad SDK's full-screen video load callback.
package app.ad.sdk.core.callback;

import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;

public interface FullVideoLoadCallback {
    void onError(int code, String message);

    void onLoaded(TTFullVideoAd ad);
}
