/*
 * Background thread that replaces one user's feature list in the status table. It deletes the old
 * type-2 rows for that user and feature and saves each status tagged with them. It then clears the
 * store's loading flag and messages its handler so the next pending task can start.
 */
package com.elbevik.me.data;

import com.elbevik.me.data.bean.Status;

import java.util.Iterator;

class SyncThread extends Thread
{
  final StatusStore owner;
  private final StatusSyncTask task;

  SyncThread(StatusStore owner, StatusSyncTask task)
  {
    this.owner = owner;
    this.task = task;
  }

  @Override
  public void run()
  {
    String str = "userid = " + this.task.userId + " and type = 2 and feature = " + this.task.feature;
    this.owner.database.deleteWhere("status", str);
    Iterator iterator = this.task.statuses.iterator();
    while (true)
    {
      if (!iterator.hasNext())
      {
        this.owner.loading = false;
        this.owner.handler.sendEmptyMessage(0);
        return;
      }
      Status status = (Status)iterator.next();
      status.mUserId = this.task.userId;
      status.mStatusType = 2;
      status.mFeature = this.task.feature;
      this.owner.saveStatus(status);
    }
  }
}
