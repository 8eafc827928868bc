/*
 * Picks a recent topic when its row is tapped, passing the Topic at the tapped position in
 * shownRecentTopics to the trend activity's chooseTopic.
 */
package com.elbevik.me;

import android.view.View;
import android.widget.AdapterView;

import com.elbevik.me.data.bean.Topic;

class TrendRecentTopicClickListener implements AdapterView.OnItemClickListener {

	final TrendActivity activity;

	TrendRecentTopicClickListener(TrendActivity trendActivity) {
		activity = trendActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes shownRecentTopics directly, so the adapter must show that list in the
		// same order.
		activity.chooseTopic((Topic) activity.shownRecentTopics.get(position));
	}
	
}
