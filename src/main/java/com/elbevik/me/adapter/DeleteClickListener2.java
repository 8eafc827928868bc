package com.elbevik.me.adapter;

import android.view.View;

import com.elbevik.me.data.bean.Status;

/**
 * Only asks for confirmation. The removal happens in DeleteConfirmListener.
 */
class DeleteClickListener2 implements View.OnClickListener {
	private final Status status;
	final StatusAdapter3 adapter;

	DeleteClickListener2(StatusAdapter3 adapter, Status status) {
		this.adapter = adapter;
		this.status = status;
	}

	@Override
	public void onClick(View v) {
		adapter.showDeleteDialog(status);
	}
}
