/*
 * Handles a choice in the mention filter popup. It updates the highlight, stores the new
 * mentionFilter in MessageLayout, shows that filter's cached statuses and starts a load when the
 * cache is empty.
 */
package com.elbevik.me;

import android.view.View;
import android.widget.AdapterView;

class MessageMentionFilterClickListener implements AdapterView.OnItemClickListener {

	final MessageLayout layout;

	MessageMentionFilterClickListener(MessageLayout messageLayout) {
		layout = messageLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup closes on every tap, including the row at index getCount, which changes
		// nothing.
		layout.mentionPopup.dismiss();
		if (position == layout.mentionFilterAdapter.getCount()) {
			return;
		}
		layout.mentionFilterAdapter.setSelected(position);
		layout.mentionFilterAdapter.notifyDataSetChanged();
		// Re-tapping the current filter only refreshes the highlight, with no list swap or load.
		if (layout.mentionFilter != position) {
			// The new index is stored before loadData is called, so anything that reads
			// mentionFilter during the load already sees the new choice.
			layout.mentionFilter = position;
			// Filter 0 shows remindItems and 1 shows remindMentionItems. A null or empty list
			// triggers a load.
			if (layout.mentionFilter == 0) {
				layout.mentionAdapter.setStatuses(layout.remindItems);
				if (layout.remindItems == null || layout.remindItems.size() <= 0) {
					layout.loadData(true);
				}
			} else if (layout.mentionFilter == 1) {
				layout.mentionAdapter.setStatuses(layout.remindMentionItems);
				if (layout.remindMentionItems == null || layout.remindMentionItems.size() <= 0) {
					layout.loadData(true);
				}
			}
			// This notifies the adapter even when a load was started, so the cached list shows at
			// once, even if it is null or empty.
			layout.mentionAdapter.notifyDataSetChanged();
		}
	}

}
