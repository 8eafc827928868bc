/*
 * Handles Weibo sign-in and the welcome page after it, or forwards straight to TimelineActivity
 * when an account is already stored. The intent action picks the launch mode: an OAuth request
 * shows the login page at once, and a share request shows the welcome page to a signed-in user.
 * For any other action, a known user skips this screen entirely. Sign-in loads the authorize page
 * in a WebView, MainWebViewClient passes the redirect to handleRedirect, and the token feeds
 * UserService, whose results reach onSuccess to save the account and user before the profile page
 * is shown. The enter button can post a share through SendService, then moves on to the timeline.
 */
package com.elbevik.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.DataManager;
import com.elbevik.me.data.bean.Account;
import com.elbevik.me.data.bean.User;
import com.elbevik.me.service.SendService;
import com.elbevik.me.service.weibo.ResultCallback;
import com.elbevik.me.service.weibo.UserService;
import com.elbevik.me.util.FileUtils;
import com.elbevik.me.view.ActionBarContainer;
import com.elbevik.me.view.AsyncImageView;
import com.elbevik.me.view.RotateImage;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.api.WeiboAPI;
import com.weibo.sdk.android.util.Utility;

public class MainActivity extends BaseActivity implements View.OnClickListener,
        ResultCallback {
    // launch mode
    static final int LAUNCH_AUTHZ = 1;
    static final int LAUNCH_SHARE_ELBEVIK = 2;

    // activity state
    static final int MAIN_PAGE = 0;
    static final int WEB_PAGE = 1;
    static final int PROFILE_PAGE = 2;

    private int pageState = MAIN_PAGE;
    
    private Oauth2AccessToken accessToken;

    private WebView webView;

    private ViewGroup loginLayout;
    private ViewGroup webLayout;

    // login
    private ActionBarContainer actionBar;
    // profile
    private ViewGroup profileLayout;
    private AsyncImageView avatarView;
    private TextView welcomeText;
    private TextView statsText;
    private CheckBox agreeCheckBox;
    RotateImage refreshIcon;

    /**
     * 0 for any launch without either special action; only LAUNCH_AUTHZ and LAUNCH_SHARE_ELBEVIK
     * change behavior below.
     */
    int launchMode = 0;
    private User currentUser = null;
    /**
     * Both special actions clear this, which makes startTimeline open the timeline without an
     * animation.
     */
    boolean returnToHome = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataManager dataManager = DataManager.getInstance(this);
        // check if requests weibo oauth
        Intent intent = getIntent();
        String action = intent.getAction();
        boolean userLoggedIn = false;
        if ("com.elbevik.me.ACTION_REQUEST_WEIBO_OAUTH".equals(action)) {
            launchMode = LAUNCH_AUTHZ;
            returnToHome = false;
        } else if ("com.elbevik.me.ACTION_SHARE_ELBEVIK".equals(action)) {
            launchMode = LAUNCH_SHARE_ELBEVIK;
            returnToHome = false;
        }
        // OAuth mode skips the stored-account check. currentUser then stays null until a new
        // sign-in finishes, so setUserIdResult reports RESULT_CANCELED if the user leaves first.
        if (launchMode == LAUNCH_AUTHZ) {
            setContentView(R.layout.activity_main);
            initViews();
            return;
        }
        long currentId = AppSettings.getInstance(this).getCurrentUserId();
        // -1 means no current user; an id without a stored account also counts as not logged in.
        if (currentId != -1) {
            Account account = dataManager.getAccount(currentId);
            if (account != null) {
                currentUser = account.getUser();
                userLoggedIn = true;
            }
        }
        // In normal mode a known user never sees this screen: the timeline opens and this activity
        // finishes inside onCreate.
        if (userLoggedIn && launchMode != LAUNCH_SHARE_ELBEVIK) {
            startTimeline(true);
        } else {
            setContentView(R.layout.activity_main);
            initViews();
            // In share mode a signed-in user gets the welcome page with its share box.
            if (userLoggedIn) {
                switchPage(PROFILE_PAGE, false);
                showProfile();
            }
        }
    }

    /**
     * Finishing here keeps back navigation from the timeline from returning to this screen.
     */
    void startTimeline(boolean finish) {
        Intent timeline = new Intent(this, TimelineActivity.class);
        if (!returnToHome) {
            timeline.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        startActivity(timeline);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Needs activity_main as the content view. switchPage, showProfile and onClick use the fields
     * set here, so every path that shows this layout calls it first.
     */
    private void initViews() {
        loginLayout = (ViewGroup)findViewById(R.id.login_page);
        webLayout = (ViewGroup)findViewById(R.id.web_page);
        profileLayout = (ViewGroup)findViewById(R.id.profile_page);

        View signInButton = findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener(this);
        View createAccountButton = findViewById(R.id.create_acnt_button);
        createAccountButton.setOnClickListener(this);

        actionBar = (ActionBarContainer)findViewById(R.id.action_bar);
        actionBar.setListener(new MainCloseListener(this));
        // The refresh item is added to the action bar here, and its clicks go to onClick, which
        // reloads the current WebView.
        refreshIcon = (RotateImage)actionBar.addCustomView(R.layout.action_bar_item_refresh);
        refreshIcon.setOnClickListener(this);

        avatarView = (AsyncImageView)findViewById(R.id.avatar);
        welcomeText = (TextView)findViewById(R.id.welcome_text);
        statsText = (TextView)findViewById(R.id.stats_text);
        agreeCheckBox = (CheckBox)findViewById(R.id.agree_cb);

        findViewById(R.id.enter_button).setOnClickListener(this);
        findViewById(R.id.agree_text).setOnClickListener(this);
    }

    private void showProfile() {
        if (currentUser != null) {
            profileLayout.setVisibility(View.VISIBLE);

            // The large avatar is preferred, with the profile image URL as the fallback when it is
            // null.
            String url = currentUser.mAvatarLarge != null ? currentUser.mAvatarLarge
                    : currentUser.mProfileImageUrl;
            avatarView.setImageUrl(7, url);
            String welcome = getString(R.string.main_welcome, currentUser.mScreenName);
            welcomeText.setText(welcome);
            // 365 days and 30 days
            final long YEAR_MILLIS = 31536000000L;
            final long MONTH_MILLIS = 2592000000L;
            int statuses = currentUser.mStatusesCount;
            int follows = currentUser.mFriendsCount;
            int followers = currentUser.mFollowersCount;
            String date = "";
            if (currentUser.mDate != null) {
                // The time since mDate splits into whole years and whole months of the remainder.
                // For example, 400 days gives 1 year and 1 month (35 / 30). Exactly 365 days gives
                // 1 year and no month part. 10 days gives 0 and 0, and left is raised to 1 so the
                // user still sees one month.
                long elapsed = System.currentTimeMillis() - currentUser.mDate.getTime();
                int years = elapsed >= YEAR_MILLIS ? (int)(elapsed / YEAR_MILLIS) : 0;
                int left = (int)((elapsed % YEAR_MILLIS) / MONTH_MILLIS);
                if (left == 0 && years == 0) {
                    left = 1;
                }
                if (years > 0) {
                    date += getString(R.string.main_date_year, years);
                }
                if (left > 0) {
                    date += getString(R.string.main_date_month, left);
                }
                if (!TextUtils.isEmpty(date)) {
                    date += getString(R.string.main_date_on_weibo);
                }
            }
            // Without mDate the line starts directly with the counts; shareElbevik later reuses
            // this text.
            String dateFormat = date +getString(R.string.main_stats_format, statuses, follows, followers);
            statsText.setText(dateFormat);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private WebView createWebView() {
        if (webView != null) {
            webLayout.removeView(webView);
        }
        webView = new WebView(this);
        webLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new MainWebViewClient(this));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.requestFocus();
        return webView;
    }

    /**
     * Runs once a token has been read from the redirect, so the next sign-in page does not reuse
     * that web session.
     */
    private void clearCookies() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    /**
     * response_type token makes the token come back in the redirect URL itself, where
     * handleRedirect reads it. The host can be overridden with the weibo.host system property. The
     * scope is appended after encoding, so its commas stay literal.
     */
    private String buildOAuthUrl() {
        WeiboParameters params = new WeiboParameters();
        params.add("client_id", "YOUR_APP_KEY");
        params.add("response_type", "token");
        params.add("redirect_uri", WeiboAPI.host() + "/oauth2/default.html");
        params.add("display", "mobile");
        String url = System.getProperty("weibo.host", "https://open.weibo.cn") + "/oauth2/authorize?" + Utility.encodeUrl(params)
                + "&scope=friendships_groups_read,friendships_groups_write,follow_app_official_microblog";
        return url;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.clearCache(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and returns to the login page only when that
        // history is exhausted.
        if (pageState == WEB_PAGE) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                switchPage(MAIN_PAGE, true);
            }
        } else if (pageState == PROFILE_PAGE) {
            // From the profile page, share mode leaves for the timeline, while normal mode returns
            // to the web page.
            if (launchMode == LAUNCH_SHARE_ELBEVIK) {
                startTimeline(true);
            } else {
                switchPage(WEB_PAGE, true);
            }
        } else {
            // On the login page, OAuth mode reports a result to its caller before leaving; with no
            // sign-in that result is RESULT_CANCELED.
            if (launchMode == LAUNCH_AUTHZ) {
                setUserIdResult();
            }
            startTimeline(true);
        }
    }

    /**
     * accessToken must be set here before onSuccess builds the Account from it. The refresh token
     * is stored as given even when absent, and loadUid answers through onSuccess or onError.
     */
    private void handleOAuthResult(final Bundle values) {
        clearCookies();
        String token = values.getString("access_token");
        String expires_in = values.getString("expires_in");
        String refresh_token = values.getString("refresh_token");
        accessToken = new Oauth2AccessToken(token, expires_in);
        accessToken.setRefreshToken(refresh_token);
        new UserService(this, accessToken).loadUid();
    }

    void handleRedirect(WebView webView, String url) {
        Bundle values = Utility.parseUrl(url);
        String error = values.getString("error");
        String error_code = values.getString("error_code");

        // A redirect counts as success only when it has neither error nor error_code; either key
        // alone shows the failure toast.
        if (error == null && error_code == null) {
            handleOAuthResult(values);
        }
        else {
            if ("access_denied".equals(error)) {
                // 用户或授权服务器拒绝授予数据访问权限
                Toast.makeText(this, R.string.toast_authorize_fail, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.toast_authorize_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Any failed request shows the toast and reloads the authorize page, so the user can sign in
     * again without leaving the web page.
     */
    @Override
    public void onError(int requestCode, WeiboException e) {
        Toast.makeText(this, R.string.toast_authorize_fail, Toast.LENGTH_SHORT).show();
        if (webView != null) {
            webView.loadUrl(buildOAuthUrl());
        }
        e.printStackTrace();
    }

    @Override
    public void onSuccess(int requestCode, Object... params) {
        switch (requestCode) {
            case 104: {
                Toast.makeText(this, R.string.toast_authorize_success,
                        Toast.LENGTH_SHORT).show();
                // Code 104 carries the uid as a Long. The account is saved with the token from
                // handleOAuthResult, then the user's details are requested.
                long uid = (Long)params[0];
                Account account = new Account(uid, accessToken.getToken(),
                        accessToken.getExpiresTime());
                AppSettings.getInstance(this).addAccount(account, false);
                UserService userService = new UserService(this, accessToken);
                userService.loadUserById(uid);
                break;
            }
            case 105: {
                // Code 105 carries a User, which is stored on its account and made current before
                // the profile page is shown.
                User user = (User)params[0];
                AppSettings.getInstance(this).updateAccountUser(user);
                AppSettings.getInstance(this).setCurrentUserId(user.mId);
                currentUser = user;
                if (currentUser != null) {
                    switchPage(PROFILE_PAGE, true);
                    showProfile();
                }
                break;
            }
            default:
                break;
        }
    }

    private void switchPage(int state, boolean animate) {
        // Asking for the current state does nothing; otherwise exactly one of the three layouts is
        // left visible. Because pageState starts as MAIN_PAGE, a first MAIN_PAGE request leaves
        // the layout's own visibility untouched.
        if (pageState != state) {
            pageState = state;
            switch (pageState) {
                case MAIN_PAGE:
                    loginLayout.setVisibility(View.VISIBLE);
                    webLayout.setVisibility(View.GONE);
                    profileLayout.setVisibility(View.GONE);
                    break;
                case WEB_PAGE:
                    loginLayout.setVisibility(View.GONE);
                    webLayout.setVisibility(View.VISIBLE);
                    profileLayout.setVisibility(View.GONE);
                    break;
                case PROFILE_PAGE:
                    loginLayout.setVisibility(View.GONE);
                    webLayout.setVisibility(View.GONE);
                    profileLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in_button:
                // createWebView must run before loadUrl, since it sets the webView field used
                // next.
                createWebView();
                switchPage(WEB_PAGE, true);
                actionBar.setTitle(R.string.login_sign_in);
                webView.loadUrl(buildOAuthUrl());
                break;
            case R.id.create_acnt_button:
                createWebView();
                switchPage(WEB_PAGE, true);
                actionBar.setTitle(R.string.login_create_account);
                // Uses the same weibo.host property as buildOAuthUrl but a different default host.
                webView.loadUrl(System.getProperty("weibo.host", "http://weibo.cn") + "/dpool/ttt/h5/reg.php");
                break;
            case R.id.refresh_icon:
                // Before the first page there is no WebView to reload.
                if (webView != null)
                    webView.reload();
                break;
            case R.id.enter_button:
                // Sharing is optional, but OAuth mode always sets its result before the timeline
                // opens.
                if (agreeCheckBox.isChecked()) {
                    shareElbevik();
                }
                if (launchMode == LAUNCH_AUTHZ) {
                    setUserIdResult();
                }
                startTimeline(true);
                break;
            case R.id.agree_text:
                // Tapping the text toggles the box, so the text works like its label.
                boolean checked = agreeCheckBox.isChecked();
                agreeCheckBox.setChecked(!checked);
                break;
            default:
                break;
        }
    }

    private void shareElbevik() {
        Intent intent = SendService.newIntent(this);
        Bundle params = new Bundle();
        String elbevikText = statsText.getText().toString();
        // The stats text drops its last three characters before the #Elbevik# prefix and the hash
        // tag string are added; a 40-character line keeps 37.
        elbevikText = elbevikText.substring(0, elbevikText.length() - 3);
        elbevikText = "#Elbevik# " + elbevikText;
        params.putString("send_text_message", elbevikText + getString(R.string.main_hash_tag));
        // 上传图片到微博
        int issueType  = 0;
        // The bundled image is written to temp.jpg under StoragePaths.imagePath. Only if that save
        // succeeds does the post become issue type 1 with the file attached; otherwise it goes out
        // as text with issue type 0.
        Bitmap bmp = ((BitmapDrawable)getResources().getDrawable(R.drawable.elbevik_share)).getBitmap();
        String path = StoragePaths.imagePath + "temp.jpg";
        if (FileUtils.saveBitmap(bmp, path)) {
            issueType = 1;
            params.putString("file_path", path);
            params.putInt("upload_photo_source", 2);
        }
        params.putInt("issue_type", issueType);
        intent.putExtras(params);
        startService(intent);
    }

    final void setUserIdResult() {
        Intent intent = new Intent();
        long currentUserId = AppSettings.getInstance(this).getCurrentUserId();
        intent.putExtra("current_userid", currentUserId);
        // RESULT_OK only when a user was found at startup or loaded by sign-in; the stored current
        // id is sent with either result.
        int resultCode = (currentUser != null) ? RESULT_OK : RESULT_CANCELED;
        setResult(resultCode, intent);
    }
}
