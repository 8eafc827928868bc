package com.elbevik.me.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.SparseArray;

import com.elbevik.me.data.bean.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps timelines in the "status" table. Type 2 rows belong to a user id and a feature value.
 * Retweeted statuses are type 3 rows, looked up by id alone.
 */
public class StatusStore
{
  Handler handler = new StatusHandler(this);
  DatabaseHelper database;
  private DataManager dataManager;
  boolean loading = false;
  private SparseArray pendingTasks;

  public StatusStore(Context context)
  {
    this.database = DatabaseHelper.getInstance(context);
    this.dataManager = DataManager.getInstance(context);
    this.pendingTasks = new SparseArray();
  }

  // Retweeted statuses are stored once, with type 3.
  private boolean saveRetweetedStatus(Status paramStatus)
  {
    // Stays true when the row already exists, so a retweet seen again counts as saved without a
    // second insert.
    boolean flag = true;
    if (!hasRetweetedStatus(paramStatus.mId))
    {
      paramStatus.mStatusType = 3;
      ContentValues localContentValues = paramStatus.writeValues();
      flag = this.database.insertRow("status", localContentValues);
    }
    if (paramStatus.mUser != null)
      this.dataManager.saveUser(paramStatus.mUser);
    if (paramStatus.mGeo != null)
      this.dataManager.saveGeo(paramStatus.mGeo);
    // Follows the retweet chain down, saving each level once by id.
    if (paramStatus.mRetweetedStatus != null)
      saveRetweetedStatus(paramStatus.mRetweetedStatus);
    return flag;
  }

  /**
   * Tasks are keyed by the int, so a second request with the same key replaces the first if it has
   * not started yet. The message starts work only when no sync is running.
   */
  public void enqueueSync(long userId, List statuses, int feature)
  {
    this.pendingTasks.put(feature, new StatusSyncTask(this, statuses, feature, userId));
    this.handler.sendEmptyMessage(0);
  }

  /**
   * Returns null when no type 2 row matches both id and feature. Otherwise user, geo and retweet
   * are replaced by the full cached or stored objects.
   */
  public Status getStatus(long id, int feature)
  {
    Status localStatus = new Status();
    String str = "_id = " + id + " and type = 2 and feature = " + feature;
    boolean found = this.database.findFirst("status", null, str, localStatus);
    if (localStatus.mUser != null)
      localStatus.mUser = this.dataManager.getUser(localStatus.mUser.mId);
    if (localStatus.mGeo != null)
      localStatus.mGeo = this.dataManager.getGeo(localStatus.mGeo.mGeoId);
    if (localStatus.mRetweetedStatus != null)
      localStatus.mRetweetedStatus = getRetweetedStatus(localStatus.mRetweetedStatus.mId);
    if (!found)
      localStatus = null;
    return localStatus;
  }

  private Status getRetweetedStatus(long paramLong)
  {
    Status localStatus = new Status();
    String str = "_id = " + paramLong + " and type = 3";
    boolean found = this.database.findFirst("status", null, str, localStatus);
    if (localStatus.mUser != null)
      localStatus.mUser = this.dataManager.getUser(localStatus.mUser.mId);
    if (localStatus.mGeo != null)
      localStatus.mGeo = this.dataManager.getGeo(localStatus.mGeo.mGeoId);
    if (localStatus.mRetweetedStatus != null)
      localStatus.mRetweetedStatus = getRetweetedStatus(localStatus.mRetweetedStatus.mId);
    if (!found)
      localStatus = null;
    return localStatus;
  }

  /**
   * Returns null only when the query gives no cursor, and an empty list when no rows match. Rows
   * come by mid, descending, and each one is reloaded whole through getStatus.
   */
  public List getStatusList(long userId, int feature)
  {
    ArrayList result = null;
    ArrayList statuses = new ArrayList();
    String str = "userid = " + userId + " and type = 2 and feature = " + feature;
    Cursor localCursor = this.database.queryAll("status", null, str, null, null, null, "mid desc");
    if (localCursor != null)
    {
      try
      {
        int count = localCursor.getCount();
        if (count == 0)
          return statuses;
        for (int j = 0; j < count; j++)
        {
          localCursor.moveToPosition(j);
          int idIndex = localCursor.getColumnIndex("_id");
          if (idIndex > 0)
          {
            Status localStatus = getStatus(localCursor.getLong(idIndex), feature);
            if (localStatus != null)
              statuses.add(localStatus);
          }
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      finally
      {
        localCursor.close();
      }
      result = statuses;
    }
    return result;
  }

  public boolean hasRetweetedStatus(long paramLong)
  {
    String str = "_id = " + paramLong + " and type = 3";
    return this.database.exists("status", str);
  }

  boolean saveStatus(Status paramStatus)
  {
    ContentValues localContentValues = paramStatus.writeValues();
    boolean saved = this.database.insertRow("status", localContentValues);
    if (paramStatus.mUser != null)
      this.dataManager.saveUser(paramStatus.mUser);
    if (paramStatus.mGeo != null)
      this.dataManager.saveGeo(paramStatus.mGeo);
    if (paramStatus.mRetweetedStatus != null)
      saveRetweetedStatus(paramStatus.mRetweetedStatus);
    return saved;
  }

  /**
   * SparseArray keeps its keys sorted, so the task with the lowest key runs first, on its own
   * thread. It is dropped from the queue at once, and loading blocks further starts until the
   * thread ends.
   */
  final void runNextTask()
  {
    if (this.pendingTasks.size() != 0)
    {
      int i = this.pendingTasks.keyAt(0);
      StatusSyncTask localStatusSyncTask = (StatusSyncTask)this.pendingTasks.get(i);
      if (localStatusSyncTask != null)
      {
        this.loading = true;
        new SyncThread(this, localStatusSyncTask).start();
      }
      this.pendingTasks.remove(i);
    }
  }
}
