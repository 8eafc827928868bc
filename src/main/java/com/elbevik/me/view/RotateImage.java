/*
 * An ImageView that, while rotating, draws its image turned about its centre and advances the
 * angle by rotationSpeed on every frame, invalidating itself to keep frames coming. start() spins
 * from zero with no target, stop(true) halts at once, and stop(false) sets a target of 360 so the
 * spin ends after completing the current turn.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotateImage extends ImageView {
	private boolean rotating = false;
	private float currentAngle = 0;
	private float targetAngle = -1;
	private float rotationSpeed;
	
	public RotateImage(Context context) {
		this(context, null);
	}
	
	public RotateImage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public RotateImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	protected void onDraw(Canvas canvas) {
		if (!this.rotating) {
			super.onDraw(canvas);
			return;
		}

		int save = canvas.save();
		currentAngle += rotationSpeed;

		// A targetAngle of -1 means no target. With a target of 360 and speed 6, 352 becomes 358,
		// 360 - 358 = 2 <= 6, so the angle snaps to 360 and rotating ends.
		if ((targetAngle > 0) && ((targetAngle - currentAngle) <= rotationSpeed)) {
			currentAngle = targetAngle;
			rotating = false;
		}

		// Wraps a full turn back to 0, so the snapped 360 is drawn as 0, the upright position.
		if (currentAngle >= 360)
			currentAngle -= 360;

		canvas.rotate(currentAngle, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
		// Schedules the next frame. Once rotating is false, the next onDraw takes the plain path
		// and does not invalidate, which ends the loop.
		invalidate();
	}

	public void start() {
		this.rotating = true;
		this.rotationSpeed = 6;
		this.currentAngle = 0;
		// A stop target left by an earlier stop(false) would end this spin after one turn.
		this.targetAngle = -1;

		invalidate();
	}

	public void stop(boolean force) {
		if (force)
			this.rotating = false;
		else {
			this.targetAngle = 360;
		}
		invalidate();
	}
}
