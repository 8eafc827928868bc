package com.elbevik.me.adapter;

import android.content.DialogInterface;

/**
 * The negative button only closes the dialog, and the status stays.
 */
class DismissListener2 implements DialogInterface.OnClickListener {
	final StatusAdapter3 adapter;

	DismissListener2(StatusAdapter3 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Don't do anything
	}
}
