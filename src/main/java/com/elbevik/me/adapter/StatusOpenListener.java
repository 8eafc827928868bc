/*
 * Open button handler that passes the status captured at bind time to StatusAdapter.openStatus.
 */
package com.elbevik.me.adapter;

import android.view.View;

import com.elbevik.me.data.bean.Status;

class StatusOpenListener implements View.OnClickListener {
    final StatusAdapter adapter;
    private final Status status;

    StatusOpenListener(StatusAdapter adapter, Status status) {
        this.adapter = adapter;
        this.status = status;
    }

    @Override
    public void onClick(View view) {
        this.adapter.openStatus(this.status);
    }
}
