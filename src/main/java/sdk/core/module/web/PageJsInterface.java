/*
 * Lets JavaScript in a fragment's web view open a new SDK web screen. The intent is built from the
 * page's arguments and started from the fragment's current activity.
 */
package sdk.core.module.web;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import vip.qfq.component.util.QfqActivityUtil;
import vip.qfq.component.web.QfqCommonWebActivity;

/**
 * The page bridge "DRQFQ" of a web tab: pages open further pages through it.
 */
public class PageJsInterface {
    private final Fragment fragment;

    public PageJsInterface(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Type 0 opens fromUrl in the SDK's web screen with the given page config, as
     * QfqCommonWebFragment's own bridge does.
     */
    @JavascriptInterface
    public void openWebModuleWithType(final int type, final String fromUrl, final String pageConfig) {
        // JavascriptInterface methods run on a WebView background thread, and the fragment may
        // already be detached. In that case getActivity() is null and nothing opens; any type
        // other than 0 is ignored too.
        Activity activity = fragment.getActivity();
        if (type == 0 && activity != null) {
            Intent intent = new Intent(activity, QfqCommonWebActivity.class);
            intent.putExtra("ext_webView_from_url", fromUrl);
            // A null or empty page config is left out of the intent instead of being passed as an
            // empty extra.
            if (!TextUtils.isEmpty(pageConfig)) {
                intent.putExtra("ext_webView_pageconfig", pageConfig);
            }
            intent.putExtra("fromweb", true);
            QfqActivityUtil.startActivity(activity, intent);
        }
    }
}
