package com.elbevik.me.preferences;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.elbevik.me.BaseActivity;
import com.elbevik.me.R;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.view.ActionBarContainer;
import com.elbevik.me.view.Preference;

/**
 * Status-bar settings screen. A check box in the action bar turns the feature on or off and dims
 * the five rows below it.
 */
public class StatusBarPreference extends BaseActivity implements View.OnClickListener {
	private ActionBarContainer actionBar;
	private CheckBox enableCheckBox;
	
	private AppSettings settings;
	
	private Preference showOnLockPreference;
	private Preference textColorPreference;
	private Preference iconPreference;
	private Preference clockPreference;
	private Preference weatherPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = AppSettings.getInstance(this);
		setContentView(R.layout.statusbar_activity);
		actionBar = (ActionBarContainer) findViewById(R.id.main_action_bar);
        actionBar.setTitle(R.string.statusbar);
        // The check box has to exist before initViews, because initViews sets its state and uses
        // the same flag for dimming.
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
		boolean enabled = settings.isStatusbarNotify();
		enableCheckBox.setChecked(enabled);
		
		showOnLockPreference = (Preference) findViewById(R.id.preference_show_on_lock);
		showOnLockPreference.setOnClickListener(this);
		showOnLockPreference.setAlphaEnabled(enabled);
		
		textColorPreference = (Preference) findViewById(R.id.preference_text_color);
		textColorPreference.setOnClickListener(this);
		textColorPreference.setAlphaEnabled(enabled);
		
		iconPreference = (Preference) findViewById(R.id.preference_statusbar_icon);
		iconPreference.setOnClickListener(this);
		iconPreference.setAlphaEnabled(enabled);
		
		clockPreference = (Preference) findViewById(R.id.preference_statusbar_clock);
		clockPreference.setOnClickListener(this);
		clockPreference.setAlphaEnabled(enabled);
		
		weatherPreference = (Preference) findViewById(R.id.preference_statusbar_weather);
		weatherPreference.setOnClickListener(this);
		weatherPreference.setAlphaEnabled(enabled);
	}
	
	/**
	 * Only checked states are refreshed on resume. Dimming is set in initViews and when the check
	 * box is clicked.
	 */
	private void refreshSettings() {
		showOnLockPreference.setChecked(settings.isStatusbarOperation());
		textColorPreference.setChecked(settings.isStatusbarComment());
		iconPreference.setChecked(settings.isStatusbarMentionStatus());
		clockPreference.setChecked(settings.isStatusbarMentionComment());
		weatherPreference.setChecked(settings.isStatusbarFollower());
	}

	@Override
	public void onClick(View v) {
		// The action-bar check box is matched by identity before the id switch, because it is not
		// one of the switch cases.
		if (v==enableCheckBox) {
			boolean enabled = enableCheckBox.isChecked();
			settings.setStatusbarNotify(enabled);
			showOnLockPreference.setAlphaEnabled(enabled);
			textColorPreference.setAlphaEnabled(enabled);
			iconPreference.setAlphaEnabled(enabled);
			clockPreference.setAlphaEnabled(enabled);
			weatherPreference.setAlphaEnabled(enabled);
		} else {
			switch (v.getId()) {
			case R.id.preference_show_on_lock:
				settings.setStatusbarOperation(showOnLockPreference.isChecked());
				break;
			case R.id.preference_text_color:
				settings.setStatusbarComment(textColorPreference.isChecked());
				break;
			case R.id.preference_statusbar_icon:
				settings.setStatusbarMentionStatus(iconPreference.isChecked());
				break;
			case R.id.preference_statusbar_clock:
				settings.setStatusbarMentionComment(clockPreference.isChecked());
				break;
			case R.id.preference_statusbar_weather:
				settings.setStatusbarFollower(weatherPreference.isChecked());
				break;
			}
		}
	}
}
