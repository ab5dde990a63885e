/*
 * Every named page goes through toPage, which appends a path to the web3 base and builds a one-key
 * JSON title config. toPage then calls toQfqWeb, which puts the URL and config into the
 * ext_webView_from_url and ext_webView_pageconfig extras for QfqCommonWebActivity. The
 * WebPageConfig overload instead serializes the whole config and can target the app's own screen
 * by class name.
 */
package vip.qfq.component.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.feature.common.model.web.WebPageConfig;
import app.module.util.JsonUtils;
import vip.qfq.component.user.ApiAddress;
import vip.qfq.component.web.QfqCommonWebActivity;

/**
 * Opens the SDK's web pages in QfqCommonWebActivity.
 */
public class QfqWebUtil {
    /** The app's own web screen, named as the manifest names it: the SDK does not link the app. */
    private static final String SELF_WEB_ACTIVITY = "vip.qufenqian.crayfish.function.browser.MyQFQWebViewActivity";

    public static void toWithdraw(Activity activity) {
        toPage(activity, "withdraw", "提现");
    }

    public static void toPrivacy(Activity activity) {
        toPage(activity, "privacy", "隐私政策");
    }

    public static void toProtocol(Activity activity) {
        toPage(activity, "protocol", "用户服务协议");
    }

    public static void toFeedbackList(Activity activity) {
        toPage(activity, "feedback", "意见反馈");
    }

    public static void toQfqData(Activity activity) {
        toPage(activity, "qfqdata", "数据");
    }

    public static void toWithdrawDetail(Activity activity) {
        toPage(activity, "withdrawdetail", "提现记录");
    }

    public static void toMember(Activity activity) {
        toPage(activity, "member", "个人资料");
    }

    private static void toPage(Activity activity, String path, String title) {
        // For example, toPrivacy yields the web3 base plus "privacy" and the config
        // {"title":"隐私政策"}.
        toQfqWeb(activity, 0, ApiAddress.getQfqWeb3Domain() + path, "{\"title\":\"" + title + "\"}");
    }

    /**
     * Type 0 opens the page in the SDK's own web screen, as the pages' openWebModuleWithType does.
     */
    public static void toQfqWeb(Activity activity, int type, String url, String pageConfig) {
        // Only type 0 is handled; any other type, a null activity or an empty URL starts nothing.
        if (activity == null || type != 0 || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, QfqCommonWebActivity.class);
        intent.putExtra("ext_webView_from_url", url);
        // When pageConfig is empty or null, as openUrl passes, the config extra is left out rather
        // than set empty.
        if (!TextUtils.isEmpty(pageConfig)) {
            intent.putExtra("ext_webView_pageconfig", pageConfig);
        }
        QfqActivityUtil.startActivity(activity, intent);
    }

    /**
     * Opens the config's page with the config as its page config; setUsedSelfActivity() pages open
     * in the app's own web screen.
     */
    public static void toQfqWeb(Context context, WebPageConfig config) {
        if (context == null || config == null || TextUtils.isEmpty(config.getUrl())) {
            return;
        }
        Intent intent = new Intent();
        if (config.isUsedSelfActivity()) {
            // Setting the class by name needs no compile-time reference to the app's screen; the
            // name must match an activity declared in the manifest.
            intent.setClassName(context, SELF_WEB_ACTIVITY);
        } else {
            intent.setClass(context, QfqCommonWebActivity.class);
        }
        intent.putExtra("ext_webView_from_url", config.getUrl());
        // The page config here is the whole config serialized to JSON, unlike the title-only JSON
        // that toPage builds.
        intent.putExtra("ext_webView_pageconfig", JsonUtils.toJson(config));
        QfqActivityUtil.startActivity(context, intent);
    }

    /**
     * Opens url in the SDK's web screen; from names the caller.
     */
    public static void openUrl(Activity activity, String from, String url) {
        // Opens with type 0 and no page config, so toQfqWeb's null and empty-URL checks still
        // apply.
        toQfqWeb(activity, 0, url, null);
    }
}
