/*
 * Holds unread counts for one user and maps them to and from a database row, one column per
 * counter. The counters are plain ints, filled by parseCussor or set directly, and the getter
 * methods combine different subsets of them for display. mDm, mGroup, mPrivateGroup, mNotice,
 * mInvite, mBadge and mPhoto are stored but left out of every sum.
 */
package com.elbevik.me.data.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.elbevik.me.data.cursor.CursorParser;

import java.io.Serializable;

public class Remind implements CursorParser, Serializable {

    private static final long serialVersionUID = -1142800653110271515L;


    public long mUserId;
    public int mStatus;
    public int mFollower;
    public int mCmt;
    public int mDm;
    public int mMentionStatus;
    public int mMentionCmt;
    public int mGroup;
    public int mPrivateGroup;
    public int mNotice;
    public int mInvite;
    public int mBadge;
    public int mPhoto;

    /**
     * Every counter is written, including those the getters ignore.
     */
    public ContentValues writeValues() {
        ContentValues values = new ContentValues();
        values.put("userid", mUserId);
        values.put("status", mStatus);
        values.put("follower", mFollower);
        values.put("cmt", mCmt);
        values.put("dm", mDm);
        values.put("mention_status", mMentionStatus);
        values.put("mention_cmt", mMentionCmt);
        // The column is named _group rather than group, which is an SQL keyword.
        values.put("_group", mGroup);
        values.put("private_group", mPrivateGroup);
        values.put("notice", mNotice);
        values.put("invite", mInvite);
        values.put("badge", mBadge);
        values.put("photo", mPhoto);
        return values;
    }

    public boolean parseCussor(Cursor cursor) {
        int userId = cursor.getColumnIndex("userid");
        int status = cursor.getColumnIndex("status");
        int follower = cursor.getColumnIndex("follower");
        int cmt = cursor.getColumnIndex("cmt");
        int dm = cursor.getColumnIndex("dm");
        int mention_status = cursor.getColumnIndex("mention_status");
        int mention_cmt = cursor.getColumnIndex("mention_cmt");
        int group = cursor.getColumnIndex("_group");
        int private_group = cursor.getColumnIndex("private_group");
        int notice = cursor.getColumnIndex("notice");
        int invite = cursor.getColumnIndex("invite");
        int badge = cursor.getColumnIndex("badge");
        int photo = cursor.getColumnIndex("photo");

        // All thirteen columns must be present; otherwise false is returned and no field changes.
        if (userId != -1 && status != -1 && follower != -1 && cmt != -1 && dm != -1
                && mention_status != -1 && mention_cmt != -1 && group != -1
                && private_group != -1 && notice != -1 && invite != -1
                && badge != -1 && photo != -1) {
            mUserId = cursor.getLong(userId);
            mStatus = cursor.getInt(status);
            mFollower = cursor.getInt(follower);
            mCmt = cursor.getInt(cmt);
            mDm = cursor.getInt(dm);
            mMentionStatus = cursor.getInt(mention_status);
            mMentionCmt = cursor.getInt(mention_cmt);
            mGroup = cursor.getInt(group);
            mPrivateGroup = cursor.getInt(private_group);
            mNotice = cursor.getInt(notice);
            mInvite = cursor.getInt(invite);
            mBadge = cursor.getInt(badge);
            mPhoto = cursor.getInt(photo);

            return true;
        }

        return false;
    }


    /**
     * Counts every new follower separately, unlike getMessageCount; with mStatus 3, mFollower 5,
     * mCmt 2, mMentionCmt 1 and mMentionStatus 0, the total is 11.
     */
    public int getTotalCount() {
        return mStatus + mFollower + mCmt + mMentionCmt + mMentionStatus;
    }

    /**
     * With the same values the result is 2 + 1 + 1 + 0 = 4, and mStatus is left out.
     */
    public int getMessageCount() {
        // new followers count as a single message, however many there are
        return mCmt + (mFollower != 0 ? 1 : 0) + mMentionCmt + mMentionStatus;
    }

    /**
     * Counts only new statuses; followers and comments are not included.
     */
    public int getNewStatusCount() {
        return mStatus;
    }

    /**
     * Sum of comment and status mentions, which is also the last part of getMessageCount.
     */
    public int getMentionCount() {
        return mMentionCmt + mMentionStatus;
    }

    @Override
    public String toString() {
        // Prefixes the identity hash so that separate instances with equal counts can be told
        // apart.
        return "Remind@" + Integer.toHexString(System.identityHashCode(this))
                + "[mUserId=" + mUserId + ", mStatus=" + mStatus + ", mFollower=" + mFollower
                + ", mCmt=" + mCmt + ", mDm=" + mDm + ", mMentionStatus=" + mMentionStatus
                + ", mMentionCmt=" + mMentionCmt + ", mGroup=" + mGroup + ", mPrivateGroup="
                + mPrivateGroup + ", mNotice=" + mNotice + ", mInvite=" + mInvite
                + ", mBadge=" + mBadge + ", mPhoto=" + mPhoto + "]";
    }


}
