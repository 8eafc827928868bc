/*
 * Links a host user id to a friend's id and name, and maps that link to and from a
 * hostid/friendid/friendname row.
 */
package com.elbevik.me.data.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.elbevik.me.data.cursor.CursorParser;

public class Friend implements CursorParser {
	public long mHostID;
	public long mFriendID;
	public String mFriendName;

    /**
     * There is no no-argument constructor, so parseCussor overwrites an instance already built
     * with values.
     */
    public Friend(long hostId, long friendId, String friendName) {
        mHostID = hostId;
        mFriendID = friendId;
        mFriendName = friendName;
    }

    /**
     * All three fields go into the row, matching the columns parseCussor reads.
     */
    public ContentValues writeValues() {
        ContentValues values = new ContentValues();
        values.put("hostid", mHostID);
        values.put("friendid", mFriendID);
        values.put("friendname", mFriendName);
        return values;
    }

    public boolean parseCussor(Cursor cursor) {
        int hostid = cursor.getColumnIndex("hostid");
        int friendid = cursor.getColumnIndex("friendid");
        int friendname = cursor.getColumnIndex("friendname");

        // On a missing column nothing is overwritten and false is returned.
        if (hostid != -1 && friendid != -1 && friendname != -1) {
            mHostID = cursor.getLong(hostid);
            mFriendID = cursor.getLong(friendid);
            mFriendName = cursor.getString(friendname);

            return true;
        }

        return false;
    }
}
