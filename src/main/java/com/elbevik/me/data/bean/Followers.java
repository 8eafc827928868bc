/*
 * Holds one page of users, with a total count and paging cursors.
 */
package com.elbevik.me.data.bean;

import java.util.ArrayList;

public class Followers {

	public ArrayList mUsers = new ArrayList();
	public int mTotalCount = 0;
	public int mNextCursor = 0;
	public int mPreviousCursor = 0;

}
