/*
 * A LinearLayout that reorders child drawing so its first child paints last, and that paints a
 * black overlay over everything while dimmed.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ActionBarLayout extends LinearLayout {
	private float alpha = 0;
	private float dimFactor = 0;
	private boolean dimmed = false;

	public ActionBarLayout(Context context) {
		this(context, null);
	}
	
	public ActionBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChildrenDrawingOrderEnabled(true);
	}
	
	public void setDimmed(boolean dimmed) {
		this.dimmed = dimmed;
		if (dimmed) {
			// Clearing willNotDraw makes the framework call this view's draw, where the overlay is
			// painted; it is not restored on undimming, because the dimmed check in draw covers
			// that case.
			setWillNotDraw(false);
		}
		invalidate();
	}
	
	public void setDimAlpha(float alpha) {
		this.alpha = alpha;
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (dimmed) {
			// The overlay alpha is alpha*255*dimFactor, truncated to an int.
			canvas.drawColor(Color.argb((int) (alpha * 255 * dimFactor), 0, 0, 0));
		}
	}
	
	// Draws the first child last so it stays on top of the others.
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// With 3 children the drawing order is 1, 2, 0.
		return (i != childCount - 1) ? i + 1 : 0;
	}
}
