/*
 * Carries paging state and a visibility flag, and the second constructor copies all four fields.
 */
package com.elbevik.me.data.bean;

public class Others {

	public boolean mHasVisible;
	public long mPreviousCursor;
	public long mNextCursor;
	public int mTotalNumble;
	
	public Others() {
		
	}
	
	public Others(Others o) {
		this.mHasVisible = o.mHasVisible;
		this.mPreviousCursor = o.mPreviousCursor;
		this.mNextCursor = o.mNextCursor;
		this.mTotalNumble = o.mTotalNumble;
	}
	
}
