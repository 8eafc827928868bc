/*
 * Keeps each user's drafts in memory, backed by the "draft" table, and tells registered listeners
 * when a list changes. A user's list is read from the database once, newest first, and is then
 * cached in a map by user id. Save and delete change the cached list, optionally write the
 * matching row, and then pass the whole list to every listener. getInstance creates the shared
 * instance lazily.
 */
package com.elbevik.me.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elbevik.me.data.bean.Draft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DraftManager
{
  private static DraftManager instance;
  private Context context;
  private DatabaseHelper database;
  private Map draftsByUser;
  private ArrayList listeners;

  private DraftManager(Context context)
  {
    this.database = DatabaseHelper.getInstance(context);
    this.draftsByUser = new ConcurrentHashMap();
    this.context = context;
    this.listeners = new ArrayList();
  }

  /**
   * Filling the map through getDraftsByUser guarantees the map lookup that follows in the callers
   * returns a list.
   */
  private void ensureLoaded(long userId)
  {
    if (this.draftsByUser.get(Long.valueOf(userId)) == null)
      getDraftsByUser(userId);
  }

  public static DraftManager getInstance(Context context)
  {
    // The first caller's context is the one kept.
    if (instance == null)
      instance = new DraftManager(context);
    return instance;
  }

  private void loadDraftsFromDb(ArrayList drafts, long userId)
  {
    String str = "userid = " + userId;
    // Sorting by time, newest first, matches saveDraft, which puts new drafts at index 0.
    Cursor cursor = this.database.queryAll("draft", null, str, null, null, null, "time desc");
    if (cursor != null)
    {
      try
      {
        // An empty result returns early, and the finally block still closes the cursor.
        if (cursor.getCount() == 0)
          return;
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
          Draft draft = new Draft();
          draft.parseCussor(cursor);
          drafts.add(draft);
          cursor.moveToNext();
        }
      }
      catch (Exception e)
      {
        // On a read error, the drafts parsed so far stay in the list.
        e.printStackTrace();
      }
      finally
      {
        cursor.close();
      }
    }
  }

  private void notifyListeners(ArrayList drafts)
  {
    Iterator iterator = this.listeners.iterator();
    while (iterator.hasNext())
      ((DraftListener)iterator.next()).onDraftsChanged(drafts);
  }

  public void addListener(DraftListener listener)
  {
    // Adding the same listener twice has no effect.
    if (!this.listeners.contains(listener))
      this.listeners.add(listener);
  }

  public void deleteDraft(Draft draft, boolean deleteRow)
  {
    ensureLoaded(draft.mUserId);
    ArrayList drafts = (ArrayList)this.draftsByUser.get(Long.valueOf(draft.mUserId));
    drafts.remove(draft);
    if (deleteRow)
      deleteDraftRow(draft);
    notifyListeners(drafts);
  }

  public ArrayList getDraftsByUser(long userId)
  {
    // An empty list is stored before loading, so a user with no drafts is not queried again;
    // callers get the live cached list.
    ArrayList drafts = (ArrayList)this.draftsByUser.get(Long.valueOf(userId));
    if (drafts == null)
    {
      drafts = new ArrayList();
      this.draftsByUser.put(Long.valueOf(userId), drafts);
      loadDraftsFromDb(drafts, userId);
    }
    return drafts;
  }

  public void removeListener(DraftListener listener)
  {
    this.listeners.remove(listener);
  }

  public void saveDraft(Draft draft, boolean insertRow)
  {
    // Needs a current account with a user; the draft always goes to that user, whatever mUserId it
    // had.
    draft.mUserId = AppSettings.getInstance(this.context).getCurrentAccount().getUser().mId;
    ensureLoaded(draft.mUserId);
    ArrayList drafts = (ArrayList)this.draftsByUser.get(Long.valueOf(draft.mUserId));
    drafts.add(0, draft);
    if (insertRow)
      insertDraft(draft);
    notifyListeners(drafts);
  }

  /**
   * Leaves the cached list unchanged; with insertRow it writes a new row, and listeners hear of it
   * only if the user's list is already cached.
   */
  public void updateDraft(Draft draft, boolean insertRow)
  {
    if (insertRow)
      insertDraft(draft);
    ArrayList drafts = (ArrayList)this.draftsByUser.get(Long.valueOf(draft.mUserId));
    if (drafts != null)
      notifyListeners(drafts);
  }

  private void insertDraft(Draft draft)
  {
    ContentValues values = draft.writeValues();
    this.database.insertRow("draft", values);
  }

  // Removes the draft's row, matched by its time column.
  private void deleteDraftRow(Draft draft)
  {
    this.database.deleteById("draft", "time", draft.mTime);
  }
}
