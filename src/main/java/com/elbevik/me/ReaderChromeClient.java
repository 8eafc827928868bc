/*
 * Mirrors WebView page state into ReaderActivity. Load progress, reported from 0 to 100, drives
 * the progress bar, and each received page title replaces the title text.
 */
package com.elbevik.me;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ReaderChromeClient extends WebChromeClient {
    final ReaderActivity activity;

    ReaderChromeClient(ReaderActivity readerActivity) {
        activity = readerActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.titleView.setText(title);
    }
}
