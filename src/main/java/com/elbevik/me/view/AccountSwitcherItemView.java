/*
 * A row that copies its pressed and selected states onto its avatar image, so the avatar can draw
 * its own overlays for those states.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.elbevik.me.R;

public class AccountSwitcherItemView extends LinearLayout {
	private AvatarLargeImageView avatar;

	public AccountSwitcherItemView(Context context) {
		this(context, null);
	}
	
	public AccountSwitcherItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// The inflated layout must contain an AvatarLargeImageView with id avatar; calling
		// setPressed or setSelected before this runs would hit a null field.
		avatar = (AvatarLargeImageView) findViewById(R.id.avatar);
	}
	
	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		avatar.setPressed(pressed);
		avatar.invalidate();
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		avatar.setSelected(selected);
		avatar.invalidate();
	}
}
