// Stand-in for the in-house ad SDK's request manager: loads full-screen videos from the GroMore
// stand-in at once and keeps a preloaded one (a request without callback) per ad id.
package app.ad.sdk.core.helper;

import android.app.Activity;

import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.kit.sdk.tool.model.QfqAdInfo;
import com.kit.sdk.tool.model.QfqAdSlot;

import java.util.HashMap;
import java.util.Map;

import adsdk.ads.loader.core.AdLoaderFactory;
import app.ad.sdk.core.callback.FullVideoLoadCallback;

public class AdRequestManager {
    private static final AdRequestManager INSTANCE = new AdRequestManager();
    private final Map<String, TTFullVideoAd> cache = new HashMap<>();

    public static AdRequestManager getInstance() {
        return INSTANCE;
    }

    public TTFullVideoAd getCachedAd(QfqAdInfo adInfo) {
        return cache.remove(adInfo.getAdId());
    }

    public void requestAd(Activity activity, QfqAdSlot slot, QfqAdInfo adInfo, int adType, FullVideoLoadCallback callback) {
        if (AdLoaderFactory.takeFailNext()) {
            if (callback != null) {
                callback.onError(AdLoaderFactory.NO_AD, "no ad");
            }
            return;
        }
        TTFullVideoAd ad = new TTFullVideoAd(adInfo.getAdId());
        if (callback != null) {
            callback.onLoaded(ad);
        } else {
            cache.put(adInfo.getAdId(), ad);
        }
    }

    public void report(String adId, int adType) {
    }
}
