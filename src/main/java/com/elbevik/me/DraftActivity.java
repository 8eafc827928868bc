/*
 * Lists the current account's drafts and keeps that list in step with DraftManager. On creation it
 * registers as a DraftListener and hands the current user's drafts to a DraftAdapter, which also
 * takes item clicks and long clicks. Later changes arrive through onDraftsChanged until onDestroy
 * unregisters.
 */
package com.elbevik.me;

import android.os.Bundle;
import android.widget.ListView;

import com.elbevik.me.adapter.DraftAdapter;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.DraftListener;
import com.elbevik.me.data.DraftManager;
import com.elbevik.me.data.bean.Account;
import com.elbevik.me.view.ActionBarContainer;

import java.util.ArrayList;

public class DraftActivity extends BaseActivity implements DraftListener {
    private ActionBarContainer actionBar;
    private DraftAdapter draftAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);
        
        actionBar = (ActionBarContainer)findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.draft_title);
        actionBar.setListener(new DraftFinishListener(this));
        
        loadDrafts();
    }

    /**
     * The listener is added even when no account is signed in; then no adapter is created and the
     * list stays empty.
     */
    private void loadDrafts() {
        DraftManager dm = DraftManager.getInstance(getApplicationContext());
        dm.addListener(this);
        
        ListView listView = (ListView)findViewById(R.id.draft_listview);
        Account current = AppSettings.getInstance(this).getCurrentAccount();
        if (current != null) {
            ArrayList drafts = dm.getDraftsByUser(current.getUser().mId);
            draftAdapter = new DraftAdapter(this, drafts);
            listView.setAdapter(draftAdapter);
            listView.setOnItemClickListener(draftAdapter);
            listView.setOnItemLongClickListener(draftAdapter);
        }
    }

    @Override
    public void onDraftsChanged(ArrayList drafts) {
        // Updates are ignored when loadDrafts found no current account, since draftAdapter is then
        // still null.
        if (draftAdapter != null && drafts != null) {
            draftAdapter.setDrafts(drafts);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering from the shared manager stops its callbacks into a destroyed activity.
        DraftManager.getInstance(getApplicationContext()).removeListener(this);
    }
}
