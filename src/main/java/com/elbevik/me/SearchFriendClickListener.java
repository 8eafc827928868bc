/*
 * Opens ProfileActivity for the friend tapped in the search results, passing the friend's name
 * under the extra_screenName key.
 */
package com.elbevik.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elbevik.me.data.bean.Friend;

class SearchFriendClickListener implements
        AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchFriendClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // position indexes userResults directly, with no header offset, so the list's order must
        // match the rows and its elements must be Friend objects.
        String friendName = ((Friend) this.activity.userResults.get(position)).mFriendName;
        Intent intent = new Intent(this.activity, ProfileActivity.class);
        intent.putExtra("extra_screenName", friendName);
        this.activity.startActivity(intent);
    }
}
