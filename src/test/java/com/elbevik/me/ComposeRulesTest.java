/*
 * Tests the composer's rules with the activity and its helpers, mostly without the server: the
 * length counter, photo and draft state, SendService failure, draft deletion, emoticon data and
 * the pickers' filters. Before each test alice signs in and her id goes into `me`, which the draft
 * and data lookups use as the owner. Helpers build a SendActivity from extras, find its editor,
 * take the next SendService start from the started-services queue and read the whole draft table.
 */
package com.elbevik.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.ListView;

import com.elbevik.me.data.DataManager;
import com.elbevik.me.data.DatabaseHelper;
import com.elbevik.me.data.DraftManager;
import com.elbevik.me.data.bean.Draft;
import com.elbevik.me.data.bean.Friend;
import com.elbevik.me.data.bean.Topic;
import com.elbevik.me.emoticon.Emoticon;
import com.elbevik.me.emoticon.EmoticonManager;
import com.elbevik.me.service.SendService;
import com.elbevik.me.util.TextLinkifier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/** The rules under compose: the counter, the photo and draft state, emoticon data, the pickers' filters. */
public class ComposeRulesTest extends AppTest {
    /**
     * Id of the user signed in before each test; the draft lookup and the inserted topics and
     * friends use it as their owner.
     */
    long me;

    @Before
    public void signInAlice() throws Exception {
        me = signIn("alice").mId;
    }

    private SendActivity compose(Bundle extras) {
        return Robolectric.buildActivity(SendActivity.class, new Intent(app, SendActivity.class).putExtras(extras)).setup().get();
    }

    private static EditText editor(Activity a) {
        return (EditText) a.findViewById(R.id.send_activity_content_editor);
    }

