/*
 * Tests rules under the detail screen with statuses built by hand: which picture URL the gallery
 * opens for the download quality setting, how many columns and rows the picture grid takes, the
 * inline comment editor's limits and delete icon, a failed comment delete, adapter rows with no
 * author or status bound into recycled views, and date parsing on many threads. status() makes
 * Status beans with fixed picture URLs, and detail() opens WeiboDetailActivity on one. Server ids
 * and the comment-list helpers come from DetailTest.
 */
package com.elbevik.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.me.adapter.StatusCommentAdapter;
import com.elbevik.me.adapter.TimelineAdapter;
import com.elbevik.me.adapter.StatusAdapter;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.bean.Comment;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.data.bean.User;
import com.elbevik.me.util.GalleryLauncher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Rules under the detail screen, the picture grid and the gallery start. */
public class DetailRulesTest extends AppTest {

    /**
     * The user id depends only on whether the author is alice, so anyone else gets the same second
     * id. The thumbnail, middle and large URLs differ only in their path part, and the large one
     * is a GIF.
     */
    static Status status(long id, String author, String... pics) {
        Status s = new Status();
        s.mId = id;
        s.mText = "text";
        s.mSource = "";
        s.mUser = new User();
        s.mUser.mScreenName = author;
        s.mUser.mId = author.equals("alice") ? 1000000001L : 1000000002L;
        // Copies the given picture URLs into a list that can still be changed.
        s.mPicList = new ArrayList<>(List.of(pics));
        s.mThumbnailPic = "http://h/thumbnail/a.png";
        s.mBMiddlePic = "http://h/bmiddle/a.png";
        s.mOriginalPic = "http://h/large/a.gif";
        return s;
    }

    WeiboDetailActivity detail(Status s) throws Exception {
        // Signs alice in only when no account is current, so a test can open two detail screens
        // without signing in twice.
        if (AppSettings.getInstance(app).getCurrentAccount() == null) signIn("alice");
        Intent i = new Intent(app, WeiboDetailActivity.class).putExtra("status_id_status", s);
        return Robolectric.buildActivity(WeiboDetailActivity.class, i).setup().get();
    }

