/*
 * Main settings screen in which each row is bound to a value in AppSettings. Toggle rows write to
 * AppSettings straight from the click handler. Choice rows open single-choice dialogs whose
 * listeners store the pick, and because the activity is registered as a preference listener
 * between onCreate and onDestroy, it then refreshes the matching summary label. Cache size is
 * measured and cleared on worker threads that report back through handler. onResume re-reads the
 * shown values so changes made in the sub-screens appear on return.
 */
package com.elbevik.me.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.elbevik.me.AboutPreference;
import com.elbevik.me.BaseActivity;
import com.elbevik.me.R;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.view.ActionBarContainer;
import com.elbevik.me.view.DialogBuilder;
import com.elbevik.me.view.Preference;

public class MainPreference extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {
	//header
	private ActionBarContainer actionBar;
	
	private Preference autoLoadPreference;
	private Preference autoHideComposeBarPreference;
	private Preference fontSizePreference;
	private Preference weatherNotifyPreference;
	
	/**
	 * Package-visible so CheckBoxToggleListener can set its checked state directly.
	 */
	Preference statusBarPreference;
	private Preference remindPreference;
	
	private Preference refreshIntervalPreference;
	private Preference doNotDisturbPreference;
	private Preference pictureShowQualityPreference;
	private Preference pictureDownloadQualityPreference;
	/**
	 * Package-visible because the handler and the clear-cache listener write its summary text.
	 */
	Preference cacheSizePreference;
	
	private Preference updatePreference;
	private Preference feedbackPreference;
	private Preference aboutPreference;
	
	/**
	 * Assigned in onCreate; the dialog listeners and CheckBoxToggleListener write settings through
	 * this field.
	 */
	AppSettings settings;
	
