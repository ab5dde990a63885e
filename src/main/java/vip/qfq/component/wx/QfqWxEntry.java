/*
 * getWXApi creates an IWXAPI for the given app id and registers it. sendAuth builds on getWXApi to
 * send a login request, and does nothing when no API could be had.
 */
package vip.qfq.component.wx;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's way into the WeChat SDK.
 */
public class QfqWxEntry {

    /**
     * @return the API registered under appId, or null when the id is empty or WeChat is not
     * installed
     */
    public static IWXAPI getWXApi(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return null;
        }
        // The application context is passed so the API keeps no Activity alive. The true argument
        // asks the SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        if (!api.isWXAppInstalled()) {
            return null;
        }
        // Registration happens on every call, so each caller gets an API already registered under
        // appId.
        api.registerApp(appId);
        return api;
    }

    /**
     * Asks WeChat for a login code; the answer comes back to WXEntryActivity.
     */
    public static void sendAuth(Context context, String appId) {
        IWXAPI api = getWXApi(context, appId);
        if (api == null) {
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The package name goes in as state. WeChat returns the state with its response, so the
        // receiving side can match the answer to this request.
        req.state = context.getPackageName();
        api.sendReq(req);
    }
}
