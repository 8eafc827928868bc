/*
 * Reminder settings screen with seven check rows, each loaded from AppSettings on every resume and
 * written back on click. The master row decides whether the four rows below it look enabled.
 * setAlphaEnabled is applied from the stored master flag in refreshSettings and from the fresh
 * value on each master click, so the dimming follows the flag at once. The action bar's callback
 * finishes the activity.
 */
package com.elbevik.me.preferences;

import android.os.Bundle;
import android.view.View;

import com.elbevik.me.BaseActivity;
import com.elbevik.me.R;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.view.ActionBarContainer;
import com.elbevik.me.view.Preference;

public class RemindPreference extends BaseActivity implements View.OnClickListener {
	private ActionBarContainer actionBar;
	
	/**
	 * Fetched in onCreate, before onResume first reads from it.
	 */
	private AppSettings settings;
	
	private Preference vibratePreference;
	private Preference ledPreference;
	private Preference voicePreference;
	private Preference voiceRefreshPreference;
	private Preference voiceCommentPreference;
	private Preference voiceMentionPreference;
	private Preference voiceFollowerPreference;
	
	/**
	 * Sets up the action bar and finds the rows; values are not loaded here but in onResume, which
	 * runs after onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = AppSettings.getInstance(this);
		setContentView(R.layout.remind_activity);
		actionBar = (ActionBarContainer) findViewById(R.id.main_action_bar);
        actionBar.setTitle(R.string.remind);
        actionBar.setListener(new RemindPreferenceBackListener(this));
        
        initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rows get their values here, both on first start and each time the screen comes back.
		refreshSettings();
	}

	private void initViews() {
		vibratePreference = (Preference) findViewById(R.id.preference_morning_reminder);
		vibratePreference.setOnClickListener(this);
		ledPreference = (Preference) findViewById(R.id.preference_evening_reminder);
		ledPreference.setOnClickListener(this);
		voicePreference = (Preference) findViewById(R.id.preference_remind_master);
		voicePreference.setOnClickListener(this);
		voiceRefreshPreference = (Preference) findViewById(R.id.preference_weather_remind);
		voiceRefreshPreference.setOnClickListener(this);
		voiceCommentPreference = (Preference) findViewById(R.id.preference_pollen_remind);
		voiceCommentPreference.setOnClickListener(this);
		voiceMentionPreference = (Preference) findViewById(R.id.preference_air_remind);
		voiceMentionPreference.setOnClickListener(this);
		voiceFollowerPreference = (Preference) findViewById(R.id.preference_rain_remind);
		voiceFollowerPreference.setOnClickListener(this);
	}
	
	/**
	 * The master flag is read once and drives both its own row and the dimming of the four
	 * dependent rows.
	 */
	private void refreshSettings() {
		vibratePreference.setChecked(settings.isNotificationVibrate());
		ledPreference.setChecked(settings.isNotificationLed());
		boolean remindMaster = settings.isNotificationVoice();
		voicePreference.setChecked(remindMaster);
		voiceRefreshPreference.setChecked(settings.isVoiceRefresh());
		voiceRefreshPreference.setAlphaEnabled(remindMaster);
		voiceCommentPreference.setChecked(settings.isVoiceComment());
		voiceCommentPreference.setAlphaEnabled(remindMaster);
		voiceMentionPreference.setChecked(settings.isVoiceMention());
		voiceMentionPreference.setAlphaEnabled(remindMaster);
		voiceFollowerPreference.setChecked(settings.isVoiceFollower());
		voiceFollowerPreference.setAlphaEnabled(remindMaster);
	}

	/**
	 * Each case stores the clicked row's isChecked at click time.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.preference_morning_reminder:
			settings.setNotificationVibrate(vibratePreference.isChecked());
			break;
		case R.id.preference_evening_reminder:
			settings.setNotificationLed(ledPreference.isChecked());
			break;
		// Stores the new master flag, then dims or undims the four dependent rows right away, to
		// the same state refreshSettings would give them.
		case R.id.preference_remind_master:
			boolean enabled = voicePreference.isChecked();
			settings.setNotificationVoice(enabled);
			voiceRefreshPreference.setAlphaEnabled(enabled);
			voiceCommentPreference.setAlphaEnabled(enabled);
			voiceMentionPreference.setAlphaEnabled(enabled);
			voiceFollowerPreference.setAlphaEnabled(enabled);
			break;
		case R.id.preference_weather_remind:
			settings.setVoiceRefresh(voiceRefreshPreference.isChecked());
			break;
		case R.id.preference_pollen_remind:
			settings.setVoiceComment(voiceCommentPreference.isChecked());
			break;
		case R.id.preference_air_remind:
			settings.setVoiceMention(voiceMentionPreference.isChecked());
			break;
		case R.id.preference_rain_remind:
			settings.setVoiceFollower(voiceFollowerPreference.isChecked());
			break;
		}
	}
}
