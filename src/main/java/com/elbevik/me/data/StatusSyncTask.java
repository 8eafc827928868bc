/*
 * Holds one pending sync: the statuses to store, and the user and feature whose stored list they
 * replace.
 */
package com.elbevik.me.data;

import java.util.List;

class StatusSyncTask
{
  public int feature;
  final StatusStore owner;
  public List statuses;
  public long userId;

  public StatusSyncTask(StatusStore owner, List statuses, int feature, long userId)
  {
    this.owner = owner;
    this.statuses = statuses;
    this.feature = feature;
    this.userId = userId;
  }
}
