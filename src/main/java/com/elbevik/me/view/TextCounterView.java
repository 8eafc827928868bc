/*
 * A TextView that draws an UnreadBadge counter on top of its text. The badge reads its attributes
 * at construction, receives the view's layout bounds on every layout pass, and is drawn after the
 * text so it stays above it.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextCounterView extends TextView implements Tagged {
	private UnreadBadge counter = new UnreadBadge();

	public TextCounterView(Context context) {
		this(context, null);
	}

	public TextCounterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextCounterView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.counter.loadAttributes(context, attrs, defStyle);
	}

	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		this.counter.layout(left, top, right, bottom);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.counter.draw(canvas, getWidth(), getHeight());
	}

	public void setCount(int count) {
		// An unchanged count does no work. A new count requests layout, so the badge gets fresh
		// bounds through onLayout, and a redraw.
		if (this.counter.count != count) {
			this.counter.setCount(count);
			requestLayout();
			invalidate();
		}
	}
}
