/*
 * Lets a span handle a touch event on the TextView that shows it.
 */
package com.elbevik.me.text.span;

import android.view.MotionEvent;
import android.widget.TextView;

public interface SpanTouchListener {
    boolean onTouch(MotionEvent event, TextView widget);
}