	/**
	 * ScanCacheThread posts message 100 with the formatted size, and CleanCacheThread posts 101 to
	 * start a new scan; both are handled here on the thread that created the activity.
	 */
	Handler handler = new MainPreferenceHandler(this);
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = AppSettings.getInstance(this);
        // Paired with the unregister in onDestroy. While registered, onSharedPreferenceChanged
        // relabels a choice row whenever a dialog listener stores a new value.
        settings.registerPreferenceListener(this);
        setContentView(R.layout.main_preference);
        initViews();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	settings.unregisterPreferenceListener(this);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a status-bar flag changed in StatusBarPreference is shown when
		// the user comes back.
		refreshSettings();
		// Starts a new background scan each time; the summary shows the scanning text until
		// message 100 replaces it.
		refreshCacheSize();
	}

	private void initViews() {
        //header
        actionBar = (ActionBarContainer) findViewById(R.id.main_action_bar);
        actionBar.setTitle(R.string.more);
        // The action bar's callback finishes this activity.
        actionBar.setListener(new MainPreferenceBackListener(this));
        
        autoLoadPreference = (Preference) findViewById(R.id.preference_auto_load);
        autoLoadPreference.setOnClickListener(this);
        autoHideComposeBarPreference = (Preference) findViewById(R.id.preference_picture_save);
        autoHideComposeBarPreference.setOnClickListener(this);
        fontSizePreference = (Preference) findViewById(R.id.preference_font_size);
        fontSizePreference.setOnClickListener(this);
        weatherNotifyPreference = (Preference) findViewById(R.id.preference_sync);
        weatherNotifyPreference.setOnClickListener(this);
        
        statusBarPreference = (Preference) findViewById(R.id.preference_statusbar);
        statusBarPreference.setOnClickListener(this);
        // The row's check box has its own listener besides the row click, and it writes the
        // status-bar flag directly.
        statusBarPreference.setOnCheckClickListener(new CheckBoxToggleListener(this));
        remindPreference = (Preference) findViewById(R.id.preference_remind);
        remindPreference.setOnClickListener(this);
        
        refreshIntervalPreference = (Preference) findViewById(R.id.preference_refresh_interval);
        refreshIntervalPreference.setOnClickListener(this);
        doNotDisturbPreference = (Preference) findViewById(R.id.preference_weather_notify);
        doNotDisturbPreference.setOnClickListener(this);
        pictureShowQualityPreference = (Preference) findViewById(R.id.preference_picture_show_quality);
        pictureShowQualityPreference.setOnClickListener(this);
        pictureDownloadQualityPreference = (Preference) findViewById(R.id.preference_picture_download_quality);
        pictureDownloadQualityPreference.setOnClickListener(this);
        cacheSizePreference = (Preference) findViewById(R.id.preference_cache_size);
        cacheSizePreference.setOnClickListener(this);
        
        feedbackPreference = (Preference) findViewById(R.id.preference_feedback);
        feedbackPreference.setOnClickListener(this);
        updatePreference = (Preference) findViewById(R.id.preference_update);
        updatePreference.setOnClickListener(this);
        aboutPreference = (Preference) findViewById(R.id.preference_about);
        aboutPreference.setOnClickListener(this);
    }
    
	private void refreshSettings() {
		autoLoadPreference.setChecked(settings.isAutoRefresh());
		autoHideComposeBarPreference.setChecked(settings.isAutoHideComposeBar());
		weatherNotifyPreference.setChecked(settings.isWeatherNotify());
		statusBarPreference.setChecked(settings.isStatusbarNotify());
		doNotDisturbPreference.setChecked(settings.isDoNotDisturb());
		
		
		// Choice settings are stored as values but shown as labels, resolved by the lookups below.
		refreshFontSizeLabel();
		refreshRefreshIntervalLabel();
		refreshPictureShowQualityLabel();
		refreshPictureDownloadQualityLabel();
	}
	
	/**
	 * Finds the position of the stored size in AppSettings.FONT_SIZES and shows the label at the
	 * same position in the font_size string array. For example, if FONT_SIZES were {14, 16, 18}
	 * and the stored size were 16, the loop would stop at i=1 and show the second label. If no
	 * entry matches, index stays 0 and the first label is shown. The string array must have at
	 * least as many entries as FONT_SIZES.
	 */
	private void refreshFontSizeLabel() {
		int settingsFontSize = settings.getFontSize();
        String[] fontSizes = getResources().getStringArray(R.array.font_size);
        int index = 0;
        int fontSize;
        int length = AppSettings.FONT_SIZES.length;
        for (int i=0; i<length; i++) {
        	fontSize = AppSettings.FONT_SIZES[i];
        	if (fontSize==settingsFontSize) {
        		index = i;
        		break;
        	}
        }
        fontSizePreference.setSummary(fontSizes[index]);
	}
	
	/**
	 * Uses the same lookup as the font-size label, matching the stored interval against
	 * REFRESH_INTERVALS_MS and falling back to the first label.
	 */
	private void refreshRefreshIntervalLabel() {
		int refreshInterval = settings.getRefreshInterval();
        String[] intervalLabels = getResources().getStringArray(R.array.setting_refresh_interval);
        int index = 0;
        int i;
        int length = AppSettings.REFRESH_INTERVALS_MS.length;
        for (i=0; i<length; i++) {
        	if (AppSettings.REFRESH_INTERVALS_MS[i]==refreshInterval) {
        		index = i;
        		break;
        	}
        }
        refreshIntervalPreference.setSummary(intervalLabels[index]);
	}
	
	/**
	 * Same lookup, against PICTURE_SHOW_QUALITY_LEVELS, with the first label as fallback.
	 */
	private void refreshPictureShowQualityLabel() {
		int quality = settings.getPictureShowQuality();
        String[] qualityLabels = getResources().getStringArray(R.array.setting_picture_show_quality);
        int index = 0;
        int i;
        int length = AppSettings.PICTURE_SHOW_QUALITY_LEVELS.length;
        for (i=0; i<length; i++) {
        	if (AppSettings.PICTURE_SHOW_QUALITY_LEVELS[i]==quality) {
        		index = i;
        		break;
        	}
        }
        pictureShowQualityPreference.setSummary(qualityLabels[index]);
	}
	
	/**
	 * Same lookup, against PICTURE_DOWNLOAD_QUALITY_LEVELS, with the first label as fallback.
	 */
	private void refreshPictureDownloadQualityLabel() {
		int quality = settings.getPictureDownloadQuality();
        String[] qualityLabels = getResources().getStringArray(R.array.setting_picture_download_quality);
        int index = 0;
        int i;
        int length = AppSettings.PICTURE_DOWNLOAD_QUALITY_LEVELS.length;
        for (i=0; i<length; i++) {
        	if (AppSettings.PICTURE_DOWNLOAD_QUALITY_LEVELS[i]==quality) {
        		index = i;
        		break;
        	}
        }
        pictureDownloadQualityPreference.setSummary(qualityLabels[index]);
	}
	
	/**
	 * Preselects the row for the current size using the same search and row-0 fallback as
	 * refreshFontSizeLabel. FontSizeDialogListener stores the pick, and the summary changes when
	 * the font_size key is reported to onSharedPreferenceChanged.
	 */
	private void showFontSizeDialog() {
    	int settingsFontSize = settings.getFontSize();
    	int index = 0;
        int i;
        int length = AppSettings.FONT_SIZES.length;
        for (i=0; i<length; i++) {
        	if (AppSettings.FONT_SIZES[i]==settingsFontSize) {
        		index = i;
        		break;
        	}
        }
        Resources res = getResources();
		String[] fontSizes = res.getStringArray(R.array.font_size);
		new DialogBuilder(this)
		.setTitle(res.getString(R.string.setting_font_size))
		.setSingleChoiceItems(fontSizes, index, new FontSizeDialogListener(this))
		.show();
	}
	
	/**
	 * Preselects the current interval, again falling back to row 0; RefreshIntervalDialogListener
	 * stores the pick.
	 */
	private void showRefreshIntervalDialog() {
		int refreshInterval = settings.getRefreshInterval();
        int index = 0;
        int i;
        int length = AppSettings.REFRESH_INTERVALS_MS.length;
        for (i=0; i<length; i++) {
        	if (AppSettings.REFRESH_INTERVALS_MS[i]==refreshInterval) {
        		index = i;
        		break;
        	}
        }
    	Resources res = getResources();
		String[] refreshIntervalLabels = res.getStringArray(R.array.setting_refresh_interval);
		new DialogBuilder(this)
		.setTitle(res.getString(R.string.setting_refresh_interval))
		.setSingleChoiceItems(refreshIntervalLabels, index, new RefreshIntervalDialogListener(this))
		.show();
	}
	
	/**
	 * Preselects the current show quality; PictureShowQualityDialogListener stores the pick.
	 */
	private void showPictureShowQualityDialog() {
		int quality = settings.getPictureShowQuality();
		int index = 0;
        int i;
        int length = AppSettings.PICTURE_SHOW_QUALITY_LEVELS.length;
        for (i=0; i<length; i++) {
        	if (AppSettings.PICTURE_SHOW_QUALITY_LEVELS[i]==quality) {
        		index = i;
        		break;
        	}
        }
        Resources res = getResources();
		String[] qualityLabels = res.getStringArray(R.array.setting_picture_show_quality);
		new DialogBuilder(this)
		.setTitle(res.getString(R.string.setting_picture_show_quality))
		.setSingleChoiceItems(qualityLabels, index, new PictureShowQualityDialogListener(this))
		.show();
	}
	
	/**
	 * Preselects the current download quality; PictureDownloadQualityDialogListener stores the
	 * pick.
	 */
	private void showPictureDownloadQualityDialog() {
		int quality = settings.getPictureDownloadQuality();
        int index = 0;
        int i;
        int length = AppSettings.PICTURE_DOWNLOAD_QUALITY_LEVELS.length;
        for (i=0; i<length; i++) {
        	if (AppSettings.PICTURE_DOWNLOAD_QUALITY_LEVELS[i]==quality) {
        		index = i;
        		break;
        	}
        }
        Resources res = getResources();
		String[] qualityLabels = res.getStringArray(R.array.setting_picture_download_quality);
		new DialogBuilder(this)
		.setTitle(res.getString(R.string.setting_picture_download_quality))
		.setSingleChoiceItems(qualityLabels, index, new PictureDownloadQualityDialogListener(this))
		.show();
	}

	/**
	 * Toggle rows store whatever isChecked reports at click time. Choice rows open their dialogs,
	 * the cache row asks before clearing, and the last three cases start other screens.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.preference_auto_load:
			settings.setAutoRefresh(autoLoadPreference.isChecked());
			break;
		case R.id.preference_picture_save:
			settings.setAutoHideComposeBar(autoHideComposeBarPreference.isChecked());
			break;
		case R.id.preference_font_size:
			showFontSizeDialog();
			break;
		case R.id.preference_sync:
			settings.setWeatherNotify(weatherNotifyPreference.isChecked());
			break;
		case R.id.preference_refresh_interval:
			showRefreshIntervalDialog();
			break;
		case R.id.preference_weather_notify:
			settings.setDoNotDisturb(doNotDisturbPreference.isChecked());
			break;
		case R.id.preference_picture_show_quality:
			showPictureShowQualityDialog();
			break;
		case R.id.preference_picture_download_quality:
			showPictureDownloadQualityDialog();
			break;
		case R.id.preference_cache_size:
			showClearCacheDialog();
			break;
		case R.id.preference_update:
			checkUpdate();
			break;
		case R.id.preference_feedback:
			openFeedback();
			break;
		case R.id.preference_statusbar:
			intent = new Intent(this, StatusBarPreference.class);
			startActivity(intent);
			break;
		case R.id.preference_remind:
			intent = new Intent(this, RemindPreference.class);
			startActivity(intent);
			break;
		case R.id.preference_about:
			intent = new Intent(this, AboutPreference.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Cancel has no listener and just closes the dialog; OK runs CleanCacheDialogListener, which
	 * starts the deletion.
	 */
	private void showClearCacheDialog() {
		new DialogBuilder(this)
		.setTitle(R.string.cache_clean)
		.setMessage(R.string.cache_clean_message)
		.setNegativeButton(R.string.cancel, null)
		.setPositiveButton(R.string.ok, new CleanCacheDialogListener(this))
		.show();
	}

	/**
	 * Asks the update library to check now, turns off its own automatic popup and routes the
	 * result to AppUpdateListener, which picks between the update dialog and a toast.
	 */
	private void checkUpdate() {
		UmengUpdateAgent.forceUpdate(this);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new AppUpdateListener(this));
	}
	
	/**
	 * Opens the feedback library's own screen.
	 */
	private void openFeedback() {
		FeedbackAgent agent = new FeedbackAgent(this);
        agent.startFeedbackActivity();
	}

	/**
	 * Only the four choice keys relabel a row. For weather_notify, a long toast appears when
	 * neither the GPS nor the network location provider is enabled. The new value is not checked,
	 * so this happens on both enabling and disabling.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if ("font_size".equals(key)) {
			refreshFontSizeLabel();
		} else if ("refresh_interval".equals(key)) {
			refreshRefreshIntervalLabel();
		} else if ("picture_show_quality".equals(key)) {
			refreshPictureShowQualityLabel();
		} else if ("picture_download_quality".equals(key)) {
			refreshPictureDownloadQualityLabel();
		} else if ("weather_notify".equals(key)) {
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				Toast.makeText(this, "请先开启GPS及网络以支持早晨天气通知功能", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Called from onResume, and by MainPreferenceHandler on message 101 after a clear. The
	 * scanning text stays until the new ScanCacheThread sends message 100 with the size.
	 */
	final void refreshCacheSize() {
		cacheSizePreference.setSummary(getString(R.string.cache_scanning));
		new ScanCacheThread(this, "ScanCache").start();
	}
}
