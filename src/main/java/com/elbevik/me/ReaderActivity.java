/*
 * Shows a web page in a WebView with a toolbar for back, forward, reload or stop, share and a
 * popup menu. It can switch between the page itself and a readable version fetched through a
 * reading service. onCreate reads the URL from "extra_url" and finishes at once if it is missing
 * or empty; otherwise it configures the WebView and loads the page in the current mode. The
 * readable flag decides whether loadOriginal or loadReadable runs. The progress bar, title view,
 * WebView, loading flag and the two update methods are package-visible, so the client helpers
 * built with this activity can use them.
 */
package com.elbevik.me;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.loopj.android.http.AsyncHttpClient;
import com.elbevik.me.util.LinkUtils;
import com.elbevik.me.view.ReaderWebView;
import com.elbevik.me.view.RotateImage;
import com.elbevik.me.view.ScrollCallback;
import com.elbevik.me.view.TranslatableLinearLayout;
import com.elbevik.me.view.popupmenu.PopupMenu;
import com.elbevik.me.view.popupmenu.PopupMenuListener;

import it.sephiroth.android.library.imagezoom.c.c;

/**
 * Activity for reader
 *
 */
public class ReaderActivity extends BaseActivity implements View.OnClickListener
        , ScrollCallback
        ,PopupMenuListener
{
    ProgressBar progressBar;
    private RotateImage rotateView;
    
    TextView titleView;
    ReaderWebView webView;
    
    private TranslatableLinearLayout translatableLayout;
    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView refreshButton;
    private ImageView shareButton;
    private ImageView menuButton;
    private TextView readModeButton;
    private PopupMenu popupMenu;
    
    /**
     * loading decides which icon the refresh button shows and whether reloadOrStop stops or
     * reloads. It also decides whether a page is stopped before a mode switch or teardown.
     */
    boolean loading = false;
    private String url;
    /**
     * readable chooses which page updateUi and toggleReadMode load. setReadMode keeps the mode
     * button's label and icon in step with it.
     */
    boolean readable = false;

    /**
     * Its requests are cancelled in onDestroy, using this activity as the context key.
     */
    private AsyncHttpClient httpClient = new AsyncHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so it happens before any view exists.
        c.a(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
        // initViews runs before the URL check, so onDestroy and onBackPressed still find the
        // WebView when the activity finishes early.
        initViews();

        Bundle args = getIntent().getExtras();
        // A missing extras bundle is treated the same as an empty URL.
        url = args != null ? args.getString("extra_url") : null;
        if (TextUtils.isEmpty(url)) {
            finish();
            // finish() only schedules teardown. Without this return, setupWebView and the first
            // load would still run with no URL.
            return;
        }
        
        setupWebView();
        updateUi();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The hidden action-bar menu is inflated only when c.a() is true in portrait. This is the
        // same condition under which initViews hides the toolbar.
        if (c.a() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getMenuInflater().inflate(R.menu.hidden_action_bar_reader, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // WebView.onResume and onPause exist only from Honeycomb on, hence the version checks here
        // and in onPause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //webview related
        if(loading) {
            webView.stopLoading();
        }
        // destroy() runs only when the WebView still has a parent, and only after it has been
        // removed from that parent.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if(parent != null) {
            parent.removeView(webView);
            webView.destroy();
        }
        // Passing true also interrupts requests that are already running, not only queued ones.
        httpClient.cancelRequests(this, true);
    }
    
    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the activity only when there is nothing
        // left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
    

    private void initViews() {
        //progress
        progressBar = (ProgressBar)findViewById(R.id.progress_horizontal);
        // A maximum of 100 lets the bar take the 0–100 progress values a WebChromeClient reports
        // directly.
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        
        rotateView = (RotateImage)findViewById(R.id.rotate_indicator);
        
        //webview with scroll listener
        webView = (ReaderWebView)findViewById(R.id.webview);
        webView.setScrollCallback(this);
        
        //titlebar
        titleView = (TextView)findViewById(R.id.action_bar_title);
        titleView.setOnClickListener(this);
        
        readModeButton = (TextView)findViewById(R.id.reader_mode);
        readModeButton.setOnClickListener(this);
        
        //toolbar
        translatableLayout = (TranslatableLinearLayout)findViewById(R.id.tool_bar);

        backButton = (ImageView)findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        forwardButton = (ImageView)findViewById(R.id.forward_btn);
        forwardButton.setOnClickListener(this);

        refreshButton = (ImageView)findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(this);

        shareButton = (ImageView)findViewById(R.id.share_btn);
        shareButton.setOnClickListener(this);
        
        menuButton = (ImageView)findViewById(R.id.menu_btn);
        menuButton.setOnClickListener(this);
        
        popupMenu = new PopupMenu(this, menuButton);
        popupMenu.inflate(R.menu.menu_reader);
        popupMenu.setPopupMenuListener(this);
        // In this case the toolbar is hidden, and its actions are reached through the action-bar
        // menu handled in onMenuItemSelected.
        if (c.a() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            translatableLayout.setVisibility(View.GONE);
        }
        
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView.setMapTrackballToArrowKeys(false);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // From Honeycomb, the on-screen zoom buttons can be turned off while pinch zoom keeps
        // working. Older versions lack that setting, so the zoom controller is fetched by
        // reflection and its container hidden; if that fails, the buttons simply stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        } else {
            try {
                java.lang.reflect.Method m = webView.getClass().getMethod("getZoomButtonsController");
                ZoomButtonsController zoomController = (ZoomButtonsController) m.invoke(webView, (Object[])null);
                zoomController.getContainer().setVisibility(View.GONE);
            } catch (Exception e) {
                //can't hide
                e.printStackTrace();
            }
        }
        // The clients are installed only after all settings are applied, just before the first
        // load in updateUi.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
    }

    private void updateUi() {
        updateRefreshButton();
        updateNavButtons();
        // Nothing has been loaded yet at this point, so updateTitle shows the URL whenever
        // getTitle is empty.
        updateTitle();
        
        if (readable) {
            loadReadable();
        } else {
            loadOriginal();
        }
    }

    private void updateTitle() {
        String title = webView.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText(url);
        }
    }

    private void toggleReadMode() {
        // A page that is still loading is stopped before the other mode's page is requested.
        if(loading) {
            webView.stopLoading();
        }
        // The flag flips first so the branch below loads the mode just switched to. For example,
        // false becomes true and loadReadable runs, which then sets the flag to true again.
        setReadMode(!readable);
        
        if (readable) {
            loadReadable();
        } else {
            loadOriginal();
        }
    }

    private void setReadMode(boolean readable) {
        this.readable = readable;
        // Each branch sets both the label and the icon, so the two always match the current mode.
        if (this.readable) {
            readModeButton.setText(R.string.reader_mode_jiaguo);
            readModeButton.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.ic_action_reader_mode_cross), null, null, null);
            
        } else {
            readModeButton.setText(R.string.reader_mode_readable);
            readModeButton.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.ic_action_reader_mode), null, null, null);
        }
    }

    /**
     * The same button acts as stop while loading and as refresh otherwise, matching reloadOrStop.
     */
    final void updateRefreshButton() {
        if (loading) {
            refreshButton.setImageResource(R.drawable.ic_action_navigation_cancel);
        } else {
            refreshButton.setImageResource(R.drawable.ic_action_navigation_refresh);
        }
    }

    /**
     * Unavailable directions are disabled and drawn at alpha 120 of 255. setImageAlpha exists from
     * Jelly Bean on; older versions fall back to ImageView.setAlpha(int).
     */
    final void updateNavButtons() {
        boolean canGoBack = webView.canGoBack();
        backButton.setEnabled(canGoBack);
        boolean canGoForward = webView.canGoForward();
        forwardButton.setEnabled(canGoForward);
        // Fade out buttons according to status
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            backButton.setImageAlpha(canGoBack ? 255 : 120);
            forwardButton.setImageAlpha(canGoForward ? 255 : 120);
        } else {
            backButton.setAlpha(canGoBack ? 255 : 120);
            forwardButton.setAlpha(canGoForward ? 255 : 120);
        }
    }

    /**
     * Both clients are created during field initialisation, before onCreate, and are passed this
     * activity.
     */
    private final WebViewClient webViewClient = new ReaderWebViewClient(this);

    private final WebChromeClient chromeClient = new ReaderChromeClient(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_title:
                // Tapping the title closes the reader.
                finish();
                break;
            case R.id.back_btn:
                // The nav buttons are updated right after navigating, as goForward also does.
                webView.goBack();
                updateNavButtons();
                break;

            case R.id.forward_btn:
                goForward();
                break;

            case R.id.refresh_btn:
                reloadOrStop();
                break;

            case R.id.share_btn:
                share();
                break;
                
            case R.id.menu_btn:
                // The popup is anchored to the menu button and reports choices to
                // onPopupMenuItemClick.
                popupMenu.show();
                break;
                
            case R.id.reader_mode:
                toggleReadMode();
                break;

            default:
                break;
        }

    }

    private void goForward() {
        webView.goForward();
        updateNavButtons();
    }

    private void reloadOrStop() {
        if (loading) {
            webView.stopLoading();
        } else {
            webView.reload();
        }
    }

    private void share() {
        shareArticle();
    }

    private void shareArticle() {
        // The shared text is the page title, then a linking string, then the current URL.
        String text = webView.getTitle() + getString(R.string.reader_link_to_share) + getCurrentUrl();
        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
        builder.setChooserTitle(R.string.action_share).setText(text).setType("text/plain")
                .getIntent();
        // The text/plain send intent is wrapped in a chooser titled with action_share.
        startActivity(builder.createChooserIntent());
    }

    private void loadOriginal() {
        setReadMode(false);
        webView.loadUrl(url);
        // Each mode switch clears the WebView history right after requesting the new page.
        webView.clearHistory();
    }

    public void loadReadable() {
        setReadMode(true);
        webView.loadUrl(System.getProperty("weibo.host", "http://readability.com") + "/read?url=" + Uri.encode(url));
        webView.clearHistory();
    }

    @Override
    public void onScrollChanged(int newX, int newY, int oldX, int oldY) {
    }

    public String getCurrentUrl() {
        String currentUrl = webView.getUrl();
        // Before any page has committed, getUrl can be null, so the extra URL stands in.
        if (currentUrl == null) {
            currentUrl = url;
        }
        return currentUrl;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Items in the hidden action-bar menu reuse the toolbar button ids, so they trigger the
        // same actions. Copy and open-in-browser are passed on to the popup handler.
        if (item.getItemId() == R.id.forward_btn) {
            goForward();

       } else if (item.getItemId() == R.id.refresh_btn) {
            reloadOrStop();

       } else if (item.getItemId() == R.id.share_btn) {
            share();

       } else if (item.getItemId() == R.id.menu_copy || item.getItemId() == R.id.menu_open_in_browser) {
            onPopupMenuItemClick(item);
        }
        // super is called for every item, and its result is what this method returns.
        return super.onMenuItemSelected(featureId, item);
    }
    
    
    @Override
    public boolean onPopupMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_copy:
                // Both actions use getCurrentUrl, so they act on the page now shown. After
                // navigation or in readable mode, that can differ from the extra URL.
                LinkUtils.copyToClipboard(this, getCurrentUrl());
                Toast.makeText(ReaderActivity.this, getString(R.string.toast_copy), Toast.LENGTH_SHORT).show();
                break;

            case R.id.menu_open_in_browser:
                LinkUtils.openInBrowser(this, getCurrentUrl());
                break;
        }
        // Returns false for every item, whether or not it was handled.
        return false;
    }


}
