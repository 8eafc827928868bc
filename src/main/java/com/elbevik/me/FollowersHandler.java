/*
 * Receives follower-page results as messages and applies them to FollowersListActivity's list,
 * cursor and footer.
 */
package com.elbevik.me;

import android.os.Handler;
import android.os.Message;

import com.elbevik.me.data.bean.Followers;

class FollowersHandler extends Handler {
	
	final FollowersListActivity activity;
	
	FollowersHandler(FollowersListActivity followersListActivity) {
		activity = followersListActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.removeFooterView();
		// Any other obj, including null, still drops the footer and refreshes the list but keeps
		// the old cursor.
		if (msg.obj != null && msg.obj instanceof Followers) {
			Followers followers = (Followers) msg.obj;
			activity.nextCursor = followers.mNextCursor;
			activity.followersAdapter.addUsers(followers.mUsers);
		}
		activity.followersAdapter.notifyDataSetChanged();
	}
	
}
