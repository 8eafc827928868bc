/*
 * A LinearLayout that draws divider drawables itself, using the platform divider, showDividers and
 * dividerPadding attributes. Measurement reserves room for each divider by writing its size into
 * the child's margin on the divided edge, and draw paints the divider in that gap. A vertical
 * orientation gets horizontal bars and any other gets vertical bars. hasDividerAt decides every
 * position for both passes, so layout and drawing agree on where dividers go.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class IcsLinearLayout extends LinearLayout {
	/**
	 * Order matters: the constructor reads index 0 as the drawable, 1 as the show flags and 2 as
	 * the padding.
	 */
	private static final int[] ATTRS = new int[] { android.R.attr.divider, android.R.attr.showDividers, android.R.attr.dividerPadding };

	private Drawable divider = null;
	private int dividerWidth;
	private int dividerHeight;
	private int showDividers = 0;
	private int dividerPadding = 0;

	public IcsLinearLayout(Context context) {
		super(context);
	}

	public IcsLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		setDividerDrawable(a.getDrawable(0));
		showDividers = a.getInt(1, 0);
		dividerPadding = a.getDimensionPixelSize(2, 0);
		a.recycle();
	}

	@Override
	public void setShowDividers(int showDividers) {
		// Layout is requested only when the flags change, since the reserved margins depend on
		// them.
		if (showDividers != this.showDividers) {
			requestLayout();
			invalidate();
		}
		this.showDividers = showDividers;
	}

	@Override
	public int getShowDividers() {
		return showDividers;
	}

	@Override
	public void setDividerDrawable(Drawable divider) {
		if (divider == this.divider) {
			return;
		}

		// Before Honeycomb a ColorDrawable is wrapped in a SolidColorDrawable; the wrapped
		// drawable is the one stored and measured.
		if (divider instanceof ColorDrawable && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			divider = new SolidColorDrawable((ColorDrawable) divider);
		}

		this.divider = divider;
		if (divider != null) {
			dividerWidth = divider.getIntrinsicWidth();
			dividerHeight = divider.getIntrinsicHeight();
		} else {
			dividerWidth = 0;
			dividerHeight = 0;
		}
		// willNotDraw is cleared only when a divider exists, so the draw override runs just in
		// that case.
		setWillNotDraw(divider == null);
		requestLayout();
	}

	@Override
	public void setDividerPadding(int padding) {
		dividerPadding = padding;
	}

	@Override
	public int getDividerPadding() {
		return dividerPadding;
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		final int index = indexOfChild(child);
		final int orientation = getOrientation();
		final LayoutParams params = (LayoutParams) child.getLayoutParams();
		// The divider size replaces any top or left margin the child had, so a margin set in the
		// layout on that edge is lost for a divided child.
		if (hasDividerAt(index)) {
			if (orientation == VERTICAL) {
				params.topMargin = dividerHeight;
			} else {
				params.leftMargin = dividerWidth;
			}
		}
		final int count = getChildCount();
		// The last child also reserves room for the end divider in its bottom or right margin.
		if (index == count - 1 && hasDividerAt(count)) {
			if (orientation == VERTICAL) {
				params.bottomMargin = dividerHeight;
			} else {
				params.rightMargin = dividerWidth;
			}
		}

		super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (divider == null) {
			return;
		}
		if (getOrientation() == VERTICAL) {
			drawHorizontalDividers(canvas);
		} else {
			drawVerticalDividers(canvas);
		}
	}

	void drawHorizontalDividers(Canvas canvas) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child != null && child.getVisibility() != GONE) {
				if (hasDividerAt(i)) {
					final LayoutParams lp = (LayoutParams) child.getLayoutParams();
					// The divider sits in the gap the margin reserved, just above the child's top.
					final int top = child.getTop() - lp.topMargin;
					drawHorizontalDivider(canvas, top);
				}
			}
		}

		if (hasDividerAt(count)) {
			View child = getChildAt(count - 1);
			final int bottom;
			// getChildAt returns null when there are no children, so the end divider then sits one
			// divider height above the bottom padding.
			if (child == null) {
				bottom = getHeight() - getPaddingBottom() - dividerHeight;
			} else {
				bottom = child.getBottom();
			}
			drawHorizontalDivider(canvas, bottom);
		}
	}

	void drawVerticalDividers(Canvas canvas) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child != null && child.getVisibility() != GONE) {
				if (hasDividerAt(i)) {
					final LayoutParams lp = (LayoutParams) child.getLayoutParams();
					final int right = child.getLeft() - lp.leftMargin;
					drawVerticalDivider(canvas, right);
				}
			}
		}

		if (hasDividerAt(count)) {
			View child = getChildAt(count - 1);
			final int right;
			if (child == null) {
				right = getWidth() - getPaddingRight() - dividerWidth;
			} else {
				right = child.getRight();
			}
			drawVerticalDivider(canvas, right);
		}
	}

	void drawHorizontalDivider(Canvas canvas, int top) {
		divider.setBounds(getPaddingLeft() + dividerPadding, top, getWidth() - getPaddingRight() - dividerPadding,
				top + dividerHeight);
		divider.draw(canvas);
	}

	void drawVerticalDivider(Canvas canvas, int left) {
		divider.setBounds(left, getPaddingTop() + dividerPadding, left + dividerWidth, getHeight() - getPaddingBottom()
				- dividerPadding);
		divider.draw(canvas);
	}

	protected boolean hasDividerAt(int index) {
		if (index == 0) {
			return (showDividers & SHOW_DIVIDER_BEGINNING) != 0;
		} else if (index == getChildCount()) {
			return (showDividers & SHOW_DIVIDER_END) != 0;
		} else if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
			// A middle divider appears only if some earlier child is not GONE: with children GONE,
			// visible, visible, index 1 gives false and index 2 gives true, so no middle divider
			// comes before the first visible child.
			for (int i = index - 1; i >= 0; i--) {
				if (getChildAt(i).getVisibility() != GONE) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
}
