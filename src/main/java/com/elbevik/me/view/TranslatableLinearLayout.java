/*
 * A linear layout that draws all of its content shifted by an offset and moves incoming touches
 * back by the same amount, so drawn and touched positions line up. Only offsetY has a setter;
 * offsetX keeps its starting value of 0 in this code.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TranslatableLinearLayout extends IcsLinearLayout {
	private int offsetY = 0;
	private int offsetX = 0;

	public TranslatableLinearLayout(Context context) {
		this(context, null);
	}

	public TranslatableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOffsetY(int y) {
		// Redraws only on a real change. Touch mapping follows at once, since dispatchTouchEvent
		// reads the field directly.
		if (this.offsetY != y) {
			this.offsetY = y;
			invalidate();
		}
	}

	public int getOffsetY() {
		return this.offsetY;
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		// Moves the touch back by the offset that draw() shifts the children by, so it hits the
		// child drawn under it.
		if ((this.offsetX != 0.0F) || (this.offsetY != 0.0F)) {
			event.offsetLocation(-this.offsetX, -this.offsetY);
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Consumes every touch that reaches this layout, including those on its empty areas.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public void draw(Canvas canvas) {
		if ((this.offsetX == 0.0F) && (this.offsetY == 0.0F)) {
			super.draw(canvas);
			return;
		}

		canvas.translate(this.offsetX, this.offsetY);
		super.draw(canvas);
		// Undoes the shift so later drawing on the same canvas is unaffected.
		canvas.translate(-this.offsetX, -this.offsetY);
	}
}
