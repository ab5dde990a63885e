/*
 * Reads the page config JSON and the url from the intent, then styles the title bar from that
 * config. It wraps the url and config into a QfqModuleConfig and builds a new MyQfqWebViewFragment
 * from it. When the activity is recreated, the existing fragment is found again rather than added
 * a second time. Back presses step through the fragment's WebView history before they close the
 * screen.
 */
package vip.qufenqian.crayfish.function.browser;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import app.module.util.JsonUtils;
import vip.qfq.common.dto.QfqModuleConfig;
import vip.qfq.component.util.StatusBarUtil;
import vip.qufenqian.crayfish.function.qfq.MyQfqWebViewFragment;
import vip.qufenqian.walltocount.R;

/**
 * The app's own web screen (pages opened with setUsedSelfActivity()): a title bar in the page
 * config's title and statusBarColor over MyQfqWebViewFragment, which gets the config's
 * bottomTabName so the walk and netflow pages run their branches.
 */
public class MyQFQWebViewActivity extends AppCompatActivity {
    private MyQfqWebViewFragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qfq_web_view);
        // A missing or unparsable config becomes an empty object, so the optString calls below
        // read empty strings instead of failing.
        JSONObject pageConfig = parse(getIntent().getStringExtra("ext_webView_pageconfig"));
        ((TextView) findViewById(R.id.my_web_title)).setText(pageConfig.optString("title"));
        String color = pageConfig.optString("statusBarColor");
        // Only a non-empty color is applied, and it is used for both the title bar and the status
        // bar.
        if (!TextUtils.isEmpty(color)) {
            findViewById(R.id.my_web_title_bar).setBackgroundColor(Color.parseColor(color));
            StatusBarUtil.setStatusBarColor(this, Color.parseColor(color));
        }
        findViewById(R.id.my_web_back).setOnClickListener(v -> onBackPressed());
        if (savedInstanceState == null) {
            // The url and the whole page config (as ext) are put into JSON, then mapped by
            // JsonUtils into a QfqModuleConfig.
            JSONObject module = new JSONObject();
            try {
                module.put("url", getIntent().getStringExtra("ext_webView_from_url"));
                module.put("ext", pageConfig);
            } catch (Exception ignored) {
            }
            QfqModuleConfig config = JsonUtils.fromJson(module.toString(), QfqModuleConfig.class);
            // bottomTabName is null when the config lacks it.
            fragment = MyQfqWebViewFragment.newInstance(config, pageConfig.optString("bottomTabName", null));
            // commitNow attaches the fragment immediately, so the field is usable before onCreate
            // returns.
            getSupportFragmentManager().beginTransaction().add(R.id.my_web_container, fragment).commitNow();
        } else {
            // After recreation the fragment manager has already restored the fragment into the
            // container. Looking it up keeps the field pointing at that fragment.
            fragment = (MyQfqWebViewFragment) getSupportFragmentManager().findFragmentById(R.id.my_web_container);
        }
    }

    private static JSONObject parse(String json) {
        try {
            return TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @Override
    public void onBackPressed() {
        WebView webView = fragment == null ? null : fragment.getWebView();
        // For example, after following two links inside the page, two back presses step back
        // through them and the third closes the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
