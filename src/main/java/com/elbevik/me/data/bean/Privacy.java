/*
 * Groups seven integer privacy settings, one field per setting.
 */
package com.elbevik.me.data.bean;

public class Privacy {

	public int mComment;
	public int mGeo;
	public int mMessage;
	public int mBadge;
	public int mRealName;
	public int mWebim;
	public int mMobile;
	
}