    @Test
    public void galleryOpensThePictureSizeTheSettingAsksFor() {
        // Both pictures are thumbnail URLs, so the assertions show how the launcher rewrites them
        // for each setting.
        Status s = status(1, "bob", "http://h/thumbnail/a.png", "http://h/thumbnail/b.png");
        android.app.Activity a = Robolectric.setupActivity(android.app.Activity.class);
        AppSettings.getInstance(app).setPictureDownloadQuality(2);
        GalleryLauncher.openGalleryAt(a, s, 1);
        Intent i = shadowOf(app).getNextStartedActivity();
        // With setting 2 the thumbnail URL of picture 1 becomes its bmiddle URL, and position 1 is
        // passed along.
        assertEquals("http://h/bmiddle/b.png", i.getStringArrayExtra("urls")[1]);
        assertEquals(1, i.getIntExtra("position", 0));
        GalleryLauncher.openGalleryFromUrl(a, s, "http://h/bmiddle/a.gif");
        // Opening from the middle GIF URL must give the status's large GIF URL as the only entry.
        assertEquals("http://h/large/a.gif", shadowOf(app).getNextStartedActivity().getStringArrayExtra("urls")[0]);
        AppSettings.getInstance(app).setPictureDownloadQuality(0);
        GalleryLauncher.openGalleryFromUrl(a, s, "http://h/bmiddle/a.png");
        GalleryLauncher.openGalleryAt(a, s, 1);
        // With setting 0 neither call starts an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pictureGridTakesThreeColumnsFromThreePictures() {
        GridView grid = new GridView(app);
        // The grid starts with zero-size layout params; the assertions read the width and height
        // it is left with.
        grid.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        int cell = app.getResources().getDimensionPixelSize(R.dimen.pic_grid_cell_size);
        int space = app.getResources().getDimensionPixelSize(R.dimen.pic_grid_space_size);
        TimelineAdapter.setupPictureGrid(grid, status(1, "bob", "a", "b", "c", "d"), false, app);
        // Four pictures give three columns and two rows: width 3 cells and 2 gaps, height 2 cells
        // and 1 gap.
        assertEquals(3 * cell + 2 * space, grid.getLayoutParams().width);
        assertEquals(2 * cell + space, grid.getLayoutParams().height);
        assertEquals(4, grid.getAdapter().getCount());
        TimelineAdapter.setupPictureGrid(grid, status(1, "bob", "a", "b"), false, app);
        // Two pictures give two columns and one row: width 2 cells and 1 gap, height one cell.
        assertEquals(2 * cell + space, grid.getLayoutParams().width);
        assertEquals(cell, grid.getLayoutParams().height);
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void inlineCommentRefusesEmptyAndTooLongText() throws Exception {
        WeiboDetailActivity d = detail(status(DetailTest.SUNSET, "alice"));
        d.findViewById(R.id.submit_comment_button).performClick();
        assertEquals(app.getString(R.string.info_comment_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.comment_editor)).setText("好".repeat(71));
        assertEquals("142/140", ((TextView) d.findViewById(R.id.comment_char_count)).getText().toString());
        d.findViewById(R.id.submit_comment_button).performClick();
        assertEquals(app.getString(R.string.info_text_too_long), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, d.findViewById(R.id.delete_icon).getVisibility());
        // The delete icon shows on alice's own status and stays hidden on the one by bob.
        assertEquals(View.GONE, detail(status(DetailTest.REPOST, "bob")).findViewById(R.id.delete_icon).getVisibility());
    }

    @Test
    public void failedCommentDeleteReportsTheError() throws Exception {
        WeiboDetailActivity d = detail(status(DetailTest.SUNSET, "alice"));
        ListView l = DetailTest.comments(d);
        // Waits until all three comments are listed before acting.
        await(() -> DetailTest.shown(l) == 3);
        // Deletes a comment on the server directly, by POST, while the app still lists it.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/2/comments/destroy.json?cid=3900000000001003&access_token="
                + server.token("alice")).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
        // Clicks the first comment row after any header rows; its delete must then fail and show
        // the delete-error toast.
        View row = DetailTest.click(l, l.getHeaderViewsCount());
        row.findViewById(R.id.iv_delete).performClick();
        await(() -> app.getString(R.string.error_delete_comment_request).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rowsWithoutAnAuthorOrStatusBindAndShowNoEarlierAuthor() throws Exception {
        signIn("alice");
        android.app.Activity a = Robolectric.setupActivity(android.app.Activity.class);
        ListView parent = new ListView(a);
        Status bare = status(2, "bob");
        bare.mUser = null;
        Comment c = new Comment(), lone = new Comment();
        c.mText = lone.mText = "hi";
        c.mStatus = status(1, "bob");
        c.mUser = c.mStatus.mUser;
        StatusCommentAdapter comments = new StatusCommentAdapter(a);
        comments.setComments(List.of(c, lone));
        // Binds row 1 into the view just bound for row 0, so a row with no author must clear the
        // name row 0 set.
        View row = comments.getView(1, comments.getView(0, null, parent), parent);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_user_screen_name)).getText().toString());
        StatusAdapter reposts = new StatusAdapter(a);
        reposts.setStatuses(List.of(status(1, "bob"), bare));
        // The status with no user is bound over a row that showed bob, and its name must be empty
        // too.
        row = reposts.getView(1, reposts.getView(0, null, parent), parent);
        assertEquals("", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        TimelineAdapter timeline = new TimelineAdapter(a);
        timeline.setStatuses(List.of(status(1, "alice"), bare));
        row = timeline.getView(1, timeline.getView(0, null, parent), parent);
        assertEquals("", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // In the timeline, the user-less row bound over alice's own row shows no name and no
        // delete button.
        assertEquals(View.GONE, row.findViewById(R.id.delete_btn).getVisibility());
    }

    @Test
    public void statusDatesParseOnManyRequestThreadsAtOnce() throws Exception {
        // The single-threaded result is what every concurrent parse must match.
        java.util.Date want = com.elbevik.me.util.DateParser.parseHttpDate("Sat Jun 01 09:00:00 +0800 2024");
        List<Thread> threads = new ArrayList<>();
        List<Object> got = java.util.Collections.synchronizedList(new ArrayList<>());
        for (int t = 0; t < 8; t++) {
            threads.add(new Thread(() -> {
                for (int k = 0; k < 300; k++) {
                    try {
                        // Eight threads each parse the same text 300 times into a synchronized
                        // list.
                        got.add(com.elbevik.me.util.DateParser.parseHttpDate("Sat Jun 01 09:00:00 +0800 2024"));
                    } catch (RuntimeException e) {
                        // Exceptions are kept in the list rather than thrown, so a failed parse on
                        // any thread shows up in the comparison below.
                        got.add(e);
                    }
                }
            }));
        }
        for (Thread t : threads) t.start();
        for (Thread t : threads) t.join();
        // 8 threads times 300 parses is 2400 results, and every one must equal the expected date.
        assertEquals(java.util.Collections.nCopies(2400, want), got);
    }
}
