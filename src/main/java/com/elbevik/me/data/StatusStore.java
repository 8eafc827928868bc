/*
 * Saves timeline statuses per user and feature in the "status" table and reads them back. Rows
 * with type 2 belong to one user's feature list, and rows with type 3 are retweeted statuses
 * stored once by id. enqueueSync files a task by feature and messages the handler, which runs
 * runNextTask; that starts a SyncThread, and when the thread finishes it messages the handler
 * again, so tasks run one after another. Reads rebuild each status together with its user, geo and
 * chain of retweets through DataManager and recursive lookups.
 */
package com.elbevik.me.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.SparseArray;

import com.elbevik.me.data.bean.Status;

import java.util.ArrayList;
import java.util.List;

public class StatusStore
{
  /**
   * Handler's no-argument constructor binds it to the Looper of the thread that constructs this
   * store.
   */
  Handler handler = new StatusHandler(this);
  DatabaseHelper database;
  private DataManager dataManager;
  /**
   * True from when runNextTask starts a SyncThread until that thread finishes; it is set on one
   * thread and read on another.
   */
  boolean loading = false;
  private SparseArray pendingTasks;

  public StatusStore(Context context)
  {
    this.database = DatabaseHelper.getInstance(context);
    this.dataManager = DataManager.getInstance(context);
    this.pendingTasks = new SparseArray();
  }

  // Retweeted statuses are stored once, with type 3.
  private boolean saveRetweetedStatus(Status status)
  {
    boolean flag = true;
    // The row is written only once per id, but the user, geo and nested retweet are saved each
    // time; the recursion follows the retweet chain to its end.
    if (!hasRetweetedStatus(status.mId))
    {
      status.mStatusType = 3;
      ContentValues values = status.writeValues();
      flag = this.database.insertRow("status", values);
    }
    if (status.mUser != null)
      this.dataManager.saveUser(status.mUser);
    if (status.mGeo != null)
      this.dataManager.saveGeo(status.mGeo);
    if (status.mRetweetedStatus != null)
      saveRetweetedStatus(status.mRetweetedStatus);
    return flag;
  }

  public void enqueueSync(long userId, List statuses, int feature)
  {
    // put replaces any task still waiting for the same feature, so only the latest list for each
    // feature is written.
    this.pendingTasks.put(feature, new StatusSyncTask(this, statuses, feature, userId));
    this.handler.sendEmptyMessage(0);
  }

  public Status getStatus(long id, int feature)
  {
    Status status = new Status();
    String str = "_id = " + id + " and type = 2 and feature = " + feature;
    // findFirst fills the status. The user, geo and retweet are resolved before the found check,
    // and the result is thrown away when no row matched.
    boolean found = this.database.findFirst("status", null, str, status);
    if (status.mUser != null)
      status.mUser = this.dataManager.getUser(status.mUser.mId);
    if (status.mGeo != null)
      status.mGeo = this.dataManager.getGeo(status.mGeo.mGeoId);
    if (status.mRetweetedStatus != null)
      status.mRetweetedStatus = getRetweetedStatus(status.mRetweetedStatus.mId);
    if (!found)
      status = null;
    return status;
  }

  private Status getRetweetedStatus(long id)
  {
    Status status = new Status();
    String str = "_id = " + id + " and type = 3";
    boolean found = this.database.findFirst("status", null, str, status);
    if (status.mUser != null)
      status.mUser = this.dataManager.getUser(status.mUser.mId);
    if (status.mGeo != null)
      status.mGeo = this.dataManager.getGeo(status.mGeo.mGeoId);
    if (status.mRetweetedStatus != null)
      status.mRetweetedStatus = getRetweetedStatus(status.mRetweetedStatus.mId);
    if (!found)
      status = null;
    return status;
  }

  public List getStatusList(long userId, int feature)
  {
    ArrayList result = null;
    ArrayList statuses = new ArrayList();
    String str = "userid = " + userId + " and type = 2 and feature = " + feature;
    // Only ids come from this cursor; each status is rebuilt in full by getStatus, so the list
    // keeps "mid desc" order.
    Cursor cursor = this.database.queryAll("status", null, str, null, null, null, "mid desc");
    if (cursor != null)
    {
      try
      {
        int count = cursor.getCount();
        if (count == 0)
          return statuses;
        for (int j = 0; j < count; j++)
        {
          cursor.moveToPosition(j);
          int idIndex = cursor.getColumnIndex("_id");
          if (idIndex > 0)
          {
            Status status = getStatus(cursor.getLong(idIndex), feature);
            if (status != null)
              statuses.add(status);
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        cursor.close();
      }
      // Null only when the query gives no cursor; no rows give an empty list, and a read error
      // gives the statuses read so far.
      result = statuses;
    }
    return result;
  }

  public boolean hasRetweetedStatus(long id)
  {
    String str = "_id = " + id + " and type = 3";
    return this.database.exists("status", str);
  }

  /**
   * Inserts the row as given, then saves its user, geo and retweeted status.
   */
  boolean saveStatus(Status status)
  {
    ContentValues values = status.writeValues();
    boolean saved = this.database.insertRow("status", values);
    if (status.mUser != null)
      this.dataManager.saveUser(status.mUser);
    if (status.mGeo != null)
      this.dataManager.saveGeo(status.mGeo);
    if (status.mRetweetedStatus != null)
      saveRetweetedStatus(status.mRetweetedStatus);
    return saved;
  }

  final void runNextTask()
  {
    if (this.pendingTasks.size() != 0)
    {
      // SparseArray keeps its keys in ascending order, so the lowest pending feature number runs
      // first.
      int i = this.pendingTasks.keyAt(0);
      StatusSyncTask task = (StatusSyncTask)this.pendingTasks.get(i);
      if (task != null)
      {
        this.loading = true;
        new SyncThread(this, task).start();
      }
      // The entry is removed even when its task was null, so a null entry cannot block the queue.
      this.pendingTasks.remove(i);
    }
  }
}
