package com.elbevik.me.data;

import android.os.Handler;
import android.os.Message;

class StatusHandler extends Handler
{
  final StatusStore owner;

  StatusHandler(StatusStore paramStatusStore)
  {
    this.owner = paramStatusStore;
  }

  /**
   * Messages are ignored while a sync runs; the sync thread sends a new one when it finishes.
   */
  @Override
  public void handleMessage(Message paramMessage)
  {
    if (!this.owner.loading)
      this.owner.runNextTask();
  }
}
