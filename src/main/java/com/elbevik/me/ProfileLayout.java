/*
 * Shows a user's profile: a header with avatar, name, description, counts and follow state, above
 * a list of that user's statuses split into five tabs by feature filter. The constructor builds
 * the user and status services with the current token, onFinishInflate wires the views, and the
 * first onLayout starts the user and timeline load, so setScreenName must be called between
 * inflation and the first layout. Every request answers through onSuccess/onError with a numeric
 * code; results fill a per-tab status cache and its oldest/newest ids, and reach the adapter only
 * when their tab is the selected one. Pull-to-refresh fetches newer statuses and prepends them,
 * reaching the list end fetches older ones and appends them, and two synced tab bars (one in the
 * list header, one sticky) swap visibility as the header scrolls.
 */
package com.elbevik.me;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elbevik.me.adapter.PanelOffsetListener;
import com.elbevik.me.adapter.ProfileStatusAdapter;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.DataManager;
import com.elbevik.me.data.StatusStore;
import com.elbevik.me.data.bean.Account;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.data.bean.User;
import com.elbevik.me.service.RefreshService;
import com.elbevik.me.service.weibo.ResultCallback;
import com.elbevik.me.service.weibo.StatusService;
import com.elbevik.me.service.weibo.UserService;
import com.elbevik.me.util.BitmapHelper;
import com.elbevik.me.view.AsyncImageView;
import com.elbevik.me.view.Dismissable;
import com.elbevik.me.view.ObserverListView;
import com.elbevik.me.view.TextCounterView;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.WeiboAPI;
import com.weibo.sdk.android.api.WeiboAPI.FEATURE;

import java.util.ArrayList;
import java.util.List;

