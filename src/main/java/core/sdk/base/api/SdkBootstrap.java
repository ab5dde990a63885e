/*
 * Runs the SDK start as two chained requests: "start" with the app config, permission flags and
 * device id, then, only after that succeeds, "template" for the app id. Both answers are handed to
 * HttpClient together, and only then is onQfqInitSucceed called; a failure at either step ends in
 * onQfqInitFailed through Reply. The application and config stay in static fields so reload,
 * getVersion and AccountManager.login can use them later.
 */
package core.sdk.base.api;

import android.app.Application;
import android.content.Context;

import com.kit.sdk.tool.model.QfqTemplate;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.module.util.JsonUtils;
import app.module.util.PrefsUtils;

import lib.platform.base.common.net.HttpClient;
import lib.platform.base.common.net.HttpRequest;

import vip.qfq.component.sdk.QfqSdkConfig;

/**
 * Starts the in-house SDK: registers the app and this device with the server ("start"), loads
 * the tab template ("template"), then reports on the main thread.
 */
public class SdkBootstrap {
    /**
     * One account manager for the process, created with the class, so every caller gets the same
     * login entry point and launcher.
     */
    private static final AccountManager accountManager = new AccountManager();
    private static Application application;
    private static QfqSdkConfig config;

    public static void start(Application app, QfqSdkConfig sdkConfig, boolean permission, InitCallback callback) {
        // Stored before the request goes out, so reload and getVersion see this config even when
        // the start fails.
        application = app;
        config = sdkConfig;
        HttpClient client = HttpClient.getInstance();
        JSONObject params = new JSONObject();
        try {
            params.put("appId", sdkConfig.getAppId());
            params.put("appName", sdkConfig.getAppName());
            params.put("channel", sdkConfig.getAppChannel());
            params.put("version", sdkConfig.getVersion());
            params.put("packageName", sdkConfig.getPackageName());
            params.put("md5", sdkConfig.getMd5());
            params.put("debug", sdkConfig.isDebug());
            params.put("permission", permission);
            // These flags are whatever was last passed to HttpClient.setStorageDenied and
            // setPhoneStateDenied, so they must be set before start to be reported.
            params.put("storageDenied", client.isStorageDenied());
            params.put("phoneStateDenied", client.isPhoneStateDenied());
            params.put("deviceId", getDeviceId(app));
        } catch (JSONException ignored) {
        }
        client.post(null, "start", params, new Reply(callback) {
            @Override
            void onModel(JSONObject info) {
                JSONObject query = new JSONObject();
                try {
                    query.put("appId", sdkConfig.getAppId());
                } catch (JSONException ignored) {
                }
                // A second Reply on the same callback, so a template failure is reported the same
                // way as a start failure.
                client.get(null, "template", query, new Reply(callback) {
                    @Override
                    void onModel(JSONObject model) {
                        // Replaces any earlier start info and template, so a reload refreshes the
                        // flags InstallPromptHelper reads.
                        client.setStartInfo(info, JsonUtils.fromJson(model.toString(), QfqTemplate.class));
                        callback.onQfqInitSucceed();
                    }
                });
            }
        });
    }

    /** Starts again with the app and config of the last start. */
    public static void reload(boolean permission, InitCallback callback) {
        // Before any start there is no config to reuse, so the failure is reported at once and no
        // request is sent.
        if (application == null) {
            callback.onQfqInitFailed("SDK not started");
            return;
        }
        // Only the permission flag can change; app, config and callback path are those of a fresh
        // start.
        start(application, config, permission, callback);
    }

    /** The app version the SDK reported at its start (null before). */
    public static String getVersion() {
        return config == null ? null : config.getVersion();
    }

    public static AccountManager getAccountManager() {
        return accountManager;
    }

    /** This install's device id, made once and kept in the prefs. */
    static String getDeviceId(Context context) {
        String id = PrefsUtils.getStringDefaultNull(context, "qfq_device_id");
        if (id == null) {
            id = UUID.randomUUID().toString();
            PrefsUtils.putString(context, "qfq_device_id", id);
        }
        return id;
    }

    static Application getApplication() {
        return application;
    }

    /** A reply envelope: status 0 hands on its model, anything else is a failure. */
    abstract static class Reply implements HttpRequest.ResponseListener {
        private final InitCallback callback;

        Reply(InitCallback callback) {
            this.callback = callback;
        }

        abstract void onModel(JSONObject model);

        @Override
        public void onResponse(JSONObject data) {
            JSONObject model = data.optJSONObject("model");
            if (data.optInt("status") != 0 || model == null) {
                // Bad replies go through onErrorResponse so they and transport errors reach
                // onQfqInitFailed by one path.
                onErrorResponse(data.optString("msg", "bad reply"));
            } else {
                onModel(model);
            }
        }

        @Override
        public void onErrorResponse(String message) {
            callback.onQfqInitFailed(message);
        }
    }
}
