/*
 * Callback that DraftManager calls with a user's full draft list after each change.
 */
package com.elbevik.me.data;

import java.util.ArrayList;

public abstract interface DraftListener
{
  public abstract void onDraftsChanged(ArrayList drafts);
}
