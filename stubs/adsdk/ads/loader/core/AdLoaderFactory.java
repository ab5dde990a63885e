// Stand-in for the in-house ad SDK's loader factory: every load shows at once and closes. Splash and
// full-screen hand out CsjSplashAd / CsjFullScreenVideoAd, which run on the network stand-ins.
package adsdk.ads.loader.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.kit.sdk.tool.model.QfqAdInfo;
import com.kit.sdk.tool.model.QfqAdSlot;

import app.ad.splash.CsjFullScreenVideoAd;
import app.ad.splash.CsjSplashAd;

public class AdLoaderFactory {
    private static final String TAG = "AdLoaderFactory";
    /** The network every ad code is served from here. */
    public static final String CHANNEL = "csj";
    public static final int NO_AD = 20001;
    /** The channel a failed rewarded load names as the one to try next. */
    public static final String BACKUP_CHANNEL = "gdt";

    private static final AdLoaderFactory INSTANCE = new AdLoaderFactory();
    private static final PodLoader POD_LOADER = (activity, adCode, interstitial) ->
            Log.i(TAG, "pod " + adCode + (takeFailNext() ? " failed" : " shown and closed"));
    private static boolean failNext;

    public static AdLoaderFactory getInstance() {
        return INSTANCE;
    }

    public static PodLoader getPodLoader() {
        return POD_LOADER;
    }

    /** For tests: the next load of any kind fails through its error callback. */
    public static void setFailNext(boolean fail) {
        failNext = fail;
    }

    /** Used by the loaders and the network stand-ins: true once after setFailNext(true). */
    public static boolean takeFailNext() {
        boolean fail = failNext;
        failNext = false;
        return fail;
    }

    public BannerAdLoader createBannerLoader(QfqAdSlot slot, Activity activity) {
        return new ViewAd(slot, activity);
    }

    public FeedAdLoader createFeedLoader(QfqAdSlot slot, Activity activity) {
        return new ViewAd(slot, activity);
    }

    public InteractionAdLoader createInteractionLoader(QfqAdSlot slot, Activity activity) {
        return new ViewAd(slot, activity);
    }

    public SplashAdLoader createSplashLoader(QfqAdSlot slot, Activity activity) {
        return new CsjSplashAd(slot, new QfqAdInfo(slot.getAdCode(), CHANNEL), null, activity);
    }

    /** backupCode names the channel to try after the first one failed. */
    public SplashAdLoader loadBackupSplashAd(QfqAdSlot slot, String backupCode, Activity activity) {
        return new CsjSplashAd(slot, new QfqAdInfo(slot.getAdCode(), backupCode), null, activity);
    }

    public FullScreenVideoAdLoader createFullScreenLoader(QfqAdSlot slot, Activity activity) {
        return new CsjFullScreenVideoAd(slot, new QfqAdInfo(slot.getAdCode(), CHANNEL), null, activity);
    }

    public RewardVideoAdLoader createRewardLoader(QfqAdSlot slot, Activity activity) {
        return new RewardAd(slot.getAdCode(), BACKUP_CHANNEL);
    }

    /** Loads from the backup channel; a failure there names no further one. */
    public RewardVideoAdLoader createRewardLoaderWithBackup(QfqAdSlot slot, String errCode, String backupCode, Activity activity) {
        return new RewardAd(slot.getAdCode(), null);
    }

    public interface PodLoader {
        void loadPod(Activity activity, String adCode, boolean interstitial);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Banner, feed and interaction ads: a plain view at the slot's size in the given container. */
    private static final class ViewAd implements BannerAdLoader, FeedAdLoader, InteractionAdLoader {
        private final QfqAdSlot slot;
        private final Activity activity;
        private View view;

        ViewAd(QfqAdSlot slot, Activity activity) {
            this.slot = slot;
            this.activity = activity;
        }

        private void attach(ViewGroup container) {
            if (container == null) {
                return;
            }
            view = new View(activity);
            container.addView(view, new ViewGroup.LayoutParams(
                    slot.getAcceptedWidth() > 0 ? slot.getAcceptedWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                    slot.getAcceptedHeight() > 0 ? slot.getAcceptedHeight() : ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void show(ViewGroup container, BannerAdListener listener) {
            if (takeFailNext()) {
                if (listener != null) {
                    post(() -> listener.onError(NO_AD, "no ad"));
                }
                return;
            }
            attach(container);
        }

        @Override
        public void show(ViewGroup container, FeedAdListener listener) {
            if (takeFailNext()) {
                post(() -> listener.onError(NO_AD, "no ad"));
                return;
            }
            attach(container);
            post(listener::onAdShow);
        }

        @Override
        public void show(ViewGroup container, InteractionAdListener listener) {
            if (takeFailNext()) {
                post(() -> listener.onError(NO_AD, "no ad"));
                return;
            }
            attach(container);
            post(() -> {
                listener.onAdShow();
                destroy();
                listener.onDismiss();
            });
        }

        @Override
        public void destroy() {
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = null;
        }
    }

    /**
     * A rewarded video that plays to the end: show, reward verified, close with the ad code. A
     * failed load names its channel and the backup channel (if any).
     */
    private static final class RewardAd implements RewardVideoAdLoader {
        private final String adCode;
        private final String backupChannel;

        RewardAd(String adCode, String backupChannel) {
            this.adCode = adCode;
            this.backupChannel = backupChannel;
        }

        @Override
        public void show(RewardVideoAdListener listener) {
            if (takeFailNext()) {
                post(() -> listener.onError(NO_AD, "no ad", CHANNEL, backupChannel));
                return;
            }
            post(() -> {
                listener.onAdShow();
                listener.onRewardVerify();
                listener.onAdClose(adCode);
            });
        }
    }
}
