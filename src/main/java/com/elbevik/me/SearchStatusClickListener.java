/*
 * Opens WeiboDetailActivity for the status tapped in the search results, passing it under
 * status_id_status, the same key the adapters use for the detail screen.
 */
package com.elbevik.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class SearchStatusClickListener implements
        AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchStatusClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Intent intent = new Intent(this.activity, WeiboDetailActivity.class);
        Bundle bundle = new Bundle();
        // The tweetResults element is cast to Serializable, so an element that is not Serializable
        // throws ClassCastException here; position is used without any header offset.
        bundle.putSerializable("status_id_status", (Serializable) this.activity.tweetResults.get(position));
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
