/*
 * Shows a single status passed in the launching intent, with its author, text, pictures and any
 * retweeted status in a list header. Under the header, one list switches between reposts (tab 0)
 * and comments (tab 1) by swapping adapters. Lists load through StatusService, built with this
 * activity as its callback, and onSuccess and onError dispatch on integer request types: 200, 201
 * and 202 handle the initial comment load, a refresh and a load-more page, and 303, 304 and 305 do
 * the same for reposts. A bottom editor posts a comment and optionally a repost. A floating copy
 * of the tab bar replaces the in-list one once it scrolls past the top.
 */
package com.elbevik.me;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevik.me.adapter.StatusCommentAdapter;
import com.elbevik.me.adapter.TimelineAdapter;
import com.elbevik.me.adapter.PanelOffsetListener;
import com.elbevik.me.adapter.StatusAdapter;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.bean.Comment;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.data.bean.User;
import com.elbevik.me.service.SendService;
import com.elbevik.me.service.weibo.ResultCallback;
import com.elbevik.me.service.weibo.StatusService;
import com.elbevik.me.util.DisplayUtils;
import com.elbevik.me.util.GalleryLauncher;
import com.elbevik.me.util.KeyboardUtils;
import com.elbevik.me.view.AsyncImageView;
import com.elbevik.me.view.Dismissable;
import com.elbevik.me.view.ObserverListView;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.CommentsAPI;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.WeiboAPI;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class WeiboDetailActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener,
        PanelOffsetListener, ResultCallback, Dismissable {

    /**
     * Selected tab: 0 shows reposts through repostAdapter and 1 shows comments through
     * commentAdapter; onClick changes it and swaps the list's adapter to match.
     */
    int currentTab = 1;

    private ViewGroup retweetContainer;

    private LinearLayout retweetUserLayout;

    private ListView listView;
    private LinearLayout headerView;
    private LinearLayout loadingFooter;

    /**
     * Each tab keeps its own adapter and list, so switching tabs swaps the adapter without
     * reloading; onSuccess may replace a list field and then hands the new list to its adapter.
     */
    private StatusAdapter repostAdapter;
    private StatusCommentAdapter commentAdapter;
    private List<Status> reposts;
    private List<Comment> comments;
    /**
     * Pull-to-refresh wrapper around listView; it carries the refresh and last-item listeners and
     * gets this activity as its scroll observer.
     */
    private ObserverListView observerListView;

    private LinearLayout repostTab;
    private LinearLayout commentTab;
    private ImageView commentTabIndicator;
    private ImageView repostIndicator;
    private TextView repostCountView;
    private TextView commentCountView;

    private View tabBarView;
    private LinearLayout closeLayout;
    private ImageView repostIcon;
    private ImageView commentButton;
    private ImageView deleteButton;
    private ImageView moreButton;
    private AsyncImageView avatarView;
    private TextView screenNameView;
    private TextView contentView;
    private TextView timeView;
    private TextView sourceView;
    private ImageButton submitButton;
    private CheckBox repostCheckBox;

    private ImageView gifBadge;
    private AsyncImageView singlePicView;
    private GridView picGrid;

    private TextView retweetContentView;
    private TextView retweetCommentCount;
    private TextView retweetRepostCount;
    private AsyncImageView retweetPicView;
    private ImageView retweetGifBadge;
    private GridView retweetPicGrid;

    private EditText commentInput;
    private TextView charCountView;

    /**
     * Copies of the tab bar's time, source, counts and indicators inside floatingHeader, kept in
     * step with the in-list ones by bindStatusHeader and switchTab.
     */
    private ImageView floatingCommentIndicator;
    private ImageView floatingRepostIndicator;
    private TextView floatingRepostCount;
    private TextView floatingCommentCount;
    private TextView floatingTimeView;
    private TextView floatingSourceView;

    private View floatingHeader;

    /**
     * Built by initListeners; refreshListener and loadMoreListener are the ones attached to
     * observerListView for pull refresh and last-item loading.
     */
    private WeiboDetailPullRefreshListener commentRefreshListener;
    private WeiboDetailPullRefreshListener refreshListener;
    private WeiboDetailPullEndListener commentLoadMoreListener;
    private WeiboDetailPullEndListener loadMoreListener;

    /**
     * Issues the list loads and is also handed to commentAdapter; commentsApi and statusesApi send
     * the comment and the repost from submitComment.
     */
    StatusService statusService;
    private CommentsAPI commentsApi;
    private StatusesAPI statusesApi;

    /**
     * Set by updateCharCount when the text exceeds 140 GBK bytes; submitComment refuses to send
     * while it is true.
     */
    private boolean overLimit = false;

    /**
     * Ids of the first and last items of the current comment and repost lists, set after each
     * result; a null or empty result leaves the previous values.
     */
    long firstCommentId;
    long lastCommentId;
    long firstStatusId;
    long lastStatusId;

    /**
     * Cleared whenever a comment or repost load-more result or error arrives.
     */
    boolean loadingMore;

    boolean statusIsRefreshing = false;

    private boolean isFetchingFlag = false;

    /**
     * Id of the shown status, copied from status in onCreate and used for every request about it.
     */
    long statusId;

    Status status;

    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The launching intent must carry a Status under status_id_status; statusId and every
        // header binding come from it.
        status = (Status) getIntent().getExtras().getSerializable(
                "status_id_status");
        statusId = status.mId;

        // One token from the current settings backs the service and both API clients, so all of
        // them act as the same signed-in account.
        Oauth2AccessToken token = AppSettings.getInstance(this)
                .getCurrentToken();
        statusService = new StatusService(this, token);
        commentsApi = new CommentsAPI(token);
        statusesApi = new StatusesAPI(token);

        setContentView(R.layout.activity_weibo_detail);

        // initViews must run before bindStatusHeader, which writes into the views that initViews
        // looks up.
        initViews();
        bindStatusHeader();

        // Only the tab 1 list is fetched at start. This matches currentTab = 1 and commentAdapter
        // being the first adapter set on the list. The other tab loads when it is first opened.
        loadComments();

        handler = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int tab) {
        // Restyles the tabs, then loads the selected tab only while its list is null or empty, so
        // returning to a loaded tab keeps its items. This handler changes neither currentTab nor
        // the list adapter.
        switchTab(tab);

        if (tab == 0) {
            if (reposts == null || reposts.size() <= 0) {
                loadReposts();
            }
        } else if (tab == 1) {
            if (comments == null || comments.size() <= 0) {
                loadComments();
            }
        }
    }

    final void loadComments() {
        // The final 200 matches the onSuccess case that replaces the whole comment list, and the
        // 25 equals the threshold onSuccess applies to refresh results.
        statusService.loadCommentThread(statusId, 0, 0, 25, 1, 200);
    }

    final void loadReposts() {
        // Repost counterpart of loadComments; the result type 303 replaces the whole repost list
        // in onSuccess.
        statusService.loadRepostTimeline(statusId, 0, 0, 25, 1, 303);
    }

    private void initViews() {
        // Listeners are created first because refreshListener and loadMoreListener are handed to
        // observerListView a few lines below and would still be null otherwise.
        initListeners();

        observerListView = (ObserverListView) findViewById(R.id.comments_view);
        // The ListView inside observerListView holds the header, the loading footer and whichever
        // adapter is current.
        listView = (ListView) observerListView.getRefreshableView();
        observerListView.setScrollObserver(this);
        observerListView.setOnRefreshListener(refreshListener);
        observerListView.setOnLastItemVisibleListener(loadMoreListener);

        floatingHeader = findViewById(R.id.floating_header);
        floatingTimeView = (TextView) floatingHeader
                .findViewById(R.id.floating_status_time);
        floatingSourceView = (TextView) floatingHeader
                .findViewById(R.id.floating_status_source);
        floatingRepostCount = (TextView) floatingHeader
                .findViewById(R.id.floating_repost_count);
        floatingCommentCount = (TextView) floatingHeader
                .findViewById(R.id.floating_comment_count);
        floatingCommentIndicator = (ImageView) floatingHeader
                .findViewById(R.id.floating_comment_indicator);
        floatingRepostIndicator = (ImageView) floatingHeader
                .findViewById(R.id.floating_repost_indicator);

        headerView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.weibo_detail_header, null);
        // The header is added before any setAdapter call, as older Android versions require, and
        // it stays in place when the adapter is later swapped.
        listView.addHeaderView(headerView);

        // Both lists start empty rather than null, so the size checks in onClick and
        // onPageSelected work before any load returns.
        reposts = new ArrayList<Status>();
        repostAdapter = new StatusAdapter(getBaseContext());

        repostAdapter.setStatuses(reposts);
        repostAdapter.setListener(this);

        comments = new ArrayList<Comment>();
        commentAdapter = new StatusCommentAdapter(getBaseContext());
        commentAdapter.setComments(comments);
        // Only the comment adapter is given the status service.
        commentAdapter.setRepository(statusService);
        commentAdapter.setListener(this);

        // The list starts on commentAdapter, matching the initial currentTab of 1.
        listView.setAdapter(commentAdapter);

        // Item clicks go to the current tab's adapter; onClick swaps this listener together with
        // the adapter.
        listView.setOnItemClickListener(commentAdapter);

        closeLayout = (LinearLayout) findViewById(R.id.close_layout);
        repostIcon = (ImageView) findViewById(R.id.repost_icon);
        commentButton = (ImageView) findViewById(R.id.comment_icon);
        deleteButton = (ImageView) findViewById(R.id.delete_icon);
        moreButton = (ImageView) findViewById(R.id.more_action_button);
        submitButton = (ImageButton) findViewById(R.id.submit_comment_button);

        // Tab bar and count views inside the scrolling header; dismiss swaps tabBarView with
        // floatingHeader.
        tabBarView = headerView.findViewById(R.id.status_tab_bar);
        repostCountView = (TextView) headerView
                .findViewById(R.id.tab_repost_count);
        commentCountView = (TextView) headerView
                .findViewById(R.id.tab_comment_count);
        commentTabIndicator = (ImageView) headerView
                .findViewById(R.id.comment_indicator);
        repostIndicator = (ImageView) headerView
                .findViewById(R.id.repost_indicator);
        commentTab = (LinearLayout) headerView
                .findViewById(R.id.comment_linear_layout);
        repostTab = (LinearLayout) headerView
                .findViewById(R.id.repost_linear_layout);

        screenNameView = (TextView) headerView
                .findViewById(R.id.comment_user_name);
        avatarView = (AsyncImageView) headerView
                .findViewById(R.id.comment_user_profile);
        contentView = (TextView) headerView.findViewById(R.id.status_content);
        timeView = (TextView) headerView.findViewById(R.id.status_time);
        sourceView = (TextView) headerView.findViewById(R.id.status_source);
        singlePicView = (AsyncImageView) headerView
                .findViewById(R.id.status_single_pic);
        gifBadge = (ImageView) headerView.findViewById(R.id.gif_badge);
        picGrid = (GridView) headerView.findViewById(R.id.status_pic_view);
        retweetContainer = (ViewGroup) headerView
                .findViewById(R.id.retweet_container);

        retweetContentView = (TextView) headerView
                .findViewById(R.id.retweet_content);
        retweetCommentCount = (TextView) headerView
                .findViewById(R.id.retweet_comment_count);
        retweetRepostCount = (TextView) headerView
                .findViewById(R.id.retweet_repost_count);
        retweetPicView = (AsyncImageView) headerView
                .findViewById(R.id.retweet_pic);
        retweetGifBadge = (ImageView) headerView
                .findViewById(R.id.retweet_gif_badge);
        retweetPicGrid = (GridView) headerView
                .findViewById(R.id.retweet_pic_grid);

        retweetUserLayout = (LinearLayout) headerView
                .findViewById(R.id.status_tab_left_container);

        commentInput = (EditText) findViewById(R.id.comment_editor);
        charCountView = (TextView) findViewById(R.id.comment_char_count);
        repostCheckBox = (CheckBox) findViewById(R.id.while_repost_followed);

        // Click listeners are bound last, once every view they touch has been found.
        bindClickListeners();
    }

    private void initListeners() {
        commentRefreshListener = new WeiboDetailCommentRefreshListener(this, this);
        refreshListener = new WeiboDetailTabRefreshListener(this, this);
        commentLoadMoreListener = new WeiboDetailCommentLoadMoreListener(this, this);
        loadMoreListener = new WeiboDetailTabLoadMoreListener(this, this);
    }

    private void bindClickListeners() {

        final View root = findViewById(R.id.comment_container);

        // Watches the layout passes of comment_container, the editor area, through
        // WeiboDetailKeyboardLayoutListener.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new WeiboDetailKeyboardLayoutListener(this, root));

        closeLayout.setOnClickListener(this);
        repostIcon.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        commentTab.setOnClickListener(this);
        repostTab.setOnClickListener(this);

        // The in-list tab bar and its floating copy both route to the same onClick cases.
        floatingHeader.findViewById(R.id.comment_tab).setOnClickListener(this);
        floatingHeader.findViewById(R.id.repost_tab).setOnClickListener(this);

        retweetUserLayout.setOnClickListener(this);
        singlePicView.setOnClickListener(this);
        retweetPicView.setOnClickListener(this);

        commentInput.addTextChangedListener(new WeiboDetailTextWatcher(this));
        commentInput.setOnKeyListener(new WeiboDetailBackKeyListener(this));
    }

    // Switches the comment box between its typing style and its idle hint style.
    void setInputExpanded(boolean expanded) {
        // The expanded state shows the repost check box and the byte counter; the hint state hides
        // both with GONE so they take no space.
        if (expanded) {
            commentInput.setTextColor(Color.parseColor("#343434"));
            commentInput.setTextSize(15.0F);
            repostCheckBox.setVisibility(View.VISIBLE);
            charCountView.setVisibility(View.VISIBLE);
        } else {
            commentInput.setTextColor(Color.parseColor("#ADADAD"));
            commentInput.setTextSize(16.0F);
            repostCheckBox.setVisibility(View.GONE);
            charCountView.setVisibility(View.GONE);
        }
    }

    private void bindStatusHeader() {

        // Runs once from onCreate and binds the whole header from the status passed in.
        Status status = this.status;
        User user = status.mUser;

        if (user != null) {
            screenNameView.setText(user.mScreenName);

            // Prefers the large avatar and falls back to the normal profile image URL when it is
            // null.
            String profileImageUrl = user.mAvatarLarge != null ? user.mAvatarLarge
                    : user.mProfileImageUrl;
            avatarView.setImageUrl(1, profileImageUrl);
            if (user.mVerified) {
                headerView.findViewById(R.id.comment_verified_badge)
                        .setVisibility(View.VISIBLE);
            } else {
                headerView.findViewById(R.id.comment_verified_badge)
                        .setVisibility(View.GONE);
            }

        }

        timeView.setText(DisplayUtils.formatTime(status.mTimeStamp));
        // Floating copies take the already formatted header text, so both show the same text.
        floatingTimeView.setText(timeView.getText());

        // Link movement makes the spans from getSpannableValue respond to taps.
        contentView.setText(status.getSpannableValue(status.mText, this));
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // The source field holds HTML, and only its plain text is shown.
        sourceView.setText(Html.fromHtml(status.mSource).toString());
        floatingSourceView.setText(sourceView.getText());

        // Picture quality setting: 0 hides pictures, 1 uses the thumbnail URL, and any other value
        // keeps the bmiddle URL.
        int picQuality = AppSettings.getInstance(this).getPictureShowQuality();

        String imageUrl = status.mBMiddlePic;

        if (picQuality == 0) {
            imageUrl = null;
        } else if (picQuality == 1) {
            imageUrl = status.mThumbnailPic;
        }

        // The GIF badge follows the chosen URL ending in .gif, even when the grid is shown instead
        // of the single picture.
        if (imageUrl != null && imageUrl.endsWith(".gif")) {
            gifBadge.setVisibility(View.VISIBLE);
        } else {
            gifBadge.setVisibility(View.GONE);
        }

        // A null or whitespace-only URL shows no picture. With more than one entry in mPicList the
        // grid is used and tagged with the status, so onItemClick can open the gallery at the
        // tapped position; for example, two pictures give the grid and one picture gives the
        // single view.
        if (imageUrl != null && !"".equals(imageUrl.trim())) {
            if (status.mPicList != null && status.mPicList.size() > 1) {
                singlePicView.setVisibility(View.GONE);
                picGrid.setVisibility(View.VISIBLE);
                picGrid.setTag(status);
                picGrid.setOnItemClickListener(this);
                TimelineAdapter.setupPictureGrid(picGrid, status, false, this);
            } else {
                singlePicView.setVisibility(View.VISIBLE);
                picGrid.setVisibility(View.GONE);
                singlePicView.setImageUrl(0, imageUrl);
            }
        } else {
            singlePicView.setVisibility(View.GONE);
            picGrid.setVisibility(View.GONE);
        }

        // The single picture is tagged even when hidden; onClick opens the gallery only when the
        // tag is a Status.
        singlePicView.setTag(status);
        singlePicView.setOnClickListener(this);

        // A retweet fills and shows the nested container; otherwise the container is hidden.
        if (status.mRetweetedStatus == null) {
            retweetContainer.setVisibility(View.GONE);
        } else {
            retweetContainer.setVisibility(View.VISIBLE);
            bindRetweet(status.mRetweetedStatus);
        }

        // Tab labels put the count in parentheses, so 12 comments gives 评论(12); the floating tab
        // bar copies both labels.
        commentCountView.setText("评论(" + status.mCommentsCount + ")");
        repostCountView.setText("转发(" + status.mRepostsCount + ")");

        floatingCommentCount.setText(commentCountView.getText());
        floatingRepostCount.setText(repostCountView.getText());

        // The delete button is hidden when the signed-in user is not the author, or the author is
        // missing. Nothing here ever makes it visible, so otherwise it keeps its layout visibility.
        if (user == null || AppSettings.getInstance(this).getCurrentUserId() != user.mId) {
            deleteButton.setVisibility(View.GONE);
        }
    }

    private void bindRetweet(Status status) {
        // Retweet text is prefixed with the retweeted author's mention when known: screen name a
        // and text hi give @a: hi. Without a user, only the text is shown.
        String nameText = null;
        if (status.mUser != null) {
            nameText = "@" + status.mUser.mScreenName + ": ";
        }

        String contentValue = nameText == null ? status.mText : nameText
                + status.mText;
        retweetContentView.setText(status.getSpannableValue(contentValue, this));
        retweetContentView.setMovementMethod(LinkMovementMethod.getInstance());

        // Uses the same picture quality, GIF badge and single-or-grid rules as bindStatusHeader,
        // applied to the retweet views; the grid is built with true as its third argument where
        // the header passes false.
        int picQuality = AppSettings.getInstance(this).getPictureShowQuality();

        String imageUrl = status.mBMiddlePic;

        if (picQuality == 0) {
            imageUrl = null;
        } else if (picQuality == 1) {
            imageUrl = status.mThumbnailPic;
        }

        if (imageUrl != null && imageUrl.endsWith(".gif")) {
            retweetGifBadge.setVisibility(View.VISIBLE);
        } else {
            retweetGifBadge.setVisibility(View.GONE);
        }

        if (imageUrl != null && !"".equals(imageUrl.trim())) {
            if (status.mPicList != null && status.mPicList.size() > 1) {
                retweetPicView.setVisibility(View.GONE);
                retweetPicGrid.setVisibility(View.VISIBLE);
                retweetPicGrid.setTag(status);
                retweetPicGrid.setOnItemClickListener(this);
                TimelineAdapter.setupPictureGrid(retweetPicGrid, status, true, this);
            } else {
                retweetPicView.setVisibility(View.VISIBLE);
                retweetPicGrid.setVisibility(View.GONE);
                retweetPicView.setImageUrl(0, imageUrl);
            }
        } else {
            retweetPicView.setVisibility(View.GONE);
            retweetPicGrid.setVisibility(View.GONE);
        }

        // Tagged with the retweeted status, so a tap opens the gallery for the retweet's pictures
        // rather than those of the outer status.
        retweetPicView.setTag(status);
        retweetPicView.setOnClickListener(this);

        retweetCommentCount.setText("评论(" + status.mCommentsCount + ")");
        retweetRepostCount.setText("转发(" + status.mRepostsCount + ")");
    }

    /**
     * Records the ids of the first and last comments: for ids 101, 99 and 95, firstCommentId
     * becomes 101 and lastCommentId 95.
     */
    private void updateCommentRange(List<Comment> list) {
        if (list != null && list.size() > 0) {
            int totalCount = list.size();
            long firstCommentId = list.get(0).mId;
            long lastCommentId = list.get(totalCount - 1).mId;

            this.firstCommentId = firstCommentId;
            this.lastCommentId = lastCommentId;
        }
    }

    /**
     * Same as updateCommentRange, applied to the repost list and the status id fields.
     */
    private void updateStatusRange(List<Status> list) {
        if (list != null && list.size() > 0) {
            int totalCount = list.size();
            long firstStatusId = list.get(0).mId;
            long lastStatusId = list.get(totalCount - 1).mId;

            this.firstStatusId = firstStatusId;
            this.lastStatusId = lastStatusId;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int type, Object... args) {
        // Each type belongs to one list and one step (initial load, refresh or load-more), and
        // each list branch ends by handing the updated list to its adapter and notifying it.
        switch (type) {
        case 200:
            // Initial comment load: the result replaces the whole list.
            if (args != null) {
                comments = (List<Comment>) args[0];
                updateCommentRange(comments);
                commentAdapter.setComments(comments);
                commentAdapter.notifyDataSetChanged();
            }
            break;

        case 201:
            // Refresh result: 25 or more new comments replace the list, and 1 to 24 are put in
            // front of the old ones, so 3 new and 40 old give 43 with the new ones first; 0 keeps
            // the list. The toast shows only while tab 1 is selected, and the pull refresh ends
            // even for a null list.
            List<Comment> newComments = (List<Comment>) args[0];
            if (newComments != null) {
                int newNumber = newComments.size();
                if (newNumber >= 25) {
                    comments = newComments;
                } else if (newNumber != 0) {
                    newComments.addAll(comments);
                    comments = newComments;
                }

                if (currentTab == 1) {
                    String text = newNumber == 0 ? getResources().getString(
                            R.string.info_no_updates) : String.format(
                            getResources().getString(R.string.info_has_updates),
                            newNumber);
                    showToast(text);
                }

                updateCommentRange(comments);
                commentAdapter.setComments(comments);
                commentAdapter.notifyDataSetChanged();
            }
            observerListView.onRefreshComplete();
            break;

        case 202:
            // Load-more result: the footer is removed first, new comments go to the end of the
            // list, and loadingMore is cleared even when the list is null.
            List<Comment> moreComments = (List<Comment>) args[0];
            hideLoadingFooter();
            if (moreComments != null) {
                if (currentTab == 1) {
                    String text = moreComments.size() == 0 ? getResources()
                            .getString(R.string.info_no_more_updates) : String
                            .format(getResources().getString(
                                    R.string.info_has_updates),
                                    moreComments.size());
                    showToast(text);
                }

                comments.addAll(moreComments);
                updateCommentRange(comments);
                commentAdapter.setComments(comments);
                commentAdapter.notifyDataSetChanged();
            }
            loadingMore = false;
            break;

        case 303:
            if (args != null) {
                // Initial repost load, handled the same way as type 200.
                reposts = (List<Status>) args[0];
                updateStatusRange(reposts);
                repostAdapter.setStatuses(reposts);
                repostAdapter.notifyDataSetChanged();
            }
            break;

        case 304:
            // Repost refresh, with the same 25 threshold and merge as type 201; its toast shows
            // only on tab 0.
            List<Status> newReposts = (List<Status>) args[0];
            if (newReposts != null) {
                int newNumber = newReposts.size();
                if (newNumber >= 25) {
                    reposts = newReposts;
                } else if (newNumber != 0) {
                    newReposts.addAll(reposts);
                    reposts = newReposts;
                }

                if (currentTab == 0) {
                    String text = newNumber == 0 ? getResources()
                            .getString(R.string.info_no_repost_updates) : String
                            .format(getResources().getString(
                                    R.string.info_has_repost_updates),
                                    newNumber);
                    showToast(text);
                }

                updateStatusRange(reposts);
                repostAdapter.setStatuses(reposts);
                repostAdapter.notifyDataSetChanged();
            }
            observerListView.onRefreshComplete();
            break;

        case 305:
            // Repost load-more; unlike type 202, its toast shows whichever tab is selected.
            List<Status> moreReposts = (List<Status>) args[0];
            hideLoadingFooter();
            if (moreReposts != null) {
                String text = moreReposts.size() == 0 ? getResources()
                        .getString(R.string.info_no_more_reposts) : String
                        .format(getResources().getString(
                                R.string.info_get_more_updates),
                                moreReposts.size());
                showToast(text);

                reposts.addAll(moreReposts);
                updateStatusRange(reposts);
                repostAdapter.setStatuses(reposts);
                repostAdapter.notifyDataSetChanged();
            }
            loadingMore = false;
            break;

        // Type 9 closes the activity after a successful delete, while 203 keeps it open and only
        // shows the toast.
        case 9:
            showToast(getResources().getString(R.string.info_delete_succeed));
            finish();
            break;

        case 203:
            showToast(getResources().getString(R.string.info_delete_succeed));
            break;

        default:
            break;
        }
    }

    @Override
    public void onError(int type, WeiboException exception) {
        // Only the delete requests report failures. A failed list load only ends its refresh or
        // load-more state, as a null result does.
        switch (type) {
        // Both delete types report the same comment-delete error text.
        case 9:
            showToast(getResources().getString(
                    R.string.error_delete_comment_request));
            break;

        case 203:
            showToast(getResources().getString(
                    R.string.error_delete_comment_request));
            break;

        // Failed refresh and load-more requests reset only the list's busy state, and the lists
        // keep what they had.
        case 201:
        case 304:
            observerListView.onRefreshComplete();
            break;

        case 202:
        case 305:
            hideLoadingFooter();
            loadingMore = false;
            break;

        default:
            break;
        }
    }

    /**
     * The footer view is inflated once and reused; each call adds it to the list again, and
     * hideLoadingFooter removes it.
     */
    final void showLoadingFooter() {

        if (loadingFooter == null) {
            loadingFooter = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.loading_footer, null);
        }

        listView.addFooterView(loadingFooter);
    }

    private void hideLoadingFooter() {
        listView.removeFooterView(loadingFooter);
    }

    void showToast(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    private void switchTab(int tab) {
        // Tab 0 colours the repost counts as selected, and any other value colours the comment
        // counts. Indicators compare with 0 and 1 separately, so a value other than 0 or 1 hides
        // both pairs. The in-list and floating tab bars get the same styling.
        int selected = Color.parseColor("#DD3737");
        int unselected = Color.parseColor("#B2B2B2");

        int repostColor = tab == 0 ? selected : unselected;
        int commentColor = tab == 0 ? unselected : selected;

        repostCountView.setTextColor(repostColor);
        commentCountView.setTextColor(commentColor);

        floatingRepostCount.setTextColor(repostColor);
        floatingCommentCount.setTextColor(commentColor);

        commentTabIndicator.setVisibility(tab == 0 ? View.VISIBLE
                : View.INVISIBLE);
        repostIndicator.setVisibility(tab == 1 ? View.VISIBLE : View.INVISIBLE);

        floatingCommentIndicator.setVisibility(tab == 0 ? View.VISIBLE
                : View.INVISIBLE);
        floatingRepostIndicator.setVisibility(tab == 1 ? View.VISIBLE
                : View.INVISIBLE);
    }

    /**
     * Counts GBK bytes, not characters: a Chinese character takes two bytes and an ASCII one takes
     * one, so 70 Chinese characters reach exactly 140 and 71 give 142. If GBK is unsupported, the
     * count stays 0.
     */
    public void updateCharCount(Editable editable) {

        int count = 0;

        try {
            count = editable.toString().getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Over 140 turns the counter red and sets overLimit, which stops submitComment; the
        // counter still shows the raw byte count, such as 142/140.
        if (count > 140) {
            overLimit = true;
            charCountView.setTextColor(Color.RED);
        } else {
            overLimit = false;
            charCountView.setTextColor(Color.parseColor("#686868"));
        }

        charCountView.setText(count + "/140");
    }

    @Override
    public void onClick(View v) {

        // Every click target registered in bindClickListeners and bindStatusHeader lands here,
        // keyed by view id.
        switch (v.getId()) {
        case R.id.close_layout:
            finish();
            break;
        case R.id.comment_icon:
            openCommentEditor();
            break;
        case R.id.repost_icon:
            openRepostEditor();
            break;
        case R.id.delete_icon:
            showDeleteDialog();
            break;
        case R.id.retweet_pic:
        case R.id.status_single_pic:
            // Picture taps open the gallery at the tapped image's URL, using the status stored in
            // the view's tag; a view without a Status tag does nothing.
            if (v != null && v instanceof AsyncImageView && v.getTag() != null
                    && v.getTag() instanceof Status) {
                AsyncImageView imageView = (AsyncImageView) v;
                Status status = (Status) imageView.getTag();
                String url = imageView.getImageUrl();
                GalleryLauncher.openGalleryFromUrl(this, status, url);
            }
            break;
        case R.id.submit_comment_button:
            submitComment();
            break;

        case R.id.status_tab_left_container:
            // Opens the profile of status.mUser, the author of the shown status, by screen name;
            // nothing happens when the user is missing.
            User user = status.mUser;
            if (user != null) {
                Intent intent = new Intent(this, ProfileActivity.class);
                intent.putExtra("extra_screenName", user.mScreenName);
                startActivity(intent);
            }
            break;

        case R.id.comment_tab:
        case R.id.comment_linear_layout:
            // The comment_tab and comment_linear_layout ids select tab 0, which shows reposts
            // through repostAdapter, and reposts load only while that list is empty. Tapping the
            // tab that is already selected does nothing.
            if (currentTab != 0) {
                currentTab = 0;
                switchTab(currentTab);

                listView.setAdapter(repostAdapter);
                listView.setOnItemClickListener(repostAdapter);

                if (reposts.size() <= 0) {
                    loadReposts();
                }

            }
            break;

        case R.id.repost_tab:
        case R.id.repost_linear_layout:
            // The repost_tab and repost_linear_layout ids select tab 1, the comment list, and
            // comments load only while that list is empty.
            if (currentTab != 1) {
                currentTab = 1;
                switchTab(currentTab);
                listView.setAdapter(commentAdapter);
                listView.setOnItemClickListener(commentAdapter);

                if (comments.size() <= 0) {
                    loadComments();
                }
            }
            break;

        }
    }

    public void submitComment() {

        // Checks run in order, first the byte limit and then empty text, and either one stops
        // before any request is sent.
        if (overLimit) {
            showToast(getResources().getString(R.string.info_text_too_long));
            return;
        }

        String comment = commentInput.getText().toString();
        if (comment.equals("")) {
            showToast(getResources().getString(R.string.info_comment_empty));
            return;
        }
        // The comment is sent first; when the check box is ticked, the repost is a second,
        // independent request.
        commentsApi.create(comment, statusId, false,
                new WeiboDetailRequestListener(this));

        if (repostCheckBox.isChecked()) {

            // When the shown status is itself a repost, its text is appended after //@name: so the
            // chain continues; comment ok, name a and text hi give ok//@a:hi. Otherwise only the
            // comment is reposted, and a missing user gives an empty name.
            User user = status.mUser;
            String nick = user != null ? user.mScreenName : "";
            String newComment = status.mRetweetedStatus != null ? comment
                    + "//@" + nick + ":" + status.mText : comment;
            statusesApi.repost(statusId, newComment,
                    WeiboAPI.COMMENTS_TYPE.NONE,
                    new WeiboDetailRepostRequestListener(this));
        }

        // The editor is cleared and the keyboard hidden right away, without waiting for either
        // request to finish.
        commentInput.setText("");
        KeyboardUtils.hideKeyboard(this);
    }

    private void openCommentEditor() {
        // Opens SendActivity as a reply to this status, passing its id and the status itself, with
        // FLAG_ACTIVITY_NEW_TASK set on the intent.
        Intent toEditor = new Intent(this, SendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("issue_type", SendService.SEND_TYPE_REPLY);
        bundle.putLong("comment_status_id", statusId);
        bundle.putSerializable("status_id_status", status);
        toEditor.putExtras(bundle);
        toEditor.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(toEditor);
    }

    private void openRepostEditor() {
        // A status without a user passes an empty screen name, as submitComment does.
        User user = status.mUser;
        // Tells SendActivity whether the status is itself a repost, along with its text and its
        // author's screen name.
        boolean statusIsReposted = (status.mRetweetedStatus != null);
        Intent toEditor = new Intent(this, SendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("issue_type", SendService.SEND_TYPE_REPOST);
        bundle.putLong("repost_status_id", statusId);
        bundle.putBoolean("status_is_reposted", statusIsReposted);
        bundle.putString("repost_status_text", status.mText);
        bundle.putString("user_screen_name", user != null ? user.mScreenName : "");
        bundle.putSerializable("status_id_status", status);
        toEditor.putExtras(bundle);
        toEditor.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(toEditor);
    }

    @Override
    public void dismiss() {
        // The tab bar's top within the list is its top inside the header plus the header's top, so
        // a sum at or below 0 means it has reached the list's top edge. For example, a header top
        // of -300 and a tab bar at 280 give -20, which shows floatingHeader.
        if (tabBarView.getTop() + headerView.getTop() <= 0) {
            // Each branch sets a visibility only when it differs, so repeated calls with the same
            // layout change nothing.
            if (floatingHeader.getVisibility() != View.VISIBLE) {
                floatingHeader.setVisibility(View.VISIBLE);
            }

            if (tabBarView.getVisibility() != View.INVISIBLE) {
                // INVISIBLE rather than GONE keeps the tab bar's space, so the header height and
                // the list position do not shift during the swap.
                tabBarView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (floatingHeader.getVisibility() != View.INVISIBLE) {
                floatingHeader.setVisibility(View.INVISIBLE);
            }

            if (tabBarView.getVisibility() != View.VISIBLE) {
                tabBarView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onOffsetChanged(final int position) {
        // A position beyond 80% of the list's height scrolls the list by the excess over 1000 ms;
        // a height of 1000 gives a threshold of 800, and a position of 950 scrolls by 150.
        int threshold = (int) (listView.getHeight() * 0.8);
        if (position > threshold) {

            listView.smoothScrollBy(position - threshold, 1000);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Only taps inside a picture grid are handled here: the grid's Status tag, set while
        // binding the header or the retweet, gives the status, and the position picks the picture.
        if (view.getParent() instanceof GridView) {
            GridView gridView = (GridView) view.getParent();
            if (gridView.getTag() != null
                    && gridView.getTag() instanceof Status) {
                Status status = (Status) gridView.getTag();
                GalleryLauncher.openGalleryAt(this, status, position);
            }
        }
    }

    private void showDeleteDialog() {
        // Asks for confirmation before deleting; only the positive button hands off to
        // WeiboDetailDeleteListener, while the negative button and a cancel go to their own
        // listeners.
        new AlertDialog.Builder(this)
                .setOnCancelListener(
                        new WeiboDetailCancelListener(this))
                .setTitle(R.string.title_dialog)
                .setMessage(R.string.warning_text_delete)
                .setPositiveButton(R.string.button_confirm,
                        new WeiboDetailDeleteListener(this))
                .setNegativeButton(R.string.button_button,
                        new WeiboDetailNoopClickListener(this))
                .show();
    }
}
