/*
 * Shows the hot weibo screen under an action bar titled from hot_weibo, with HotWeiboCloseListener
 * as its listener.
 */
package com.elbevik.me;

import android.os.Bundle;
import android.view.View;

import com.elbevik.me.view.ActionBarContainer;

public class HotWeiboActivity extends BaseActivity implements View.OnClickListener {

    private ActionBarContainer actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_weibo);

        actionBar = (ActionBarContainer)findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.hot_weibo);
        actionBar.setListener(new HotWeiboCloseListener(this));
    }

    @Override
    public void onClick(View v) {
        // Only a view with the close id finishes the activity; any other view is ignored.
        switch (v.getId()) {
        case R.id.close:
            finish();
            break;
        default:
            break;
        }
    }
}
