/*
 * Searches statuses for a query string and shows the results in a list that supports
 * pull-to-refresh and load-more. onCreate reads the query from "extra_query" and finishes without
 * building views if it is absent. Otherwise it passes the query to a TopicLoader with this
 * activity as LoadListener, starts loading, and builds the views with the query as the title.
 * Loader callbacks replace the adapter's statuses, end the refresh indicator or drop the load-more
 * footer, and show a toast on failure or when there are no results. Item clicks open either an
 * image gallery or the status detail screen.
 */
package com.elbevik.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.elbevik.me.adapter.StatusAdapter;
import com.elbevik.me.loader.LoadListener;
import com.elbevik.me.loader.LoadRequest;
import com.elbevik.me.loader.TopicLoader;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.util.ListUtils;
import com.elbevik.me.util.GalleryLauncher;
import com.elbevik.me.view.ActionBarContainer;
import com.elbevik.me.view.SmoothListView;

import java.util.List;

import org.lucasr.smoothie.AsyncListView;

public class TopicActivity extends BaseActivity implements AdapterView.OnItemClickListener, LoadListener {

    /**
     * The query goes in under "extra_query". HotTopicActivity passes a topic name wrapped as
     * "#name#".
     */
    public static void start(Context context, String query) {
        Intent intent = new Intent(context, TopicActivity.class);
        intent.putExtra("extra_query", query);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    private SmoothListView listView;
    private LinearLayout footerView;
    
    private String query;

    //data
    TopicLoader loader;
    private AsyncListView asyncListView;
    private StatusAdapter adapter;
    private List items;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);
        query = getIntent().getStringExtra("extra_query");
        // Only a null query ends the activity; an empty string is still searched.
        if(query == null) {
            // When finishing here, no views, loader or adapter are created, so every field stays
            // null.
            finish();
        } else {
            loader = new TopicLoader(this);
            loader.setQuery(query);
            // As in the favourites screen, loading starts before initViews builds the adapter.
            // Results must therefore arrive after load() returns.
            loader.load();
            initViews();
        }
    }
    
    private void initViews() {
        ActionBarContainer container = (ActionBarContainer)findViewById(R.id.container_action_bar);
        container.setTitle(query);
        container.setListener(new TopicBarCallback(this));
        
        //refresh action
        listView = (SmoothListView)findViewById(R.id.list_smooth);
        listView.setOnRefreshListener(new TopicRefreshListener(this));
        
        //loadmore action
        listView.setOnLoadMoreListener(new TopicLoadMoreListener(this));
        
        //AsyncListView
        setListView((AsyncListView)listView.getListView());

        adapter = new StatusAdapter(getBaseContext());
        asyncListView.setAdapter(adapter);
        asyncListView.setDivider(null);
        asyncListView.setDividerHeight(0);
    }    
   
    private void setListView(AsyncListView listView) {
        asyncListView = listView;
        asyncListView.setOnItemClickListener(this);
        ListUtils.setup(asyncListView);
    }
    
    /**
     * loadmore footer view
     */
    final void addFooter() {
        // The footer is inflated once and then reused. Its parent is left to the list.
        if(footerView == null) {
            footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loadmore_footer, null);
        }
        asyncListView.addFooterView(footerView);
    }
    
    private void removeFooter() {
        asyncListView.removeFooterView(footerView);
    }
    
    @Override
    public void onLoaded(LoadRequest request, Object response) {
        // The response replaces the whole list rather than being appended.
        removeFooter();
        items = (List)response;
        adapter.setStatuses(items);
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onRefreshed(LoadRequest request, Object response) {
        listView.onRefreshComplete();
        items = (List)response;
        adapter.setStatuses(items);
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onFailed(LoadRequest request, String reason) {
        // Either a refresh or a load-more may have failed, so both indicators are reset.
        listView.onRefreshComplete();
        removeFooter();
        Toast.makeText(this, R.string.me_error_loadmore, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEmpty() {
        removeFooter();
        Toast.makeText(this, R.string.me_error_empty, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When the clicked view sits directly in a GridView, the click came from a grid inside a
        // row. The grid's tag holds the Status, and position is the cell index within that grid.
        if (view.getParent() instanceof GridView) {
            GridView grid = (GridView) view.getParent();
            if (grid.getTag() != null && grid.getTag() instanceof Status) {
                GalleryLauncher.openGalleryAt(this, (Status) grid.getTag(), position);
            }
        } else {
            if(items != null) {
                //minus header view count
                int headerCount = parent instanceof ListView ? ((ListView)parent).getHeaderViewsCount() : 0;
                int pos = position - headerCount;

                // This drops header rows, which give a negative pos, and rows past the data such
                // as a footer. With one header and 10 items, footer position 11 gives pos 10 and
                // is ignored.
                if(pos < items.size() && pos >= 0) {
                    openDetail((Status) items.get(pos));
                }
            }
        }
    }
    
    /**
     * Unlike the favourites version, there is no null check here; the status from items is passed
     * as it is under "status_id_status".
     */
    private void openDetail(Status status) {
        Intent intent = new Intent(this, WeiboDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("status_id_status", status);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
