/*
 * Static helpers that build a QfqAdSlot for an ad unit, get the matching loader from
 * AdLoaderFactory and show it. The SDK's callbacks are translated into the app's simpler
 * listeners. Banner and feed loaders are destroyed when a ComponentActivity host reaches
 * ON_DESTROY. Video calls answer a QfqVideoListener with onResponse(played, rewardInfo), giving
 * false for a missing activity, a missing loader or an error, and rewarded video retries once
 * through backup channels the SDK names. Pop windows use static maps keyed by activity class plus
 * source to reuse a DialogManager per source, released when that class is destroyed.
 */
package vip.qfq.component.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonObject;
import com.kit.sdk.tool.model.QfqAdSlot;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import app.module.contract.AdLoader;

import adsdk.ads.loader.core.BannerAdLoader;
import adsdk.ads.loader.core.DialogManager;
import adsdk.ads.loader.core.RewardVideoAdLoader;
import core.sdk.base.api.util.InstallPromptHelper;
import adsdk.ads.loader.core.InteractionAdLoader;
import adsdk.ads.loader.core.FullScreenVideoAdLoader;
import adsdk.ads.loader.core.SplashAdLoader;
import adsdk.ads.loader.core.AdLoaderFactory;
import adsdk.ads.loader.core.FeedAdLoader;
import adsdk.ads.loader.core.VideoDialogManager;

import vip.qfq.component.user.QfqUserManager;
import vip.qfq.component.util.QfqDensityUtil;

public class QfqAdLoaderUtil {
    private static final String TAG = "QfqAdLoaderUtil";

