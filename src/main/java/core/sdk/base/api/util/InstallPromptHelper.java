package core.sdk.base.api.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import lib.platform.base.common.net.HttpClient;

/**
 * Static facade of the in-house SDK: the state the server gave at start, the logged-in user and
 * the signing of request params.
 */
public class InstallPromptHelper {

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

    /** Adds the logged-in account's token and user id to the JSON params; bad JSON passes through. */
    public static String encodeParams(String json) {
        try {
            JSONObject params = new JSONObject(TextUtils.isEmpty(json) ? "{}" : json);
            if (getToken() != null) {
                params.put("token", getToken());
                params.put("uid", getUserId());
            }
            return params.toString();
        } catch (JSONException e) {
            return json;
        }
    }
}
