package com.elbevik.me.preferences;

import android.os.Bundle;
import android.view.View;

import com.elbevik.me.BaseActivity;
import com.elbevik.me.R;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.view.ActionBarContainer;
import com.elbevik.me.view.Preference;

/**
 * Reminder settings screen. The master switch dims the four voice rows without changing their
 * stored values.
 */
public class RemindPreference extends BaseActivity implements View.OnClickListener {
	private ActionBarContainer actionBar;
	
	private AppSettings settings;
	
	private Preference morningReminderPreference;
	private Preference eveningReminderPreference;
	/**
	 * Each row reads and writes the setting used in refreshSettings and onClick, not the one its
	 * field name suggests.
	 */
	private Preference remindMasterPreference;
	private Preference weatherRemindPreference;
	private Preference pollenRemindPreference;
	private Preference airRemindPreference;
	private Preference rainRemindPreference;
	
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
		refreshSettings();
	}

	private void initViews() {
		morningReminderPreference = (Preference) findViewById(R.id.preference_morning_reminder);
		morningReminderPreference.setOnClickListener(this);
		eveningReminderPreference = (Preference) findViewById(R.id.preference_evening_reminder);
		eveningReminderPreference.setOnClickListener(this);
		remindMasterPreference = (Preference) findViewById(R.id.preference_remind_master);
		remindMasterPreference.setOnClickListener(this);
		weatherRemindPreference = (Preference) findViewById(R.id.preference_weather_remind);
		weatherRemindPreference.setOnClickListener(this);
		pollenRemindPreference = (Preference) findViewById(R.id.preference_pollen_remind);
		pollenRemindPreference.setOnClickListener(this);
		airRemindPreference = (Preference) findViewById(R.id.preference_air_remind);
		airRemindPreference.setOnClickListener(this);
		rainRemindPreference = (Preference) findViewById(R.id.preference_rain_remind);
		rainRemindPreference.setOnClickListener(this);
	}
	
	/**
	 * Reapplied on each resume so the rows match settings changed elsewhere. The master value both
	 * sets its own row and controls the dimming of the four voice rows.
	 */
	private void refreshSettings() {
		morningReminderPreference.setChecked(settings.isNotificationVibrate());
		eveningReminderPreference.setChecked(settings.isNotificationLed());
		boolean remindMaster = settings.isNotificationVoice();
		remindMasterPreference.setChecked(remindMaster);
		weatherRemindPreference.setChecked(settings.isVoiceRefresh());
		weatherRemindPreference.setAlphaEnabled(remindMaster);
		pollenRemindPreference.setChecked(settings.isVoiceComment());
		pollenRemindPreference.setAlphaEnabled(remindMaster);
		airRemindPreference.setChecked(settings.isVoiceMention());
		airRemindPreference.setAlphaEnabled(remindMaster);
		rainRemindPreference.setChecked(settings.isVoiceFollower());
		rainRemindPreference.setAlphaEnabled(remindMaster);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.preference_morning_reminder:
			settings.setNotificationVibrate(morningReminderPreference.isChecked());
			break;
		case R.id.preference_evening_reminder:
			settings.setNotificationLed(eveningReminderPreference.isChecked());
			break;
		// Dimming is applied right away. Otherwise the rows would only follow the master on the
		// next resume.
		case R.id.preference_remind_master:
			boolean enabled = remindMasterPreference.isChecked();
			settings.setNotificationVoice(enabled);
			weatherRemindPreference.setAlphaEnabled(enabled);
			pollenRemindPreference.setAlphaEnabled(enabled);
			airRemindPreference.setAlphaEnabled(enabled);
			rainRemindPreference.setAlphaEnabled(enabled);
			break;
		case R.id.preference_weather_remind:
			settings.setVoiceRefresh(weatherRemindPreference.isChecked());
			break;
		case R.id.preference_pollen_remind:
			settings.setVoiceComment(pollenRemindPreference.isChecked());
			break;
		case R.id.preference_air_remind:
			settings.setVoiceMention(airRemindPreference.isChecked());
			break;
		case R.id.preference_rain_remind:
			settings.setVoiceFollower(rainRemindPreference.isChecked());
			break;
		}
	}
}
