/*
 * Represents a comment on a status and maps it to and from a database row, storing its author,
 * status and replied-to comment only as ids. parseCussor fills mUser, mStatus and mReplyComment
 * with placeholder objects that carry just those ids, and writeValues reads the ids back from
 * them. The linkified display text is built lazily and cached per instance.
 */
package com.elbevik.me.data.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.SpannableString;

import com.elbevik.me.data.cursor.CursorParser;
import com.elbevik.me.util.DateParser;
import com.elbevik.me.util.TextLinkifier;

import java.io.Serializable;
import java.util.Date;

public class Comment implements CursorParser, Serializable {

	private static final long	serialVersionUID	= 3880115783895218006L;
	/**
	 * Values stored in mCommentType and in the type column.
	 */
	public static final int COMMENT_TYPE_GET = 0;
	public static final int COMMENT_TYPE_SEND = 1;
	public static final int COMMENT_TYPE_MENTION = 2;

	public Date mDate;
	public String mCreatedAt;
	public long mId;
	public String mText;
	public String mSource;
	public User mUser;
	public String mMid;
	public String mIdStr;
	public Status mStatus;
	public Comment mReplyComment;
	public long mTimeStamp;

    public int mCommentType;
    public long mUserId;

	private SpannableString	mSpanValue;
	private SpannableString	mSpanCommentedValue;

	/**
	 * Linkifies text on the first call only; later calls return the cached span even if they pass
	 * different text.
	 */
	public SpannableString getSpannableValue(String text, Context context) {
		if (mSpanValue == null) {
			mSpanValue = TextLinkifier.linkifyText(text, context);
		}
		return mSpanValue;
	}

    /**
     * Cached separately from getSpannableValue, so the two texts can differ; the same first-call
     * rule applies.
     */
    public SpannableString getSpanCommentedValue(String text, Context context) {
        if (mSpanCommentedValue == null) {
            mSpanCommentedValue = TextLinkifier.linkifyText(text, context);
        }

        return mSpanCommentedValue;
    }

    /**
     * mUser and mStatus must be set, since their ids are read without a null check.
     */
    public ContentValues writeValues() {
        ContentValues values = new ContentValues();
        values.put("created_at", mCreatedAt);
        values.put("_id", mId);
        values.put("text", mText);
        values.put("source", mSource);
        values.put("user", mUser.mId);
        values.put("mid", mMid);
        values.put("idstr", mIdStr);
        values.put("status", mStatus.mId);
        // A reply id of 0 means no replied-to comment, and parseCussor reads 0 back as null.
        if (mReplyComment == null) {
            values.put("reply_comment", 0);
        } else {
            values.put("reply_comment", mReplyComment.mId);
        }
        values.put("type", mCommentType);
        values.put("userid", mUserId);
        return values;
    }

    public boolean parseCussor(Cursor cursor) {
       int createdAt = cursor.getColumnIndex("created_at");
       int id = cursor.getColumnIndex("_id");
       int text = cursor.getColumnIndex("text");
       int source = cursor.getColumnIndex("source");
       int user = cursor.getColumnIndex("user");
       int mid = cursor.getColumnIndex("mid");
       int idstr = cursor.getColumnIndex("idstr");
       int status = cursor.getColumnIndex("status");
       int replyComment = cursor.getColumnIndex("reply_comment");
       int type = cursor.getColumnIndex("type");
       int userid = cursor.getColumnIndex("userid");

       if (createdAt != -1 && id != -1 && text != -1 && source != -1 && user != -1
               && mid != -1 && idstr != -1 && status != -1 && replyComment != -1) {
           mCreatedAt = cursor.getString(createdAt);
           // mTimeStamp is set only when parseHttpDate returns a date; otherwise it keeps its
           // prior value, 0 on a new object.
           mDate = DateParser.parseHttpDate(mCreatedAt);
           if (mDate != null) {
               mTimeStamp = mDate.getTime();
           }
           mId = cursor.getLong(id);
           mText = cursor.getString(text);
           mSource = cursor.getString(source);

           mUser = new User();
           mUser.mId = cursor.getLong(user);

           mMid = cursor.getString(mid);
           mIdStr = cursor.getString(idstr);

           mStatus = new Status();
           mStatus.mId = cursor.getLong(status);

           // For example, a stored 42 yields a stub Comment with mId 42 and nothing else set.
           long reply = cursor.getLong(replyComment);
           if (reply != 0) {
               mReplyComment = new Comment();
               mReplyComment.mId = reply;
           }

           mCommentType = cursor.getInt(type);
           mUserId = cursor.getLong(userid);

           return true;
       }

       // False when any checked column is missing, and the fields are then left unchanged.
       return false;
    }

}
