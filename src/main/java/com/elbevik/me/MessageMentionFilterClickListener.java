package com.elbevik.me;

import android.view.View;
import android.widget.AdapterView;

class MessageMentionFilterClickListener implements AdapterView.OnItemClickListener {

	final MessageLayout messageLayout2;

	MessageMentionFilterClickListener(MessageLayout messageLayout) {
		messageLayout2 = messageLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup closes on every tap, including the row at index getCount, which changes
		// nothing.
		messageLayout2.mentionPopup.dismiss();
		if (position == messageLayout2.mentionFilterAdapter.getCount()) {
			return;
		}
		messageLayout2.mentionFilterAdapter.setSelected(position);
		messageLayout2.mentionFilterAdapter.notifyDataSetChanged();
		// Re-tapping the current filter only refreshes the highlight, with no list swap or load.
		if (messageLayout2.mentionFilter != position) {
			messageLayout2.mentionFilter = position;
			// Filter 0 shows remindItems and 1 shows remindMentionItems. A null or empty list
			// triggers a load.
			if (messageLayout2.mentionFilter == 0) {
				messageLayout2.mentionAdapter.setStatuses(messageLayout2.remindItems);
				if (messageLayout2.remindItems == null || messageLayout2.remindItems.size() <= 0) {
					messageLayout2.loadData(true);
				}
			} else if (messageLayout2.mentionFilter == 1) {
				messageLayout2.mentionAdapter.setStatuses(messageLayout2.remindMentionItems);
				if (messageLayout2.remindMentionItems == null || messageLayout2.remindMentionItems.size() <= 0) {
					messageLayout2.loadData(true);
				}
			}
			messageLayout2.mentionAdapter.notifyDataSetChanged();
		}
	}

}
