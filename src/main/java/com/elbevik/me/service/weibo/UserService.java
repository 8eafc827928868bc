/*
 * Sends account, profile, follow, friend-list and @-mention search requests under one access
 * token. Each request gets a WeiboResponseListener with a fixed request code and the shared
 * callback and Handler. Methods return immediately; results come later through the callback.
 */
package com.elbevik.me.service.weibo;

import android.os.Handler;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.api.AccountAPI;
import com.weibo.sdk.android.api.FriendshipsAPI;
import com.weibo.sdk.android.api.SearchAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.api.WeiboAPI.FRIEND_TYPE;
import com.weibo.sdk.android.api.WeiboAPI.RANGE;

public class UserService {
	private AccountAPI accountApi;
	private UsersAPI usersApi;
	private FriendshipsAPI friendshipsApi;
	private SearchAPI searchApi;
	private Handler handler;
	private ResultCallback listener;

	public UserService(ResultCallback listener, Oauth2AccessToken token) {
		this.accountApi = new AccountAPI(token);
		this.usersApi = new UsersAPI(token);
		this.friendshipsApi = new FriendshipsAPI(token);
		this.searchApi = new SearchAPI(token);

		this.listener = listener;
		// Binds to the Looper of the constructing thread, so construction needs a thread that has
		// one.
		this.handler = new Handler();
	}

	public void loadUid() {
		accountApi.getUid(new WeiboResponseListener(104, listener, handler));
	}

	public void loadUserById(long uid) {
		// Lookup by id and lookup by screen name both use code 105, so the two replies cannot be
		// told apart by code.
		usersApi.show(uid, new WeiboResponseListener(105, listener, handler));
	}

	public void loadUserByName(String screen_name) {
		usersApi.show(screen_name, new WeiboResponseListener(105, listener, handler));
	}

	public void follow(long uid, String screen_name) {
		friendshipsApi.create(uid, screen_name, new WeiboResponseListener(106, listener, handler));
	}

	public void unfollow(long uid, String screen_name) {
		friendshipsApi.destroy(uid, screen_name, new WeiboResponseListener(107, listener, handler));
	}

	public void loadFriends(long uid, int type) {
		// The third and fourth arguments are fixed at 0 and true.
		friendshipsApi.friends(uid, type, 0, true, new WeiboResponseListener(108, listener, handler));
	}

	public void loadAtUsers(String q, int count) {
		// Suggestions are limited to followed users through both the ATTENTIONS type and the
		// ATTENTIONS range.
		searchApi.atUsers(q, count, FRIEND_TYPE.ATTENTIONS, RANGE.ATTENTIONS, new WeiboResponseListener(109, listener, handler));
	}
}
