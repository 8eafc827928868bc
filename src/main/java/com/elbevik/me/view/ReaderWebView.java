/*
 * A WebView that never scrolls above its top and passes each scroll change on to an optional
 * callback.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ReaderWebView extends WebView {

    private ScrollCallback scrollCallback;
    
    public ReaderWebView(Context context) {
        super(context);
    }
    
    public ReaderWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ReaderWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollCallback(ScrollCallback callback) {
        scrollCallback = callback;
    }
    
    @Override
    public void scrollTo(int x, int y) {
        // A negative y is clamped to 0, so scrollTo(0, -40) becomes (0, 0); x passes through
        // unchanged.
        super.scrollTo(x, y < 0 ? 0 : y);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no callback set nothing is reported, and setScrollCallback(null) detaches one.
        if(scrollCallback != null) {
            scrollCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
