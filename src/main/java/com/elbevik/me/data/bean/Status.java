/*
 * Holds one status record as public fields and maps it to and from a flat database row.
 * writeValues puts each field into ContentValues under a column name, and parseCussor reads those
 * same names back from a Cursor, so the two key lists must stay in step. The geo, user and
 * retweeted status are kept in the row only as their ids, so parsing yields stub objects that hold
 * just an id. mDate and mTimeStamp are derived from the created_at text while parsing, and
 * mPicList, mVisible and mIsDeleted never reach the row.
 */
package com.elbevik.me.data.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.SpannableString;

import com.elbevik.me.util.DateParser;
import com.elbevik.me.util.TextLinkifier;
import com.elbevik.me.data.cursor.CursorParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serializable, so every object reachable from these fields (nested geo, user, retweeted status
 * and the list contents) must also be serializable for writing to succeed.
 */
public class Status implements CursorParser, Serializable {

    /**
     * Fixed stream id: changing it makes previously serialized Status objects fail to deserialize.
     */
    private static final long serialVersionUID = 4480651047252641410L;
    /**
     * Feature codes 0 to 4 go into mFeature and the "feature" column; nothing in this class checks
     * that a stored value is one of them.
     */
    public static final int FEATURE_ALL = 0;
    public static final int FEATURE_ORIGINAL = 1;
    public static final int FEATURE_PICTURE = 2;
    public static final int FEATURE_MUSIC = 3;
    public static final int FERATURE_VIDEO = 4;
    /* 微博信息列表类型 */
    public static final int STATUS_TYPE_PUBLIC = 0;         // 用户主页
    public static final int STATUS_TYPE_MENTION = 1;         // 提到我的
    public static final int STATUS_TYPE_ME = 2;             // 我的微博
    /**
     * List-type codes 0 to 3 share the mStatusType field and the "type" column.
     */
    public static final int STATUS_BY_RETWEET = 3;          // 转发数
    /*提到我的微博列表*/
    public static final int MENTION_TYPE_ALL = 0;           //全部来源
    /**
     * Mention codes go into mStatusMentionType and the "mention_type" column.
     */
    public static final int MENTION_TYPE_ATTENTIONS = 1;    //我关注的人

    /**
     * mCreatedAt is the raw text kept in the row; mDate and mTimeStamp are rebuilt from it by
     * parseCussor rather than stored.
     */
    public String mCreatedAt, mIdStr, mText, mSource;
    /**
     * mId is stored under "_id", and User.writeValues stores a status's mId under its own "status"
     * column.
     */
    public long mId, mMid;
    /**
     * mTimeStamp holds the epoch milliseconds of mDate; mUserId is its own "userid" column,
     * separate from mUser.
     */
    public long mTimeStamp, mUserId;
    public Date mDate;
    /**
     * Written as booleans and read back by comparing the stored int with 1, so any other value
     * reads as false.
     */
    public boolean mFavorited, mTruncated;
    public boolean mIsDeleted;
    public String mInReplyToStatusId, mInReplyToUserId,
            mInReplyToScreenName, mThumbnailPic, mBMiddlePic,
            mOriginalPic;
    /**
     * Raw list that is neither written to the row nor read from it.
     */
    public ArrayList mPicList;
    /**
     * These three nested objects are stored only by id; see writeValues and parseCussor.
     */
    public Geo mGeo;
    public User mUser;
    public Status mRetweetedStatus;
    public int mRepostsCount, mCommentsCount, mAttitudesCount, mMLevel;
    /**
     * Not persisted; only printed by toString.
     */
    public Object mVisible;
    public int mStatusType;
    public int mStatusMentionType;//0,所有来源，1我关注的人
    public int mFeature;

    /**
     * Linkifies the given text rather than mText, so the caller picks which string; the context is
     * passed through to TextLinkifier.
     */
    public SpannableString getSpannableValue(String value, Context context) {
        return TextLinkifier.linkifyText(value, context);
    }

