/*
 * Status-bar notification settings screen with a master check box in the action bar and five check
 * rows, all backed by AppSettings. The master flag decides whether the rows look enabled, through
 * setAlphaEnabled. The dimming is set once in initViews and again on each master click, while the
 * row values are reloaded on every resume. The master flag is the same one MainPreference's
 * status-bar row toggles.
 */
package com.elbevik.me.preferences;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.elbevik.me.BaseActivity;
import com.elbevik.me.R;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.view.ActionBarContainer;
import com.elbevik.me.view.Preference;

public class StatusBarPreference extends BaseActivity implements View.OnClickListener {
	private ActionBarContainer actionBar;
	/**
	 * Lives in the action bar rather than among the rows, so onClick matches it by reference
	 * before the id switch.
	 */
	private CheckBox enableCheckBox;
	
	private AppSettings settings;
	
	private Preference operationPreference;
	private Preference commentPreference;
	private Preference mentionStatusPreference;
	private Preference mentionCommentPreference;
	private Preference followerPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = AppSettings.getInstance(this);
		setContentView(R.layout.statusbar_activity);
		actionBar = (ActionBarContainer) findViewById(R.id.main_action_bar);
        actionBar.setTitle(R.string.statusbar);
        // The cast requires the view added from the checkbox layout to be a CheckBox.
        enableCheckBox = (CheckBox) actionBar.addCustomView(R.layout.checkbox);
        enableCheckBox.setChecked(settings.isStatusbarNotify());
        enableCheckBox.setOnClickListener(this);
        actionBar.setListener(new StatusBarPreferenceBackListener(this));
        
        initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshSettings();
	}

	private void initViews() {
		// The rows' dimming is set only here and on master clicks, not in refreshSettings, so
		// after a resume it still reflects the flag as read at creation or as last clicked.
		boolean enabled = settings.isStatusbarNotify();
		enableCheckBox.setChecked(enabled);
		
		operationPreference = (Preference) findViewById(R.id.preference_show_on_lock);
		operationPreference.setOnClickListener(this);
		operationPreference.setAlphaEnabled(enabled);
		
		commentPreference = (Preference) findViewById(R.id.preference_text_color);
		commentPreference.setOnClickListener(this);
		commentPreference.setAlphaEnabled(enabled);
		
		mentionStatusPreference = (Preference) findViewById(R.id.preference_statusbar_icon);
		mentionStatusPreference.setOnClickListener(this);
		mentionStatusPreference.setAlphaEnabled(enabled);
		
		mentionCommentPreference = (Preference) findViewById(R.id.preference_statusbar_clock);
		mentionCommentPreference.setOnClickListener(this);
		mentionCommentPreference.setAlphaEnabled(enabled);
		
		followerPreference = (Preference) findViewById(R.id.preference_statusbar_weather);
		followerPreference.setOnClickListener(this);
		followerPreference.setAlphaEnabled(enabled);
	}
	
	/**
	 * Reloads only the five row values; the master box and the dimming are not re-read here.
	 */
	private void refreshSettings() {
		operationPreference.setChecked(settings.isStatusbarOperation());
		commentPreference.setChecked(settings.isStatusbarComment());
		mentionStatusPreference.setChecked(settings.isStatusbarMentionStatus());
		mentionCommentPreference.setChecked(settings.isStatusbarMentionComment());
		followerPreference.setChecked(settings.isStatusbarFollower());
	}

	@Override
	public void onClick(View v) {
		// Master switch: stores the flag and updates the dimming of all five rows at once.
		if (v==enableCheckBox) {
			boolean enabled = enableCheckBox.isChecked();
			settings.setStatusbarNotify(enabled);
			operationPreference.setAlphaEnabled(enabled);
			commentPreference.setAlphaEnabled(enabled);
			mentionStatusPreference.setAlphaEnabled(enabled);
			mentionCommentPreference.setAlphaEnabled(enabled);
			followerPreference.setAlphaEnabled(enabled);
		} else {
			// Each row stores its own isChecked at click time.
			switch (v.getId()) {
			case R.id.preference_show_on_lock:
				settings.setStatusbarOperation(operationPreference.isChecked());
				break;
			case R.id.preference_text_color:
				settings.setStatusbarComment(commentPreference.isChecked());
				break;
			case R.id.preference_statusbar_icon:
				settings.setStatusbarMentionStatus(mentionStatusPreference.isChecked());
				break;
			case R.id.preference_statusbar_clock:
				settings.setStatusbarMentionComment(mentionCommentPreference.isChecked());
				break;
			case R.id.preference_statusbar_weather:
				settings.setStatusbarFollower(followerPreference.isChecked());
				break;
			}
		}
	}
}
