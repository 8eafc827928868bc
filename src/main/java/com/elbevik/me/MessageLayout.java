package com.elbevik.me;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elbevik.me.adapter.CommentAdapter;
import com.elbevik.me.adapter.SelectionAdapter;
import com.elbevik.me.adapter.MentionAdapter;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.bean.Comment;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.service.RefreshService;
import com.elbevik.me.service.weibo.ResultCallback;
import com.elbevik.me.service.weibo.StatusService;
import com.elbevik.me.util.DisplayUtils;
import com.elbevik.me.util.TokenUtils;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.WeiboAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageLayout extends FrameLayout implements View.OnClickListener, ResultCallback {

	private LinearLayout commentFooter;
	private LinearLayout mentionFooter;
	private View commentTab;
	private View mentionTab;
	private ImageView commentIcon;
	private ImageView mentionIcon;
	private TextView commentLabel;
	private TextView mentionLabel;
	private ImageView mentionTabIcon;
	private ImageView mentionTabIconAlt;
	private TextView commentCountView;
	private TextView mentionCountView;

	MentionAdapter mentionAdapter;
	CommentAdapter commentAdapter;

	private ListView commentList;
	private ListView mentionList;

	List sentCommentItems;
	List commentItems;
	List commentMentionItems;
	List remindItems;
	List remindMentionItems;

	Oauth2AccessToken accessToken;
	StatusService dataLoader;

	PullToRefreshListView mentionRefreshView;
	PullToRefreshListView commentRefreshView;

	private MessageRefreshListener commentRefreshListener;
	private MessageRefreshListener mentionRefreshListener;

	private MessageLoadMoreListener commentLoadMoreListener;
	private MessageLoadMoreListener mentionLoadMoreListener;

	/**
	 * Last-seen comment ids, one slot per comment filter (0 to 2). commentFilter indexes these
	 * arrays directly, so a filter value of 3 or more would throw.
	 */
	long[] commentMaxIds = new long[3];
	long[] commentMinIds = new long[3];

	/**
	 * The same for mention statuses, with one slot per mention filter (0 or 1).
	 */
	long[] statusMaxIds = new long[2];
	long[] statusMinIds = new long[2];

	/**
	 * 0 shows the comment list and 1 shows the mention list.
	 */
	private int currentTab = 0;

	/**
	 * Comment filter 0 lists comments to me, 1 comments by me and 2 comment mentions. Mention
	 * filter 0 uses author filter ALL and 1 uses ATTENTIONS. The popup selections start from these
	 * values.
	 */
	int commentFilter = 0;
	int mentionFilter = 1;

	private LinearLayout commentPopupView;
	private ListView commentPopupList;
	PopupWindow commentPopup;
	SelectionAdapter commentFilterAdapter;

	private List filterLabels;
	private List mentionFilterLabels;

	private LinearLayout mentionPopupView;
	private ListView mentionPopupList;
	SelectionAdapter mentionFilterAdapter;
	PopupWindow mentionPopup;

	/**
	 * These flags are cleared when a page of older items arrives or fails, in both onSuccess and
	 * onError.
	 */
	boolean commentLoading = false;
	boolean statusLoading = false;

	private int commentRemindCount = 0;
	private int mentionRemindCount = 0;
	private int statusRemindCount = 0;

	/**
	 * Listeners and popups must exist before onFinishInflate runs initViews, which registers the
	 * listeners on the list views.
	 */
	public MessageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		accessToken = AppSettings.getInstance(context).getCurrentToken();
		initRefreshListeners();
		initPopups(context);
	}

	public void scrollToTop() {
		if (currentTab == 0) {
			commentList.setSelection(0);
		} else {
			mentionList.setSelection(0);
		}
	}

	/**
	 * The popup list width is half the container minus 32dp. For example, 720px at density 2 gives
	 * 360 - 64 = 296px. DisplayUtils.screenWidth is read only here, at construction.
	 */
	private void initPopups(Context context) {
		int containerWidth = DisplayUtils.screenWidth;
		int popupWidth = (containerWidth / 2) - DisplayUtils.dpToPx(32.0F);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		commentPopupView = (LinearLayout) inflater.inflate(
				R.layout.dropdown_popup, null);
		commentPopupView.setOnClickListener(new MessageCommentPopupDismissListener(this));
		commentPopupList = (ListView) commentPopupView
				.findViewById(R.id.popup_list_view);
		commentPopupList.setLayoutParams(new LinearLayout.LayoutParams(popupWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		filterLabels = new ArrayList();
		filterLabels = Arrays.asList(context.getResources().getStringArray(
				R.array.messages_filter));

		commentFilterAdapter = new SelectionAdapter(context);
		commentFilterAdapter.setItems(filterLabels);
		commentFilterAdapter.setSelected(commentFilter);
		commentPopupList.setAdapter(commentFilterAdapter);
		commentPopupList.setOnItemClickListener(new MessageCommentFilterClickListener(
				this));

		mentionPopupView = (LinearLayout) inflater.inflate(
				R.layout.dropdown_popup, null);
		mentionPopupView
				.setOnClickListener(new MessageMentionPopupDismissListener(this));
		mentionPopupList = (ListView) mentionPopupView
				.findViewById(R.id.popup_list_view);
		mentionPopupList.setLayoutParams(new LinearLayout.LayoutParams(popupWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mentionFilterLabels = new ArrayList();
		mentionFilterLabels = Arrays.asList(context.getResources()
				.getStringArray(R.array.message_mention_filter));

		mentionFilterAdapter = new SelectionAdapter(context);
		mentionFilterAdapter.setItems(mentionFilterLabels);
		mentionFilterAdapter.setSelected(mentionFilter);
		mentionPopupList.setAdapter(mentionFilterAdapter);
		mentionPopupList
				.setOnItemClickListener(new MessageMentionFilterClickListener(
						this));
	}

	/**
	 * Popups are rebuilt on every size change at half width and full height. They stay null until
	 * the first layout, so a tab tap before then would fail.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		commentPopup = new PopupWindow(commentPopupView, w / 2, h);
		commentPopup.setFocusable(true);
		commentPopup.setOutsideTouchable(true);
		commentPopup.update();
		// PopupWindow only dismisses on outside touch or back when it has a background, hence the
		// empty drawable.
		commentPopup.setBackgroundDrawable(new BitmapDrawable());

		mentionPopup = new PopupWindow(mentionPopupView, w / 2, h);
		mentionPopup.setFocusable(true);
		mentionPopup.setOutsideTouchable(true);
		mentionPopup.update();
		mentionPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	private void initRefreshListeners() {
		commentRefreshListener = new MessageCommentRefreshListener(this, this);
		mentionRefreshListener = new MessageMentionRefreshListener(this, this);
		commentLoadMoreListener = new MessageCommentLoadMoreListener(this, this);
		mentionLoadMoreListener = new MessageMentionLoadMoreListener(this, this);
	}

	private void showToast(String text) {
		Context context = this.getContext();
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}

	/**
	 * The first item's id is stored as the max and the last item's as the min for the current
	 * filter. For example, ids 905, 880, 812 record 905 and 812. A null or empty list keeps the
	 * previous ids.
	 */
	private void recordCommentIds(List list) {
		if (list != null && list.size() > 0) {
			int size = list.size();
			long maxId = ((Comment) list.get(0)).mId;
			long minId = ((Comment) list.get(size - 1)).mId;
			commentMaxIds[commentFilter] = maxId;
			commentMinIds[commentFilter] = minId;
		}
	}

	private void recordStatusIds(List list) {
		if (list != null && list.size() > 0) {
			int size = list.size();
			long maxId = ((Status) list.get(0)).mId;
			long minId = ((Status) list.get(size - 1)).mId;
			statusMaxIds[mentionFilter] = maxId;
			statusMinIds[mentionFilter] = minId;
		}
	}

	/**
	 * The footer is inflated once and reused, and hideCommentFooter removes this same instance.
	 */
	final void showCommentFooter() {
		if (commentFooter == null) {
			commentFooter = (LinearLayout) LayoutInflater.from(getContext())
					.inflate(R.layout.footer_view, null);
		}
		commentList.addFooterView(commentFooter);
	}

	final void showMentionFooter() {
		if (mentionFooter == null) {
			mentionFooter = (LinearLayout) LayoutInflater.from(getContext())
					.inflate(R.layout.footer_view, null);
		}
		mentionList.addFooterView(mentionFooter);
	}

	private void hideCommentFooter() {
		commentList.removeFooterView(commentFooter);
	}

	private void hideMentionFooter() {
		mentionList.removeFooterView(mentionFooter);
	}

	@Override
	public void onClick(View v) {
		// With a badge showing, a tap always reloads and picks the filter that has reminders.
		// Otherwise, tapping the current tab opens the filter popup, and switching tabs reloads
		// only when the active filter's cached list is empty.
		switch (v.getId()) {
		case R.id.remind_comment_count:
		case R.id.tab_comments:
			boolean reloadComments = false;
			if (currentTab != 0) {
				switchTab(0);
				reloadComments = true;
			} else if (this.commentCountView.getVisibility() != View.VISIBLE) {
				commentPopup.showAsDropDown(commentTab);
			}

			if (this.commentCountView.getVisibility() == View.VISIBLE) {
				int showing = 0;
				// Comment reminds select filter 0. Otherwise the badge counts only comment
				// mentions, so filter 2 is used. Filter 1 is never chosen here.
				if (commentRemindCount > 0) {
					showing = 0;
				} else {
					showing = 2;
				}
				commentFilterAdapter.setSelected(showing);
				commentFilterAdapter.notifyDataSetChanged();
				if (commentFilter != showing) {
					commentFilter = showing;
					if (commentFilter == 0) {
						commentAdapter.setComments(commentItems);
					} else if (commentFilter == 2) {
						commentAdapter.setComments(commentMentionItems);
					}
					commentAdapter.notifyDataSetChanged();
				}
				loadData(true);

			} else if (reloadComments) {
				switch (commentFilter) {
				case 0:
					if (commentItems == null || commentItems.size() <= 0) {
						loadData(true);
					}
					break;
				case 1:
					if (sentCommentItems == null
							|| sentCommentItems.size() <= 0) {
						loadData(true);
					}
					break;
				case 2:
					if (commentMentionItems == null || commentMentionItems.size() <= 0) {
						loadData(true);
					}
					break;
				}
			}
			break;
		case R.id.remind_mention_count:
		case R.id.tab_mentions:
			boolean reloadMentions = false;
			if (currentTab != 1) {
				switchTab(1);
				reloadMentions = true;
			} else if (this.mentionCountView.getVisibility() != View.VISIBLE) {
				mentionPopup.showAsDropDown(mentionTab);
			}

			if (this.mentionCountView.getVisibility() == View.VISIBLE) {
				// The mention badge counts status mentions, which always map to filter 0.
				int showing = 0;
				mentionFilterAdapter.setSelected(showing);
				mentionFilterAdapter.notifyDataSetChanged();
				if (mentionFilter != showing) {
					mentionFilter = showing;
					mentionAdapter.setStatuses(remindItems);
					mentionAdapter.notifyDataSetChanged();
				}
				loadData(true);
			} else if (reloadMentions) {
				switch (mentionFilter) {
				case 0:
					if (remindItems == null || remindItems.size() <= 0) {
						loadData(true);
					}
					break;
				case 1:
					if (remindMentionItems == null
							|| remindMentionItems.size() <= 0) {
						loadData(true);
					}
					break;
				}
			}
			break;
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		if (dataLoader == null) {
			dataLoader = new StatusService(this, accessToken);
		}

		commentRefreshView = (PullToRefreshListView) findViewById(R.id.comment_list);
		commentList = commentRefreshView.getRefreshableView();
		commentRefreshView.setOnRefreshListener(commentRefreshListener);
		commentRefreshView.setOnLastItemVisibleListener(commentLoadMoreListener);
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout commentHeaderView = (LinearLayout) inflater.inflate(
				R.layout.list_view_header, null);
		// The header is added before setAdapter because older ListView versions throw for headers
		// added afterwards. The adapter wrapped this way is also what lets footers be added and
		// removed later.
		commentList.addHeaderView(commentHeaderView);
		commentItems = new ArrayList();
		sentCommentItems = new ArrayList();
		commentMentionItems = new ArrayList();

		commentAdapter = new CommentAdapter(getContext());

		// The lists are created just above, so the adapter is handed a non-null list for the
		// current filter.
		if (commentFilter == 0) {
			commentAdapter.setComments(commentItems);
		} else if (commentFilter == 1) {
			commentAdapter.setComments(sentCommentItems);
		} else if (commentFilter == 2) {
			commentAdapter.setComments(commentMentionItems);
		}

		commentAdapter.setService(dataLoader);
		commentList.setAdapter(commentAdapter);
		commentList.setOnItemClickListener(commentAdapter);

		mentionRefreshView = (PullToRefreshListView) findViewById(R.id.mention_list);
		mentionList = mentionRefreshView.getRefreshableView();
		LinearLayout headerView = (LinearLayout) inflater.inflate(
				R.layout.list_view_header, null);
		mentionList.addHeaderView(headerView);
		mentionRefreshView.setOnRefreshListener(mentionRefreshListener);
		mentionRefreshView.setOnLastItemVisibleListener(mentionLoadMoreListener);

		remindItems = new ArrayList();
		remindMentionItems = new ArrayList();

		mentionAdapter = new MentionAdapter(getContext());
		if (mentionFilter == 0) {
			mentionAdapter.setStatuses(remindItems);
		} else if (mentionFilter == 1) {
			mentionAdapter.setStatuses(remindMentionItems);
		}

		mentionAdapter.setDeleteListener(dataLoader);
		mentionList.setAdapter(mentionAdapter);
		mentionList.setOnItemClickListener(mentionAdapter);

		commentTab = findViewById(R.id.tab_comments);
		commentTab.setOnClickListener(this);

		mentionTab = findViewById(R.id.tab_mentions);
		mentionTab.setOnClickListener(this);
		commentIcon = (ImageView) findViewById(R.id.comment_icon_selected);
		mentionIcon = (ImageView) findViewById(R.id.comment_icon);

		commentLabel = (TextView) findViewById(R.id.comments_label);
		commentCountView = (TextView) findViewById(R.id.remind_comment_count);
		commentCountView.setOnClickListener(this);

		mentionTabIcon = (ImageView) findViewById(R.id.mention_icon);
		mentionTabIconAlt = (ImageView) findViewById(R.id.mention_icon_selected);
		mentionLabel = (TextView) findViewById(R.id.mentions_label);
		mentionCountView = (TextView) findViewById(R.id.remind_mention_count);
		mentionCountView.setOnClickListener(this);

		// Tab visibility and badges are set from the current fields before the first load, which
		// runs without a toast.
		switchTab(currentTab);
		updateCountLabels(commentRemindCount + mentionRemindCount,
				statusRemindCount);

		onViewsReady();
		loadData(false);
	}

	private void onViewsReady() {
	}

	private boolean validateStatusItems(List list, int type) {
		return true;
	}

	private boolean validateCommentItems(List list, int type) {
		return true;
	}

	/**
	 * When the token is invalid this does nothing, not even the toast. Each request asks for page
	 * 1 with 25 items. The last argument, 200 or 300, is the type code that onSuccess and onError
	 * switch on.
	 */
	void loadData(boolean canShowToast) {
		if (TokenUtils.isTokenValid(accessToken)) {
			if (dataLoader == null) {
				dataLoader = new StatusService(this, accessToken);
			}
			switch (currentTab) {
			case 0:
				if (commentFilter == 0) {
					dataLoader.loadCommentsToMe(0, 0, 25, 1, 200);
				} else if (commentFilter == 1) {
					dataLoader.loadCommentsByMe(0, 0, 25, 1, 200);
				} else if (commentFilter == 2) {
					dataLoader.loadCommentMentions(0, 0, 25, 1,
							WeiboAPI.AUTHOR_FILTER.ALL, WeiboAPI.SRC_FILTER.ALL,
							200);
				}
				break;
			case 1:
				if (mentionFilter == 0) {
					dataLoader.loadMentions(0, 0, 25, 1,
							WeiboAPI.AUTHOR_FILTER.ALL, WeiboAPI.SRC_FILTER.ALL,
							WeiboAPI.TYPE_FILTER.ALL, false, 300);
				} else if (mentionFilter == 1) {
					dataLoader.loadMentions(0, 0, 25, 1,
							WeiboAPI.AUTHOR_FILTER.ATTENTIONS,
							WeiboAPI.SRC_FILTER.ALL, WeiboAPI.TYPE_FILTER.ALL,
							false, 300);
				}
				break;
			}
			// The toast shows only when this layout is visible and the caller asked for one. The
			// initial load and reset pass false.
			if (this.getVisibility() == View.VISIBLE) {
				if (canShowToast) {
					showToast(this.getResources().getString(
							R.string.toast_loading_message));
				}
			}
		}
	}

	/**
	 * Values other than 0 and 1 change no views but are still stored in currentTab.
	 */
	private void switchTab(int tab) {
		switch (tab) {
		case 0:
			commentRefreshView.setVisibility(View.VISIBLE);
			mentionRefreshView.setVisibility(View.GONE);
			updateTabColors(tab);
			break;
		case 1:
			mentionRefreshView.setVisibility(View.VISIBLE);
			commentRefreshView.setVisibility(View.GONE);
			updateTabColors(tab);
			break;
		}
		currentTab = tab;
	}

	@Override
	public void onError(int type, WeiboException error) {
		// 201 and 301 end the pull-to-refresh spinner. 202 and 302 hide the load-more footer and
		// clear the loading flag, so another older page can be requested.
		switch (type) {
		case 9:
			showToast(this.getResources().getString(
					R.string.toast_send_failed_message));
			break;
		// 评论最新数据错误
		case 201:
			commentRefreshView.onRefreshComplete();
			showToast("加载失败");
			break;

		// 评论老数据错误
		case 202:
			hideCommentFooter();
			showToast("加载失败");
			commentLoading = false;
			break;
		case 203:
			showToast(this.getResources().getString(
					R.string.toast_send_failed_message));
			break;

		// 提到最新微博错误
		case 301:
			mentionRefreshView.onRefreshComplete();
			showToast("加载失败");
			break;

		// 提到老微博错误
		case 302:
			hideMentionFooter();
			showToast("加载失败");
			statusLoading = false;
			break;
		}

	}

	@Override
	public void onSuccess(int type, Object... obj) {
		switch (type) {
		case 9:
			showToast(this.getResources().getString(
					R.string.toast_send_success_message));
			break;
		// A first page replaces the cached list for the active filter. Only filters 0 and 2 reset
		// their remind count and clear the matching reminder, and filter 1 has no badge.
		case 200:
			if (obj != null) {
				if (commentFilter == 0) {
					commentItems = (List<Comment>) obj[0];
					recordCommentIds(commentItems);
					commentAdapter.setComments(commentItems);
					commentRemindCount = 0;
					updateCountLabels(commentRemindCount + mentionRemindCount,
							statusRemindCount);
					RefreshService.clearReminds(this.getContext(), false,
							true, false, false);
					validateCommentItems(commentItems, 0);
				} else if (commentFilter == 1) {
					sentCommentItems = (List<Comment>) obj[0];
					recordCommentIds(sentCommentItems);
					commentAdapter.setComments(sentCommentItems);
					validateCommentItems(sentCommentItems, 1);
				} else if (commentFilter == 2) {
					commentMentionItems = (List<Comment>) obj[0];
					recordCommentIds(commentMentionItems);
					commentAdapter.setComments(commentMentionItems);
					mentionRemindCount = 0;
					updateCountLabels(commentRemindCount + mentionRemindCount,
							statusRemindCount);
					RefreshService.clearReminds(this.getContext(), false,
							false, true, false);
					validateCommentItems(commentMentionItems, 2);
				}
				commentAdapter.notifyDataSetChanged();
			}
			break;
		case 201:
			// Newer items: 25 or more, the page size loadData asks for, replace the cached list. 1
			// to 24 go in front of it, and 0 leaves it as is. For example, 10 new items over 40
			// cached give 50, with the new ones first.
			List<Comment> commentNewerList = (List<Comment>) obj[0];
			if (commentNewerList != null) {
				int size = commentNewerList.size();
				if (size >= 25) {
					if (commentFilter == 0) {
						commentItems = commentNewerList;
					} else if (commentFilter == 1) {
						sentCommentItems = commentNewerList;
					} else if (commentFilter == 2) {
						commentMentionItems = commentNewerList;
					}
				} else if (size != 0) {
					if (commentFilter == 0) {
						// The returned list is modified in place and then becomes the cached list.
						commentNewerList.addAll(commentItems);
						commentItems = commentNewerList;
					} else if (commentFilter == 1) {
						commentNewerList.addAll(sentCommentItems);
						sentCommentItems = commentNewerList;
					} else if (commentFilter == 2) {
						commentNewerList.addAll(commentMentionItems);
						commentMentionItems = commentNewerList;
					}
				}
				showToast(size == 0 ? this.getResources().getString(
						R.string.toast_no_new_message) : String.format(this
						.getResources().getString(
								R.string.toast_success_message_fmt), size));

				if (commentFilter == 0) {
					recordCommentIds(commentItems);
					commentAdapter.setComments(commentItems);
					validateCommentItems(commentItems, 0);
				} else if (commentFilter == 1) {
					recordCommentIds(sentCommentItems);
					commentAdapter.setComments(sentCommentItems);
					validateCommentItems(sentCommentItems, 1);
				} else if (commentFilter == 2) {
					recordCommentIds(commentMentionItems);
					commentAdapter.setComments(commentMentionItems);
					validateCommentItems(commentMentionItems, 2);
				}

				commentAdapter.notifyDataSetChanged();
			}
			// This runs even for a null list, so the spinner always stops.
			commentRefreshView.onRefreshComplete();
			break;
		case 202:
			// Older items are appended, so the recorded min id moves to the last of them.
			List<Comment> commentOlderList = (List<Comment>) obj[0];
			hideCommentFooter();
			if (commentOlderList != null) {
				showToast(commentOlderList.size() == 0 ? this.getResources()
						.getString(R.string.toast_no_new_message) : String
						.format(this.getResources().getString(
								R.string.toast_success_message_fmt),
								commentOlderList.size()));
				if (commentFilter == 0) {
					commentItems.addAll(commentOlderList);
					recordCommentIds(commentItems);
					commentAdapter.setComments(commentItems);
					validateCommentItems(commentItems, 0);
				} else if (commentFilter == 1) {
					sentCommentItems.addAll(commentOlderList);
					recordCommentIds(sentCommentItems);
					commentAdapter.setComments(sentCommentItems);
					validateCommentItems(sentCommentItems, 1);
				} else if (commentFilter == 2) {
					commentMentionItems.addAll(commentOlderList);
					recordCommentIds(commentMentionItems);
					commentAdapter.setComments(commentMentionItems);
					validateCommentItems(commentMentionItems, 2);
				}

				commentAdapter.notifyDataSetChanged();
			}
			// This is cleared even for a null list, so load-more is not left blocked.
			commentLoading = false;
			break;
		case 203:
			showToast(this.getResources().getString(
					R.string.toast_send_success_message));
			break;
		// This mirrors case 200 for mention statuses. Only mention filter 0 clears the status
		// remind count.
		case 300:
			if (obj != null) {
				if (mentionFilter == 0) {
					remindItems = (List) obj[0];
					recordStatusIds(remindItems);
					mentionAdapter.setStatuses(remindItems);
					statusRemindCount = 0;
					updateCountLabels(commentRemindCount + mentionRemindCount,
							statusRemindCount);
					RefreshService.clearReminds(this.getContext(), false,
							false, false, true);
					validateStatusItems(remindItems, 0);
				} else if (mentionFilter == 1) {
					remindMentionItems = (List) obj[0];
					recordStatusIds(remindMentionItems);
					mentionAdapter.setStatuses(remindMentionItems);
					validateStatusItems(remindMentionItems, 1);
				}
				mentionAdapter.notifyDataSetChanged();
			}
			break;
		case 301:
			// The same replace-or-prepend rule as case 201 applies, with 25 as the threshold.
			List<Status> mentionNewerList = (List<Status>) obj[0];
			if (mentionNewerList != null) {
				int size = mentionNewerList.size();
				if (size >= 25) {
					if (mentionFilter == 0) {
						remindItems = mentionNewerList;
					} else if (mentionFilter == 1) {
						remindMentionItems = mentionNewerList;
					}
				} else if (size != 0) {
					if (mentionFilter == 0) {
						mentionNewerList.addAll(remindItems);
						remindItems = mentionNewerList;
					} else if (mentionFilter == 1) {
						mentionNewerList.addAll(remindMentionItems);
						remindMentionItems = mentionNewerList;
					}
				}
				showToast(size == 0 ? this.getResources().getString(
						R.string.toast_no_new_status_message) : String.format(
						this.getResources().getString(
								R.string.toast_success_status_fmt), size));

				if (mentionFilter == 0) {
					recordStatusIds(remindItems);
					mentionAdapter.setStatuses(remindItems);
					validateStatusItems(remindItems, 0);
				} else if (mentionFilter == 1) {
					recordStatusIds(remindMentionItems);
					mentionAdapter.setStatuses(remindMentionItems);
					validateStatusItems(remindMentionItems, 1);
				}
				mentionAdapter.notifyDataSetChanged();
			}
			mentionRefreshView.onRefreshComplete();
			break;
		case 302:
			List<Status> mentionOlderList = (List<Status>) obj[0];
			hideMentionFooter();
			if (mentionOlderList != null) {
				showToast(mentionOlderList.size() == 0 ? this.getResources()
						.getString(R.string.toast_no_more_status_message) : String
						.format(this.getResources().getString(
								R.string.toast_success_status_fmt),
								mentionOlderList.size()));
				if (mentionFilter == 0) {
					remindItems.addAll(mentionOlderList);
					recordStatusIds(remindItems);
					mentionAdapter.setStatuses(remindItems);
					validateStatusItems(remindItems, 0);
				} else if (mentionFilter == 1) {
					remindMentionItems.addAll(mentionOlderList);
					recordStatusIds(remindMentionItems);
					mentionAdapter.setStatuses(remindMentionItems);
					validateStatusItems(remindMentionItems, 1);
				}

				mentionAdapter.notifyDataSetChanged();
			}

			statusLoading = false;
			break;
		}

	}

	/**
	 * Only 0 and 1 change anything, and other values leave the tab look as it was.
	 */
	private void updateTabColors(int index) {
		if (index == 0) {
			commentIcon.setImageResource(R.drawable.comment_icon_selected);
			mentionIcon.setImageResource(R.drawable.comment_icon);
			commentLabel.setTextColor(Color.parseColor("#dd3737"));

			commentTab.setBackgroundResource(R.drawable.tab_bg_default);

			mentionTabIcon.setImageResource(R.drawable.mention_icon_selected);
			mentionTabIconAlt.setImageResource(R.drawable.mention_icon);
			mentionLabel.setTextColor(Color.parseColor("#838181"));
			mentionTab.setBackgroundResource(R.drawable.tab_bg_pressed);
		} else if (index == 1) {
			commentIcon.setImageResource(R.drawable.comment_icon_pressed);
			mentionIcon.setImageResource(R.drawable.mention_icon);
			commentLabel.setTextColor(Color.parseColor("#838181"));

			commentTab.setBackgroundResource(R.drawable.tab_bg_pressed);

			mentionTabIcon.setImageResource(R.drawable.mention_icon_default);
			mentionTabIconAlt.setImageResource(R.drawable.comment_icon);
			mentionLabel.setTextColor(Color.parseColor("#dd3737"));
			mentionTab.setBackgroundResource(R.drawable.tab_bg_default);
		}
	}

	/**
	 * The first badge shows comment plus comment-mention reminds, and the second shows status
	 * mentions. A count of zero or less hides its badge.
	 */
	private void updateCountLabels(int commentCount, int mentionCount) {
		if (commentCount > 0) {
			commentCountView.setText(String.valueOf(commentCount));
			commentCountView.setVisibility(View.VISIBLE);
		} else {
			commentCountView.setVisibility(View.GONE);
		}
		if (mentionCount > 0) {
			mentionCountView.setText(String.valueOf(mentionCount));
			mentionCountView.setVisibility(View.VISIBLE);
		} else {
			mentionCountView.setVisibility(View.GONE);
		}
	}

	/**
	 * Comment reminds take priority over status mentions when picking the tab. With all counts
	 * zero, only the badges change. For example, (3, 2, 5, true) opens the comment tab on filter
	 * 0, zeroes the comment count and leaves badges of 2 and 5.
	 */
	public void setMessageCount(int remind_comment, int remind_mention_comment,
			int remind_mention_status, boolean refresh) {
		Log.d("MessageLayout", "setMessageCount remind_comment = " + remind_comment
				+ " remind_mention_comment = " + remind_mention_comment
				+ " remind_mention_status = " + remind_mention_status
				+ " refresh:" + refresh,new Exception());
		// Badges are drawn from the arguments before the arguments are stored.
		updateCountLabels(remind_comment + remind_mention_comment,
				remind_mention_status);

		this.commentRemindCount = remind_comment;
		this.mentionRemindCount = remind_mention_comment;
		this.statusRemindCount = remind_mention_status;

		if (remind_comment <= 0 && remind_mention_comment <= 0) {
			if (remind_mention_status > 0) {
				if (currentTab != 1) {
					currentTab = 1;
					switchTab(currentTab);
				}

				mentionFilterAdapter.setSelected(0);
				mentionFilterAdapter.notifyDataSetChanged();
				if (mentionFilter != 0) {
					mentionFilter = 0;
					mentionAdapter.setStatuses(remindItems);
					mentionAdapter.notifyDataSetChanged();
				}
				// On refresh, the count for the filter being loaded is zeroed before the load, so
				// its badge hides at once.
				if (refresh) {
					this.statusRemindCount = 0;
					updateCountLabels(commentRemindCount + mentionRemindCount,
							statusRemindCount);
					loadData(true);
				}
			}
		} else {
			int showing = 0;
			if (remind_comment > 0) {
				showing = 0;
			} else {
				showing = 2;
			}
			if (currentTab != 0) {
				currentTab = 0;
				switchTab(currentTab);
			}
			commentFilterAdapter.setSelected(showing);
			commentFilterAdapter.notifyDataSetChanged();
			if (commentFilter != showing) {
				commentFilter = showing;
				if (commentFilter == 0) {
					commentAdapter.setComments(commentItems);
				} else if (commentFilter == 2) {
					commentAdapter.setComments(commentMentionItems);
				}
				commentAdapter.notifyDataSetChanged();
			}
			if (refresh) {
				if (showing == 0) {
					commentRemindCount = 0;
				} else if (showing == 2) {
					mentionRemindCount = 0;
				}
				updateCountLabels(commentRemindCount + mentionRemindCount,
						statusRemindCount);
				loadData(true);
			}
		}
	}

	/**
	 * initViews must have run first, since the cached lists are cleared in place. The filters are
	 * kept, and only the tab goes back to comments.
	 */
	public void reset() {
		accessToken = AppSettings.getInstance(getContext()).getCurrentToken();
		dataLoader = new StatusService(this, accessToken);

		commentItems.clear();
		sentCommentItems.clear();
		commentMentionItems.clear();
		remindItems.clear();
		remindMentionItems.clear();

		commentAdapter.setComments(commentItems);
		commentAdapter.setService(dataLoader);
		commentAdapter.notifyDataSetChanged();
		mentionAdapter.setStatuses(remindItems);
		mentionAdapter.setDeleteListener(dataLoader);
		mentionAdapter.notifyDataSetChanged();

		currentTab = 0;
		switchTab(currentTab);
		commentRemindCount = 0;
		mentionRemindCount = 0;
		statusRemindCount = 0;
		updateCountLabels(commentRemindCount + mentionRemindCount,
				statusRemindCount);
		loadData(false);
	}

}
