/*
 * Hosts a web page in the SDK's web view activity and exposes itself to page scripts under the
 * name DRQFQ. It keeps a keyboard helper from onCreate until onDestroy. Scripts can open a new
 * instance of this activity for a url, or read data the app stored for a key.
 */
package vip.qfq.component.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import com.kit.sdk.tool.activity.QfqWebViewActivity;

import core.sdk.base.api.util.InstallPromptHelper;

import vip.qfq.component.util.QfqActivityUtil;
import vip.qfq.component.util.SoftKeyboardFixerForFullscreen;

public class QfqCommonWebActivity extends QfqWebViewActivity {

    private SoftKeyboardFixerForFullscreen softKeyboardFixerForFullscreen;

    @Override
    public void initJsEvent() {
        super.initJsEvent();
        // Registered after super so the base events are set up first; page JavaScript then reaches
        // the @JavascriptInterface methods below through the DRQFQ object.
        getWebView().addJavascriptInterface(this, "DRQFQ");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        softKeyboardFixerForFullscreen = SoftKeyboardFixerForFullscreen.assistActivity(this);
    }

    @Override
    public void onDestroy() {
        if (softKeyboardFixerForFullscreen != null) {
            softKeyboardFixerForFullscreen.onDestory();
        }
        super.onDestroy();
    }

    @JavascriptInterface
    public void openWebModuleWithType(final int type, final String fromUrl, final String pageConfig) {
        // Only type 0 is handled: it opens a new instance with the url, adds the page config when
        // it is non-empty, and sets fromweb to true. Any other type does nothing.
        if (type == 0) {
            Intent intent = new Intent(this, QfqCommonWebActivity.class);
            intent.putExtra("ext_webView_from_url", fromUrl);
            if (!TextUtils.isEmpty(pageConfig)) {
                intent.putExtra("ext_webView_pageconfig", pageConfig);
            }
            intent.putExtra("fromweb", true);
            QfqActivityUtil.startActivity(this, intent);
        }
    }

    /** The data the app kept for the page under the key (e.g. "phoneinfo"), or "". */
    @JavascriptInterface
    public String getPageData(String key) {
        return InstallPromptHelper.getPageData(this, key);
    }


}