    /**
     * Builds the row for an insert or update. Every key must match a name parseCussor looks up,
     * since a renamed key makes parsing of that row return false.
     */
    public ContentValues writeValues() {
        ContentValues values = new ContentValues();
        values.put("created_at", mCreatedAt);
        values.put("userid", mUserId);
        values.put("_id", mId);
        values.put("mid", mMid);
        values.put("idstr", mIdStr);
        values.put("text", mText);
        values.put("source", mSource);
        values.put("favorited", mFavorited);
        values.put("truncated", mTruncated);
        values.put("in_reply_to_id", mInReplyToStatusId);
        values.put("in_reply_to_user_id", mInReplyToUserId);
        values.put("in_reply_to_screen_name", mInReplyToScreenName);
        values.put("thumbnail_pic", mThumbnailPic);
        values.put("bmiddle_pic", mBMiddlePic);
        values.put("original_pic", mOriginalPic);
        // Nested objects are written only when present; an absent key leaves the column at its
        // default on insert or unchanged on update.
        if (mGeo != null)
            values.put("geo", mGeo.mGeoId);
        if (mUser != null)
            values.put("user", mUser.mId);
        if (mRetweetedStatus != null)
            values.put("retweeted_status", mRetweetedStatus.mId);
        values.put("reposts_count", mRepostsCount);
        values.put("comments_count", mCommentsCount);
        values.put("attitudes_count", mAttitudesCount);
        values.put("mlevel", mMLevel);
        values.put("type", mStatusType);
        values.put("feature", mFeature);
        values.put("mention_type", mStatusMentionType);
        return values;
    }

    /**
     * Fills this object from the cursor's current row. All 25 column indexes are resolved first,
     * and any -1 returns false before a field is assigned, so a failed call leaves the object as
     * it was. Example: a projection without "feature" gives index_served_feature -1 and the method
     * returns false.
     */
    @Override
    public boolean parseCussor(Cursor cursor) {
        int index_createdAt = cursor.getColumnIndex("created_at");
        int index_userId = cursor.getColumnIndex("userid");
        int index_id = cursor.getColumnIndex("_id");
        int index_mid = cursor.getColumnIndex("mid");
        int index_idstr = cursor.getColumnIndex("idstr");
        int index_text = cursor.getColumnIndex("text");
        int index_source = cursor.getColumnIndex("source");
        int index_favorited = cursor.getColumnIndex("favorited");
        int index_truncated = cursor.getColumnIndex("truncated");
        int index_inReplyToStatusId = cursor
                .getColumnIndex("in_reply_to_id");
        int index_inReplyToUserId = cursor
                .getColumnIndex("in_reply_to_user_id");
        int index_inReplyToScreenName = cursor
                .getColumnIndex("in_reply_to_screen_name");
        int index_thumbnailPic = cursor
                .getColumnIndex("thumbnail_pic");
        int index_bmiddlePic = cursor.getColumnIndex("bmiddle_pic");
        int index_originalPic = cursor.getColumnIndex("original_pic");
        int index_geo = cursor.getColumnIndex("geo");
        int index_User = cursor.getColumnIndex("user");
        int index_RetweetedStatus = cursor
                .getColumnIndex("retweeted_status");
        int index_repostsCount = cursor
                .getColumnIndex("reposts_count");
        int index_commentCount = cursor
                .getColumnIndex("comments_count");
        int index_attitudesCount = cursor
                .getColumnIndex("attitudes_count");
        int index_mLevel = cursor.getColumnIndex("mlevel");
        int index_type = cursor.getColumnIndex("type");
        int index_mentionType = cursor.getColumnIndex("mention_type");
        int index_served_feature = cursor.getColumnIndex("feature");

        if (index_createdAt == -1 || index_userId == -1 || index_id == -1 ||
                index_mid == -1 || index_idstr == -1 || index_text == -1 ||
                index_source == -1 || index_favorited == -1 || index_truncated == -1 ||
                index_inReplyToStatusId == -1 || index_inReplyToUserId == -1 || index_inReplyToScreenName == -1 ||
                index_thumbnailPic == -1 || index_bmiddlePic == -1 || index_originalPic == -1 || index_geo == -1 ||
                index_User == -1 || index_RetweetedStatus == -1 || index_repostsCount == -1 || index_commentCount == -1 ||
                index_attitudesCount == -1 || index_mLevel == -1 || index_type == -1 || index_mentionType == -1 || index_served_feature == -1)
            return false;
        mCreatedAt = cursor.getString(index_createdAt);
        // parseHttpDate may return null; then mDate is null and mTimeStamp keeps its earlier
        // value, 0 on a fresh object.
        mDate = DateParser.parseHttpDate(mCreatedAt);
        if (null != mDate) {
            mTimeStamp = mDate.getTime();
        }
        mUserId = cursor.getLong(index_userId);
        mId = cursor.getLong(index_id);
        mMid = cursor.getLong(index_mid);
        mIdStr = cursor.getString(index_idstr);
        mText = cursor.getString(index_text);
        mSource = cursor.getString(index_source);
        mFavorited = 1 == cursor.getInt(index_favorited);
        mTruncated = 1 == cursor.getInt(index_truncated);
        mInReplyToStatusId = cursor.getString(index_inReplyToStatusId);
        mInReplyToUserId = cursor.getString(index_inReplyToUserId);
        mInReplyToScreenName = cursor.getString(index_inReplyToScreenName);
        mThumbnailPic = cursor.getString(index_thumbnailPic);
        mBMiddlePic = cursor.getString(index_bmiddlePic);
        mOriginalPic = cursor.getString(index_originalPic);
        // Any exception while reading the id is swallowed and mGeo keeps its earlier value.
        try {
            long geoId = cursor.getLong(index_geo);
            // An id of 0 means no geo, so mGeo is left as it was; a real id of 0 cannot be told
            // apart from absence.
            if (geoId != 0) {// have geo
                mGeo = new Geo();
                mGeo.mGeoId = geoId;
            }
        } catch (Exception e) {
            // do nothing
        }
        try {
            long userId = cursor.getLong(index_User);
            if (userId != 0) {// have user
                // A stub with only mId set; every other User field keeps its default.
                mUser = new User();
                mUser.mId = userId;
            }
        } catch (Exception e) {
            // do nothing
        }
        try {
            long retweetedId = cursor.getLong(index_RetweetedStatus);
            if (retweetedId != 0) {// have retweetedStatus
                // Same pattern as geo and user: a stub Status with only mId set, whose own nested
                // fields stay null.
                mRetweetedStatus = new Status();
                mRetweetedStatus.mId = retweetedId;
            }
        } catch (Exception e) {
            // do nothing
        }
        // Counts, level and the three codes are read as plain ints with no range check.
        mRepostsCount = cursor.getInt(index_repostsCount);
        mCommentsCount = cursor.getInt(index_commentCount);
        mAttitudesCount = cursor.getInt(index_attitudesCount);
        mMLevel = cursor.getInt(index_mLevel);
        mStatusType = cursor.getInt(index_type);
        mStatusMentionType = cursor.getInt(index_mentionType);
        mFeature = cursor.getInt(index_served_feature);
        return true;
    }

