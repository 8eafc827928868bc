/*
 * Keyword search screen for statuses or users, with one tab, list and adapter for each mode.
 * onCreate builds both search services from the current token, then inflates the layout and wires
 * the views. Pressing Enter starts a search through the service that matches searchMode. Results
 * come back in onSuccess, keyed by command code, which replaces that mode's list and refreshes its
 * adapter. Tab clicks change only tab styling and list visibility, so each mode keeps its last
 * results while hidden.
 */
package com.elbevik.me;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevik.me.adapter.FriendAdapter;
import com.elbevik.me.adapter.TimelineAdapter;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.service.weibo.ResultCallback;
import com.elbevik.me.service.weibo.StatusService;
import com.elbevik.me.service.weibo.UserService;
import com.elbevik.me.util.KeyboardUtils;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;

import java.util.List;

/*******************************************************************************
 * Description: 搜索
 * 
 *******************************************************************************/

public class SearchActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, View.OnKeyListener, ResultCallback {

	private LinearLayout backButton;

	private ImageView clearButton;

	private FrameLayout tweetTabContainer;

	private FrameLayout userTabContainer;

	private TextView tweetTabText;

	private TextView userTabText;

	private ImageView tweetTabIcon;

	private ImageView userTabIcon;

	private ListView tweetResultList;

	private ListView userResultList;

	private EditText searchInput;

	private TimelineAdapter tweetResultAdapter;

	private FriendAdapter userResultAdapter;

	/**
	 * Both services are built with this activity, which also implements ResultCallback; onSuccess
	 * treats command 10 as status results and 109 as user results.
	 */
	private StatusService statusSearchTask;

	private UserService userSearchTask;

	// 搜索模式（微薄或用户），默认微薄，当在两种模式间切换时，此值同时改变
	private int searchMode = SEARCH_MODE_TWEET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 创建查找服务对象
		Oauth2AccessToken accessToken = AppSettings.getInstance(this)
				.getCurrentToken();
		// The services need only the token and context, so they are created before any view
		// exists.
		statusSearchTask = new StatusService(this, accessToken);
		userSearchTask = new UserService(this, accessToken);

