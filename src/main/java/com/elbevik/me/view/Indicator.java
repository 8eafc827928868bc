/*
 * Shows a row of dot images marking which item of a sequence is current. setCount rebuilds one
 * ImageView per item and clamps the current index. setCurrentIndex swaps the images on only the
 * old and new dots. onLayout re-places the children so the dots sit centered, with a gap one dot
 * wide between them.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elbevik.me.R;

public class Indicator extends LinearLayout {
	private Context context;
	private int count;
	private int selectedResId;
	private int unselectedResId;
	private int currentIndex;
	
	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		selectedResId = R.drawable.ad_pointer_selected;
		unselectedResId = R.drawable.ad_pointer_unselect;
		currentIndex = 0;
	}
	
	public Indicator(Context context, int count) {
		super(context);
		this.context = context;
		selectedResId = R.drawable.ad_pointer_selected;
		unselectedResId = R.drawable.ad_pointer_unselect;
		
		currentIndex = 0;
		
		setCount(count);
	}
	
	public void setCount(int count) {
		this.count = count;
		
		// Keeps currentIndex inside the new range; with count 0 it becomes -1, and updateDots then
		// draws nothing.
		if (currentIndex >= this.count)
			currentIndex = this.count - 1;
		updateDots();
	}
	
	private void updateDots() {
		// A count below 1 leaves any existing dots in place.
		if (count < 1) return;
		
		setGravity(Gravity.CENTER);
		removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView iv = new ImageView(context);
			// The tag records each dot's position.
			iv.setTag(i);
			if (i == currentIndex)
				iv.setImageResource(unselectedResId);
			else 
				iv.setImageResource(selectedResId);
			addView(iv);
		}
		
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		int count = getChildCount();
		if (count <= 0) return;
		
		int width = getChildAt(0).getWidth();
		
		// Center the dots
		int start = (getWidth() - count * width - (count - 1) * width) / 2;
		for (int i = 0; i < count; ++i) {
			ImageView iv = (ImageView) getChildAt(i);
			iv.layout(start + i * (width + width), iv.getTop(), start + i * (width + width)
					+ width, iv.getBottom());
		}
	}
	
	/**
	 * Only dots created or swapped afterwards use these images; existing dots keep theirs until
	 * the next setCount or setCurrentIndex.
	 */
	public void setDotResources(int selectedResId, int unselectedResId) {
		this.selectedResId = selectedResId;
		this.unselectedResId = unselectedResId;
	}
	
	public void setCurrentIndex(int index) {
		// Indexes that are out of range or equal to the current one are ignored.
		if (index < 0 || index >= count || index == currentIndex) return;
		
		ImageView oldImage = (ImageView) getChildAt(currentIndex);
		if (oldImage != null)
			oldImage.setImageResource(selectedResId);
		ImageView newImage = (ImageView) getChildAt(index);
		if (newImage != null)
			newImage.setImageResource(unselectedResId);
		currentIndex = index;
	}
}
