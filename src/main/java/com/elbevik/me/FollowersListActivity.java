/*
 * Shows a paged list of followers, for the signed-in user by default or for another user given by
 * the uid and name intent extras. onCreate builds the pull-to-refresh list with a loading footer
 * and requests the first 20 followers. The request callbacks turn every outcome, success or
 * failure, into a MSG_FOLLOWER_COMPLETE message for FollowersHandler. Reaching the last item
 * requests the next page with nextCursor, but only while no load is pending.
 */
package com.elbevik.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elbevik.me.adapter.UserAdapter;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.bean.Followers;
import com.elbevik.me.data.bean.User;
import com.elbevik.me.service.RefreshService;
import com.elbevik.me.service.weibo.ResponseParser;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.FriendshipsAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

public class FollowersListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, RequestListener {
    private String userName = "我";
    private ImageView backButton;
    private PullToRefreshListView refreshView;
    private ListView listView;
    private LinearLayout footerView;
    private FriendshipsAPI friendshipsApi;
    private long userId;

    /**
     * Cursor for the next page; 0 means there is nothing more to load, so onLastItemVisible sends
     * no request.
     */
    int nextCursor;
    UserAdapter followersAdapter;
    /**
     * After the first response parses with this above zero, reminders are cleared and it is reset
     * to 0, so later pages don't clear them again.
     */
    private int newFollowerCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers);
        long current = AppSettings.getInstance(this).getCurrentUserId();
        // Without a uid extra the default equals the current id, so the name check is skipped and
        // the title keeps the default userName.
        userId = getIntent().getLongExtra("uid", current);
        if (userId != current) {
            userName = getIntent().getStringExtra("name");
            // Another user's list needs a name for its title; without one, onCreate returns after
            // setting the layout, so no views are wired and no request is sent.
            if (TextUtils.isEmpty(userName)) {
                Log.i("elbevik_followers", "非本人及没传入人名!");
                return;
            }
        }
        newFollowerCount = getIntent().getIntExtra("newcount", 0);
        initViews();
        followersAdapter.setThresholdPosition(newFollowerCount);
        Oauth2AccessToken accessToken = AppSettings.getInstance(this).getCurrentToken();
        friendshipsApi = new FriendshipsAPI(accessToken);
        int count = 20;
        // First page: 20 users from cursor 0, answered through onComplete, onError or
        // onIOException.
        friendshipsApi.followers(userId, count, 0, true, this);
        RefreshService.startRefresh(this);
    }

    private void initViews() {
        backButton = (ImageView)findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        TextView titleText = (TextView)findViewById(R.id.title_text);
        titleText.setText(userName + "的粉丝");

        followersAdapter = new UserAdapter(this);
        refreshView = (PullToRefreshListView)findViewById(R.id.listview);
        refreshView.setOnItemClickListener(this);
        refreshView.setOnLastItemVisibleListener(this);
        listView = refreshView.getRefreshableView();
        listView.setAdapter(followersAdapter);
        // The footer is attached from the start, so no further page is requested until it has been
        // removed.
        addFooterView();
    }

    private void addFooterView() {
        // The footer is inflated once, and the same view is re-attached for every later page.
        if (footerView == null) {
            footerView = (LinearLayout)LayoutInflater.from(this).inflate(
                    R.layout.view_footer, null);
        }
        listView.addFooterView(footerView);
    }

    final void removeFooterView() {
        listView.removeFooterView(footerView);
    }

    final static int MSG_FOLLOWER_COMPLETE = 0;

    Handler handler = new FollowersHandler(this);

    @Override
    public void onComplete(String response) {
        Log.i("elbevik_followers", "onComplete " + response);
        try {
            // A parse failure is routed to onError, so the handler still gets
            // MSG_FOLLOWER_COMPLETE, only without a Followers object.
            Followers followers = ResponseParser.parseFollowers(response);
            Message message = new Message();
            message.what = MSG_FOLLOWER_COMPLETE;
            message.obj = followers;
            handler.sendMessage(message);
            if (newFollowerCount > 0) {
                RefreshService.clearReminds(this, true, false, false, false);
                newFollowerCount = 0;
            }
        } catch (WeiboException e) {
            onError(e);
        }
    }

    @Override
    public void onError(WeiboException e) {
        Log.i("elbevik_followers", "onError " + e.toString());
        // This is the same code as a success but with no obj, so whatever ends a load in the
        // handler also runs on failure.
        handler.sendEmptyMessage(MSG_FOLLOWER_COMPLETE);
    }

    @Override
    public void onIOException(IOException e) {
        Log.i("elbevik_followers", "onIOException " + e.toString());
        handler.sendEmptyMessage(MSG_FOLLOWER_COMPLETE);
    }

    @Override
    public void onLastItemVisible() {
        // A nonzero cursor means another page exists, and a detached footer means no earlier
        // request is still running. Re-adding the footer blocks repeat requests until it is
        // removed again.
        if (nextCursor != 0 && footerView.getParent() == null) {
            Log.i("elbevik_followers", "onLastItemVisible Next=" + nextCursor);
            addFooterView();
            friendshipsApi.followers(userId, 20, nextCursor, true, this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // The list view's position is one ahead of the adapter index, so 1 is subtracted. The
        // loading footer sits past the last user and opens no profile.
        if (pos - 1 >= followersAdapter.getCount()) {
            return;
        }
        User user = (User)followersAdapter.getItem(pos - 1);
        String screenName = user.mScreenName;
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("extra_screenName", screenName);
        startActivity(intent);
    }
}
