/*
 * Logs the SDK account in and keeps the mini-program launcher. login merges the caller's extra
 * fields with the device id and openId, posts them to the "login" action, and on success stores
 * the user id and token in HttpClient so every later request sends the token header. Results reach
 * the LoginCallback on the main thread, where HttpClient delivers them.
 */
package core.sdk.base.api;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

import app.module.util.JsonUtils;

import lib.platform.base.common.net.HttpClient;
import lib.platform.base.common.net.HttpRequest;

import vip.qfq.component.user.QfqUserInfo;

/**
 * The SDK's account: logs in with the WeChat openId, or with this device's id when there is none;
 * the server makes the account on first sight. The token is kept for every later request.
 */
public class AccountManager {
    private MiniProgramLauncher miniProgramLauncher;

    /**
     * Package-private: the one instance is created and handed out by
     * SdkBootstrap.getAccountManager.
     */
    AccountManager() {
    }

    public void login(String openId, JSONObject extra, LoginCallback callback) {
        Application app = SdkBootstrap.getApplication();
        JSONObject params;
        try {
            // Copies extra through its text so the caller's object is not changed by the puts
            // below; a null extra starts from an empty object.
            params = new JSONObject(extra == null ? "{}" : extra.toString());
            // The device id is only added once SdkBootstrap.start has stored the application.
            if (app != null) {
                params.put("deviceId", SdkBootstrap.getDeviceId(app));
            }
            // openId overwrites any "openId" in extra; given null, JSONObject.put removes the key
            // instead.
            params.put("openId", openId);
        } catch (JSONException e) {
            callback.loginFailed(e.getMessage());
            return;
        }
        HttpClient.getInstance().post(null, "login", params, new HttpRequest.ResponseListener() {
            @Override
            public void onResponse(JSONObject data) {
                JSONObject model = data.optJSONObject("model");
                // A missing "status" reads as 0, so only a nonzero status or an absent model
                // fails; the server's "msg" is passed on, or "bad reply" if it sent none.
                if (data.optInt("status") != 0 || model == null) {
                    callback.loginFailed(data.optString("msg", "bad reply"));
                    return;
                }
                // Stored before loginSucceed runs, so requests the callback starts already carry
                // the token.
                HttpClient.getInstance().setAccount(model.optString("userId"), model.optString("token"));
                callback.loginSucceed(JsonUtils.fromJson(model.toString(), QfqUserInfo.class), data.toString());
            }

            @Override
            public void onErrorResponse(String message) {
                callback.loginFailed(message);
            }
        });
    }

    /**
     * Holds one launcher; a later call replaces it and null clears it.
     */
    public void setMiniProgramLauncher(MiniProgramLauncher launcher) {
        miniProgramLauncher = launcher;
    }

    /** Opens the mini program through the launcher set at start; without one nothing opens. */
    public void launchMiniProgram(String wxOriginalId, String path) {
        if (miniProgramLauncher != null) {
            miniProgramLauncher.launch(wxOriginalId, path);
        }
    }

    public interface LoginCallback {
        void loginFailed(String errMsg);

        void loginSucceed(QfqUserInfo userInfo, String rawJson);
    }

    /** Opens a WeChat mini program (its original id and page path). */
    public interface MiniProgramLauncher {
        void launch(String wxOriginalId, String path);
    }
}