		setContentView(R.layout.search);
		// initViews has to follow setContentView, because findViewById only finds views in the
		// inflated layout.
		initViews();
	}

	private void initViews() {
		// 返回
		backButton = (LinearLayout) findViewById(R.id.search_back_button);
		backButton.setOnClickListener(this);

		// 清除按钮
		clearButton = (ImageView) findViewById(R.id.search_clear_button);
		clearButton.setOnClickListener(this);

		// 输入关键字
		searchInput = (EditText) findViewById(R.id.search_input_box);
		searchInput.addTextChangedListener(this);
		searchInput.setOnKeyListener(this);

		// 微博搜索标签
		tweetTabContainer = (FrameLayout) findViewById(R.id.search_tweet_tab_container);
		tweetTabContainer.setOnClickListener(this);

		// 用户搜索标签
		userTabContainer = (FrameLayout) findViewById(R.id.search_user_tab_container);
		userTabContainer.setOnClickListener(this);

		// 标签文字
		tweetTabText = (TextView) findViewById(R.id.search_tweet_tab_text);
		userTabText = (TextView) findViewById(R.id.search_user_tab_text);

		// 微博搜索标签底部示意图标
		tweetTabIcon = (ImageView) findViewById(R.id.search_tweet_tab_icon);
		// 用户搜索标签底部示意图标
		userTabIcon = (ImageView) findViewById(R.id.search_user_tab_icon);

		// 微博搜索结果列表
		tweetResultList = (ListView) findViewById(R.id.search_tweet_result_list);
		// The tweet list starts visible and the user list invisible, which matches the default
		// searchMode; INVISIBLE rather than GONE keeps both lists laid out in the same space.
		tweetResultList.setVisibility(View.VISIBLE);
		tweetResultAdapter = new TimelineAdapter(this);
		// tweetResults has no initializer, so it is still null here; the adapter gets a real list
		// only when onSuccess replaces it.
		tweetResultAdapter.setStatuses(tweetResults);
		tweetResultList.setAdapter(tweetResultAdapter);
		tweetResultList
				.setOnItemClickListener(new SearchStatusClickListener(this));

		// 用户搜索结果列表
		userResultList = (ListView) findViewById(R.id.search_user_result_list);
		userResultAdapter = new FriendAdapter(this);
		userResultAdapter.setFriends(userResults);
		userResultList.setAdapter(userResultAdapter);
		userResultList
				.setOnItemClickListener(new SearchFriendClickListener(this));
		// Hidden until the user tab is chosen.
		userResultList.setVisibility(View.INVISIBLE);

		// 默认是微薄查找
		searchMode = SEARCH_MODE_TWEET;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Runs on every edit, including when the clear button empties the field, so the clear button
	 * hides itself again after clearing.
	 */
	@Override
	public void afterTextChanged(Editable editable) {
		// 输入或删除文字
		clearButton.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View view) {
		// Each tab case acts only when switching to the other mode, so tapping the active tab does
		// nothing.
		switch (view.getId()) {
		case R.id.search_back_button:// 返回
			this.finish();
			break;
		case R.id.search_clear_button:
			searchInput.setText("");
			break;
		case R.id.search_tweet_tab_container:// 微薄搜索标签
			if (searchMode != SEARCH_MODE_TWEET) {
				// 切换模式
				searchMode = SEARCH_MODE_TWEET;
				// 标签变化
				tweetTabText.setTextColor(Color.parseColor("#DD3737"));
				// The selected tab gets the highlight text color and the up arrow; the other tab
				// gets the plain color and the down arrow.
				userTabText.setTextColor(Color.parseColor("#2D2D2D"));
				tweetTabIcon.setImageResource(R.drawable.arrow_up_icon);
				userTabIcon.setImageResource(R.drawable.arrow_down_icon);
				// 切换列表
				tweetResultList.setVisibility(View.VISIBLE);
				// The visibility swap is the only change to the lists; search results are not
				// cleared or reloaded on a tab switch.
				userResultList.setVisibility(View.INVISIBLE);
			}

			break;
		case R.id.search_user_tab_container:// 用户搜索标签
			if (searchMode != SEARCH_MODE_USER) {
				// 切换模式
				searchMode = SEARCH_MODE_USER;
				// 标签变化
				userTabText.setTextColor(Color.parseColor("#DD3737"));
				tweetTabText.setTextColor(Color.parseColor("#2D2D2D"));
				userTabIcon.setImageResource(R.drawable.arrow_up_icon);
				tweetTabIcon.setImageResource(R.drawable.arrow_down_icon);
				// 切换列表
				tweetResultList.setVisibility(View.INVISIBLE);
				userResultList.setVisibility(View.VISIBLE);
			}

			break;

		}
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Enter is the only key handled, and only on ACTION_DOWN, so releasing the key does not
		// start a second search.
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
			if (event.getAction() != KeyEvent.ACTION_DOWN) break;
			String keyword = searchInput.getText().toString();
			// Only an exactly empty string is rejected; a keyword made only of spaces is still
			// sent to the service.
			if ("".equals(keyword)) {
				Toast.makeText(this,
						getResources().getString(R.string.search_keyword_hint),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.refreshing),
						Toast.LENGTH_SHORT).show();
				// 收起键盘
				KeyboardUtils.hideKeyboard(this);
				// 开始查找
				if (searchMode == SEARCH_MODE_TWEET) {
					statusSearchTask.searchTopics(keyword, 25, 10);
				} else if (searchMode == SEARCH_MODE_USER) {
					userSearchTask.loadAtUsers(keyword, 50);
				}
			}
			break;
		}
		// Always returns false, so the key event still reaches the EditText's own handling.
		return false;
	}

	@Override
	public void onSuccess(int command, Object... result) {
		// Command codes not listed here are ignored. Each result replaces the previous list rather
		// than appending to it, and result[0] is cast to a raw List.
		switch (command) {
		case 10:// 微博搜索结果
			tweetResults = (List) result[0];
			tweetResultAdapter.setStatuses(tweetResults);
			tweetResultAdapter.notifyDataSetChanged();
			break;
		case 109:// 用户搜索结果
			userResults = (List) result[0];
			userResultAdapter.setFriends(userResults);
			userResultAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onError(int command, WeiboException exception) {
		// The same generic toast is shown for every command, and both result lists are left as
		// they were.
		Toast.makeText(SearchActivity.this,
				getResources().getString(R.string.error_info),
				Toast.LENGTH_SHORT).show();
	}

	// 微博搜索结果
	List tweetResults;

	// 微博搜索
	private final static int SEARCH_MODE_TWEET = 0;

	// 用户搜索结果
	List userResults;

	// 用户搜索
	private final static int SEARCH_MODE_USER = 1;
}
