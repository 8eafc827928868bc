/*
 * One-method callback for scroll changes, passed four int arguments.
 */
package com.elbevik.me.view;

public interface ScrollCallback {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
