/*
 * Fragment whose view is a WebView created in code, with script and DOM storage enabled.
 * initJsEvent runs before the URL load. webOnShow and webOnHide resume and pause the page, and
 * they do nothing before the view exists or after it is destroyed. onDestroyView destroys and
 * nulls the WebView, so a recreated view builds a fresh one.
 */
package com.kit.sdk.tool.inner.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The SDK's web tab: a WebView that loads the URL in argument ext_webView_from_url, lets
 * subclasses add their script bridges, and is paused while the tab is hidden.
 */
public class QfqWebViewFragment extends Fragment {
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        initJsEvent();
        // Missing arguments or a missing URL leave the page blank.
        String url = getArguments() == null ? null : getArguments().getString("ext_webView_from_url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Subclasses add their script interfaces here, before the page loads.
     */
    public void initJsEvent() {
    }

    /**
     * The tab is on screen: the page runs again.
     */
    public void webOnShow() {
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * The tab is off screen: the page is paused.
     */
    public void webOnHide() {
        if (webView != null) {
            // WebView.onPause pauses work such as animations, but not page scripts.
            webView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            // Nulled so later show and hide calls are no-ops and getWebView returns null.
            webView = null;
        }
        super.onDestroyView();
    }
}
