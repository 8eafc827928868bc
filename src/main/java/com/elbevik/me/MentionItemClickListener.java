/*
 * Turns a tap in MentionActivity's friend list into the chosen mention, found by position in
 * displayedFriends.
 */
package com.elbevik.me;

import android.view.View;
import android.widget.AdapterView;

import com.elbevik.me.data.bean.Friend;

class MentionItemClickListener implements AdapterView.OnItemClickListener {
	
	final MentionActivity activity;
	
	MentionItemClickListener(MentionActivity mentionActivity) {
		activity = mentionActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Friend friend = (Friend) activity.displayedFriends.get(position);
		activity.refreshFriend(friend);
		// A null entry finishes with an empty string instead of a name.
		activity.finishWithText(friend != null ? friend.mFriendName : "");
	}
	
}
