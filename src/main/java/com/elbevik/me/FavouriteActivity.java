/*
 * Shows a user's statuses in a list that supports pull-to-refresh and load-more. onCreate starts a
 * FavouriteLoader with this activity as its LoadListener and then builds the views. The loader's
 * callbacks either replace the adapter's statuses or report a problem with a toast. Refresh,
 * load-more, item-click and action-bar events go to small listener objects that are given this
 * activity. A tapped status reaches openDetail, which opens it in the detail screen.
 */
package com.elbevik.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elbevik.me.adapter.StatusAdapter;
import com.elbevik.me.loader.FavouriteLoader;
import com.elbevik.me.loader.LoadListener;
import com.elbevik.me.loader.LoadRequest;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.data.bean.User;
import com.elbevik.me.util.ListUtils;
import com.elbevik.me.view.ActionBarContainer;
import com.elbevik.me.view.SmoothListView;

import java.util.List;

import org.lucasr.smoothie.AsyncListView;

public class FavouriteActivity extends BaseActivity implements LoadListener {

    /**
     * The user goes in under "extra_user". The new-task flag lets callers start this screen from a
     * Context that is not an Activity.
     */
    public static void start(Context context, User user) {
        Intent intent = new Intent(context, FavouriteActivity.class);
        intent.putExtra("extra_user", user);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    private SmoothListView smoothListView;
    private LinearLayout footerView;
    
    //data
    FavouriteLoader loader;
    AsyncListView asyncListView;
    private StatusAdapter adapter;
    List items;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);
        // The loader is started before initViews creates the adapter. Its results must therefore
        // arrive after load() returns, not during it.
        loader = new FavouriteLoader(this);
        loader.load();
        initViews();
    }
    
    private void initViews() {
        ActionBarContainer container = (ActionBarContainer)findViewById(R.id.container_action_bar);
        container.setTitle(R.string.me_timeline_hot);
        container.setListener(new FavouriteBarCallback(this));
        
        //refresh action
        smoothListView = (SmoothListView)findViewById(R.id.list_smooth);
        smoothListView.setOnRefreshListener(new FavouriteRefreshListener(this));
        
        //loadmore action
        smoothListView.setOnLoadMoreListener(new FavouriteLoadMoreListener(this));
        
        //AsyncListView
        setListView((AsyncListView)smoothListView.getListView());

        adapter = new StatusAdapter(getBaseContext());
        asyncListView.setAdapter(adapter);
        // Clearing the divider drawable and setting its height to 0 together remove the separators
        // between rows.
        asyncListView.setDivider(null);
        asyncListView.setDividerHeight(0);
    }
    
    private void setListView(AsyncListView listView) {
        asyncListView = listView;
        ListUtils.setup(asyncListView);
        asyncListView.setOnItemClickListener(new FavouriteItemClickListener(this));
    }
    
    /**
     * loadmore footer view
     */
    final void addFooter() {
        // The footer is inflated once and reused for every load-more round. A null parent leaves
        // its layout params to the list.
        if(footerView == null) {
            footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loadmore_footer, null);
        }
        asyncListView.addFooterView(footerView);
    }
    
    private void removeFooter() {
        // Called from most result paths, including ones where addFooter may never have run and
        // footerView is still null.
        asyncListView.removeFooterView(footerView);
    }
    
    @Override
    public void onLoaded(LoadRequest request, Object response) {
        // A finished load replaces the whole list with the response rather than appending to it.
        removeFooter();
        items = (List)response;
        adapter.setStatuses(items);
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onRefreshed(LoadRequest request, Object response) {
        // A refresh only ends the pull indicator. It leaves the footer as it is.
        smoothListView.onRefreshComplete();
        items = (List)response;
        adapter.setStatuses(items);
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onFailed(LoadRequest request, String reason) {
        // A failure can follow either a refresh or a load-more, so both the refresh indicator and
        // the footer are reset before the toast.
        smoothListView.onRefreshComplete();
        removeFooter();
        Toast.makeText(this, R.string.me_error_loadmore, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEmpty() {
        removeFooter();
        Toast.makeText(this, R.string.me_error_empty, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * A null status is ignored. Otherwise the whole Status object is passed as a Serializable
     * under "status_id_status".
     */
    void openDetail(Status status) {
        if(status != null) {
            Intent intent = new Intent(this, WeiboDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("status_id_status", status);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

}
