/*
 * Keeps the app's settings in the private SharedPreferences file "settings" and manages the
 * signed-in accounts and the current user. Callers reach one shared instance through getInstance.
 * Getters read a key with a fixed default, and setters put the key into one shared editor and then
 * apply it through PrefsCompat. The account list is loaded lazily from DataManager and kept in
 * step by the add, remove and update methods. The current user id is stored under
 * "current_userid", where -1 means no user, and the matching Account is cached in memory.
 */
package com.elbevik.me.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbevik.me.util.PrefsCompat;
import com.elbevik.me.data.bean.Account;
import com.elbevik.me.data.bean.User;
import com.elbevik.me.service.RefreshService;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.util.ArrayList;

public class AppSettings
{
  /**
   * Public value tables for option choices; the setters below store whatever int they are given
   * and do not check it against these tables.
   */
  public static final int[] BOOLEAN_OPTION_VALUES = { 0, 1 };
  public static final int[] FONT_SIZES = { 13, 15, 17 };
  public static final int[] PICTURE_DOWNLOAD_QUALITY_LEVELS = { 3, 2, 1 };
  public static final int[] PICTURE_SHOW_QUALITY_LEVELS = { 2, 1, 0 };
  public static final int[] QUALITY_CHOICES = { 3, 2, 1 };

  /**
   * In milliseconds these are 30 s, 1, 3, 5 and 10 minutes; the default of getRefreshInterval,
   * 300000, equals the fourth entry.
   */
  public static final int[] REFRESH_INTERVALS_MS = { 30000, 60000, 180000, 300000, 600000 };
  private static AppSettings instance;
  private Context appContext;
  private Account currentAccount;
  /**
   * Holds the id as last read or set by getCurrentUserId or setCurrentUserId; -1 stands for no
   * current user.
   */
  private long currentUserId = -1L;
  /**
   * The same editor is reused by every setter, and each setter puts one value and then applies it.
   */
  private SharedPreferences.Editor editor;
  private boolean initialized = false;
  private SharedPreferences preferences;
  /**
   * Stays null until getAccounts loads it; before that, account changes reach only the database
   * and the null checks below skip the cache.
   */
  private ArrayList accounts;

  private AppSettings(Context context)
  {
    // Keeping the application context instead of the caller's context keeps this long-lived
    // instance from holding a shorter-lived component.
    this.appContext = context.getApplicationContext();
    // Mode 0 is Context.MODE_PRIVATE.
    this.preferences = context.getSharedPreferences("settings", 0);
    this.editor = this.preferences.edit();
    this.initialized = true;
  }

  public static AppSettings getInstance(Context context)
  {
    AppSettings settings;
    // Locking on the class object lets only one thread create the instance; later calls ignore
    // their context argument.
    synchronized (AppSettings.class)
    {
      if (instance == null)
        instance = new AppSettings(context);
      settings = instance;
    }
    return settings;
  }

  public void addAccount(Account account, boolean makeCurrent)
  {
    if (account != null)
    {
      // Only a new account joins the cached list; an updated one is already in it.
      if (!DataManager.getInstance(this.appContext).updateAccount(account)) {
        DataManager.getInstance(this.appContext).insertAccount(account);
        if (this.accounts != null)
          this.accounts.add(account);
      }
      // setCurrentUserId also reloads the cached current account and stores the id in the
      // preferences.
      if (makeCurrent)
        setCurrentUserId(account.mUserId);
    }
  }

  public void clearAccounts()
  {
    DataManager.getInstance(this.appContext).clearTable("account");
    if (this.accounts != null)
      this.accounts.clear();
  }

  /**
   * The account is looked up once and then cached; setCurrentUserId replaces the cache. With no
   * current user (-1) it returns null, and if the lookup returns null the lookup is tried again on
   * the next call.
   */
  public Account getCurrentAccount()
  {
    if (this.currentAccount == null)
    {
      long userId = getCurrentUserId();
      if (userId != -1L)
        this.currentAccount = DataManager.getInstance(this.appContext).getAccount(userId);
    }
    return this.currentAccount;
  }

  public long getCurrentUserId()
  {
    // Re-reads the stored value on every call and refreshes the field, which removeAccount
    // compares against.
    this.currentUserId = this.preferences.getLong("current_userid", -1L);
    return this.currentUserId;
  }

  public Oauth2AccessToken getCurrentToken()
  {
    Account account = getCurrentAccount();
    // Null when no account is current.
    return account != null ? account.getToken() : null;
  }

