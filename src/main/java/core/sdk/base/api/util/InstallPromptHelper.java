/*
 * Gathers the SDK's static helpers over state held elsewhere: start-answer fields and the account
 * are read from HttpClient, page data and the pending install are kept in prefs, and events go out
 * through StartupInitializer.report. The install prompt is a two-step flow: show stores the chosen
 * package when the user taps download, and a later checkInstallPrompt reports the install once and
 * clears it. The ad and dialog helpers only hand out or drive ad-loader objects.
 */
package core.sdk.base.api.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.kit.sdk.tool.model.QfqAdSlot;

import org.json.JSONException;
import org.json.JSONObject;

import adsdk.ads.loader.core.AdLoaderFactory;
import adsdk.ads.loader.core.DialogManager;
import adsdk.ads.loader.core.InteractionAdLoader;
import adsdk.ads.loader.core.VideoDialogManager;
import app.module.util.PrefsUtils;
import core.sdk.base.api.SdkBootstrap;
import lib.platform.base.common.net.HttpClient;
import sdk.runtime.core.base.support.StartupInitializer;

/**
 * Static facade of the in-house SDK: the state the server gave at start, the logged-in user and
 * the signing of request params.
 */
public class InstallPromptHelper {
    /**
     * Prefs key holding the package name of the last app sent to download; "" or absent means none
     * is pending.
     */
    private static final String PENDING_INSTALL = "install_prompt_pending";
    /**
     * Prefix for page-data prefs keys: key "phoneinfo" is stored under "page_data_phoneinfo".
     */
    private static final String PAGE_DATA = "page_data_";

    /**
     * Never null, so before the SDK start every getter below reads its default: 0, "" or false.
     */
    private static JSONObject info() {
        return HttpClient.getInstance().getStartInfo();
    }

    public static int getStateCode() {
        return info().optInt("stateCode");
    }

    public static int getPlatformId() {
        return info().optInt("platformId");
    }

    /** How many times this device has started the app. */
    public static int getTimes() {
        return info().optInt("times");
    }

    public static String getAppChannelOverride() {
        return info().optString("channelOverride");
    }

    public static String getAppIdOverride() {
        return info().optString("appIdOverride");
    }

    public static int getInstallCount() {
        return info().optInt("installCount");
    }

    public static String getConfig() {
        return info().optString("config");
    }

    public static boolean isInstallExpired() {
        return info().optBoolean("installExpired");
    }

    public static String getUserId() {
        return HttpClient.getInstance().getUserId();
    }

    public static String getToken() {
        return HttpClient.getInstance().getToken();
    }

    /** The account's tag for an ad of the type (sent with the ad code as "tadc"). */
    /** Keeps data a web page of the SDK reads by key (e.g. "phoneinfo" for the network-detail page). */
    public static void cachePageData(Context context, String key, String json) {
        // A later call with the same key overwrites the earlier data.
        PrefsUtils.putString(context, PAGE_DATA + key, json);
    }

    /** What cachePageData kept under the key, or "" when nothing is kept. */
    public static String getPageData(Context context, String key) {
        return PrefsUtils.getString(context, PAGE_DATA + key, "");
    }

    /**
     * E.g. user id "42" and type 3 give "42_3"; before login the id is null and string joining
     * gives "null_3".
     */
    public static String getTadc(int adType) {
        return getUserId() + "_" + adType;
    }

    /** Adds the logged-in account's token and user id to the JSON params; bad JSON passes through. */
    public static String encodeParams(String json) {
        try {
            // A null or empty string is treated as "{}"; e.g. {"a":1} with token "t" and uid "u"
            // becomes {"a":1,"token":"t","uid":"u"}, and keys already named token or uid are
            // overwritten.
            JSONObject params = new JSONObject(TextUtils.isEmpty(json) ? "{}" : json);
            if (getToken() != null) {
                params.put("token", getToken());
                params.put("uid", getUserId());
            }
            // Without a login the content is unchanged, though the text comes back re-serialized.
            return params.toString();
        } catch (JSONException e) {
            // Text that is not a JSON object, such as "[1]", makes the constructor throw and comes
            // back as given.
            return json;
        }
    }

