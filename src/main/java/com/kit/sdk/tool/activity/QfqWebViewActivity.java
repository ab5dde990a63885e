/*
 * Activity hosting a WebView with script and DOM storage enabled, plus a back button and a title
 * bar. The title text and color come from a JSON page config in the intent. onCreate applies the
 * config, calls initJsEvent, and only then loads the URL, so subclass bridges exist before the
 * first page runs. Back steps through the web history before leaving, and onDestroy destroys the
 * WebView.
 */
package com.kit.sdk.tool.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import vip.qfq.component.R;

/**
 * The SDK's web page screen: loads the URL in extra ext_webView_from_url with the page config in
 * ext_webView_pageconfig (title, statusBarColor) and lets subclasses add their script bridges.
 */
public class QfqWebViewActivity extends AppCompatActivity {
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qfq_activity_web);
        webView = findViewById(R.id.qfq_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        findViewById(R.id.qfq_web_back).setOnClickListener(v -> onBackPressed());
        // A missing or invalid config yields an empty object: a blank title and the layout's bar
        // color.
        JSONObject pageConfig = parse(getIntent().getStringExtra("ext_webView_pageconfig"));
        TextView title = findViewById(R.id.qfq_web_title);
        title.setText(pageConfig.optString("title"));
        String color = pageConfig.optString("statusBarColor");
        if (!TextUtils.isEmpty(color)) {
            // The value must be a form Color.parseColor accepts, such as "#RRGGBB", or this call
            // throws.
            findViewById(R.id.qfq_web_title_bar).setBackgroundColor(Color.parseColor(color));
        }
        initJsEvent();
        String url = getIntent().getStringExtra("ext_webView_from_url");
        // Without a URL the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private static JSONObject parse(String json) {
        try {
            return TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Subclasses add their script interfaces here, after the page settings are in place.
     */
    public void initJsEvent() {
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Destroyed before super so the WebView's resources are released while the activity still
        // exists.
        webView.destroy();
        super.onDestroy();
    }
}
