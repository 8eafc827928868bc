package com.elbevik.me.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elbevik.me.data.bean.Draft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton cache of drafts per user id. Each list is loaded from the "draft" table on first use
 * and kept newest first, and every change sends that user's whole list to the listeners.
 */
public class DraftManager
{
  private static DraftManager instance;
  private Context context;
  private DatabaseHelper database;
  private Map draftsByUser;
  private ArrayList listeners;

  private DraftManager(Context paramContext)
  {
    this.database = DatabaseHelper.getInstance(paramContext);
    this.draftsByUser = new ConcurrentHashMap();
    this.context = paramContext;
    this.listeners = new ArrayList();
  }

  /**
   * Fills the cache for this user first, so callers can read the list from the map without
   * checking for null.
   */
  private void ensureLoaded(long paramLong)
  {
    if (this.draftsByUser.get(Long.valueOf(paramLong)) == null)
      getDraftsByUser(paramLong);
  }

  public static DraftManager getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new DraftManager(paramContext);
    return instance;
  }

  /**
   * Appends the user's rows in time order, newest first. With no rows the list stays empty. A
   * parse error stops the loop but keeps the drafts already read.
   */
  private void loadDraftsFromDb(ArrayList paramArrayList, long paramLong)
  {
    String str = "userid = " + paramLong;
    Cursor localCursor = this.database.queryAll("draft", null, str, null, null, null, "time desc");
    if (localCursor != null)
    {
      try
      {
        if (localCursor.getCount() == 0)
          return;
        localCursor.moveToFirst();
        while (!localCursor.isAfterLast())
        {
          Draft localDraft = new Draft();
          localDraft.parseCussor(localCursor);
          paramArrayList.add(localDraft);
          localCursor.moveToNext();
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
    }
  }

  private void notifyListeners(ArrayList paramArrayList)
  {
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
      ((DraftListener)localIterator.next()).onDraftsChanged(paramArrayList);
  }

  public void addListener(DraftListener paramDraftListener)
  {
    if (!this.listeners.contains(paramDraftListener))
      this.listeners.add(paramDraftListener);
  }

  /**
   * With true the stored row is removed as well; with false only the cached list changes. Removal
   * from the list uses the draft's equals.
   */
  public void deleteDraft(Draft paramDraft, boolean deleteRow)
  {
    ensureLoaded(paramDraft.mUserId);
    ArrayList localArrayList = (ArrayList)this.draftsByUser.get(Long.valueOf(paramDraft.mUserId));
    localArrayList.remove(paramDraft);
    if (deleteRow)
      deleteDraftRow(paramDraft);
    notifyListeners(localArrayList);
  }

  /**
   * The empty list is put in the map before the database read, so a user with no rows is still
   * cached and not queried again.
   */
  public ArrayList getDraftsByUser(long paramLong)
  {
    ArrayList localArrayList = (ArrayList)this.draftsByUser.get(Long.valueOf(paramLong));
    if (localArrayList == null)
    {
      localArrayList = new ArrayList();
      this.draftsByUser.put(Long.valueOf(paramLong), localArrayList);
      loadDraftsFromDb(localArrayList, paramLong);
    }
    return localArrayList;
  }

  public void removeListener(DraftListener paramDraftListener)
  {
    this.listeners.remove(paramDraftListener);
  }

  /**
   * Always files the draft under the current account's user, replacing any user id it had. Index 0
   * keeps the list newest first.
   */
  public void saveDraft(Draft paramDraft, boolean insertRow)
  {
    paramDraft.mUserId = AppSettings.getInstance(this.context).getCurrentAccount().getUser().mId;
    ensureLoaded(paramDraft.mUserId);
    ArrayList localArrayList = (ArrayList)this.draftsByUser.get(Long.valueOf(paramDraft.mUserId));
    localArrayList.add(0, paramDraft);
    if (insertRow)
      insertDraft(paramDraft);
    notifyListeners(localArrayList);
  }

  /**
   * Listeners are told only if this user's drafts are already cached; nothing is loaded here.
   */
  public void updateDraft(Draft paramDraft, boolean insertRow)
  {
    if (insertRow)
      insertDraft(paramDraft);
    ArrayList localArrayList = (ArrayList)this.draftsByUser.get(Long.valueOf(paramDraft.mUserId));
    if (localArrayList != null)
      notifyListeners(localArrayList);
  }

  private void insertDraft(Draft paramDraft)
  {
    ContentValues localContentValues = paramDraft.writeValues();
    this.database.insertRow("draft", localContentValues);
  }

  // Removes the draft's row, matched by its time column.
  private void deleteDraftRow(Draft paramDraft)
  {
    this.database.deleteById("draft", "time", paramDraft.mTime);
  }
}