  public boolean isAutoRefresh()
  {
    return this.preferences.getBoolean("auto_refresh", false);
  }

  public boolean isAutoHideComposeBar()
  {
    return this.preferences.getBoolean("auto_hide_composebar", true);
  }

  public int getRefreshInterval()
  {
    return this.preferences.getInt("refresh_interval", 300000);
  }

  public boolean isWeatherNotify()
  {
    return this.preferences.getBoolean("weather_notify", true);
  }

  public boolean isStatusbarOperation()
  {
    return this.preferences.getBoolean("statusbar_operation", true);
  }

  public boolean isStatusbarNotify()
  {
    return this.preferences.getBoolean("stausbar_notify", true);
  }

  public boolean isDoNotDisturb()
  {
    return this.preferences.getBoolean("donot_disturb", false);
  }

  public int getFontSize()
  {
    return this.preferences.getInt("font_size", 15);
  }

  public int getPictureShowQuality()
  {
    return this.preferences.getInt("picture_show_quality", 2);
  }

  public int getPictureDownloadQuality()
  {
    return this.preferences.getInt("picture_download_quality", 3);
  }

  /**
   * Returns the cached list itself, not a copy, so changes a caller makes to it also change the
   * cache.
   */
  public ArrayList getAccounts()
  {
    if (this.accounts == null)
      this.accounts = DataManager.getInstance(this.appContext).getAccounts();
    return this.accounts;
  }

  public boolean isVoiceRefresh()
  {
    return this.preferences.getBoolean("voice_rfresh", true);
  }

  public boolean isVoiceComment()
  {
    return this.preferences.getBoolean("voice_comment", true);
  }

  public boolean isVoiceMention()
  {
    return this.preferences.getBoolean("voice_mention", true);
  }

  public boolean isVoiceFollower()
  {
    return this.preferences.getBoolean("voice_follower", true);
  }

  public boolean isStatusbarComment()
  {
    return this.preferences.getBoolean("statusbar_comment", true);
  }

  public boolean isStatusbarMentionStatus()
  {
    return this.preferences.getBoolean("statusbar_mention_status", true);
  }

  public boolean isStatusbarMentionComment()
  {
    return this.preferences.getBoolean("statusbar_mention_comment", true);
  }

  public boolean isStatusbarFollower()
  {
    return this.preferences.getBoolean("statusbar_follower", true);
  }

  public boolean isNotificationVibrate()
  {
    return this.preferences.getBoolean("notification_vibrate", true);
  }

  public boolean isNotificationLed()
  {
    return this.preferences.getBoolean("notification_led", true);
  }

  public boolean isNotificationVoice()
  {
    return this.preferences.getBoolean("notification_voice", true);
  }

