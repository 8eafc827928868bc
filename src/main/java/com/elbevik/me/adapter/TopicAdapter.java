/*
 * List adapter that shows each Topic as its name between hash signs, such as #news#, in an
 * item_topic row. The list is supplied later through setTopics, and the adapter reports zero items
 * until then.
 */
package com.elbevik.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbevik.me.R;
import com.elbevik.me.data.bean.Topic;

import java.util.List;

public class TopicAdapter extends BaseAdapter {

    private Context context;

    /**
     * Raw list whose elements are cast to Topic in getView, so an element of another type fails
     * there.
     */
    private List topics;

    public TopicAdapter(Context context) {
        this.context = context;
    }

    /** @param topics to set */
    public void setTopics(List topics) {
        this.topics = topics;
    }

    @Override
    public int getCount() {

        return topics == null ? 0 : topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics == null ? null : topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no list, or a position past its end, no row is built and null is returned.
        if (topics == null || topics.size() <= position) {
            return null;
        }

        ViewGroup root = null;
        TextView text;

        // A recycled row is reused when one is passed in; otherwise a new row is inflated with no
        // parent.
        if (convertView == null) {
            root = (ViewGroup) LayoutInflater.from(context).inflate(
                    R.layout.item_topic, null);
        } else {
            root = (ViewGroup) convertView;
        }

        String item = new StringBuilder().append("#")
                .append(((Topic) topics.get(position)).mTopicName)
                .append("#").toString();
        text = (TextView) root.findViewById(R.id.item_text);
        text.setText(item);

        return root;
    }

}