public class ProfileLayout extends FrameLayout implements ViewPager.OnPageChangeListener,
		View.OnClickListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>, PanelOffsetListener, ResultCallback,
		Dismissable {
	/**
	 * Both services take this view as their callback, so every reply arrives in onSuccess/onError;
	 * reload() replaces both with ones built from the then-current token.
	 */
	private UserService followRequest;
	StatusService timelineRequest;
	/**
	 * Maps tab index 0-4 to that tab's List<Status>, newest first; initViews gives every tab an
	 * empty list, first pages and refreshes replace entries, and reload() removes every key so
	 * lookups return null until a tab's first page arrives.
	 */
	SparseArray statusCache;
	User user;
	String screenName;
	/**
	 * True only when screenName matches the logged-in account's user; then the follow button is
	 * hidden, timelines start through ProfileLoader, and saveStatuses persists pages.
	 */
	private boolean isSelf = false;

	/**
	 * Per-tab flag read by loadTimeline; while false, selecting the tab sends a first-page
	 * request, and reload() resets every flag.
	 */
	boolean[] loadedFlags = new boolean[5];
	/**
	 * Oldest (last) and newest (first) status id of each tab's cached list, set by updateIds; they
	 * bound load-more and pull-to-refresh requests.
	 */
	private long[] minIds = new long[5];
	private long[] maxIds = new long[5];
	private LayoutInflater inflater;
	private AsyncImageView avatarView;
	private TextView nameView;
	private TextView locationView;
	private TextView descriptionView;
	private TextView verifiedReasonView;
	private ImageView indicatorImage;
	private Button followButton;// 关注按钮
	private Button secondaryButton;// 辅助按钮
	private TextView friendsCountView;// 关注数
	private TextView followersCountView;// 粉丝数
	private TextView statusesCountView;// 微博数
	private TextView favouritesCountView;// 收藏数
	private TextCounterView counterView;
	private LinearLayout headerView;
	private ListView listView;
	private ObserverListView pullList;
	private ImageView verifiedIcon;

	private View headerTabBar;
	private View[] headerTabs = new View[5];

	private View stickyTabBar;
	private View[] stickyTabs = new View[5];

	ProfileStatusAdapter adapter;
	/**
	 * Position here equals the tab index, so features[i] is the filter for tab i and featureIndex
	 * maps a reply's feature back to its tab.
	 */
	private WeiboAPI.FEATURE[] features = new WeiboAPI.FEATURE[] { FEATURE.ALL,
			FEATURE.ORIGINAL, FEATURE.PICTURE, FEATURE.MUSICE, FEATURE.VIDEO };
	/**
	 * One fifth of the screen width, since the five tabs share it evenly; a 1080 px screen gives
	 * 216.
	 */
	private int tabWidth;
	private ImageView indicatorArrow;
	private int indicatorWidth;
	/**
	 * Stays true until bindUser receives a user, and only then does a failed user load show its
	 * error toast.
	 */
	private boolean firstLoad = true;
	/**
	 * Consumed by the first onLayout so the initial load happens at most once.
	 */
	private boolean needsInitialLoad = true;
	/**
	 * Set when a load-more request is sent and cleared by its success or error, so repeated
	 * end-of-list events send one request at a time.
	 */
	private boolean loadingMore = false;
	private LinearLayout headerContainer;
	private int headerHeight;
	private LinearLayout footerView;

	/**
	 * Index of the selected tab; it picks the adapter's list, the indicator position and the ids
	 * used by refresh and load-more.
	 */
	int currentFeature = 0;

	Handler handler = new ProfileHandler(this);
	StatusStore statusStore;

	public ProfileLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 准备好Inflator，以后要用
		inflater = LayoutInflater.from(context);

		// 创建request
		Oauth2AccessToken token = AppSettings.getInstance(context)
				.getCurrentToken();

		followRequest = new UserService(this, token);
		timelineRequest = new StatusService(this, token);

		// 分页设置
		tabWidth = getResources().getDisplayMetrics().widthPixels / 5;
		// 预置status cache
		statusCache = new SparseArray(5);
		statusStore = new StatusStore(context);
	}

	/**
	 * update representing user
	 * 
	 * @param screenName
	 */
	public void setScreenName(String screenName) {
		// Needs the header views, so it must run after onFinishInflate; with no current account,
		// nothing is bound and only the name is stored.
		this.screenName = screenName;

		Account account = AppSettings.getInstance(getContext())
				.getCurrentAccount();
		if (null != account) {
			User currentUser = account.getUser();
			// Exact, case-sensitive match against the logged-in user's screen name decides whether
			// this is the user's own profile.
			if (currentUser.mScreenName.equals(this.screenName)) {
				// yourself，profile of current user
				followButton.setVisibility(View.GONE);
				isSelf = true;
				bindUser(currentUser);

			} else {
				// Another user's profile first shows the locally stored copy if there is one; the
				// fresh user arrives later through reply code 105.
				User cachedUser = DataManager.getInstance(getContext())
						.getUserByScreenName(this.screenName);
				if (null != cachedUser) {
					bindUser(cachedUser);
				}
			}
		}
	}

	/**
	 * Rebuilds both services from the current token, empties every tab's cache, then reloads the
	 * user and tab 0; other tabs fetch again when next selected because their loaded flags are
	 * reset.
	 */
	public void reload() {
		Oauth2AccessToken token = AppSettings.getInstance(getContext()).getCurrentToken();
		followRequest = new UserService(this, token);
		timelineRequest = new StatusService(this, token);
		adapter.setStatusService(timelineRequest);
		// empty all data set
		if (null != statusCache) {
			// Each cached list is emptied before the keys are dropped, so no list held elsewhere
			// keeps stale statuses.
			int size = statusCache.size();
			for (int i = 0; i < size; i++) {
				int key = statusCache.keyAt(i);
				List<Status> statuses = (List<Status>) statusCache.get(key);
				if (null != statuses) {
					statuses.clear();
				}
			}
			statusCache.clear();
		}

		for (int i = 0, length = loadedFlags.length; i < length; i++) {
			loadedFlags[i] = false;
		}

		followRequest.loadUserByName(screenName);

		// refresh
		if (null != statusCache) {
			// Clears the visible list at once instead of showing the old user's statuses until the
			// new page comes back.
			adapter.setStatuses(null);
			adapter.notifyDataSetChanged();
		}

		if (currentFeature == 0) {
			loadTimeline(currentFeature, FEATURE.ALL);
		} else {
			// reload same feature
			headerTabs[0].performClick();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// The flag is cleared even when screenName was still null, so a name set after the first
		// layout gets no automatic initial load.
		if (needsInitialLoad) {
			loadInitialData();
			needsInitialLoad = false;
		}
	}

	private void loadInitialData() {
		if (null != screenName) {
			// refresh follow button status
			followRequest.loadUserByName(screenName);
			// load user timeline
			loadTimeline(0, FEATURE.ALL);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	private void initViews() {
		pullList = (ObserverListView) findViewById(R.id.list);
		pullList.setScrollObserver(this);
		pullList.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Sizes the list to fill the parent below the header tab bar's bottom
						// edge. This is recomputed on every global layout pass and set only when it changes.
						ViewGroup.LayoutParams lp = listView.getLayoutParams();
						int old = lp.height;
						// Example: parent 1920 px high, tab bar top 600 and height 120 gives a
						// list height of 1920 - 600 - 120 = 1200.
						lp.height = ((ViewGroup) getParent()).getHeight()
								- headerTabBar.getTop()
								- headerTabBar.getHeight();
						if (lp.height != old) listView.setLayoutParams(lp);
					}
				});
		listView = (ListView) pullList.getRefreshableView();
		headerView = (LinearLayout) inflater.inflate(R.layout.profile_header,
				listView, false);
		// The header is added before setAdapter, which older Android versions require for header
		// views.
		listView.addHeaderView(headerView);

		pullList.setOnLastItemVisibleListener(this);
		pullList.setOnRefreshListener(this);

		// cache container
		for (int i = 0; i < features.length; i++) {
			List<Status> cacheList = new ArrayList<Status>();
			statusCache.put(i, cacheList);
		}

		adapter = new ProfileStatusAdapter(getContext());
		adapter.setStatuses((List<Status>) statusCache.get(0));
		adapter.setStatusService(timelineRequest);
		adapter.setScrollPanel(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		listView.setOnItemLongClickListener(adapter);
		listView.setHeaderDividersEnabled(false);

		// Header
		headerContainer = (LinearLayout) headerView
				.findViewById(R.id.headerContainer);
		// Unspecified specs measure the header at its natural size; that height is then pinned on
		// its layout params, and bindUser switches back to wrap content when the text needs more
		// room.
		int maxWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int maxHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		headerContainer.measure(maxWidthSpec, maxHeightSpec);
		headerHeight = headerContainer.getMeasuredHeight();

		headerContainer.setBackgroundResource(R.drawable.cell_single_background);
		android.view.ViewGroup.LayoutParams lp = headerContainer
				.getLayoutParams();
		lp.height = headerHeight;
		headerContainer.setLayoutParams(lp);
		avatarView = (AsyncImageView) headerView.findViewById(R.id.avatar);
		avatarView.setImageBitmap(BitmapHelper.getDefaultRoundAvatar(getContext()));
		avatarView.setOnClickListener(this);

		nameView = (TextView) headerView.findViewById(R.id.nick);
		locationView = (TextView) headerView.findViewById(R.id.location);
		descriptionView = (TextView) headerView.findViewById(R.id.profile_desc);
		verifiedReasonView = (TextView) headerView
				.findViewById(R.id.profile_verifiedreason);
		verifiedIcon = (ImageView) headerView
				.findViewById(R.id.profile_item_verified);

		followButton = (Button) headerView.findViewById(R.id.follow);
		secondaryButton = (Button) headerView.findViewById(R.id.message);
		counterView = (TextCounterView) headerView
				.findViewById(R.id.profile_counter);

		friendsCountView = (TextView) headerView.findViewById(R.id.follow_num);
		followersCountView = (TextView) headerView.findViewById(R.id.fans_num);
		statusesCountView = (TextView) headerView.findViewById(R.id.tweet_num);
		favouritesCountView = (TextView) headerView
				.findViewById(R.id.favourite_num);

		// Header tabs
		headerTabBar = headerView.findViewById(R.id.profile_tabbar);

		headerTabs[0] = (TextView) headerTabBar.findViewById(R.id.profile_tabbar_tab_all);
		// Tab 0 starts selected to match the initial currentFeature of 0; the sticky bar below
		// does the same.
		headerTabs[0].setSelected(true);
		headerTabs[1] = (TextView) headerTabBar
				.findViewById(R.id.profile_tabbar_tab_original);
		headerTabs[2] = (TextView) headerTabBar
				.findViewById(R.id.profile_tabbar_tab_picture);
		headerTabs[3] = (TextView) headerTabBar
				.findViewById(R.id.profile_tabbar_tab_music);
		headerTabs[4] = (TextView) headerTabBar
				.findViewById(R.id.profile_tabbar_tab_video);

		// Sticky tabs
		stickyTabBar = findViewById(R.id.profile_tabbar_static);
		stickyTabs[0] = (TextView) stickyTabBar.findViewById(R.id.profile_tabbar_tab_all2);
		stickyTabs[0].setSelected(true);
		stickyTabs[1] = (TextView) stickyTabBar
				.findViewById(R.id.profile_tabbar_tab_original2);
		stickyTabs[2] = (TextView) stickyTabBar
				.findViewById(R.id.profile_tabbar_tab_picture2);
		stickyTabs[3] = (TextView) stickyTabBar
				.findViewById(R.id.profile_tabbar_tab_music2);
		stickyTabs[4] = (TextView) stickyTabBar
				.findViewById(R.id.profile_tabbar_tab_video2);

		// arrow indicator
		indicatorArrow = (ImageView) stickyTabBar
				.findViewById(R.id.profile_tabbar_arrow);
		// The arrow's intrinsic width is used by updateIndicator to center it under a tab.
		indicatorWidth = indicatorArrow.getDrawable().getIntrinsicWidth();

		indicatorImage = (ImageView) findViewById(R.id.profile_tabbar_dynamic_indicator);

		// update sticky tabbar height
		int height = indicatorArrow.getDrawable().getIntrinsicHeight()
				+ getResources().getDimensionPixelSize(R.dimen.tabbar_height);
		ViewGroup.LayoutParams llp = stickyTabBar.getLayoutParams();
		llp.height = height;
		stickyTabBar.setLayoutParams(llp);

		updateIndicator();
		bindClickListeners();
	}

	private void updateIndicator() {
		// change arrow position
		android.widget.LinearLayout.LayoutParams arrowLp = (android.widget.LinearLayout.LayoutParams) indicatorArrow
				.getLayoutParams();
		// Places the arrow centered under the selected tab; with tabWidth 216, arrow width 40 and
		// tab 2: 2 * 216 + (216 - 40) / 2 = 520.
		arrowLp.leftMargin = currentFeature * tabWidth
				+ (tabWidth - indicatorWidth) / 2;
		indicatorArrow.setLayoutParams(arrowLp);
		// The same params object goes to both the arrow and the dynamic indicator image, so both
		// share one left margin.
		indicatorImage.setLayoutParams(arrowLp);
	}

	private void bindClickListeners() {

		// Every clickable view routes to onClick; profile_info and the message button are
		// registered but take no action there.
		followButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);

		stickyTabs[0].setOnClickListener(this);
		stickyTabs[1].setOnClickListener(this);
		stickyTabs[2].setOnClickListener(this);
		stickyTabs[3].setOnClickListener(this);
		stickyTabs[4].setOnClickListener(this);
		headerTabs[0].setOnClickListener(this);
		headerTabs[1].setOnClickListener(this);
		headerTabs[2].setOnClickListener(this);
		headerTabs[3].setOnClickListener(this);
		headerTabs[4].setOnClickListener(this);

		findViewById(R.id.profile_info).setOnClickListener(this);
	}

	public void setCounter(int followerCount) {
		// Guards a call made before the counter view has been inflated.
		if (null != counterView) {
			counterView.setCount(followerCount);
		}
	}

	private void bindUser(User user) {
		if (null != user) {
			firstLoad = false;

			this.user = user;
			// Prefers the large avatar URL and falls back to the regular profile image when it is
			// null.
			String avatarUrl = null != user.mAvatarLarge ? user.mAvatarLarge
					: user.mProfileImageUrl;
			avatarView.setImageUrl(3,
					avatarUrl);
			nameView.setText(user.mScreenName);
			locationView.setText(user.mLocation);

			String desc = user.mDescription;
			// A null or whitespace-only description is replaced by a default string so the row is
			// never blank.
			if (null == desc || "".equals(desc.trim())) { 
				desc = getResources().getString(R.string.profile_weibo_desc);
			}
			descriptionView.setText(desc);

			String verifiedReason = user.mVerifiedReason;
			// The verified reason shows only for verified users with a non-blank reason, prefixed
			// with a localized label.
			if (user.mVerified && null != verifiedReason
					&& !"".equals(verifiedReason.trim())) {
				verifiedReasonView.setVisibility(View.VISIBLE);
				verifiedReason = getResources().getString(
						R.string.profile_verified_reason_prefix)
						+ verifiedReason;
				verifiedReasonView.setText(verifiedReason);
			}

			if (user.mVerified) {
				verifiedIcon.setVisibility(View.VISIBLE);
				// Verified type 2 gets the enterprise badge; every other verified type gets the
				// personal one.
				if (user.mVerifiedType == 2) {
					verifiedIcon.setImageResource(R.drawable.avatar_enterprise_vip);
				} else {
					verifiedIcon.setImageResource(R.drawable.avatar_vip);
				}
			}

			// The header height was pinned to its measured size in initViews; a description
			// wrapping past one line or a visible verified reason needs wrap content so nothing is
			// cut off.
			if (descriptionView.getLineCount() > 1
					|| verifiedReasonView.getVisibility() == View.VISIBLE) {
				android.view.ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
				lp.height = LayoutParams.WRAP_CONTENT;
				headerContainer.setLayoutParams(lp);
			}

			friendsCountView.setText(String.valueOf(user.mFriendsCount));
			followersCountView.setText(String.valueOf(user.mFollowersCount));
			statusesCountView.setText(String.valueOf(user.mStatusesCount));
			favouritesCountView.setText(String.valueOf(user.mFavouritesCount));

			updateFollowButton();
		}

	}

	private void updateFollowButton() {
		// Does nothing on the user's own profile, where setScreenName hid the button.
		if (null != user && followButton.getVisibility() == View.VISIBLE) {
			// Three labels: not following; following without being followed back; following each
			// other.
			if (!user.mFollowing) {
				// add follow
				followButton
						.setText(R.string.profile_following_status_not_following);
			} else if (user.mFollowing && !user.mFollowMe) {
				// following but mutual disconnect
				followButton
						.setText(R.string.profile_following_status_following_mutual_disconnect);
			} else {
				// close each other
				followButton
						.setText(R.string.profile_following_status_following_mutual_connect);
			}
		}
	}

	/**
	 * Codes: 6 = load older (see onLastItemVisible()), 8 = pull refresh, 105 = user load, 106/107 =
	 * follow/unfollow.
	 */
	@Override
	public void onError(int which, WeiboException e) {
		// Code 105 failures only toast before any user is bound, so a failed background reload
		// stays silent when data is already shown.
		switch (which) {
		case 105:
			if (firstLoad) {
				showToast(getResources().getString(
						R.string.profile_first_loading_hint_error));
			}
			break;
		case 8:
			// Ends the pull-to-refresh spinner so the list is usable again after the failure.
			pullList.onRefreshComplete();
			showToast(getResources().getString(R.string.sync_failed));
			break;
		case 6:
			removeFooter(listView);
			showToast(getResources().getString(R.string.sync_failed));
			// Reopens load-more. onLastItemVisible() will not send another request while this is true.
			loadingMore = false;
			break;
		case 106:
			if (null != user) {
				// onClick already flipped mFollowing before sending the request; the failure flips
				// it back and redraws the button.
				user.mFollowing = !user.mFollowing;
				updateFollowButton();
			}
			showToast(getResources().getString(R.string.profile_following_hint_error));
			break;
		case 107:
			if (null != user) {
				user.mFollowing = !user.mFollowing;
				updateFollowButton();
			}
			showToast(getResources().getString(R.string.profile_unfollowing_hint_error));
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int which, Object... results) {
		// Replies carry the status list in results[0] and the requested feature in results[1];
		// featureIndex turns that feature back into a tab index.
		switch (which) {
		case 5:
			FEATURE feature = (FEATURE) results[1];
			int index = featureIndex(feature);
			// Marks the tab loaded even when the page is empty, so switching back to it does not
			// request again.
			loadedFlags[index] = true;

			List<Status> statusList = (List<Status>) results[0];
			statusCache.put(index, statusList);

			updateIds(index, statusList);

			// Only the selected tab updates the adapter; a reply for a tab the user has since left
			// stays cached until it is selected.
			if (currentFeature == index) {
				adapter.setStatuses(statusList);
				adapter.notifyDataSetChanged();
			}

			if (null != statusList && statusList.size() != 0) {
				saveStatuses(statusList, index);
			} else {
				showToast(getResources().getString(
						R.string.profile_timeline_hint_no_more));
			}
			break;
		case 8:
			FEATURE feature2 = (FEATURE) results[1];
			int index2 = featureIndex(feature2);

			// Refresh results are newer than the cache, so the cached list is appended after them;
			// cached ids 90..50 plus fetched 120..100 give 120..50, with maxIds 120 and minIds 50.
			List<Status> statusesList = (List<Status>) results[0];
			if (null != statusesList) {
				int resultSize = statusesList.size();
				if (resultSize > 0) {
					List<Status> originalList = (List<Status>) statusCache
							.get(index2);
					if (null != originalList && originalList.size() > 0) {
						statusesList.addAll(originalList);
					}
					statusCache.put(index2, statusesList);
					updateIds(index2, statusesList);

					saveStatuses(statusesList, index2);
				}

				showToast(resultSize == 0 ? getResources().getString(
						R.string.timeline_no_more) : String.format(
						getResources().getString(R.string.sync_news_card_fmt),
						resultSize));

				// The adapter changes only when the refresh brought something new and its tab is
				// still selected.
				if (currentFeature == index2 && resultSize != 0) {
					adapter.setStatuses(statusesList);
					adapter.notifyDataSetChanged();
				}
			}

			// The spinner stops on every refresh success, including a null list.
			pullList.onRefreshComplete();
			break;
		case 6:
			// Load-more is reopened first, before any early exit below.
			loadingMore = false;
			removeFooter(listView);

			FEATURE feature3 = (FEATURE) results[1];
			int index3 = featureIndex(feature3);
			List<Status> list = (List<Status>) results[0];
			if (null != list) {
				if (currentFeature == index3) {
					showToast(list.size() == 0 ? getResources().getString(
							R.string.profile_load_more_hint_no_more) : String
							.format(getResources().getString(
									R.string.sync_news_card_fmt),
									list.size()));
				}

				List<Status> originalList = (List<Status>) statusCache
						.get(index3);
				// reload() drops every tab's list until its first page arrives; older statuses
				// that come before then have nothing to follow and are dropped.
				if (null == originalList) {
					break;
				}
				// Older statuses are appended to the cached list itself, and updateIds then takes
				// the new oldest id from its end.
				originalList.addAll(list);
				updateIds(index3, originalList);
				if (currentFeature == index3 && list.size() != 0) {
					adapter.setStatuses(originalList);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case 105:
			User user = (User) results[0];
			bindUser(user);

			// Stores the fetched user so a later setScreenName for the same name can show it
			// before the network answers.
			DataManager.getInstance(getContext()).saveUserAsync(user);
			break;
		case 106:
			showToast(getResources().getString(
					R.string.profile_following_hint_success));
			break;
		case 107:
			showToast(getResources().getString(
					R.string.profile_unfollowing_hint_success));
			break;
		default:
			break;
		}
	}

	private void saveStatuses(List<Status> statusList, int index) {
		// save newest 25 items
		if(isSelf){
			List<Status> ones = null;
			if(statusList.size() > 25){
				ones = new ArrayList<Status>();
				for(int i = 0; i < 25; i++){
					ones.add(statusList.get(i));
				}
			}else{
				// A shorter list is still copied, so the store never shares the cache's list
				// object.
				ones = new ArrayList<Status>(statusList);
			}
			statusStore.enqueueSync(user.mId, ones, index);
		}
	}

	/**
	 * Maps a feature back to its tab index; a null or unknown feature gives 0, the all-statuses
	 * tab.
	 */
	private int featureIndex(FEATURE feature) {
		if (null != feature) {
			for (int i = 0, length = features.length; i < length; i++) {
				if (feature == features[i])
					return i;
			}
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		FEATURE feature = FEATURE.ALL;
		int id = v.getId();
		// Only the user's own avatar sends the share intent, and setPackage limits it to this app.
		if (id == R.id.avatar) {
			// 发送微小圈分享意图
			if (null != user && isSelf) {
						
				Intent shareIntent = new Intent(
						"com.elbevik.me.ACTION_SHARE_ELBEVIK");
				shareIntent.setPackage(getContext().getPackageName());
				getContext().startActivity(shareIntent);
			}
		} else if (id == R.id.follow) {
			if (null != user) {
				// The follow flag is flipped before the request returns so the button updates at
				// once; onError code 106 or 107 flips it back.
				if (user.mFollowing) {
					user.mFollowing = false;
					followRequest.unfollow(user.mId, user.mScreenName);
				} else {
					user.mFollowing = true;
					followRequest.follow(user.mId, user.mScreenName);
				}
				updateFollowButton();
			}
		} else if (id != R.id.profile_info && id != R.id.message) {
			int index = 0;
			if (id == R.id.profile_tabbar_tab_all
					|| id == R.id.profile_tabbar_tab_all2) {
				index = 0;
				feature = FEATURE.ALL;
			} else if (id == R.id.profile_tabbar_tab_original
					|| id == R.id.profile_tabbar_tab_original2) {
				index = 1;
				feature = FEATURE.ORIGINAL;
			} else if (id == R.id.profile_tabbar_tab_picture
					|| id == R.id.profile_tabbar_tab_picture2) {
				index = 2;
				feature = FEATURE.PICTURE;
			} else if (id == R.id.profile_tabbar_tab_music
					|| id == R.id.profile_tabbar_tab_music2) {
				index = 3;
				feature = FEATURE.MUSICE;
			} else if (id == R.id.profile_tabbar_tab_video
					|| id == R.id.profile_tabbar_tab_video2) {
				index = 4;
				feature = FEATURE.VIDEO;
			}

			// 翻转主页上的选项卡
			if (currentFeature != index) {
				// Both tab bars are changed together so the header and sticky copies always show
				// the same selection.
				stickyTabs[currentFeature].setSelected(false);
				headerTabs[currentFeature].setSelected(false);
				stickyTabs[index].setSelected(true);
				headerTabs[index].setSelected(true);
				currentFeature = index;

				updateIndicator();

				// Shows whatever is cached for the tab at once; after reload() this is null until
				// the tab's first page arrives.
				adapter.setStatuses((List<Status>) statusCache.get(currentFeature));
				adapter.notifyDataSetChanged();

				loadTimeline(index, feature);
			}
		}
	}

	private void loadTimeline(final int index, final FEATURE feature) {
		// 未曾加载过，那么则进行首次加载
		if (!loadedFlags[index]) {
			// The own profile starts through ProfileLoader; other users are fetched by screen
			// name.
			if (isSelf) {
				ProfileLoader profileLoader = new ProfileLoader(this, index,
						feature);
				profileLoader.start();
			} else {
				timelineRequest.loadUserTimeline(screenName, feature);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {

	}

	/**
	 * 页面切换触发的事件
	 */
	@Override
	public void onPageSelected(int position) {
		// Positions outside 0-4 are ignored so they cannot index past the five sticky tabs; the
		// indicator follows currentFeature, not the page position.
		if(position >= 0 && position < 5){
			stickyTabs[position].setOnClickListener(this);
		}
		updateIndicator();
	}

	public void scrollToTop() {
		listView.setSelection(0);
	}

	@Override
	public void onLastItemVisible() {
		// The flag is set even when no request follows, and only code 6 replies clear it.
		if(!loadingMore){
			loadingMore = true;
			if (canLoadMore()) {
				addFooter(listView);
				// Asks for statuses older than the tab's oldest cached one; with minIds 50 the
				// upper bound is 49, so status 50 is not fetched twice.
				timelineRequest.loadUserTimelineWith(screenName, 0l,
						minIds[currentFeature] - 1, features[currentFeature],
						6);
			}
		}
	}

	private void showToast(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Relies on newest-first order: index 0 gives the max id and the last index the min id; a null
	 * or empty list keeps the old bounds.
	 */
	void updateIds(int index, List<Status> statusList) {
		if (null != statusList && statusList.size() > 0) {
			int last = statusList.size() - 1;
			long minId = statusList.get(last).mId;
			minIds[index] = minId;
			long maxId = statusList.get(0).mId;
			maxIds[index] = maxId;
		}
	}

	private boolean canLoadMore() {
		return true;
	}

	public void onPreferenceChanged(String key) {
		// Redraws rows so images follow the new picture quality setting.
		if ("picture_show_quality".equals(key)) {
			adapter.notifyDataSetChanged();
		}
	}

	private void addFooter(ListView listView) {
		// The footer is inflated once and reused, so removeFooter always removes the same instance
		// that was added.
		if (null == footerView) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			footerView = (LinearLayout) inflater.inflate(
					R.layout.list_footer_pb, null);
		}
		listView.addFooterView(footerView);
	}

	private void removeFooter(ListView listView) {
		listView.removeFooterView(footerView);
	}

	@Override
	public void dismiss() {
		// Header tab bar's top inside the header plus the header's top in the list gives its
		// position on screen; at 0 or above it has scrolled off, e.g. 600 + (-700) = -100.
		if(headerTabBar.getTop() + headerView.getTop() <= 0){
			if (stickyTabBar.getVisibility() != View.VISIBLE) {
				stickyTabBar.setVisibility(View.VISIBLE);
			}
			if (headerTabBar.getVisibility() != View.INVISIBLE) {
				// INVISIBLE keeps the header bar's space so the list content does not shift while
				// the sticky copy shows.
				headerTabBar.setVisibility(View.INVISIBLE);
			}
			
		}else{
		 // The visibility checks skip calls that would change nothing.
		 if (stickyTabBar.getVisibility() != View.INVISIBLE) {
				stickyTabBar.setVisibility(INVISIBLE);
			}
			if (headerTabBar.getVisibility() != View.VISIBLE) {
				headerTabBar.setVisibility(View.VISIBLE);
			}
			
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> v) {
		// Requests statuses newer than the tab's newest cached id, answered as code 8, and also
		// reloads the user so header counts refresh.
		timelineRequest.loadUserTimelineWith(screenName, maxIds[currentFeature],
				0l, features[currentFeature], 8);
		followRequest.loadUserByName(screenName);
		RefreshService.startRefresh(getContext());
	}

	@Override
	public void onOffsetChanged(int height) {
		// scroll only the part beyond 80% of the list height
        int maxDistance = (int) (listView.getHeight() * 0.8);
        if(height > maxDistance){
        	listView.smoothScrollBy(height - maxDistance, 1000);
        }
	}

}
