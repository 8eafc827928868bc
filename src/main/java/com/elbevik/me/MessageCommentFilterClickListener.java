/*
 * Handles a choice in the comment filter popup. It moves the highlight, shows the cached list for
 * the new filter and starts a load when that cache is empty. It shares commentFilter and the
 * cached comment lists with MessageLayout, and the refresh and load-more listeners read
 * commentFilter to pick what to fetch.
 */
package com.elbevik.me;

import android.view.View;
import android.widget.AdapterView;

class MessageCommentFilterClickListener implements AdapterView.OnItemClickListener {

	final MessageLayout layout;

	MessageCommentFilterClickListener(MessageLayout messageLayout) {
		layout = messageLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup closes on every tap, including the row at index getCount.
		layout.commentPopup.dismiss();
		// A position equal to getCount lies past the adapter's items, so it changes nothing.
		if (position == layout.commentFilterAdapter.getCount()) {
			return;
		}
		layout.commentFilterAdapter.setSelected(position);
		layout.commentFilterAdapter.notifyDataSetChanged();
		// Re-tapping the current filter only refreshes the highlight, with no list swap or load.
		if (layout.commentFilter != position) {
			// The new index is stored before loadData is called, so anything that reads
			// commentFilter during the load already sees the new choice.
			layout.commentFilter = position;
			// Filters: 0 shows comments to me, 1 comments by me, 2 comment mentions. Any other
			// index is only recorded.
			if (layout.commentFilter == 0) {
				layout.commentAdapter.setComments(layout.commentItems);
				// An empty or null cached list for the chosen filter triggers a fresh load.
				if (layout.commentItems == null || layout.commentItems.size() <= 0) {
					layout.loadData(true);
				}
			} else if (layout.commentFilter == 1) {
				layout.commentAdapter.setComments(layout.sentCommentItems);
				if (layout.sentCommentItems == null || layout.sentCommentItems.size() <= 0) {
					layout.loadData(true);
				}
			} else if (layout.commentFilter == 2) {
				layout.commentAdapter.setComments(layout.commentMentionItems);
				if (layout.commentMentionItems == null || layout.commentMentionItems.size() <= 0) {
					layout.loadData(true);
				}
			}
			// This runs even when a load was just started, so the view shows the cached list at
			// once, even if that list is null or empty.
			layout.commentAdapter.notifyDataSetChanged();
		}
	}

}
