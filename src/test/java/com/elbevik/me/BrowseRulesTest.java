/*
 * Checks the edge rules of browsing: how the linkifier marks mentions, topics and web links, that
 * geo parsing keeps negative coordinates, and that the hot topic adapter joins every hourly list
 * and empties on an error reply. It also checks how the search, topic and reader screens react to
 * empty input, a failed request or a missing target. The screen tests sign in, let the first
 * request succeed, then stop the server so the next request fails. They reuse BrowseTest's enter
 * and pull helpers to drive input the way a user would.
 */
package com.elbevik.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.me.adapter.HotTopicAdapter;
import com.elbevik.me.data.bean.Geo;
import com.elbevik.me.service.weibo.ResponseParser;
import com.elbevik.me.text.span.MyURLSpan;
import com.elbevik.me.util.TextLinkifier;
import com.elbevik.me.view.SmoothListView;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** The rules under search, topics, the reader and links in text. */
public class BrowseRulesTest extends AppTest {

    @Test
    public void linkifierGivesMentionsTopicsAndWebLinksTheFullSpan() {
        // The input holds one mention, one topic in hash marks, one http link and one https link,
        // so each pattern must match once; the Chinese character between them must stay outside
        // every span.
        SpannableString s = TextLinkifier.linkifyText("@bob 看 #walk# http://x.cn/a https://x.cn/b", app);
        StringBuilder urls = new StringBuilder();
        for (URLSpan span : s.getSpans(0, s.length(), URLSpan.class)) {
            assertTrue(span instanceof MyURLSpan);
            // Each entry is the covered text, '=', the URL and a space, so the checks below match
            // a whole text and URL pair rather than a prefix of one.
            urls.append(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span))).append('=').append(span.getURL()).append(' ');
        }
        // Mentions and topics keep their markers both in the covered text and after the custom
        // scheme, so a handler receives "@bob" and "#walk#" with their marks.
        assertTrue(urls.toString(), urls.toString().contains("@bob=com.elbevik.me.mention://@bob "));
        assertTrue(urls.toString(), urls.toString().contains("#walk#=com.elbevik.me.topic://#walk# "));
        assertTrue(urls.toString(), urls.toString().contains("http://x.cn/a=http://x.cn/a "));
        assertTrue(urls.toString(), urls.toString().contains("https://x.cn/b=https://x.cn/b "));
        // Text with no link still comes back, with a trailing space added, and the exact output is
        // pinned here.
        assertEquals("[a] ", TextLinkifier.linkifyText("[a]", app).toString());
    }

    @Test
    public void geoKeepsTheSignOfItsCoordinates() throws Exception {
        // Both coordinates are negative, so a parser that drops the minus sign on either field
        // fails; the array gives latitude first, then longitude.
        Geo geo = ResponseParser.parseGeo("{\"type\":\"Point\",\"coordinates\":[-33.87,-70.65]}");
        assertEquals("-33.87", geo.mLatitude);
        assertEquals("-70.65", geo.mLongitude);
    }

    @Test
    public void hotTopicsReadEveryHourAndNothingFromAnError() {
        // The listener does nothing because the test feeds responses straight to setResponse and
        // sends no request.
        HotTopicAdapter adapter = new HotTopicAdapter(app, new RequestListener() {
            public void onComplete(String response) {
            }

            public void onIOException(IOException e) {
            }

            public void onError(WeiboException e) {
            }
        });
        // Hour "1" holds one topic and hour "2" holds two, so a count of 1 + 2 = 3 shows that
        // every hour is joined, not only the first.
        adapter.setResponse("{\"trends\":{\"1\":[{\"name\":\"a\"}],\"2\":[{\"name\":\"b\"},{\"name\":\"c\"}]}}");
        assertEquals(3, adapter.getCount());
        // An error body leaves zero rows rather than the three from the earlier response.
        adapter.setResponse("{\"error\":\"x\"}");
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void searchWithoutKeywordAsksForOneAndAFailedSearchTells() throws Exception {
        signIn("alice");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.search_input_box);
        // Enter on an empty box shows a hint toast instead of searching.
        BrowseTest.enter(input);
        assertEquals(search.getString(R.string.search_keyword_hint), ShadowToast.getTextOfLatestToast());
        // The server stops after the first check, so the search for "tea" fails at the network.
        server.stop();
        input.setText("tea");
        BrowseTest.enter(input);
        await(() -> search.getString(R.string.error_info).equals(ShadowToast.getTextOfLatestToast()));
        // A failed search leaves tweetResults null.
        assertNull(search.tweetResults);
    }

    @Test
    public void topicWithNoStatusesSaysSoAndAFailedRefreshEnds() throws Exception {
        signIn("alice");
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class,
                new Intent().putExtra("extra_query", "#none#")).setup().get();
        // "#none#" matches no status, so the first load ends with the empty-list toast.
        await(() -> topic.getString(R.string.me_error_empty).equals(ShadowToast.getTextOfLatestToast()));
        server.stop();
        SmoothListView list = topic.findViewById(R.id.list_smooth);
        // pull waits until refreshing stops, so this also proves that a failed refresh ends the
        // refresh and shows the load error.
        BrowseTest.pull(list);
        assertEquals(topic.getString(R.string.me_error_loadmore), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWebLinkInARowOfTheApplicationContextOpensTheReader() throws Exception {
        signIn("alice");
        // "blog post" must match exactly one status, and its text holds a web link.
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class,
                new Intent().putExtra("extra_query", "blog post")).setup().get();
        ListView list = ((SmoothListView) topic.findViewById(R.id.list_smooth)).getListView();
        await(() -> list.getAdapter().getCount() == 1);
        // populateItems creates the row views so that getChildAt(0) is not null.
        shadowOf(list).populateItems();
        // The span is clicked directly and the intent is read from the application's shadow, so
        // the link must start the reader from the application context.
        TextView text = list.getChildAt(0).findViewById(R.id.status_text);
        ((Spanned) text.getText()).getSpans(0, text.length(), MyURLSpan.class)[0].onClick(text);
        assertEquals("http://example.com/post/1", shadowOf(app).getNextStartedActivity().getStringExtra("extra_url"));
    }

    @Test
    public void readerAndTopicWithoutTargetCloseAndLoadNothing() {
        // An empty URL makes the reader finish at creation without loading anything into its web
        // view.
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class,
                new Intent().putExtra("extra_url", "")).setup().get();
        assertTrue(reader.isFinishing());
        assertNull(shadowOf(reader.webView).getLastLoadedUrl());
        // A topic screen built without the query extra finishes too.
        assertTrue(Robolectric.buildActivity(TopicActivity.class).setup().get().isFinishing());
    }
}
