/*
 * Wraps another drawable and shifts its drawing sideways while reporting the wrapped drawable's
 * size, state, padding and opacity as its own. draw translates the canvas by scale times the
 * wrapped width times the negated offset, and the offset and scale setters invalidate so the shift
 * is redrawn. Bounds and state changes are pushed down to the wrapped drawable, and callbacks are
 * passed up only when they come from that drawable.
 */
package com.elbevik.me.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

/**
 * Drawable that translates its content by offsetting it within its bounds. From
 * the outside, the bounds will not be affected. Users of this Drawable think
 * they are using the underlying child Drawable.
 */
public class OffsetDrawable extends Drawable implements Drawable.Callback {

	/** Offset as fraction of drawable width. */
	private float offset;

	/** Scale used when computing the offset in pixels. */
	private float scale;
	/**
	 * Reused by draw so no Rect is allocated per frame.
	 */
	private final Rect bounds = new Rect();

	private Drawable drawable;

	/**
	 * @param d
	 *            Wrapped drawable.
	 */
	public OffsetDrawable(Drawable d) {
		drawable = d;
	}

	/**
	 * Sets the offset as fraction of this drawable width.
	 * 
	 * @param offset
	 */
	public void setOffset(float offset) {
		this.offset = offset;
		invalidateSelf();
	}

	public float getOffset() {
		return offset;
	}

	/**
	 * scale starts at 0, so no shift shows until it is set to a nonzero value.
	 */
	public void setScale(float scale) {
		this.scale = scale;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		drawable.copyBounds(bounds);

		// Translate the canvas and draw the drawable on it.
		canvas.save();
		// Example: width 200 px, scale 1 and offset 0.25 move the content 50 px left; a negative
		// offset moves it right.
		canvas.translate(scale * bounds.width() * -offset, 0);
		drawable.draw(canvas);
		// Restoring undoes the translate, so later drawing on the same canvas is unaffected.
		canvas.restore();
	}

	@Override
	public void setChangingConfigurations(int configs) {
		drawable.setChangingConfigurations(configs);
	}

	@Override
	public int getChangingConfigurations() {
		return drawable.getChangingConfigurations();
	}

	@Override
	public void setDither(boolean dither) {
		drawable.setDither(dither);
	}

	@Override
	public void setFilterBitmap(boolean filterBitmap) {
		drawable.setFilterBitmap(filterBitmap);
	}

	@Override
	public void setAlpha(int alpha) {
		drawable.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		drawable.setColorFilter(cf);
	}

	@Override
	public void setColorFilter(int color, PorterDuff.Mode mode) {
		drawable.setColorFilter(color, mode);
	}

	@Override
	public void clearColorFilter() {
		drawable.clearColorFilter();
	}

	@Override
	public boolean isStateful() {
		return drawable.isStateful();
	}

	@Override
	public boolean setState(final int[] stateSet) {
		return drawable.setState(stateSet);
	}

	@Override
	public int[] getState() {
		return drawable.getState();
	}

	@Override
	public Drawable getCurrent() {
		return drawable.getCurrent();
	}

	@Override
	public boolean setVisible(boolean visible, boolean restart) {
		// Visibility is handled by the base class and not passed to the wrapped drawable.
		return super.setVisible(visible, restart);
	}

	@Override
	public int getOpacity() {
		return drawable.getOpacity();
	}

	@Override
	public Region getTransparentRegion() {
		return drawable.getTransparentRegion();
	}

	@Override
	protected boolean onStateChange(int[] state) {
		// Keeps the wrapped drawable's state in step; the return value comes from the base class
		// rather than from the wrapped drawable.
		drawable.setState(state);
		return super.onStateChange(state);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// The wrapped drawable gets the same bounds, which draw then copies back to measure the
		// width.
		drawable.setBounds(bounds);
	}

	@Override
	public int getIntrinsicWidth() {
		return drawable.getIntrinsicWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return drawable.getIntrinsicHeight();
	}

	@Override
	public int getMinimumWidth() {
		return drawable.getMinimumWidth();
	}

	@Override
	public int getMinimumHeight() {
		return drawable.getMinimumHeight();
	}

	@Override
	public boolean getPadding(Rect padding) {
		return drawable.getPadding(padding);
	}

	@Override
	public ConstantState getConstantState() {
		return super.getConstantState();
	}

	@Override
	public void invalidateDrawable(Drawable who) {
		// Callbacks from any other drawable are ignored.
		if (who == drawable) {
           invalidateSelf();
		}
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		if (who == drawable) {
            scheduleSelf(what, when);
		}
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		if (who == drawable) {
            unscheduleSelf(what);
		}
	}

}
