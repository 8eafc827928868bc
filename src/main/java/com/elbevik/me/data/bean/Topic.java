/*
 * Holds one topic row (host id, name, local flag) and maps it to and from ContentValues and a
 * Cursor using the same three column names.
 */
package com.elbevik.me.data.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.elbevik.me.data.cursor.CursorParser;

public class Topic implements CursorParser {

    public long mHostID;
    public String mTopicName;
    public boolean mIsLocal;

    /**
     * Sets all three fields; a later parseCussor overwrites them from a row.
     */
    public Topic(final long hostId, final String name, final boolean isLocal) {
        mHostID = hostId;
        mTopicName = name;
        mIsLocal = isLocal;
    }

    public ContentValues writeValues() {
        ContentValues values = new ContentValues();
        values.put("hostid", mHostID);
        values.put("topicname", mTopicName);
        // The flag is stored as 1 or 0 and read back as true only when the stored int is 1.
        values.put("islocal", mIsLocal ? 1 : 0);
        return values;
    }

    @Override
    public boolean parseCussor(Cursor cursor) {
        int index_hostId = cursor.getColumnIndex("hostid");
        int index_topicName = cursor.getColumnIndex("topicname");
        int index_isLocal = cursor.getColumnIndex("islocal");
        // Returns false before assigning anything, so a missing column leaves the fields
        // unchanged.
        if (index_hostId == -1 || index_topicName == -1 || index_isLocal == -1)
            return false;

        mHostID = cursor.getLong(index_hostId);
        mTopicName = cursor.getString(index_topicName);
        mIsLocal = 1 == cursor.getInt(index_isLocal);
        return true;
    }

}
