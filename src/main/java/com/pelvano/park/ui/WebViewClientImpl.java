/*
 * Keeps the web screen's toolbar and loading indicators in step with page loads. Each page start
 * and finish sets the back and forward buttons from the history. A start hides refresh and shows
 * both loading bars; a finish does the reverse and may set the title.
 */
package com.pelvano.park.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvano.park.utils.Logger;

class WebViewClientImpl extends WebViewClient {
    final WebViewActivity activity;
    WebViewClientImpl(WebViewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        Logger.debug(activity.tag, "onPageFinished, " + url +
                ", getUrl: " + activity.webView.getUrl() + ", getOriginalUrl: " + activity.webView.getOriginalUrl());
        // Checked again here because the finished load may have changed the history.
        activity.buttonBack.setEnabled(activity.webView.canGoBack());
        activity.buttonForward.setEnabled(activity.webView.canGoForward());
        activity.buttonRefresh.setVisibility(View.VISIBLE);
        activity.loadingBar.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
        try {
            // The title replaces the text only when enabled is true and the page has a non-empty
            // title. Errors are logged, not thrown.
            if (activity.enabled && !TextUtils.isEmpty(webView.getTitle())) {
                activity.titleView.setText(webView.getTitle());
            }
        } catch (Exception e) {
            Logger.error(activity.tag, e);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug(activity.tag, "shouldOverrideUrlLoading, " + url);
        // Default handling, so the WebView loads the url itself; this method only logs it.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        Logger.debug(activity.tag, "onPageStarted, " + url);
        activity.buttonBack.setEnabled(activity.webView.canGoBack());
        activity.buttonForward.setEnabled(activity.webView.canGoForward());

        // Hidden while loading, so only the loading bars show.
        activity.buttonRefresh.setVisibility(View.GONE);
        activity.loadingBar.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
