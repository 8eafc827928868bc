/*
 * Passes the tapped topic from TrendActivity's shownTopics to chooseTopic.
 */
package com.elbevik.me;

import android.view.View;
import android.widget.AdapterView;

import com.elbevik.me.data.bean.Topic;

class TrendItemClickListener implements AdapterView.OnItemClickListener {

	final TrendActivity activity;

	TrendItemClickListener(TrendActivity trendActivity) {
		activity = trendActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes shownTopics directly, so that list must hold topics in the order the
		// list shows them.
		activity.chooseTopic((Topic) activity.shownTopics.get(position));
	}
	
}