    /** A reward pop-up of its own for each caller, which dismisses it when done. */
    public static DialogManager createDialogManager() {
        return new DialogManager();
    }

    private static final VideoDialogManager VIDEO_DIALOG_MANAGER = new VideoDialogManager();

    /** The one pre-video dialog; showing it again replaces what it showed. */
    public static VideoDialogManager getVideoDialogManager() {
        return VIDEO_DIALOG_MANAGER;
    }

    /** Shows an interstitial over the activity's content; the SDK tells no caller how it went. */
    public static void showInteractionAd(Activity activity, int screenOrientation, String adCode) {
        // The screen orientation is passed as the slot's interaction type.
        QfqAdSlot slot = new QfqAdSlot.Builder().adCode(adCode).interactionType(screenOrientation).build();
        InteractionAdLoader loader = AdLoaderFactory.getInstance().createInteractionLoader(slot, activity);
        // When the factory returns no loader nothing is shown and nothing is reported.
        if (loader != null) {
            loader.show(activity.findViewById(android.R.id.content), new InteractionAdLoader.InteractionAdListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onDismiss() {
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        }
    }

    /** Opens a WeChat mini program page (its original id and path). */
    public static void openMiniProgram(String id, String path) {
        // Goes through the account manager's launcher; with none set nothing opens.
        SdkBootstrap.getAccountManager().launchMiniProgram(id, path);
    }

    /** Reports a tap on a reward pop-up's button. */
    public static void reportButtonClick(String buttonId) {
        try {
            // JSONObject.put returns the object itself, so the event data is built in one
            // expression.
            StartupInitializer.report("popup_button_click", new JSONObject().put("button", buttonId));
        } catch (JSONException ignored) {
        }
    }

    /** Reports an event with its state. */
    public static void reportEvent(String event, String state) {
        try {
            StartupInitializer.report(event, new JSONObject().put("state", state));
        } catch (JSONException ignored) {
        }
    }

    /**
     * Prompts for one app: "download" opens its address and remembers the package until it is
     * installed. The callback gets 0, or -1 when no prompt could be shown.
     */
    public static void show(Activity activity, sdk.core.base.common.support.model.ApkInfo apk, InstallCallback callback) {
        // The callback always runs on the calling thread before this returns; -1 when the activity
        // is null or finishing, apk is null, or it has no download address.
        if (activity == null || activity.isFinishing() || apk == null || TextUtils.isEmpty(apk.fileAddress)) {
            callback.onResult(-1);
            return;
        }
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setTitle(apk.name)
                .setMessage("安装" + apk.name + "领取奖励")
                .setPositiveButton("去下载", (dialog, which) -> {
                    // Saved before the download address opens, so a later check can find it; only
                    // one package is pending, and a second download replaces the first.
                    PrefsUtils.putString(activity, PENDING_INSTALL, apk.packageName);
                    reportEvent("install_prompt", "download");
                    activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(apk.fileAddress)));
                })
                .setNegativeButton("取消", null)
                .show();
        // Reported and answered as soon as the dialog is up: 0 means the prompt was shown, not
        // that the user chose to download.
        reportEvent("install_prompt", "show");
        callback.onResult(0);
    }

    /** Reports once that an app downloaded from a prompt got installed. */
    public static void checkInstallPrompt(Activity activity) {
        // Can be called any number of times: with nothing pending, or the package not yet
        // installed, it changes nothing.
        String pending = PrefsUtils.getStringDefaultNull(activity, PENDING_INSTALL);
        if (!TextUtils.isEmpty(pending) && vip.qfq.component.util.QfqFileUtil.isApkInstalled(activity, pending)) {
            // Cleared to "", which the isEmpty test above skips, so "installed" is sent once per
            // download.
            PrefsUtils.putString(activity, PENDING_INSTALL, "");
            reportEvent("install_prompt", "installed");
        }
    }

    /**
     * stateCode is 0 once a prompt is shown, -1 when none could be.
     */
    public interface InstallCallback {
        void onResult(int stateCode);
    }
}
