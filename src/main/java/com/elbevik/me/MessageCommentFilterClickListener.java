package com.elbevik.me;

import android.view.View;
import android.widget.AdapterView;

class MessageCommentFilterClickListener implements AdapterView.OnItemClickListener {

	final MessageLayout messageLayout1;

	MessageCommentFilterClickListener(MessageLayout messageLayout) {
		messageLayout1 = messageLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup closes on every tap, including the row at index getCount.
		messageLayout1.commentPopup.dismiss();
		// A position equal to getCount lies past the adapter's items, so it changes nothing.
		if (position == messageLayout1.commentFilterAdapter.getCount()) {
			return;
		}
		messageLayout1.commentFilterAdapter.setSelected(position);
		messageLayout1.commentFilterAdapter.notifyDataSetChanged();
		// Re-tapping the current filter only refreshes the highlight, with no list swap or load.
		if (messageLayout1.commentFilter != position) {
			messageLayout1.commentFilter = position;
			// Filters: 0 shows comments, 1 mention statuses, 2 statuses. Any other index is only
			// recorded.
			if (messageLayout1.commentFilter == 0) {
				messageLayout1.commentAdapter.setComments(messageLayout1.commentItems);
				// An empty or null cached list for the chosen filter triggers a fresh load.
				if (messageLayout1.commentItems == null || messageLayout1.commentItems.size() <= 0) {
					messageLayout1.loadData(true);
				}
			} else if (messageLayout1.commentFilter == 1) {
				messageLayout1.commentAdapter.setComments(messageLayout1.mentionStatusItems);
				if (messageLayout1.mentionStatusItems == null || messageLayout1.mentionStatusItems.size() <= 0) {
					messageLayout1.loadData(true);
				}
			} else if (messageLayout1.commentFilter == 2) {
				messageLayout1.commentAdapter.setComments(messageLayout1.statusItems);
				if (messageLayout1.statusItems == null || messageLayout1.statusItems.size() <= 0) {
					messageLayout1.loadData(true);
				}
			}
			messageLayout1.commentAdapter.notifyDataSetChanged();
		}
	}

}
