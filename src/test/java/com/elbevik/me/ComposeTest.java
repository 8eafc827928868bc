/*
 * Runs compose flows end to end against the test server: text and picture posts, emoticon panels,
 * topic and mention pickers, the counter, shared content, repost, comment, reply and drafts. A
 * test builds SendActivity from an intent, acts on its views and clicks send. nextSendService
 * takes the SendService intent the activity started, runSendService runs it as a real service and
 * waits for its toast, and get() reads the result back from the server's API with alice's token.
 * Picker activities are built from the intent the composer started, and their result is fed back
 * to the composer with receiveResult.
 */
package com.elbevik.me;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.me.data.DatabaseHelper;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.service.SendService;
import com.elbevik.me.service.weibo.ResponseParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

/** Compose and send, repost, comment, reply; drafts; emoticons; topic and mention pickers. */
public class ComposeTest extends AppTest {
    /**
     * Ids in the server's data: SUNSET is the status that a repost of it points back to,
     * BOB_COMMENT a comment on it by bob that the reply test answers.
     */
    static final long SUNSET = 3900000000000100L, BOB_COMMENT = 3900000000001001L;

    @Before
    public void signInAlice() throws Exception {
        signIn("alice");
    }

    private SendActivity compose(Intent intent) {
        return Robolectric.buildActivity(SendActivity.class, intent).setup().get();
    }

    private SendActivity compose(Bundle extras) {
        return compose(new Intent(app, SendActivity.class).putExtras(extras));
    }

    /**
     * The tests below pass 0 for a new post, 2 for a repost, 3 for a comment and 4 for a reply.
     */
    private static Bundle type(int issueType) {
        Bundle b = new Bundle();
        b.putInt("issue_type", issueType);
        return b;
    }

    private static EditText editor(Activity a) {
        return (EditText) a.findViewById(R.id.send_activity_content_editor);
    }