    /**
     * Drains started services until a SendService intent turns up, dropping any other service
     * starts on the way. Returns null once the queue is empty, which is how a test proves no send
     * began. Each call consumes what it reads.
     */
    private Intent sent() {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null && !i.getComponent().getClassName().equals(SendService.class.getName()));
        return i;
    }

    private Cursor drafts() {
        return DatabaseHelper.getInstance(app).queryAll("draft", null, null, null, null, null, null);
    }

    /**
     * Pins the length boundary with single-byte text: 282 characters are refused as too long, 281
     * leave the counter at "0" and are sent whole.
     */
    @Test
    public void counterCountsGbkBytesAndEmptyTextIsRefused() {
        SendActivity a = compose(new Bundle());
        // Clicking send on an empty editor must show the empty-text toast.
        a.findViewById(R.id.send_activity_send_button).performClick();
        assertEquals(app.getString(R.string.send_activity_nulltext), ShadowToast.getTextOfLatestToast());
        // A char array starts as 282 NUL characters; the replace turns them into 282 'a's.
        editor(a).setText(new String(new char[282]).replace('\0', 'a'));
        a.findViewById(R.id.send_activity_send_button).performClick();
        assertEquals(app.getString(R.string.send_activity_toolong), ShadowToast.getTextOfLatestToast());
        // A refused send must not have started SendService.
        assertNull(sent());
        editor(a).getText().delete(0, 1); // 281 bytes still count 0
        assertEquals("0", ((android.widget.TextView) a.findViewById(R.id.send_activity_word_count)).getText().toString());
        a.findViewById(R.id.send_activity_send_button).performClick();
        // The whole 281-character text reaches the service under "send_text_message", unshortened.
        assertEquals(281, sent().getStringExtra("send_text_message").length());
    }

    /**
     * Picks a gallery photo (item 1 of the source dialog), removes it through the image's own
     * dialog (item 0), then leaves and confirms saving. The saved draft row must have a null
     * img_path, so the removed photo is not stored.
     */
    @Test
    public void aRemovedPhotoStaysOutOfTheDraft() {
        SendActivity a = compose(new Bundle());
        a.findViewById(R.id.send_activity_add_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.jpg")));
        a.findViewById(R.id.send_activity_image_layout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // remove
        a.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work queued on the main looper by the dialog click, so the draft is written before
        // the table is read.
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor c = drafts()) {
            assertTrue(c.moveToFirst());
            assertNull(c.getString(c.getColumnIndex("img_path")));
        }
    }

    /**
     * Covers both a content URI and a file URI as the draft's picture source.
     */
    @Test
    public void aDraftWithAPictureReopensAsAnUploadFromItsSource() {
        for (String path : new String[] {"content://media/external/images/media/7", "file:///sdcard/camera.jpg"}) {
            Draft d = new Draft();
            d.mText = "[哈哈] pic";
            d.mImgPath = path;
            // Gives the content resolver an empty stream for the URI, so any read of the picture
            // through the resolver finds one.
            shadowOf(app.getContentResolver()).registerInputStream(Uri.parse(path), new ByteArrayInputStream(new byte[0]));
            Bundle b = new Bundle();
            b.putSerializable("extra_draft", d);
            SendActivity a = compose(b);
            // The emoticon key is four characters long, brackets included; one ImageSpan over 0..4
            // shows the draft text came back with the key drawn as a picture.
            assertEquals(1, ((Spanned) editor(a).getText()).getSpans(0, 4, ImageSpan.class).length);
            a.findViewById(R.id.send_activity_send_button).performClick();
            Intent i = sent();
            assertEquals(1, i.getIntExtra("issue_type", -1));
            // A content URI must be sent as upload source 1 and a file URI as 0, with the path
            // itself as the intent data.
            assertEquals(path.startsWith("content") ? 1 : 0, i.getIntExtra("upload_photo_source", -1));
            assertEquals(path, i.getData().toString());
        }
    }

    /**
     * Starts SendService directly for a photo send with upload source 2 and no data URI. The send
     * must fail with the failure toast and leave exactly one draft whose mIsSending is false
     * again.
     */
    @Test
    public void aPhotoSendWithoutAFilePathFailsAndKeepsTheDraft() {
        Bundle b = new Bundle();
        b.putInt("issue_type", 1);
        b.putInt("upload_photo_source", 2);
        b.putString("send_text_message", "pic");
        // The toast count is taken before the service starts, so toasts shown earlier cannot
        // satisfy the wait.
        int shown = ShadowToast.shownToastCount();
        Robolectric.buildService(SendService.class, new Intent(app, SendService.class).putExtras(b)).create().startCommand(0, 1);
        await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(app.getString(R.string.toast_send_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(((Draft) DraftManager.getInstance(app).getDraftsByUser(me).get(0)).mIsSending);
        try (Cursor c = drafts()) {
            assertEquals(1, c.getCount());
        }
    }

    /**
     * Saves a draft, then deletes a serialized and read-back copy of it, as a draft that travelled
     * in an Intent would be. Both the user's list and the table must end empty, so deletion cannot
     * depend on being handed the same object.
     */
    @Test
    public void aDraftThatCameThroughAnIntentIsDeletedFromListAndTable() throws Exception {
        DraftManager dm = DraftManager.getInstance(app);
        Draft d = new Draft();
        d.mTime = 42;
        d.mText = "x";
        dm.saveDraft(d, true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(d);
        Draft copy = (Draft) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        dm.deleteDraft(copy, true);
        assertEquals(0, dm.getDraftsByUser(me).size());
        try (Cursor c = drafts()) {
            assertEquals(0, c.getCount());
        }
    }

    /**
     * The list has six entries in a fixed order: the first key and the last drawable name are
     * checked. A known key gives an ImageSpan and an unknown one gives null.
     */
    @Test
    public void emoticonsFollowTheOrderFileAndResolveToPictures() {
        EmoticonManager em = EmoticonManager.getInstance(app);
        List<?> list = em.getEmoticons();
        assertEquals(6, list.size());
        assertEquals("[哈哈]", ((Emoticon) list.get(0)).getKey());
        assertEquals("d_ku", ((Emoticon) list.get(5)).getDrawableName());
        assertNotNull(em.createImageSpan("[泪]"));
        assertNull(em.createImageSpan("[nope]"));
        // Only the known key among "[酷][nope]" becomes a span; the unknown one stays plain text.
        Spanned s = TextLinkifier.withEmoticons("hi [酷][nope]", app);
        assertEquals(1, s.getSpans(0, s.length(), ImageSpan.class).length);
    }

    /**
     * "APP" keeps "Apple pie" and "big apps" but not "cherry", so case is ignored and the match
     * need not start the text.
     */
    @Test
    public void topicAndFriendFiltersMatchPrefixOrWord() {
        DataManager dm = DataManager.getInstance(app);
        for (String t : new String[] {"Apple pie", "big apps", "cherry"}) dm.insertTopic(new Topic(me, t, true));
        TrendActivity t = Robolectric.buildActivity(TrendActivity.class).setup().get();
        ((EditText) t.findViewById(R.id.input_search_edit)).setText("APP");
        assertEquals(2, ((ListView) t.findViewById(R.id.topic_list_view)).getAdapter().getCount());

        // Each friend's id is its name's length (7, 5, 3), enough to keep the three apart.
        for (String f : new String[] {"Anna Li", "Julia", "bob"}) dm.saveFriend(new Friend(me, f.length(), f));
        MentionActivity m = Robolectric.buildActivity(MentionActivity.class).setup().get();
        ListView friends = (ListView) m.findViewById(R.id.friend_atlist);
        assertEquals(3, friends.getAdapter().getCount());
        ((EditText) m.findViewById(R.id.search_input)).setText("li");
        // "li" keeps both "Anna Li" and "Julia", so a match inside a word counts and case is
        // ignored; "anna l" then narrows to one.
        assertEquals(2, friends.getAdapter().getCount());
        ((EditText) m.findViewById(R.id.search_input)).setText("anna l");
        assertEquals(1, friends.getAdapter().getCount());
    }
}
