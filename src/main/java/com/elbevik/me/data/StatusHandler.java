/*
 * Handler that starts StatusStore's next pending sync task whenever no sync is running.
 */
package com.elbevik.me.data;

import android.os.Handler;
import android.os.Message;

class StatusHandler extends Handler
{
  final StatusStore owner;

  StatusHandler(StatusStore owner)
  {
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg)
  {
    if (!this.owner.loading)
      this.owner.runNextTask();
  }
}
