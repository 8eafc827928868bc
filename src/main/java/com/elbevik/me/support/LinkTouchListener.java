/*
 * Passes a touch to LinkMovementMethod only when it lands on a URLSpan of the TextView's text. Any
 * other touch returns false and stays with the view's normal handling.
 */
package com.elbevik.me.support;

import android.text.Layout;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.TextView;

public class LinkTouchListener implements OnTouchListener {
	// Consumes the touch only when it lands on a MyURLSpan.
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Layout layout = ((TextView) v).getLayout();
		int x = (int) event.getX();
		int y = (int) event.getY();
		int off = 0;
		// Before the first layout there is no Layout, so the offset stays 0 and only a span that
		// starts at the first character can match.
		if (layout != null) {
			int line = layout.getLineForVertical(y);
			off = layout.getOffsetForHorizontal(line, x);
		}
		SpannableString span = SpannableString.valueOf(((TextView) v).getText());
		URLSpan[] spans = span.getSpans(0, span.length(), URLSpan.class);
		boolean touched = false;
		for (URLSpan mySpan : spans) {
			int start = span.getSpanStart(mySpan);
			int end = span.getSpanEnd(mySpan);
			// Both ends are inclusive, so a touch just after a link's last character still counts.
			if (start <= off && off <= end) {
				touched = true;
				break;
			}
		}
		if (touched) {
			return LinkMovementMethod.getInstance().onTouchEvent((TextView) v, span, event);
		}
		return false;
	}
}