    /** The next SendService start that the app made (the app also starts its RefreshService). */
    private Intent nextSendService() {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null && !i.getComponent().getClassName().equals(SendService.class.getName()));
        return i;
    }

    /** Runs the SendService start that the app made, as the platform would, and waits for its toast. */
    private void runSendService(int toast) {
        Intent i = nextSendService();
        // The count is taken before the start, so only a toast from this run can end the wait.
        int shown = ShadowToast.shownToastCount();
        // Flags 0 and start id 1 stand for a single fresh start.
        Robolectric.buildService(SendService.class, i).create().startCommand(0, 1);
        await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The activity must already be finishing after the click, before the service has run, then the
     * send must report success.
     */
    private void send(SendActivity a) {
        a.findViewById(R.id.send_activity_send_button).performClick();
        assertTrue(a.isFinishing());
        runSendService(R.string.toast_send_succeed);
    }

    private JSONObject get(String path) throws Exception {
        // Adds the token with "&" when the path already carries a query and "?" otherwise, e.g.
        // "statuses/user_timeline.json?screen_name=alice" gets "&access_token=...".
        URL u = new URL(server.url() + "/2/" + path + (path.contains("?") ? "&" : "?") + "access_token=" + server.token("alice"));
        return new JSONObject(new String(u.openStream().readAllBytes(), UTF_8));
    }

    private JSONObject lastOwnStatus() throws Exception {
        // Takes index 0 of alice's own timeline; the tests treat that entry as the post they have
        // just sent.
        return get("statuses/user_timeline.json?screen_name=alice").getJSONArray("statuses").getJSONObject(0);
    }

    private Status status(long id) throws Exception {
        // Parses the timeline with the app's own ResponseParser, so the test gets the same Status
        // bean the app would pass around.
        for (Object o : ResponseParser.parseStatuses(get("statuses/home_timeline.json?count=100").toString())) {
            if (((Status) o).mId == id) return (Status) o;
        }
        // An id missing from the first 100 home timeline entries fails the test here.
        throw new AssertionError("no status " + id);
    }

    /**
     * Writes a real 8x8 PNG, creating parent folders first, so the composer and uploader get a
     * decodable image.
     */
    private static File png(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Picks an item of the image source dialog that the add-image button opens; returns the request made. */
    private Intent pickSource(SendActivity a, int item) {
        a.findViewById(R.id.send_activity_add_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Accepts the latest alert dialog, then runs queued main-looper work so whatever the click
     * posted is done before the test checks.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The platform's media store, which the system asks to scan a camera output file (targetSdk below 30). */
    public static class MediaStand extends ContentProvider {
        /**
         * Answers every call with a file URI built from arg under EXTRA_STREAM; the other provider
         * methods do nothing.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Counts every row of the draft table, closing the cursor before returning.
     */
    private int draftRows() {
        try (Cursor c = DatabaseHelper.getInstance(app).queryAll("draft", null, null, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void sendsATextStatus() throws Exception {
        SendActivity a = compose(type(0));
        editor(a).setText("Hello from the composer");
        send(a);
        // The server's newest own status must carry the exact text and no pictures.
        assertEquals("Hello from the composer", lastOwnStatus().getString("text"));
        assertEquals(0, lastOwnStatus().getJSONArray("pic_urls").length());
    }

    @Test
    public void sendsAPictureFromTheGallery() throws Exception {
        SendActivity a = compose(type(0));
        // Item 1 of the source dialog must start a gallery pick.
        Intent pick = pickSource(a, 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File f = png(new File(app.getCacheDir(), "pick.png"));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.send_activity_image_layout).getVisibility());
        // Picking a photo shows the preview and fills the empty editor with the upload-photo
        // default text.
        assertEquals(app.getString(R.string.action_upload_photo), editor(a).getText().toString());
        // a GIF that the image check refuses leaves the picked photo to be sent
        shadowOf(a).receiveResult(pickSource(a, 1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "a.gif"))));
        send(a);
        // Exactly one picture reached the server.
        assertEquals(1, lastOwnStatus().getJSONArray("pic_urls").length());
    }

    @Test
    public void sendsAPhotoFromTheCamera() throws Exception {
        // Registers MediaStand under the media store authority and marks external storage as
        // mounted before the composer starts.
        Robolectric.buildContentProvider(MediaStand.class).create(MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SendActivity a = compose(type(0));
        // Item 0 of the source dialog must start a camera capture.
        Intent take = pickSource(a, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        // The test writes the image at the EXTRA_OUTPUT path itself, as a camera would.
        png(new File(((Uri) take.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The result comes back with null data, so the activity has to find the photo at the
        // output URI it chose.
        shadowOf(a).receiveResult(take, Activity.RESULT_OK, null);
        editor(a).setText("Camera");
        send(a);
        assertEquals("Camera", lastOwnStatus().getString("text"));
        assertEquals(1, lastOwnStatus().getJSONArray("pic_urls").length());
    }

    @Test
    public void emoticonAndKaomojiPanelsInsertAndDelete() {
        SendActivity a = compose(type(0));
        a.findViewById(R.id.send_activity_emoji_toggle).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.send_activity_emoji_layout).getVisibility());
        ViewPager pager = (ViewPager) a.findViewById(R.id.send_activity_emoji_pager);
        GridView grid = (GridView) pager.getAdapter().instantiateItem(pager, 0);
        // Only the first page of the pager is built, and its grid is checked.
        assertEquals(7, grid.getAdapter().getCount()); // six emoticons and the delete key
        grid.performItemClick(null, 0, 0);
        assertEquals("[哈哈]", editor(a).getText().toString());
        grid.performItemClick(null, 6, 6);
        // Item 6 is the delete key; one press removes the whole four-character key, so an inserted
        // emoticon is deleted as a unit.
        assertEquals("", editor(a).getText().toString());

        a.findViewById(R.id.send_activity_kaomoji_tab).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.kaomoji_tab_panel).getVisibility());
        ViewPager kaomoji = (ViewPager) a.findViewById(R.id.send_activity_kaomoji_pager);
        ((GridView) kaomoji.getAdapter().instantiateItem(kaomoji, 0)).performItemClick(null, 1, 1);
        assertEquals("(*^__^*)", editor(a).getText().toString());
    }

    /**
     * Round 0 types a new topic and creates it; round 1 must find it stored as the only list entry
     * and pick it. Each round's result goes back to the same composer, so the editor ends with
     * both insertions side by side.
     */
    @Test
    public void topicPickerReturnsNewAndStoredTopics() {
        SendActivity a = compose(type(0));
        for (int round = 0; round < 2; round++) {
            a.findViewById(R.id.send_activity_trends).performClick();
            Intent open = shadowOf(a).getNextStartedActivity();
            TrendActivity t = Robolectric.buildActivity(TrendActivity.class, open).setup().get();
            if (round == 0) {
                ((EditText) t.findViewById(R.id.input_search_edit)).setText("cycling");
                // The create button shows the typed text wrapped in '#'.
                assertEquals("#cycling#", ((TextView) t.findViewById(R.id.create_topic_button)).getText().toString());
                t.findViewById(R.id.create_topic_button).performClick();
            } else {
                ListView list = (ListView) t.findViewById(R.id.topic_list_view);
                // Creates the list's row views so the click below has a row to act on.
                shadowOf(list).populateItems();
                assertEquals(1, list.getCount());
                shadowOf(list).performItemClick(0);
            }
            assertTrue(t.isFinishing());
            shadowOf(a).receiveResult(open, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        }
        assertEquals("#cycling##cycling#", editor(a).getText().toString());
    }

    @Test
    public void mentionPickerReturnsFriendsAndSearchResults() {
        SendActivity a = compose(type(0));
        a.findViewById(R.id.send_activity_mention).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        MentionActivity m = Robolectric.buildActivity(MentionActivity.class, open).setup().get();
        ListView list = (ListView) m.findViewById(R.id.friend_atlist);
        // On the first open the friend list loads from the server, so the test waits for its two
        // rows.
        await(() -> list.getAdapter().getCount() == 2); // friendships/friends: bob and carol
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        shadowOf(a).receiveResult(open, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        // Picking inserts "@" plus the screen name and a trailing space.
        assertEquals("@bob ", editor(a).getText().toString());

        a.findViewById(R.id.send_activity_mention).performClick();
        open = shadowOf(a).getNextStartedActivity();
        MentionActivity s = Robolectric.buildActivity(MentionActivity.class, open).setup().get();
        ListView found = (ListView) s.findViewById(R.id.friend_atlist);
        // On the second open the two friends are there without waiting.
        assertEquals(2, found.getAdapter().getCount()); // now from the local list
        ((EditText) s.findViewById(R.id.search_input)).setText("car");
        assertEquals(1, found.getAdapter().getCount());
        s.findViewById(R.id.btn_send).performClick(); // search/suggestions/at_users
        // Waits until the first row is the search result with the expected friend id, i.e. the
        // server's answer has replaced the filtered list.
        await(() -> ((com.elbevik.me.data.bean.Friend) found.getAdapter().getItem(0)).mFriendID == 1000000003L);
        shadowOf(found).populateItems();
        shadowOf(found).performItemClick(0);
        shadowOf(a).receiveResult(open, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        // The second pick is appended after the first, each with its trailing space.
        assertEquals("@bob @carol ", editor(a).getText().toString());
    }

    @Test
    public void counterTurnsRedAndTooLongIsRefusedAndClearEmpties() {
        SendActivity a = compose(type(0));
        TextView counter = (TextView) a.findViewById(R.id.send_activity_word_count);
        // With a limit of 140, 150 of these characters give 140 - 150 = -10, so each counts as one
        // unit.
        editor(a).setText(new String(new char[150]).replace('\0', '长'));
        assertEquals("-10", counter.getText().toString());
        assertEquals(Color.RED, counter.getCurrentTextColor());
        a.findViewById(R.id.send_activity_send_button).performClick();
        assertEquals(app.getString(R.string.send_activity_toolong), ShadowToast.getTextOfLatestToast());
        // A refused send must not start SendService.
        assertNull(nextSendService());

        a.findViewById(R.id.send_activity_clear_layout).performClick();
        // Clearing asks for confirmation first; after it the editor is empty and the counter is
        // back at the full 140.
        confirm();
        assertEquals("", editor(a).getText().toString());
        assertEquals("140", counter.getText().toString());
    }

    @Test
    public void sharedTextAndImageOpenTheComposerFilled() throws Exception {
        Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Shared words");
        // The manifest must route a plain-text ACTION_SEND to SendActivity.
        assertEquals(SendActivity.class.getName(), app.getPackageManager().resolveActivity(text, 0).activityInfo.name);
        SendActivity a = compose(text.setClass(app, SendActivity.class));
        assertEquals("Shared words", editor(a).getText().toString());

        Uri pic = Uri.fromFile(png(new File(app.getCacheDir(), "shared.png")));
        // A shared image arrives as EXTRA_STREAM on an image/png ACTION_SEND.
        SendActivity b = compose(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, pic)
                .setClass(app, SendActivity.class));
        assertEquals(View.VISIBLE, b.findViewById(R.id.send_activity_image_layout).getVisibility());
        send(b);
        // Sent without typing, the post carries the upload-photo default text and one picture.
        assertEquals(app.getString(R.string.action_upload_photo), lastOwnStatus().getString("text"));
        assertEquals(1, lastOwnStatus().getJSONArray("pic_urls").length());
    }

    @Test
    public void repostShowsTheSourceAndSends() throws Exception {
        Status s = status(3900000000000290L); // bob's repost of alice's sunset
        Bundle b = type(2);
        b.putLong("repost_status_id", s.mId);
        // The passed status is itself a repost, so this flag is true here.
        b.putBoolean("status_is_reposted", s.mRetweetedStatus != null);
        b.putString("repost_status_text", s.mText);
        b.putString("user_screen_name", s.mUser.mScreenName);
        b.putSerializable("status_id_status", s);
        SendActivity a = compose(b);
        assertEquals(View.VISIBLE, a.findViewById(R.id.send_activity_repost_layout).getVisibility());
        assertEquals(s.mText, ((TextView) a.findViewById(R.id.tweet_content)).getText().toString());
        // The editor starts with "//@", the source author's name, a full-width colon and the
        // source text.
        assertEquals("//@bob：" + s.mText, editor(a).getText().toString());
        send(a);
        JSONObject mine = lastOwnStatus();
        assertEquals("//@bob：" + s.mText, mine.getString("text"));
        // The new post's retweeted_status is SUNSET, not the repost id passed in.
        assertEquals(SUNSET, mine.getJSONObject("retweeted_status").getLong("id"));
    }

    @Test
    public void commentAndReplyShowTheSourceAndSend() throws Exception {
        Status s = status(SUNSET);
        Bundle c = type(3);
        c.putLong("comment_status_id", s.mId);
        c.putSerializable("status_id_status", s);
        SendActivity a = compose(c);
        assertEquals(s.mText, ((TextView) a.findViewById(R.id.tweet_content)).getText().toString());
        editor(a).setText("Lovely");
        send(a);
        // Reading comments/show, the test takes the first comment as the one just sent.
        JSONObject comment = get("comments/show.json?id=" + SUNSET).getJSONArray("comments").getJSONObject(0);
        assertEquals("Lovely", comment.getString("text"));

        Bundle r = type(4);
        r.putLong("comment_status_id", s.mId);
        r.putLong("reply_comment_id", BOB_COMMENT);
        r.putString("user_screen_name", "bob");
        r.putSerializable("status_id_status", s);
        SendActivity b = compose(r);
        // A reply starts prefilled with "Reply to @bob: " and the test appends its words after it.
        assertEquals("Reply to @bob: ", editor(b).getText().toString());
        editor(b).append("thanks");
        send(b);
        JSONObject reply = get("comments/show.json?id=" + SUNSET).getJSONArray("comments").getJSONObject(0);
        assertEquals("Reply to @bob: thanks", reply.getString("text"));
        // The reply must point at BOB_COMMENT as the comment it answers.
        assertEquals(BOB_COMMENT, reply.getJSONObject("reply_comment").getLong("id"));
    }

    private ListView draftBox() {
        DraftActivity d = Robolectric.buildActivity(DraftActivity.class, new Intent(app, DraftActivity.class)).setup().get();
        ListView list = (ListView) d.findViewById(R.id.draft_listview);
        // Creates the row views, so draftText can read them with getChildAt.
        shadowOf(list).populateItems();
        return list;
    }

    private static String draftText(ListView list, int i) {
        // Only works after draftBox has created the rows; an index without a row view makes
        // getChildAt return null.
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_draft_content)).getText().toString();
    }

    @Test
    public void leavingSavesADraftThatTheBoxReopens() {
        SendActivity a = compose(type(0));
        editor(a).setText("Keep me");
        // Leaving with text asks whether to keep it; confirm() accepts, which saves one draft row.
        a.onBackPressed();
        confirm();
        assertTrue(a.isFinishing());
        assertEquals(1, draftRows());

        ListView list = draftBox();
        assertEquals("Keep me", draftText(list, 0));
        shadowOf(list).performItemClick(0);
        // Clicking a draft starts the composer through the application, and the draft's row is
        // gone once it reopens.
        Intent reopen = shadowOf(app).getNextStartedActivity();
        assertEquals(0, draftRows());
        assertEquals("Keep me", editor(compose(reopen)).getText().toString());
    }

    @Test
    public void aFailedSendIsKeptAndTheBoxSendsIt() throws Exception {
        SendActivity a = compose(type(0));
        editor(a).setText("Offline post");
        a.findViewById(R.id.send_activity_send_button).performClick();
        // Points requests at a port where nothing listens, after the click but before the service
        // runs, so this send fails; the host is set back at once so later requests reach the test
        // server.
        System.setProperty("weibo.host", "http://127.0.0.1:1"); // no server there
        runSendService(R.string.toast_send_failed);
        System.setProperty("weibo.host", server.url());
        // The failed post is kept as a draft.
        assertEquals(1, draftRows());

        ListView list = draftBox();
        assertEquals("Offline post", draftText(list, 0));
        // A long press opens a menu dialog; its item list is found in the dialog's views.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = findList(menu.getWindow().getDecorView());
        shadowOf(items).populateItems();
        // Item 1 of that menu sends the draft.
        shadowOf(items).performItemClick(1); // send
        runSendService(R.string.toast_send_succeed);
        assertEquals("Offline post", lastOwnStatus().getString("text"));
        assertEquals(0, list.getAdapter().getCount());
        // After a successful send the draft leaves both the box's list and the table.
        assertEquals(0, draftRows());
    }

    /**
     * Searches the view tree depth first and returns the first ListView found, or null when there
     * is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
