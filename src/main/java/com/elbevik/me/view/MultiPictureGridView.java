/*
 * Shows picture thumbnails in a grid sized to its content. setPictures derives columns and rows
 * from the picture count, resizes its own layout params to fit them exactly, and then creates or
 * refreshes a PictureGridAdapter with the list.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.elbevik.me.adapter.PictureGridAdapter;

import java.util.ArrayList;

public class MultiPictureGridView extends GridView {
	private int smallSize;
	private int largeSize;
	private int spacing;

	public MultiPictureGridView(Context context) {
		this(context, null);
	}

	public MultiPictureGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiPictureGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		largeSize = PictureSizes.altItemSize;
		smallSize = PictureSizes.itemSize;
		spacing = PictureSizes.spacing;
	}

	public void setPictures(ArrayList<String> pictures, boolean large) {
		// A null or empty list changes nothing, so the previous pictures stay shown.
		if (pictures != null && pictures.size() != 0) {
			int numOfPictures = pictures.size();
			// The row count is the picture count divided by 3, rounded up.
			int numOfRows = numOfPictures % 3 == 0 ? numOfPictures / 3 : numOfPictures / 3 + 1;
			int numOfColumns = Math.min(3, numOfPictures);
			this.setNumColumns(numOfColumns);
			int columnWidth = large ? largeSize : smallSize;

			this.setColumnWidth(columnWidth);
			// Example: 4 pictures, column width 100 and spacing 8 give 3 columns and 2 rows, so
			// the grid is 316 wide and 208 high.
			int newWidth = columnWidth * numOfColumns + (numOfColumns - 1) * spacing;
			int newHeight = columnWidth * numOfRows + (numOfRows - 1) * spacing;

			ViewGroup.LayoutParams layout = this.getLayoutParams();
			// Without layout params, such as before the view is added to a parent, the size is
			// left unchanged.
			if(layout != null) { 
			    layout.height = newHeight; 
			    layout.width = newWidth; 
			    this.setLayoutParams(layout);
			}
			
			BaseAdapter adapter = (BaseAdapter) getAdapter();
			// An existing adapter must be a PictureGridAdapter, because it is cast to that type.
			if (adapter == null) {
				adapter = new PictureGridAdapter(getContext(), pictures);
				setAdapter(adapter);
			} else {
				((PictureGridAdapter) adapter).setPictures(pictures);
				adapter.notifyDataSetChanged();
			}
			
			((PictureGridAdapter) adapter).setLarge(large);
		}
	}
}