    /**
     * Lists most fields; mFeature and mIsDeleted are left out, and nested objects print through
     * their own toString, so stubs from parseCussor show mostly defaults.
     */
    @Override
    public String toString() {
        return "Status [mCreatedAt=" + mCreatedAt + ", mDate=" + mDate
                + ", mTimeStamp=" + mTimeStamp + ", mUserId=" + mUserId
                + ", mId=" + mId + ", mMid=" + mMid + ", mIdStr=" + mIdStr
                + ", mText=" + mText + ", mSource=" + mSource
                + ", mFavorited=" + mFavorited + ", mTruncated=" + mTruncated
                + ", mInReplyToStatusId=" + mInReplyToStatusId
                + ", mInReplyToUserId=" + mInReplyToUserId
                + ", mInReplyToScreenName=" + mInReplyToScreenName
                + ", mThumbnailPic=" + mThumbnailPic + ", mBMiddlePic="
                + mBMiddlePic + ", mOriginalPic=" + mOriginalPic + ", mPicList="
                + mPicList + ", mGeo=" + mGeo + ", mUser=" + mUser
                + ", mRetweetedStatus=" + mRetweetedStatus + ", mRepostsCount="
                + mRepostsCount + ", mCommentsCount=" + mCommentsCount
                + ", mAttitudesCount=" + mAttitudesCount + ", mMLevel="
                + mMLevel + ", mVisible=" + mVisible + ", mStatusType="
                + mStatusType + ", mStatusMentionType=" + mStatusMentionType
                + "]";
    }

}
