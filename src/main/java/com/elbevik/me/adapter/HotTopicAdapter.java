// Hot topics of the hour (trends/hourly), shown like TopicAdapter; the request starts with the adapter.
package com.elbevik.me.adapter;

import android.content.Context;

import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.bean.Topic;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.api.WeiboAPI;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HotTopicAdapter extends TopicAdapter {

    /**
     * Construction itself sends the request. An anonymous WeiboAPI subclass calls request from its
     * instance initializer, with the current account's token and no parameters, and the result
     * goes to listener.
     */
    public HotTopicAdapter(Context context, final RequestListener listener) {
        super(context);
        new WeiboAPI(AppSettings.getInstance(context).getCurrentToken()) {
            {
                request(host() + "/2/trends/hourly.json", new WeiboParameters(), "GET", listener);
            }
        };
    }

    /**
     * Rebuilds the topic list from a response whose trends object maps each key to an array of
     * objects that have a name field.
     */
    public void setResponse(String response) {
        List<Topic> topics = new ArrayList<Topic>();
        try {
            JSONObject trends = new JSONObject(response).getJSONObject("trends");
            for (Iterator<String> keys = trends.keys(); keys.hasNext(); ) {
                JSONArray array = trends.getJSONArray(keys.next());
                for (int i = 0; i < array.length(); i++) {
                    // Only name is read. Every topic gets 0 and false for its other arguments.
                    topics.add(new Topic(0, array.getJSONObject(i).getString("name"), false));
                }
            }
        } catch (Exception e) {
        }
        // Because parse errors are swallowed, topics read before a failure are kept, and an
        // unparsable response gives an empty list.
        setTopics(topics);
    }
}
