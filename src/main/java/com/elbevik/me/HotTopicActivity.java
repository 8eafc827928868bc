/*
 * Lists hot topics in a pull-to-refresh list that is hidden when setup finishes. Tapping a row
 * opens TopicActivity, using the topic name wrapped in '#' marks as its query. As a
 * RequestListener, this activity receives the network outcome on three callbacks and posts each
 * one to a HotTopicHandler built with this activity.
 */
package com.elbevik.me;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elbevik.me.adapter.HotTopicAdapter;
import com.elbevik.me.data.bean.Topic;
import com.elbevik.me.view.ActionBarContainer;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

public class HotTopicActivity extends BaseActivity implements AdapterView.OnItemClickListener, RequestListener {
    
    PullToRefreshListView refreshView;
    private ListView listView;
    
    ProgressBar progressBar;
    
    HotTopicAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_topic);
        initViews();
    }
    
    private void initViews() {
        ActionBarContainer container = (ActionBarContainer)findViewById(R.id.container_action_bar);
        container.setListener(new HotTopicBarCallback(this));
        TextView tv = (TextView)findViewById(R.id.action_bar_title);
        tv.setText("热门话题");
        
        progressBar = (ProgressBar)findViewById(R.id.pb_load);
        
        // The adapter is given this activity for both parameters.
        adapter = new HotTopicAdapter(this, this);
        
        refreshView = (PullToRefreshListView)findViewById(R.id.listview_hot_topic);
        refreshView.setOnItemClickListener(this);
        
        listView = (ListView) refreshView.getRefreshableView();
        listView.setAdapter(adapter);
        
        // The list is hidden at setup, and no code in this class makes it visible again.
        refreshView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is resolved through the list itself, so header rows are counted the same
        // way the click counts them. For example, the name foo becomes the query "#foo#".
        TopicActivity.start(this, "#" + ((Topic) parent.getItemAtPosition(position)).mTopicName + "#");
    }

    /**
     * onComplete signals this handler with message 0 and the response, and a failure with message 1,
     * instead of touching views itself.
     */
    private Handler handler = new HotTopicHandler(this);
    @Override
    public void onComplete(String response) {
        // The handler hands the raw response to the adapter on the UI thread, as the list needs.
        handler.obtainMessage(0, response).sendToTarget();
    }

    @Override
    public void onError(WeiboException e) {
        // Both failure kinds collapse into message 1, so the handler cannot tell a service error
        // from an I/O error.
        handler.obtainMessage(1).sendToTarget();
    }

    @Override
    public void onIOException(IOException e) {
        handler.obtainMessage(1).sendToTarget();
    }

}
