/*
 * An avatar image that, when highlighted, paints a selection mask and a focus or pressed
 * background over the loaded picture, both stretched to the view's size.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.elbevik.me.R;

public class AvatarLargeImageView extends AsyncImageView {
	private Drawable selectedDrawable;
	private Drawable focusDrawable;
	private boolean highlighted = false;

	public AvatarLargeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();
		focusDrawable = res.getDrawable(R.drawable.bg_avatar_background);
		selectedDrawable = res.getDrawable(R.drawable.boookmarsade_mask);
	}
	
	public AvatarLargeImageView(Context context) {
		this(context, null);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = right - left;
		int height = bottom - top;
		// Bounds are reset on every layout so the overlays always cover the whole view.
		focusDrawable.setBounds(0, 0, width, height);
		selectedDrawable.setBounds(0, 0, width, height);
	}
	
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The selection mask is drawn first, so the focus overlay lands on top when both apply;
		// without setHighlighted(true) neither overlay shows.
		if (highlighted) {
			if (isSelected()) {
				selectedDrawable.draw(canvas);
			}
			if (isFocused() || isPressed()) {
				focusDrawable.draw(canvas);
			}
		}
	}
}
