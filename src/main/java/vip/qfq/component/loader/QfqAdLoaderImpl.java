/*
 * Adapts the AdLoader contract onto QfqAdLoaderUtil: each method forwards its arguments and wraps
 * the caller's listener in the callback type QfqAdLoaderUtil expects. Reward videos report only
 * the rewarded flag. Interaction ads merge dismissal and error into one finish signal. Feed ads
 * report show and failure. Any caller listener may be null, and each wrapper checks before calling
 * it.
 */
package vip.qfq.component.loader;

import android.app.Activity;
import android.view.ViewGroup;

import app.module.contract.AdLoader;

import adsdk.ads.loader.core.InteractionAdLoader;

import vip.qfq.component.ad.QfqAdLoaderUtil;
import vip.qfq.component.ad.QfqFeedAdAdapter;
import vip.qfq.component.ad.QfqVideoListener;

public class QfqAdLoaderImpl implements AdLoader {
    @Override
    public void loadVideo(Activity activity, int adType, String code, final AdRewardListener listener) {
        // The message from QfqVideoListener is dropped, so the AdRewardListener learns only
        // whether a reward was granted; a failed load and an unrewarded video both arrive as
        // false.
        QfqAdLoaderUtil.loadVideo(activity, adType, code, new QfqVideoListener() {
            @Override
            public void onResponse(boolean rewarded, String message) {
                if (listener != null) {
                    listener.onRewardResult(rewarded);
                }
            }
        });
    }

    public void loadInteraction(Activity activity, int screenOrientation, String code, final AdVideoListener listener) {
        QfqAdLoaderUtil.loadInteractionAd(activity, screenOrientation, code, false, new InteractionAdLoader.InteractionAdListener() {
            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            // Clicks are not passed on; the AdVideoListener only hears about show and finish.
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onFinish();
                }
            }

            // An error ends the ad the same way a dismissal does, so the listener gets onFinish in
            // both cases and cannot tell them apart; code and msg are discarded.
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    @Override
    public void loadVideoWithDialog(Activity activity, int type, String code, String title, int coin, String topLabel, final AdRewardListener listener) {
        QfqAdLoaderUtil.loadVideoWithDialog(activity, type, code, title, coin, topLabel, new QfqVideoListener() {
            @Override
            public void onResponse(boolean rewarded, String message) {
                if (listener != null) {
                    listener.onRewardResult(rewarded);
                }
            }
        });
    }

    public void loadVideoWithDialog(Activity activity, int type, String code, String title, String topLabel, final AdRewardListener listener) {
        QfqAdLoaderUtil.loadVideoWithDialog(activity, type, code, title, topLabel, new QfqVideoListener() {
            @Override
            public void onResponse(boolean rewarded, String message) {
                if (listener != null) {
                    listener.onRewardResult(rewarded);
                }
            }
        });
    }

    /**
     * Shows a feed ad with no caller callback; the null callback turns both guarded calls below
     * into no-ops.
     */
    public void loadFeed(Activity activity, ViewGroup viewGroup, String code) {
        loadFeed(activity, viewGroup, code, null);
    }

    @Override
    public void loadFeed(Activity activity, ViewGroup container, String code, final AdFeedListener callback) {
        QfqAdLoaderUtil.loadFeed(activity, container, code, new QfqFeedAdAdapter() {
            @Override
            public void onAdShow() {
                // The adapter's own handling runs before the caller is told.
                super.onAdShow();
                if (callback != null) {
                    callback.onAdShow();
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                if (callback != null) {
                    callback.onFeedAdFailed(errCode, msg);
                }
            }
        });
    }

    /**
     * The click listener is handed over unwrapped, with no null check here.
     */
    public void loadSplash(Activity activity, ViewGroup container, String code, final AdClickListener listener) {
        QfqAdLoaderUtil.loadSplash(activity, container, code, listener);
    }

    public void loadFeed(Activity activity, ViewGroup container, int expectedWidth, String code, final AdFeedListener callback) {
        // expectedWidth is passed through and the argument after it is fixed at 0; callbacks are
        // wrapped as in the four-argument loadFeed.
        QfqAdLoaderUtil.loadFeed(activity, container, expectedWidth, 0, code, new QfqFeedAdAdapter() {
            @Override
            public void onAdShow() {
                super.onAdShow();
                if (callback != null) {
                    callback.onAdShow();
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                if (callback != null) {
                    callback.onFeedAdFailed(errCode, msg);
                }
            }
        });
    }
}
