/*
 * Shows a full-screen video ad through the mediation SDK. It uses an ad already held by
 * AdRequestManager when one is there, and otherwise requests a new one. show stores the caller's
 * listener and a new reporter, then takes one of three routes: a cached ad goes straight to
 * showLoadedAd; if the SDK config is loaded, loadFullVideoAd runs now; if not, configCallback is
 * registered so configLoad starts the request later. Error paths and the close path unregister
 * configCallback. Closing also reports, destroys the ad and starts a fresh request.
 */
package app.ad.splash;

import android.app.Activity;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.kit.sdk.tool.model.QfqAdInfo;
import com.kit.sdk.tool.model.QfqAdSlot;
import com.kit.sdk.tool.model.QfqEventReporter;

import adsdk.ads.loader.core.FullScreenVideoAdLoader;
import app.ad.sdk.core.callback.FullVideoLoadCallback;
import app.ad.sdk.core.manager.AdManager;
import app.ad.sdk.core.helper.AdConfigHelper;
import app.ad.sdk.core.helper.AdRequestManager;
import app.ad.sdk.core.helper.AdSession;
import app.ad.sdk.core.helper.AdStringUtil;

@SuppressWarnings("unused")
public class CsjFullScreenVideoAd extends BaseAdWrapper implements FullScreenVideoAdLoader {
    /**
     * Holds the ad being shown. It is set from the cache in show or by onLoaded, and is read by
     * showLoadedAd and by the SDK listener below.
     */
    private TTFullVideoAd mTTFullVideoAd;

    public CsjFullScreenVideoAd(QfqAdSlot qfqAdSlot, QfqAdInfo adInfo, String extra, Activity activity) {
        super(qfqAdSlot, adInfo, extra, activity, true);
    }

    /**
     * Set in show before any route can reach the SDK callbacks. Every listener method calls it
     * without a null check, so show must run before any of them fire.
     */
    private FullScreenVideoAdLoader.FullScreenVideoAdListener callback;

    @Override
    public void show(FullScreenVideoAdLoader.FullScreenVideoAdListener callback) {
        // Fails at once when there is no SDK config, before the callback field or reporter is set.
        if (AdManager.getInstance().getSdkConfig() == null) {
            callback.onError(11500, "全屏广告异常");
            return;
        }
        this.callback = callback;
        reporter = QfqEventReporter.create(slot, 5, getAdInfo());
        // A cached hit skips both the loading view and the config wait.
        mTTFullVideoAd = AdRequestManager.getInstance().getCachedAd(getAdInfo());
        if(mTTFullVideoAd != null){
            showLoadedAd();
        }else {
            if(loadingView != null){
                loadingView.show();
            }

            if(TTMediationAdSdk.configLoadSuccess()){
                loadFullVideoAd();
            }else {
                TTMediationAdSdk.registerConfigCallback(this.configCallback);
            }
        }
    }

    private void showLoadedAd() {
        // A cached or freshly loaded ad that is not ready is treated as a failure, not retried.
        if (mTTFullVideoAd != null && mTTFullVideoAd.isReady()) {
            mTTFullVideoAd.showFullAd(getActivity(), this.fullVideoListener);
        } else {
            if(loadingView != null){
                loadingView.dismiss();
            }
            this.logEvent("QFQFullScreenVideoAd", "onError", "全屏广告异常");
            callback.onError(11500, "全屏广告异常");
            // As after a failed load: a later config load starts no request for this wrapper.
            TTMediationAdSdk.unregisterConfigCallback(configCallback);
        }
    }

    private final TTSettingConfigCallback configCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadFullVideoAd();
        }
    };

    private void loadFullVideoAd() {
        AdRequestManager.getInstance().requestAd(getActivity(), slot, getAdInfo(), 5, new FullVideoLoadCallback() {
            @Override
            public void onError(int code, String message) {
                if(loadingView != null){
                    loadingView.dismiss();
                }
                logEvent("QFQFullScreenVideoAd", "onError", "全屏广告异常");
                callback.onError(11500, "全屏广告异常");
                TTMediationAdSdk.unregisterConfigCallback(configCallback);
            }

            @Override
            public void onLoaded(TTFullVideoAd ad) {
                // The ad is stored before showLoadedAd, so the ready check and the later listener
                // both see it.
                CsjFullScreenVideoAd.this.mTTFullVideoAd = ad;
                showLoadedAd();
            }
        });
    }

    private final TTFullVideoAdListener fullVideoListener = new TTFullVideoAdListener() {
        public void onFullVideoAdClick() {
            logEvent("QFQFullScreenVideoAd", "onAdVideoBarClick", "");
            callback.onAdVideoBarClick();
        }

        public void onFullVideoAdClosed() {
            if(loadingView != null){
                loadingView.dismiss();
            }
            logEvent("QFQFullScreenVideoAd", "onAdClose", "");
            // Passes the rit id saved by onFullVideoAdShow, then clears it so a later ad does not
            // inherit it. It stays null if the platform name was empty.
            callback.onAdClose(AdSession.getInstance().getRitId());
            AdSession.getInstance().setRitId(null);
            if (CsjFullScreenVideoAd.this.mTTFullVideoAd != null) {
                AdRequestManager.getInstance().report(getAdInfo().getAdId(), 5);
                CsjFullScreenVideoAd.this.mTTFullVideoAd.destroy();
            }
            TTMediationAdSdk.unregisterConfigCallback(configCallback);
            // Requests again with a null callback, so this wrapper receives no result from this
            // request.
            AdRequestManager.getInstance().requestAd(getActivity(), slot, getAdInfo(), 5, null);
        }

        public void onFullVideoAdShow() {
            // Reporter platform data and the session rit id are set only when the platform id is
            // positive and maps to a non-empty name.
            if(mTTFullVideoAd.getAdNetworkPlatformId() > 0){
                String platform = AdStringUtil.getPlatformName(mTTFullVideoAd.getAdNetworkPlatformId());
                if(!AdStringUtil.isEmpty(platform)){
                    reporter.platform(platform).codeId(mTTFullVideoAd.getAdNetworkRitId()).extValue("csj_un");
                    AdSession.getInstance().setRitId(mTTFullVideoAd.getAdNetworkRitId());
                }
            }
            logEvent("QFQFullScreenVideoAd", "onAdShow", "");
            AdConfigHelper.recordShow(5);
            callback.onAdShow();

            if(loadingView != null){
                loadingView.dismiss();
            }
        }

        public void onSkippedVideo() {
            if(loadingView != null){
                loadingView.dismiss();
            }
            logEvent("QFQFullScreenVideoAd", "onSkippedVideo", "");
            callback.onSkippedVideo();
        }

        // Completion is only logged; the caller's listener is not told.
        public void onVideoComplete() {
            logEvent("QFQFullScreenVideoAd", "onVideoComplete", "");
        }

        public void onVideoError() {
            if(loadingView != null){
                loadingView.dismiss();
            }
            // The logged reason differs from the fixed message given to the caller.
            logEvent("QFQFullScreenVideoAd", "onError", "填充成功，展示失败");
            callback.onError(11500, "全屏广告异常");
            TTMediationAdSdk.unregisterConfigCallback(CsjFullScreenVideoAd.this.configCallback);
        }
    };
}