    public static void loadBannerAd(
            final Activity activity,
            String adUnitId,
            ViewGroup container,
            BannerAdLoader.BannerAdListener listener) {

        // The banner slot spans the full screen width, with a height of 0.
        QfqAdSlot adSlot = new QfqAdSlot.Builder()
                .adCode(adUnitId)
                .adViewAcceptedSize(QfqDensityUtil.getScreenWidth(activity), 0)
                .userId(InstallPromptHelper.getUserId())
                .build();

        final BannerAdLoader adLoader = AdLoaderFactory.getInstance().createBannerLoader(adSlot, activity);
        // A missing loader is reported to the listener as code 404 instead of failing.
        if (adLoader == null) {
            if (listener != null) {
                listener.onError(404, "QfqBannerAdLoader is null");
            }
            return;
        }
        adLoader.show(container, listener);
        // Only a ComponentActivity exposes a Lifecycle here; for other activities the loader is
        // not destroyed by this code.
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // The observer removes itself before destroying the loader, so teardown
                        // runs once.
                        lifecycleOwner.getLifecycle().removeObserver(this);
                        adLoader.destroy();
                    }
                }
            });
        }
    }

    /**
     * 直接加信息流
     *
     * @param activity activity
     * @param container 容器
     * @param adUnitId 广告id
     * @param listener 监听
     */
    public static void loadFeed(
            final Activity activity,
            final ViewGroup container,
            String adUnitId,
            QfqFeedAdAdapter listener) {
        loadFeed(activity, container, 0, 0, adUnitId, listener);
    }

    /**
     * 展示信息流广告
     * @param activity activity
     * @param container 必传
     * @param adUnitId 广告id
     * @param listener 监听
     */
    public static void loadFeed(
            final Activity activity,
            final ViewGroup container,
            int expectedWidth,
            int expectedHeight,
            String adUnitId,
            QfqFeedAdAdapter listener) {

        // Without a container nothing is shown and the listener is not told.
        if (container == null) return;

        // The width leaves 40 + 36 = 76 dp of margin. For example, on a 1080 px screen where 76 dp
        // is 228 px, the width is 852 px.
        int width = QfqDensityUtil.getScreenWidth(activity) - QfqDensityUtil.dip2px(activity, 40 + 36);
        QfqAdSlot adSlot = new QfqAdSlot.Builder()
                .adCode(adUnitId)
                .adViewAcceptedSize(width, 0)
                .userId(InstallPromptHelper.getUserId())
                .build();

        final FeedAdLoader adLoader = AdLoaderFactory.getInstance().createFeedLoader(adSlot, activity);
        // The wrapper null-checks the adapter, so a null listener is tolerated, including for the
        // 404 error below.
        QfqFeedListenerWrapper qfqAdListener = new QfqFeedListenerWrapper(listener);
        if (adLoader == null) {
            qfqAdListener.onError(404, "QfqFeedAdLoader is null");
            return;
        }
        adLoader.show(container, qfqAdListener);
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        lifecycleOwner.getLifecycle().removeObserver(this);
                        adLoader.destroy();
                    }
                }
            });
        }
    }

    /**
     * 加载开屏广告
     *
     * @param activity 上下文
     * @param adUnitId 广告位
     * @param callback 回调
     */
    public static void loadSplash(final Activity activity,
                                  ViewGroup container,
                                  String adUnitId,
                                  final AdLoader.AdClickListener callback) {
        // Fixed 1080x1920 size, and no user id, unlike the other slots. The callback is called
        // without null checks, so it must not be null.
        QfqAdSlot adSlot = new QfqAdSlot.Builder()
                .adCode(adUnitId)
                .adViewAcceptedSize(1080, 1920)
                .build();
        SplashAdLoader adLoader = AdLoaderFactory.getInstance().createSplashLoader(adSlot, activity);
        if (adLoader == null) {
            callback.onError();
            return;
        }
        // Skip and timeout both map to onClose, and show events are dropped.
        adLoader.show(container, new SplashAdLoader.SplashAdCallback() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClicked() {
                callback.onClick();
            }

            @Override
            public void onSkip() {
                callback.onClose();
            }

            @Override
            public void onTimeout() {
                callback.onClose();
            }

            @Override
            public void onError(int code, String message, String nextBackupCode) {
                callback.onError();
            }
        });

    }

    public static void loadVideo(
            final Activity activity,
            int adType,
            String adUnitId) {
        // Defaults to vertical orientation and no listener.
        loadVideo(activity, adType, adUnitId, true, null);
    }

    public static void loadVideo(
            final Activity activity,
            int adType,
            String adUnitId,
            QfqVideoListener listener) {
        loadVideo(activity, adType, adUnitId, true, listener);
    }


    public static void loadVideo(
            final Activity activity,
            int adType,
            String adUnitId,
            boolean isVertical,
            QfqVideoListener listener) {
        // adType 5 selects full-screen video; any other value, such as 1, goes to rewarded video.
        if (adType == 5) {
            loadFullScreenVideo(activity, adUnitId, isVertical, listener);
        } else {
            loadRewardedVideo(activity, adUnitId, isVertical, listener);
        }
    }

    public static void loadVideoWithDialog(
            final Activity activity,
            int adType,
            String adUnitId,
            String preDesc,
            int number,
            String unit,
            QfqVideoListener listener) {
        // dialogType 1 carries the preDesc, number and unit text block; the two-line fields are
        // null.
        loadVideoWithDialog(activity, 1, adType, adUnitId, preDesc, number, unit, null, null, listener);
    }

    public static void loadVideoWithDialog(
            final Activity activity,
            int adType,
            String adUnitId,
            String firstLine,
            String secondLine,
            QfqVideoListener listener) {
        // dialogType 2 carries two plain text lines; the text block fields are null or 0.
        loadVideoWithDialog(activity, 2, adType, adUnitId, null, 0, null, firstLine, secondLine, listener);
    }

    /**
     * 全屏视频
     *
     * @param activity  activity
     * @param adUnitId  广告位id
     * @param listener  监听回调，play表示是否播放视频
     */
    public static void loadFullScreenVideo(
            final Activity activity,
            String adUnitId,
            QfqVideoListener listener) {
        loadFullScreenVideo(activity, adUnitId, true, listener);
    }

    public static void loadFullScreenVideo(
            final Activity activity,
            String adUnitId,
            boolean isVertical,
            QfqVideoListener listener) {

        // A null activity is answered at once with onResponse(false, null).
        if (activity == null) {
            if (listener != null) {
                listener.onResponse(false, null);
            }
            return;
        }
        QfqAdSlot adSlot = new QfqAdSlot.Builder()
                .adCode(adUnitId)
                .adViewAcceptedSize(1080, 1920)
                .userId(InstallPromptHelper.getUserId())
                .orientation(isVertical ? QfqAdSlot.VIDEO_ORIENTATION_VERTICAL : QfqAdSlot.VIDEO_ORIENTATION_HORIZONTAL)
                .build();

        final FullScreenVideoAdLoader adLoader = AdLoaderFactory.getInstance().createFullScreenLoader(adSlot, activity);
        if (adLoader == null) {
            if (listener != null) {
                listener.onResponse(false, null);
            }
            return;
        }
        // The adapter supplies empty defaults, so only error, show and close reach the listener.
        adLoader.show(new QfqFullScreenAdAdapter() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (listener != null) {
                    listener.onResponse(false, null);
                }
            }

            @Override
            public void onAdShow() {
                super.onAdShow();
                // onVideoShow is optional: only a listener that is a QfqExtVideoListener receives
                // it.
                if (listener instanceof QfqExtVideoListener) {
                    ((QfqExtVideoListener) listener).onVideoShow();
                }
            }

            @Override
            public void onAdClose(String rewardInfo) {
                super.onAdClose(rewardInfo);
                if (listener != null) {
                    // Closing counts as played (true) and passes on the SDK's reward info.
                    listener.onResponse(true, rewardInfo);
                }
            }
        });
    }


    /**
     * 激励视频
     *
     * @param activity  activity
     * @param adUnitId  广告位id
     * @param listener  监听回调，play表示是否播放视频
     */
    public static void loadRewardedVideo(
            final Activity activity,
            String adUnitId,
            QfqVideoListener listener) {
        // Null backup codes mark a first attempt, which allows one retry on error.
        loadRewardedVideo(activity, adUnitId, true, null, null, listener);
    }

    public static void loadRewardedVideo(
            final Activity activity,
            String adUnitId,
            boolean isVertical,
            QfqVideoListener listener) {
        loadRewardedVideo(activity, adUnitId, isVertical, null, null, listener);
    }

    private static void loadRewardedVideo(
            final Activity activity,
            String adUnitId,
            String errBackupCode,
            String backupCode,
            QfqVideoListener listener) {
        loadRewardedVideo(activity, adUnitId, true, errBackupCode, backupCode, listener);
    }

    private static void loadRewardedVideo(
            final Activity activity,
            String rewardAdCode,
            boolean isVertical,
            String errBackupCode,
            String backupCode,
            QfqVideoListener listener) {

        if (activity == null) {
            if (listener != null) {
                listener.onResponse(false, null);
            }
            return;
        }
        QfqAdSlot adSlot = new QfqAdSlot.Builder()
                .adCode(rewardAdCode)
                .adViewAcceptedSize(1080, 1920)
                .userId(InstallPromptHelper.getUserId())
                .orientation(isVertical ? QfqAdSlot.VIDEO_ORIENTATION_VERTICAL : QfqAdSlot.VIDEO_ORIENTATION_HORIZONTAL)
                .build();

        // The backup loader is used only when both backup codes are present, as on the retry
        // started from onError below.
        final RewardVideoAdLoader adLoader
                = !TextUtils.isEmpty(errBackupCode) && !TextUtils.isEmpty(backupCode)
                ? AdLoaderFactory.getInstance().createRewardLoaderWithBackup(adSlot, errBackupCode, backupCode, activity)
                : AdLoaderFactory.getInstance().createRewardLoader(adSlot, activity);
        if (adLoader == null) {
            if (listener != null) {
                listener.onResponse(false, null);
            }
            return;
        }
        adLoader.show(new QfqVideoAdAdapter() {

            @Override
            public void onError(int code, String msg, String errChannel, String backupChannel) {
                super.onError(code, msg, errChannel, backupChannel);
                // 首次加载失败且返回了备用渠道时，用备用渠道重试一次
                if (TextUtils.isEmpty(errBackupCode) && TextUtils.isEmpty(backupCode) && !TextUtils.isEmpty(errChannel) && !TextUtils.isEmpty(backupChannel)) {
                    loadRewardedVideo(activity, rewardAdCode, isVertical, errChannel, backupChannel, listener);
                } else {
                    if (listener != null) {
                        listener.onResponse(false, null);
                    }
                }
            }

            @Override
            public void onDownloadFailed(int code, String msg) {
                super.onDownloadFailed(code, msg);
                // A failed download also reports not played.
                if (listener != null) {
                    listener.onResponse(false, null);
                }
            }

            @Override
            public void onAdShow() {
                super.onAdShow();
                if (listener instanceof QfqExtVideoListener) {
                    ((QfqExtVideoListener) listener).onVideoShow();
                }
            }

            @Override
            public void onAdClose(String rewardInfo) {
                super.onAdClose(rewardInfo);
                if (listener != null) {
                    listener.onResponse(true, rewardInfo);
                }
            }
        });
    }

    private static void loadVideoWithDialog(
            final Activity activity,
            int dialogType,
            int adType,
            String adUnitId,
            String preDesc,
            int number,
            String unit,
            String firstLine,
            String secondLine,
            QfqVideoListener listener) {

        if (activity == null) {
            if (listener != null) {
                listener.onResponse(false, null);
            }
            return;
        }
        // The dialog gets JSON holding adConfig with a time of 3, adType and adCode. The text
        // section is chosen by dialogType, and accountInfo comes last.
        JsonObject jsonObject = new JsonObject();
        JsonObject adConfig = new JsonObject();
        adConfig.addProperty("time", 3);
        adConfig.addProperty("adType", adType);
        adConfig.addProperty("adCode", adUnitId);
        jsonObject.add("adConfig", adConfig);
        // A dialogType other than 1 or 2 sends only adConfig and accountInfo.
        if (dialogType == 1) {
            JsonObject textInfo = new JsonObject();
            textInfo.addProperty("preDesc", preDesc);
            textInfo.addProperty("number", number);
            textInfo.addProperty("unit", unit);
            jsonObject.add("textInfo", textInfo);
        }
        if (dialogType == 2) {
            jsonObject.addProperty("text1", firstLine);
            jsonObject.addProperty("text2", secondLine);
        }
        JsonObject accountInfo = new JsonObject();
        int coinNum = QfqUserManager.getInstance().getCoin();
        // Coins are shown with their value at 10000 coins per 元. In a locale with a dot decimal,
        // 12345 coins becomes "12345≈1.2元".
        String accountDesc = String.format(Locale.getDefault(), "%d≈%.1f元", coinNum, coinNum / 10000.0F);
        accountInfo.addProperty("accountDesc", accountDesc);
        jsonObject.add("accountInfo", accountInfo);

        VideoDialogManager manager = InstallPromptHelper.getVideoDialogManager();
        manager.show(activity, dialogType, jsonObject.toString(), new VideoDialogManager.VideoDialogCallback() {
            @Override
            public void onDialogError(String msg) {
                // Both outcomes dismiss the shared manager before telling the listener; a close
                // counts as played, with no reward info.
                manager.dismiss();
                if (listener != null) {
                    listener.onResponse(false, null);
                }
            }

            @Override
            public void onDialogClose() {
                manager.dismiss();
                if (listener != null) {
                    listener.onResponse(true, null);
                }
            }
        });
    }


    public static void loadInteractionAd(
            final Activity activity,
            int screenOrientation,
            String adUnitId,
            boolean isInterstitial,
            InteractionAdLoader.InteractionAdListener listener) {
        // Interstitials go to InstallPromptHelper and the listener is not called in that branch.
        // Otherwise a loader is built with screenOrientation as the interaction type and shown
        // with no container.
        if (isInterstitial) {
            InstallPromptHelper.showInteractionAd(activity, screenOrientation, adUnitId);
        } else {
            QfqAdSlot adSlot = new QfqAdSlot.Builder()
                    .adCode(adUnitId)
                    .interactionType(screenOrientation)
                    .build();

            InteractionAdLoader adLoader = AdLoaderFactory.getInstance().createInteractionLoader(adSlot, activity);
            if (adLoader == null) {
                if (listener != null) {
                    listener.onError(404, "no adloader");
                }
                return;
            }
            adLoader.show(null, listener);
        }
    }

    public static void loadInteractionAd(
            final Activity activity,
            int screenOrientation,
            String adUnitId,
            boolean isInterstitial) {
        // A no-op listener, so the overload above always receives a non-null one.
        loadInteractionAd(activity, screenOrientation, adUnitId, isInterstitial, new InteractionAdLoader.InteractionAdListener() {
            @Override
            public void onAdShow() {
            }
            @Override
            public void onAdClicked() {
            }
            @Override
            public void onError(int code, String msg) {
            }
            @Override
            public void onDismiss() {
            }
        });
    }

    public static void loadPodAd(
            final Activity activity,
            String adUnitId,
            boolean interstitial) {

        AdLoaderFactory.getPodLoader().loadPod(activity, adUnitId, interstitial);
    }


    public static void loadPopWindow(Activity activity, QfqPopWindowModel popWindowModel) {
        // No source and no close listener: a new DialogManager is created and dismissed on close.
        loadPopWindow(activity, null, popWindowModel, null);
    }

    /**
     * Keyed by activity class name followed by from; holds one reusable DialogManager per source.
     */
    private static Map<String, DialogManager> qfqDialogMap = new HashMap<>();
    /**
     * Close listeners keyed by from plus content hash; each entry lives until the dialog closes or
     * a button is clicked.
     */
    private static Map<String, OnPopWindowCloseListener> popWinCallbacks = new HashMap<>();

    /**
     * Used as a set of activity class names that already have a destroy observer; only the keys
     * matter.
     */
    private static Map<String, String> popWinObservedActivities = new HashMap<>();

    public static void loadPopWindow(final Activity activity, String from, QfqPopWindowModel popWindowModel, OnPopWindowCloseListener listener) {
        loadPopWindow(activity, from, popWindowModel.getDialogType(), popWindowModel.toString(), listener);
    }

    public static void loadPopWindow(final Activity activity, String from, int dialogType, final String content, OnPopWindowCloseListener listener) {

        DialogManager dialogManager = null;
        // Reuse needs a non-empty from; a null or empty from always gets a fresh manager. activity
        // must not be null, since its class is read.
        if (!TextUtils.isEmpty(from) && qfqDialogMap.containsKey(activity.getClass().getName() + from)) {
            dialogManager = qfqDialogMap.get(activity.getClass().getName() + from);
        } else {
            dialogManager = InstallPromptHelper.createDialogManager();
        }

        if (!TextUtils.isEmpty(from)) {
            final String className = activity.getClass().getName();
            String qfqKey = className + from;
            // The first manager stored for a key is kept, and later calls reuse it through the
            // branch above.
            if (!qfqDialogMap.containsKey(qfqKey)) {
                qfqDialogMap.put(qfqKey, dialogManager);
            }
            // One observer per activity class, not per instance. On destroy it dismisses and drops
            // every manager whose key starts with the class name.
            if (!popWinObservedActivities.containsKey(className) && activity instanceof ComponentActivity) {
                popWinObservedActivities.put(className, "");
                ((ComponentActivity) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            lifecycleOwner.getLifecycle().removeObserver(this);
                            popWinObservedActivities.remove(className);
                            Iterator<Map.Entry<String, DialogManager>> iterator = qfqDialogMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, DialogManager> entry = iterator.next();
                                if (entry.getKey().startsWith(className)) {
                                    entry.getValue().dismiss();
                                    iterator.remove();
                                }
                            }
                        }
                    }
                });
            }
        }

        // With a null from, the key is "null" followed by the hash, so a content hash of 42 gives
        // "null42".
        final String key = from + content.hashCode();

        if (listener != null) {
            // A listener already waiting under the same key is kept, and the new one is not
            // stored.
            if (!popWinCallbacks.containsKey(key)) {
                popWinCallbacks.put(key, listener);
            }
        }

        final DialogManager finalDialogManager = dialogManager;
        dialogManager.show(activity, dialogType, content, new DialogManager.DialogListener() {
            @Override
            public void onDialogClose() {
                if (popWinCallbacks.containsKey(key)) {
                    popWinCallbacks.get(key).onWindowClose("");
                    popWinCallbacks.remove(key);
                }
                // Only managers without a from are dismissed here; sourced ones stay cached until
                // their activity class is destroyed.
                if (TextUtils.isEmpty(from) && finalDialogManager != null) {
                    finalDialogManager.dismiss();
                }
            }

            @Override
            public void onDialogButtonClick(String buttonId, String buttonText) {
                // The button id is reported, and the close listener gets the button text, or ""
                // when it is empty, then is removed. The dialog itself is not dismissed here.
                InstallPromptHelper.reportButtonClick(buttonId);
                if (popWinCallbacks.containsKey(key)) {
                    popWinCallbacks.get(key).onWindowClose(TextUtils.isEmpty(buttonText) ? "" : buttonText);
                    popWinCallbacks.remove(key);
                }
            }
        });
    }
}
