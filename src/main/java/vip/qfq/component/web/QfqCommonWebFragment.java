/*
 * Web view fragment that tracks whether it is shown to the user and passes each change to the page
 * through webOnShow and webOnHide. onResume, onPause and onHiddenChanged all feed updateVisible,
 * which calls onFragmentVisible only when the state actually flips. Like the activity, it exposes
 * itself to scripts as DRQFQ and can open a new QfqCommonWebActivity.
 */
package vip.qfq.component.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kit.sdk.tool.inner.fragment.QfqWebViewFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import vip.qfq.component.sdk.QfqManager;
import vip.qfq.component.sdk.QfqSdkConfig;
import vip.qfq.component.util.QfqActivityUtil;

@SensorsDataFragmentTitle(title = "QfqCommonWebFragment")
public class QfqCommonWebFragment extends QfqWebViewFragment {

    private static final String TAG = QfqCommonWebFragment.class.getSimpleName();
    /**
     * fragment当前是否可见
     */
    public boolean isVisible;

    private void updateVisible(boolean visible) {
        // Filters repeats, so a pause followed by hiding sends webOnHide once, not twice.
        if (isVisible != visible) {
            isVisible = visible;
            onFragmentVisible(visible);
        }
    }

    @Override
    public void initJsEvent() {
        super.initJsEvent();
        getWebView().addJavascriptInterface(this, "DRQFQ");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        QfqSdkConfig config = QfqManager.getInstance().getConfig();
        // With no SDK config, or outside debug mode, the web view keeps its default mixed-content
        // policy; in debug, https pages may load http resources.
        if (config != null && config.isDebug()) {
            getWebView().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        return view;
    }

    /**
     * fragment显示或隐藏时调用
     */
    public void onFragmentVisible(boolean visible) {
        // The flag is also set here so that a direct call from outside keeps it in step with what
        // the page was last told.
        isVisible = visible;
        if (visible) {
            webOnShow();
        } else {
            webOnHide();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible(!hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming while hidden, for example as a tab behind another, stays invisible; only an
        // unhidden fragment counts as shown.
        updateVisible(!isHidden());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @JavascriptInterface
    public void openWebModuleWithType(final int type, final String fromUrl, final String pageConfig) {
        if (type == 0) {
            // Uses the same intent extras as the activity's version, but starts the activity from
            // the host activity.
            Intent intent = new Intent(getActivity(), QfqCommonWebActivity.class);
            intent.putExtra("ext_webView_from_url", fromUrl);
            if (!TextUtils.isEmpty(pageConfig)) {
                intent.putExtra("ext_webView_pageconfig", pageConfig);
            }
            intent.putExtra("fromweb", true);
            QfqActivityUtil.startActivity(getActivity(), intent);
        }
    }
}
