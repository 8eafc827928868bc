/*
 * Keeps ReaderActivity's loading flag and controls in step with page loads. A page start sets
 * loading and shows the progress bar reset to 0. A page finish clears loading and hides the bar.
 */
package com.elbevik.me;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ReaderWebViewClient extends WebViewClient {
    final ReaderActivity activity;

    ReaderWebViewClient(ReaderActivity readerActivity) {
        activity = readerActivity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The flag changes before updateRefreshButton and updateNavButtons are called, so both see
        // the new state if they read it.
        activity.loading = true;
        activity.progressBar.setProgress(0);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.updateRefreshButton();
        activity.updateNavButtons();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loading = false;
        activity.progressBar.setVisibility(View.GONE);
        activity.updateRefreshButton();
        activity.updateNavButtons();
    }
}
