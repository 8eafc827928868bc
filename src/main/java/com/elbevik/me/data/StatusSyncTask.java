package com.elbevik.me.data;

import java.util.List;

/**
 * One queued timeline replacement: the statuses to store for a user id and a feature value.
 */
class StatusSyncTask
{
  public int feature;
  final StatusStore owner;
  public List statuses;
  public long userId;

  public StatusSyncTask(StatusStore paramStatusStore, List paramList, int paramInt, long paramLong)
  {
    this.owner = paramStatusStore;
    this.statuses = paramList;
    this.feature = paramInt;
    this.userId = paramLong;
  }
}
