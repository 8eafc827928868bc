/*
 * Lets the user pick or type a name to mention. It lists the current user's stored friends,
 * filters them on each edit of the search box, and returns the typed text as the result. On start
 * it reads friends from DataManager for the current user id. If none are stored, it asks
 * UserService for up to 100; onSuccess code 108 saves and shows them. The send button starts a
 * remote user search, and its results (code 109) replace the shown list without being saved.
 * allFriends holds the full list and displayedFriends what the adapter shows; loading, filtering
 * and the callbacks all reassign them.
 */
package com.elbevik.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevik.me.adapter.MentionFriendAdapter;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.DataManager;
import com.elbevik.me.data.bean.Friend;
import com.elbevik.me.service.weibo.ResultCallback;
import com.elbevik.me.service.weibo.UserService;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;

import java.util.ArrayList;
import java.util.List;

public class MentionActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ResultCallback {

	private DataManager friendDb;
	private EditText searchInput;
	private ListView friendList;
	private List allFriends;
	private LinearLayout clearLayout;
	private TextView confirmText;
	private MentionFriendAdapter friendAdapter;
	List displayedFriends;
	private Oauth2AccessToken accessToken;
	private long hostId;
	private UserService friendService;
	private ImageView sendButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mention);
		friendDb = DataManager.getInstance(this);
		allFriends = new ArrayList();
		hostId = AppSettings.getInstance(this).getCurrentUserId();
		// UserService is built with this token just below, so both reads must come first.
		accessToken = AppSettings.getInstance(this).getCurrentToken();
		
		friendService = new UserService(this, accessToken);
		initViews();
		// Runs after initViews because it uses friendAdapter.
		loadFriends();
	}

	private void initViews() {
		friendList = (ListView) findViewById(R.id.friend_atlist);
		
		friendAdapter = new MentionFriendAdapter(this);
		// displayedFriends is still null here; loadFriends sets the real list right after.
		friendAdapter.setFriends(displayedFriends);
		friendList.setAdapter(friendAdapter);
		friendList.setOnItemClickListener(new MentionItemClickListener(this));
		
		searchInput = (EditText) findViewById(R.id.search_input);
		searchInput.addTextChangedListener(this);
		sendButton = (ImageView) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		
		clearLayout = (LinearLayout) findViewById(R.id.layout_clear);
		confirmText = (TextView) findViewById(R.id.confirm_text);
		confirmText.setOnClickListener(this);
	}

	private void loadFriends() {
		allFriends = friendDb.getFriends(hostId);
		displayedFriends = allFriends;
		friendAdapter.setFriends(displayedFriends);
		friendAdapter.notifyDataSetChanged();
		// A remote fetch happens only when the local store is empty or returns null; the result
		// comes back through onSuccess with code 108.
		if(allFriends == null || allFriends.size() <= 0) {
			Toast.makeText(this, getResources().getString(R.string.loading_at_users_head), Toast.LENGTH_LONG).show();
			friendService.loadFriends(hostId, 100);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.btn_send:
			// 按输入内容搜索用户
		        String text = searchInput.getText().toString();
		        // An empty box shows a message and sends no request.
		        if(text == null || text.length() <= 0) {
		            Toast.makeText(this, this.getResources().getString(R.string.mention_null), Toast.LENGTH_SHORT).show();
		        } else {
		        	// Asks for at most 40 matching users; the results arrive in onSuccess with
		        	// code 109.
		        	friendService.loadAtUsers(text, 40);
		        	Toast.makeText(this, getResources().getString(R.string.searching_head), Toast.LENGTH_LONG).show();
		        }
			break;
		case R.id.confirm_text:
			// finishWithText sets a result only if this text is non-empty.
			finishWithText(searchInput.getText().toString());
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		String constraint=s.toString();
        applyFilter(constraint);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	public void onError(int code, WeiboException e) {
		// Both the friend load and the user search end here, with the same message whatever the
		// code.
		Toast.makeText(this, getResources().getString(R.string.request_at_users_error), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int code, Object... objs) {
		switch (code) {
		case 108: // friends list loaded
			List<Friend> friends = (List<Friend>) objs[0];
	        if(friends != null && friends.size() > 0) {
		        // Each friend is tagged with hostId before saving, so it is stored under the
		        // current user.
		        for(int i = friends.size() - 1; i >= 0; i--){
		            Friend friend = friends.get(i);
		            friend.mHostID = hostId;
		            friendDb.saveFriend(friend);
		        }
	            // This replaces the shown list even if a filter is typed; the filter is applied
	            // again only on the next edit.
	            allFriends = friends;
	            displayedFriends = allFriends;
	            friendAdapter.setFriends(displayedFriends);
	            friendAdapter.notifyDataSetChanged();
	        }
			break;
		case 109: // user search results
			// Search results are neither saved nor put in allFriends, so the next edit filters
			// allFriends again when it is non-empty.
			List<Friend> atFriends = (List) objs[0];
	        for(Friend atFriend : atFriends) {
	        	atFriend.mHostID = hostId;
	        }
	        displayedFriends = atFriends;
	        friendAdapter.setFriends(displayedFriends);
	        friendAdapter.notifyDataSetChanged();
			break;
		}
	}
	
	/**
	 * Apply the filter and update the List UI
	 * @param constraint
	 */
	private void applyFilter(String constraint) {
		// The confirm text mirrors the input, and the clear row shows only while the input is
		// non-empty.
		confirmText.setText(constraint);
		if(constraint != null && constraint.length() > 0)
			clearLayout.setVisibility(View.VISIBLE);
		else
			clearLayout.setVisibility(View.GONE);
		
		if(allFriends != null && allFriends.size() > 0) {
			displayedFriends = this.filterFriends(constraint, allFriends);
			friendAdapter.setFriends(displayedFriends);		
			friendAdapter.notifyDataSetChanged();
		} else if(constraint == null || constraint.length() <= 0) {
			displayedFriends = allFriends;
			friendAdapter.setFriends(displayedFriends);
			friendAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns the friends whose name matches the query
	 * @param charSequence
	 * @param friends
	 * @return
	 */
	private List filterFriends(String charSequence,List friends) {
		// A null or empty query returns the same list object, unfiltered.
		if (charSequence != null && charSequence.length() != 0) {
			charSequence = charSequence.toString().toLowerCase();
			final ArrayList<Friend> list = (ArrayList<Friend>)friends;
			final int count = list.size();
			final ArrayList<Friend> nlist = new ArrayList<Friend>(count);
			String filterableString;
			for(int i = 0; i < count; i++) {
				Friend  friend = list.get(i);
				filterableString = friend.mFriendName.toString().toLowerCase();
				// A friend matches if the whole lower-cased name starts with the query, or if any
				// space-separated word contains it. For example, with the name "Anna Lee" and the
				// query "le", "lee" contains "le", so it matches. The query "na l" does not match,
				// since no single word holds a space.
				if (filterableString.startsWith(charSequence)){
					nlist.add(friend);
					continue;
				} else {
					String[] words = filterableString.split(" ");
					int wordCount = words.length;
		            for (int k = 0; k < wordCount; k++) {
		                final String word = words[k];
		       
		                if (word.indexOf(charSequence) != -1) {
							nlist.add(friend);
							break;
		                }
		            }
				}
	        	
			}
			
			return nlist;
		}
		return friends;
	}
	
	final void finishWithText(String text) {
        if(text != null && text.length() > 0) {
            Intent intent = new Intent();
            // The caller reads the chosen text under this key with RESULT_OK; an empty text
            // finishes with no result set here.
            intent.putExtra("choose_friend_text", text);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
	
	/**
     * 刷新本地保存的好友信息
     * @param friend
     */
	void refreshFriend(Friend friend) {
		// Delete then save replaces the stored row for this host and friend id.
		friendDb.deleteFriend(friend.mHostID, friend.mFriendID);
		friendDb.saveFriend(friend);
	}
}
