/*
 * Loads a splash ad with the ad SDK's native loader and shows it inside a caller-supplied
 * ViewGroup. show first checks for SDK config and a visible container, creates the loader on first
 * use, then requests with a slot from buildAdSlot. On success, the group's children are replaced
 * by the splash view. A skip button is added when the config gives a positive duration. Download
 * and interaction listeners log each event and forward most of them to the caller's callback.
 * splashShown keeps onAdShow from reaching the caller more than once per instance.
 */
package app.ad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kit.sdk.tool.model.QfqAdInfo;
import com.kit.sdk.tool.model.QfqAdSlot;
import com.kit.sdk.tool.model.QfqEventReporter;

import adsdk.ads.loader.core.SplashAdLoader;
import app.ad.sdk.core.callback.SkipCallback;
import app.ad.sdk.core.manager.AdManager;
import app.ad.sdk.core.helper.AdConfigHelper;
import app.ad.sdk.core.view.SkipButtonHelper;

@SuppressWarnings("unused")
public class CsjSplashAd extends BaseAdWrapper implements SplashAdLoader {
    /**
     * Created on the first show and reused by later calls on the same instance.
     */
    private TTAdNative adNative;

    public CsjSplashAd(QfqAdSlot qfqAdSlot, QfqAdInfo adInfo, String extra, Activity activity) {
        super(qfqAdSlot, adInfo, extra, activity, false);
    }

    /**
     * Never reset. Within one instance, the caller therefore gets onAdShow at most once, even
     * across several show calls.
     */
    private boolean splashShown = false;

    @Override
    public void show(final ViewGroup group, @NonNull final SplashAdCallback callback) {
        reporter = QfqEventReporter.create(slot, 1, getAdInfo());
        if(AdManager.getInstance().getSdkConfig() == null){
            logEvent("QFQSplashAd", "onError", "qfq尚未初始化");
            callback.onError(2100, "启动图异常", getErrorInfo());
            return;
        }
        // Only VISIBLE passes; INVISIBLE or GONE containers fail with 2100 before any request is
        // made.
        if(group.getVisibility() != View.VISIBLE){
            logEvent("QFQSplashAd", "onError", "容器view不可见");
            callback.onError(2100, "启动图容器必须可见", getErrorInfo());
            return;
        }
        if(adNative == null){
            adNative = TTAdSdk.getAdManager().createAdNative(getActivity());
        }
        // The 5000 passed as the last argument of loadSplashAd is the load timeout; exceeding it
        // triggers onTimeout below.
        logEvent("QFQSplashAd","OnAdRequest","");
        //创建开屏广告请求参数AdSlot
        adNative.loadSplashAd(buildAdSlot(slot, getAdInfo().getAdId()), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, final String message) {
                logEvent("QFQSplashAd", "onError", message);
                // Posting to the group delivers the error on the thread that owns the view, not on
                // the SDK's callback thread.
                if(group != null){
                    group.post(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike the other failures, this one forwards the SDK's own message
                            // text.
                            callback.onError(2100, message, getErrorInfo());
                        }
                    });
                }else {
                    callback.onError(2100, message, getErrorInfo());
                }
            }

            @Override
            public void onTimeout() {
                logEvent("QFQSplashAd", "onError", "csj启动图广告加载超时");
                callback.onTimeout();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad is reported as a generic 2100 error rather than ignored.
                if (ad != null) {
                    //获取SplashView
                    group.removeAllViews();
                    // The group was cleared just before, so the splash view becomes its only
                    // child.
                    View view = ad.getSplashView();
                    //把SplashView添加到ViewGroup中
                    group.addView(view);


                    // The skip duration is looked up by ad code and the "csj" key. For example, 3
                    // attaches a button with duration 3, while 0 or less attaches nothing.
                    int skipDuration = AdConfigHelper.getSkipSeconds(slot.getAdCode(), "csj");
                    if(skipDuration > 0){
                        // Both this button and the SDK's onAdSkip call callback.onSkip, so the
                        // caller can get a skip from either source.
                        SkipButtonHelper.getInstance().attachSkipButton(view, skipDuration, new SkipCallback() {
                            @Override
                            public void onSkip() {
                                callback.onSkip();
                            }
                        });
                    }

                    //设置SplashView的下载和交互监听器
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Idle and active download progress are ignored; only pause, failure,
                        // finish and install are logged.
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            // The log text is total bytes, current bytes, file name and app name,
                            // separated by commas.
                            logEvent("QFQSplashAd", "onDownloadPaused", String.format("%d,%d,%s,%s", totalBytes, currBytes, fileName, appName));
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            logEvent("QFQSplashAd", "onDownloadFailed", String.format("%d,%d,%s,%s", totalBytes, currBytes, fileName, appName));
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            logEvent("QFQSplashAd", "onDownloadFinished", String.format("%s,%s", fileName, appName));
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            logEvent("QFQSplashAd", "onInstalled", String.format("%s,%s", fileName, appName));
                        }
                    });
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            logEvent("QFQSplashAd", "onAdClicked", type + "");
                            callback.onAdClicked();
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            logEvent("QFQSplashAd", "onAdShow", type + "");
                            // The flag is set after the callback, so it does not block a second
                            // call if the callback itself throws.
                            if(!splashShown){
                                callback.onAdShow();
                                splashShown = true;
                            }
                            // Runs on every show event, unlike the guarded callback above.
                            reportShow(getAdInfo().getChannel(), 1);
                        }

                        @Override
                        public void onAdSkip() {
                            logEvent("QFQSplashAd", "onAdSkip", "");
                            callback.onSkip();
                        }

                        @Override
                        public void onAdTimeOver() {
                            logEvent("QFQSplashAd", "onAdTimeOver", "");
                            // Time-over is forwarded as onTimeout, the same callback used for a
                            // load timeout, so the caller cannot tell the two apart.
                            callback.onTimeout();
                        }
                    });
                } else {
                    logEvent("QFQSplashAd", "onError", "广告为空");
                    callback.onError(2100,"启动图异常", getErrorInfo());
                }
            }
        }, 5000);
    }

    /**
     * The code id comes from codeId, and the slot supplies only the user id. Requests one ad at
     * 1080x1920 for both image and express sizes, with deep links allowed.
     */
    private AdSlot buildAdSlot(QfqAdSlot qfqAdSlot, String codeId) {
        // Media extra and orientation are fixed literals. Only codeId and the slot's user id
        // change between requests.
        return (new AdSlot.Builder()).setCodeId(codeId).setAdCount(1).setImageAcceptedSize(1080, 1920).setExpressViewAcceptedSize(1080.0F, 1920.0F).setMediaExtra("media_extra").setSupportDeepLink(true).setOrientation(1).setUserID(qfqAdSlot.getUserId()).build();
    }
}
