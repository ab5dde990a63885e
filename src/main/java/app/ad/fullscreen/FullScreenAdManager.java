/*
 * Shows full-screen video ads under a per-day cap and turns the loader's events into AdListener
 * calls. The rule comes from ruleLiveData when it is set, else from JSON saved in preferences,
 * else a default rule; a preferences flag can bypass the cap. showFullScreenAd ends early through
 * onFinish on an empty code, a reached cap or no loader; otherwise it builds a 1080x1920 slot,
 * shows the ad and counts each exposure under a key holding today's date.
 */
package app.ad.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.kit.sdk.tool.model.QfqAdSlot;

import app.util.DateUtil;
import app.module.util.PrefsUtils;

import adsdk.ads.loader.core.AdLoaderFactory;
import adsdk.ads.loader.core.FullScreenVideoAdLoader;
import core.sdk.base.api.util.InstallPromptHelper;

import vip.qufenqian.common.ad.FullScreenVideoLoader;
import vip.qufenqian.common.bean.QfqAdRule;

/**
 * 全屏广告管理类
 */
public class FullScreenAdManager {
    public static FullScreenAdManager instance = new FullScreenAdManager();
    public MutableLiveData<QfqAdRule> ruleLiveData = new MutableLiveData<>();

    public static boolean isAdRuleIgnored(Context context) {
        return PrefsUtils.getBoolean(context, "IGNORE_AD_RULE", false);
    }

    public static FullScreenAdManager getInstance() {
        return instance;
    }

    /**
     * A rule loaded from preferences is not put into ruleLiveData, so until something sets it,
     * each call parses the saved JSON again.
     */
    public QfqAdRule getAdRule(Context context) {
        QfqAdRule rule = ruleLiveData.getValue();
        if (rule == null) {
            rule = loadLatestAdRule(context);
        }
        return rule;
    }

    public void openFullScreenVideo(Context context, String action, String fullAdCode, AdListener adListener) {
        Intent intent = new Intent(context, FullScreenVideoLoader.class);
        intent.setAction(action);
        intent.putExtra("FULL_SCREEN_CODE", fullAdCode);
        FullScreenVideoLoader.openFullScreenAd(context, intent, adListener);
    }

    public void showFullScreenAd(final Activity activity, String codeId, final AdListener listener) {
        // With no listener there is nobody to notify, so it returns without even calling onFinish.
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(codeId)) {
            listener.onFinish();
            return;
        }
        // The date in the key starts a fresh count each day; an earlier day's key is simply no
        // longer read.
        final String showTimesKey = "SHOW_FULL_SCREEN_TIMES_" + DateUtil.formatDate("yyyy-MM-dd");
        final int showTimes = PrefsUtils.getInt(activity, showTimesKey, 0);
        if (!FullScreenAdManager.isAdRuleIgnored(activity)) {
            QfqAdRule rule = getInstance().getAdRule(activity);
            // Example: with a cap of 3 and showTimes 2, the ad is shown and exposure stores 3, so
            // the next call that day ends at once.
            if (showTimes >= rule.showFullScreenMaxTimes) {
                listener.onFinish();
                return;
            }
        }

        QfqAdSlot slot = new QfqAdSlot.Builder()
                .adCode(codeId)
                .adViewAcceptedSize(1080, 1920)
                .userId(InstallPromptHelper.getUserId())
                .build();

        FullScreenVideoAdLoader videoLoader = AdLoaderFactory.getInstance().createFullScreenLoader(slot, activity);
        if (videoLoader == null) {
            listener.onFinish();
            return;
        }
        videoLoader.show(new FullScreenVideoAdLoader.FullScreenVideoAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onError(errorCode, errorMsg);
            }

            @Override
            public void onAdShow() {
                // Stores the count read before showing plus one, so only exposures are counted,
                // not requests that fail or never show.
                PrefsUtils.putInt(activity, showTimesKey, showTimes + 1);
                listener.onAdShow();
            }

            @Override
            public void onSkippedVideo() {
                listener.onSkippedVideo();
            }

            @Override
            public void onAdClose(String sceneCode) {
                listener.onAdClose();
            }

            @Override
            public void onAdVideoBarClick() {
                listener.onAdVideoBarClick();
            }
        });
    }

    public final QfqAdRule loadLatestAdRule(Context context) {
        String json = PrefsUtils.getStringDefaultNull(context, "LATEST_AD_RULE");
        QfqAdRule rule = null;
        // Missing or empty JSON, or JSON that parses to null, falls through to a default
        // QfqAdRule, so this never returns null.
        if (!TextUtils.isEmpty(json)) {
            rule = new Gson().fromJson(json, QfqAdRule.class);
        }
        if (rule == null) {
            rule = new QfqAdRule();
        }
        return rule;
    }
}