  public void registerPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener)
  {
    if (this.preferences != null)
      this.preferences.registerOnSharedPreferenceChangeListener(listener);
  }

  /**
   * Deletes the account row, drops it from the cache, and moves "current" if needed. For example,
   * with cached accounts [A, B] and A current, removing A leaves [B] and makes B current; removing
   * the last account sets the id to -1.
   */
  public void removeAccount(long userId)
  {
    DataManager.getInstance(this.appContext).deleteAccount(userId);
    if (this.accounts != null)
    {
      int size = this.accounts.size();
      for (int j = 0; j < size; j++)
      {
        if (((Account)this.accounts.get(j)).mUserId == userId)
        {
          this.accounts.remove(j);
          // Only the first match is removed; stopping here also matters because the loop bound was
          // taken before removal shifted the list.
          break;
        }
      }
    }
    // Compares against the field as last read or set, not a fresh read from the preferences.
    if (this.currentUserId == userId)
    {
      // If the cache was never loaded, the current id becomes -1 even when the database still
      // holds other accounts.
      if ((this.accounts != null) && (this.accounts.size() > 0))
      {
        setCurrentUserId(((Account)this.accounts.get(0)).mUserId);
      }
      else
      {
        this.currentUserId = -1L;
        setCurrentUserId(this.currentUserId);
      }
    }
  }

  public void setAutoRefresh(boolean enabled)
  {
    this.editor.putBoolean("auto_refresh", enabled);
    PrefsCompat.applyEditor(this.editor);
  }

  public void setAutoHideComposeBar(boolean enabled)
  {
    this.editor.putBoolean("auto_hide_composebar", enabled);
    PrefsCompat.applyEditor(this.editor);
  }

  public void setRefreshInterval(int intervalMs)
  {
    this.editor.putInt("refresh_interval", intervalMs);
    PrefsCompat.applyEditor(this.editor);
    // The refresh service is started after the new interval has been stored, so it can read the
    // new value.
    RefreshService.startRefresh(this.appContext);
  }

  public void setWeatherNotify(boolean enabled)
  {
    this.editor.putBoolean("weather_notify", enabled);
    PrefsCompat.applyEditor(this.editor);
  }

  public void setStatusbarOperation(boolean enabled)
  {
    this.editor.putBoolean("statusbar_operation", enabled);
    PrefsCompat.applyEditor(this.editor);
  }

  public void setStatusbarNotify(boolean enabled)
  {
    this.editor.putBoolean("stausbar_notify", enabled);
    PrefsCompat.applyEditor(this.editor);
  }

  public void setDoNotDisturb(boolean enabled)
  {
    this.editor.putBoolean("donot_disturb", enabled);
    PrefsCompat.applyEditor(this.editor);
  }

  public void setFontSize(int size)
  {
    this.editor.putInt("font_size", size);
    PrefsCompat.applyEditor(this.editor);
  }

  public void setPictureDownloadQuality(int quality)
  {
    this.editor.putInt("picture_download_quality", quality);
    PrefsCompat.applyEditor(this.editor);
  }

  public void setPictureShowQuality(int quality)
  {
    this.editor.putInt("picture_show_quality", quality);
    PrefsCompat.applyEditor(this.editor);
  }

  public void setStatusbarComment(boolean enabled)
  {
    this.editor.putBoolean("statusbar_comment", enabled);
    PrefsCompat.applyEditor(this.editor);
  }

  public void setStatusbarMentionStatus(boolean enabled)
  {
    this.editor.putBoolean("statusbar_mention_status", enabled);
    PrefsCompat.applyEditor(this.editor);
  }

  public void setStatusbarMentionComment(boolean enabled)
  {
    this.editor.putBoolean("statusbar_mention_comment", enabled);
    PrefsCompat.applyEditor(this.editor);
  }

  public void setStatusbarFollower(boolean enabled)
  {
    this.editor.putBoolean("statusbar_follower", enabled);
    PrefsCompat.applyEditor(this.editor);
  }

  public void setNotificationVibrate(boolean enabled)
  {
    this.editor.putBoolean("notification_vibrate", enabled);
    PrefsCompat.applyEditor(this.editor);
  }

  public void setNotificationLed(boolean enabled)
  {
    this.editor.putBoolean("notification_led", enabled);
    PrefsCompat.applyEditor(this.editor);
  }

  public void setNotificationVoice(boolean enabled)
  {
    this.editor.putBoolean("notification_voice", enabled);
    PrefsCompat.applyEditor(this.editor);
  }

  public void setVoiceRefresh(boolean enabled)
  {
    this.editor.putBoolean("voice_rfresh", enabled);
    PrefsCompat.applyEditor(this.editor);
  }

  public void setVoiceComment(boolean enabled)
  {
    this.editor.putBoolean("voice_comment", enabled);
    PrefsCompat.applyEditor(this.editor);
  }

  /**
   * The field and cached account change at once, and the id is then persisted; -1 clears the
   * cached account without a lookup.
   */
  public void setCurrentUserId(long userId)
  {
    this.currentUserId = userId;
    if (userId != -1L)
      this.currentAccount = DataManager.getInstance(this.appContext).getAccount(userId);
    else
      this.currentAccount = null;
    this.editor.putLong("current_userid", userId);
    PrefsCompat.applyEditor(this.editor);
  }

  public void setVoiceMention(boolean enabled)
  {
    this.editor.putBoolean("voice_mention", enabled);
    PrefsCompat.applyEditor(this.editor);
  }

  public void setVoiceFollower(boolean enabled)
  {
    this.editor.putBoolean("voice_follower", enabled);
    PrefsCompat.applyEditor(this.editor);
  }

  public void unregisterPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener)
  {
    if (this.preferences != null)
      this.preferences.unregisterOnSharedPreferenceChangeListener(listener);
  }

  /**
   * The user is saved first. Only when DataManager reports success and the list is cached does the
   * first account with the same user id get the new User object.
   */
  public void updateAccountUser(User user)
  {
    if (DataManager.getInstance(this.appContext).saveUser(user) && this.accounts != null)
    {
      int size = this.accounts.size();
      for (int j = 0; j < size; j++)
      {
        Account account = (Account)this.accounts.get(j);
        if (account.mUserId == user.mId)
        {
          account.setUser(user);
          return;
        }
      }
    }
  }
}
