package com.elbevik.me.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with an UnreadBadge drawn on top of the text after the normal draw.
 */
public class TextCounterView extends TextView implements Tagged {
	private UnreadBadge counter = new UnreadBadge();

	public TextCounterView(Context paramContext) {
		this(paramContext, null);
	}

	public TextCounterView(Context paramContext, AttributeSet paramAttributeSet) {
		this(paramContext, paramAttributeSet, 0);
	}

	public TextCounterView(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		this.counter.loadAttributes(paramContext, paramAttributeSet, paramInt);
	}

	protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2,
			int paramInt3, int paramInt4) {
		super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
		// The badge is laid out with the view's own bounds after the text layout.
		this.counter.layout(paramInt1, paramInt2, paramInt3, paramInt4);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.counter.draw(canvas, getWidth(), getHeight());
	}

	public void setCount(int count) {
		// Repeated values are skipped to avoid a needless layout pass. For a new count,
		// requestLayout reruns onLayout so the badge is laid out again.
		if (this.counter.count != count) {
			this.counter.setCount(count);
			requestLayout();
			invalidate();
		}
	}
}
