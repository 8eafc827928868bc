/*
 * Models an unsent post by one user, with text and an optional image path, and maps it to and from
 * a database row. mIsSending is kept only in memory and is never written to the row. equals and
 * hashCode both rest on mTime, so drafts can serve as keys in hash-based collections.
 */
package com.elbevik.me.data.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.elbevik.me.data.cursor.CursorParser;

import java.io.Serializable;

public class Draft implements CursorParser, Serializable {

    private static final long serialVersionUID = 8727881592597453436L;

    public long mUserId;
    public long mTime;
    public String mText;
    public String mImgPath;
    /**
     * Not part of writeValues or parseCussor, so a draft read from the database starts as not
     * sending.
     */
    public boolean mIsSending = false;

    public ContentValues writeValues() {
        ContentValues values = new ContentValues();
        values.put("userid", mUserId);
        values.put("time", mTime);
        values.put("text", mText);
        values.put("img_path", mImgPath);
        return values;
    }

    public boolean parseCussor(Cursor cursor) {
        int userId = cursor.getColumnIndex("userid");
        int time = cursor.getColumnIndex("time");
        int text = cursor.getColumnIndex("text");
        int imgPath = cursor.getColumnIndex("img_path");

       if (userId != -1 && time != -1 && text != -1 && imgPath != -1) {
           mUserId = cursor.getLong(userId);
           mTime = cursor.getLong(time);
           mText = cursor.getString(text);
           mImgPath = cursor.getString(imgPath);

           return true;
       }

        return false;
    }


    /** One draft is one row, keyed by user and time, so a copy that came through an intent is the same draft. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Draft && ((Draft) o).mTime == mTime && ((Draft) o).mUserId == mUserId;
    }

    @Override
    public int hashCode() {
        // Uses the low 32 bits of mTime; equal drafts share mTime, so they hash alike.
        return (int) mTime;
    }
}
