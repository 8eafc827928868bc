/*
 * Keeps WeiboDetailActivity's character count current by passing the edited text on after every
 * change; the other two callbacks are left empty.
 */
package com.elbevik.me;

import android.text.Editable;
import android.text.TextWatcher;

class WeiboDetailTextWatcher implements TextWatcher {
	final WeiboDetailActivity activity;
	
	WeiboDetailTextWatcher(WeiboDetailActivity weiboDetailActivity) {
		activity = weiboDetailActivity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		activity.updateCharCount(editable);
	}
}
