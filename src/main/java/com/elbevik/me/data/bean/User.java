/*
 * Holds one user profile as public fields and maps it to and from a flat database row, in the same
 * way as Status. writeValues puts each field under a column name and parseCussor reads the same 33
 * names back, returning false if any is missing. The linked status is kept in the row only as its
 * id, so parsing builds a Status stub holding just that id. mDate is derived from the created_at
 * text while parsing and is never written.
 */
package com.elbevik.me.data.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.elbevik.me.util.DateParser;
import com.elbevik.me.data.cursor.CursorParser;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable; mStatus pulls a Status into the stream, which is Serializable too and brings its
 * own nested fields along.
 */
public class User implements CursorParser, Serializable {

    /**
     * Fixed stream id: changing it makes previously serialized User objects fail to deserialize.
     */
    private static final long serialVersionUID = -9077053414443542854L;

    public String mIdStr;
    public String mName;
    public String mScreenName;
    /**
     * Stored under "_id"; Status.writeValues stores this value under its "user" column, which is
     * how a status row points at its user.
     */
    public long mId;
    /**
     * Province and city are kept as plain int codes with no lookup in this class.
     */
    public int mProvince;
    public int mCity;
    public String mLocation;
    public String mDescription;
    public String mUrl;
    public String mProfileImageUrl;
    public String mProfileUrl;
    public String mDomain;
    public String mWeihao;
    public String mGender;
    /**
     * Counts are plain ints read with getInt; no bounds are checked.
     */
    public int mFollowersCount;
    public int mFriendsCount;
    public int mStatusesCount;
    public int mFavouritesCount;
    public String mCreatedAt;
    /**
     * Derived from mCreatedAt in parseCussor and not written by writeValues; unlike Status, no
     * timestamp is kept alongside it.
     */
    public Date mDate;
    public boolean mFollowing;
    public boolean mAllowAllActMsg;
    public boolean mGeoEnabled;
    public boolean mVerified;
    /**
     * Stored as a plain int under "verified_type" with no check against a known set of codes.
     */
    public int mVerifiedType;
    public String mRemark;
    /**
     * Kept in the row only as its id; after parseCussor it is a stub Status with only mId set.
     */
    public Status mStatus;
    public boolean mAllowAllComment;
    public String mAvatarLarge;
    public String mVerifiedReason;
    public boolean mFollowMe;
    public int mOnlineStatus;
    public int mBiFollowersCount;
    public String mLang;

    /**
     * Prints every field; mStatus prints through Status.toString, and a stub from parseCussor has
     * a null mUser, so the output does not loop back to this user.
     */
    @Override
    public String toString() {
        return "User [mId=" + mId + ", mIdStr=" + mIdStr + ", mScreenName="
                + mScreenName + ", mName=" + mName + ", mProvince=" + mProvince
                + ", mCity=" + mCity + ", mLocation=" + mLocation
                + ", mDescription=" + mDescription + ", mUrl=" + mUrl
                + ", mProfileImageUrl=" + mProfileImageUrl + ", mProfileUrl="
                + mProfileUrl + ", mDomain=" + mDomain + ", mWeihao=" + mWeihao
                + ", mGender=" + mGender + ", mFollowersCount="
                + mFollowersCount + ", mFriendsCount=" + mFriendsCount
                + ", mStatusesCount=" + mStatusesCount + ", mFavouritesCount="
                + mFavouritesCount + ", mCreatedAt=" + mCreatedAt + ", mDate="
                + mDate + ", mFollowing=" + mFollowing + ", mAllowAllActMsg="
                + mAllowAllActMsg + ", mGeoEnabled=" + mGeoEnabled
                + ", mVerified=" + mVerified + ", mVerifiedType="
                + mVerifiedType + ", mRemark=" + mRemark + ", mStatus="
                + mStatus + ", mAllowAllComment=" + mAllowAllComment
                + ", mAvatarLarge=" + mAvatarLarge + ", mVerifiedReason="
                + mVerifiedReason + ", mFollowMe=" + mFollowMe
                + ", mOnlineStatus=" + mOnlineStatus + ", mBiFollowersCount="
                + mBiFollowersCount + ", mLang=" + mLang + "]";
    }

    /**
     * Builds the row for an insert or update; every key must match a name parseCussor looks up, or
     * parsing the stored row returns false.
     */
    public ContentValues writeValues() {
        ContentValues values = new ContentValues();
        values.put("_id", mId);
        values.put("idstr", mIdStr);
        values.put("screen_name", mScreenName);
        values.put("name", mName);
        values.put("province", mProvince);
        values.put("city", mCity);
        values.put("location", mLocation);
        values.put("description", mDescription);
        values.put("url", mUrl);
        values.put("profile_image_url", mProfileImageUrl);
        values.put("profile_url", mProfileUrl);
        values.put("domain", mDomain);
        values.put("weihao", mWeihao);
        values.put("gender", mGender);
        values.put("followers_count", mFollowersCount);
        values.put("friends_count", mFriendsCount);
        values.put("statuses_count", mStatusesCount);
        values.put("favourites_count", mFavouritesCount);
        // Only the raw text is stored; mDate is rebuilt from it on parse.
        values.put("created_at", mCreatedAt);
        // Booleans go in as Boolean values and come back by comparing the stored int with 1.
        values.put("following", mFollowing);
        values.put("allow_all_act_msg", mAllowAllActMsg);
        values.put("geo_enabled", mGeoEnabled);
        values.put("verified", mVerified);
        values.put("verified_type", mVerifiedType);
        values.put("remark", mRemark);
        // The key is written only when mStatus is set. After parseCussor it is always set, so a
        // row read with status 0 writes status 0 back instead of leaving the key out.
        if (mStatus != null)
            values.put("status", mStatus.mId);
        values.put("allow_all_comment", mAllowAllComment);
        values.put("avatar_large", mAvatarLarge);
        values.put("verified_reason", mVerifiedReason);
        values.put("follow_me", mFollowMe);
        values.put("online_status", mOnlineStatus);
        values.put("bi_followers_count", mBiFollowersCount);
        values.put("lang", mLang);
        return values;
    }

    /**
     * Fills this object from the cursor's current row, resolving every column index before reading
     * any value.
     */
    @Override
    public boolean parseCussor(Cursor cursor) {
        int index_id = cursor.getColumnIndex("_id");
        int index_idstr = cursor.getColumnIndex("idstr");
        int index_screenName = cursor.getColumnIndex("screen_name");
        int index_name = cursor.getColumnIndex("name");
        int index_province = cursor.getColumnIndex("province");
        int index_city = cursor.getColumnIndex("city");
        int index_location = cursor.getColumnIndex("location");
        int index_description = cursor.getColumnIndex("description");
        int index_url = cursor.getColumnIndex("url");
        int index_profileImageUrl = cursor
                .getColumnIndex("profile_image_url");
        int index_profileUrl = cursor.getColumnIndex("profile_url");
        int index_domain = cursor.getColumnIndex("domain");
        int index_weihao = cursor.getColumnIndex("weihao");
        int index_gender = cursor.getColumnIndex("gender");
        int index_followersCount = cursor
                .getColumnIndex("followers_count");
        int index_friendsCount = cursor.getColumnIndex("friends_count");
        int index_statusesCount = cursor
                .getColumnIndex("statuses_count");
        int index_favouritesCount = cursor
                .getColumnIndex("favourites_count");
        int index_createdAt = cursor.getColumnIndex("created_at");
        int index_following = cursor.getColumnIndex("following");
        int index_allowAllActMsg = cursor
                .getColumnIndex("allow_all_act_msg");
        int index_geoEnabled = cursor.getColumnIndex("geo_enabled");
        int index_verified = cursor.getColumnIndex("verified");
        int index_verifiedType = cursor
                .getColumnIndex("verified_type");
        int index_remark = cursor.getColumnIndex("remark");
        int index_status = cursor.getColumnIndex("status");
        int index_allowAllComment = cursor
                .getColumnIndex("allow_all_comment");
        int index_avatarLarge = cursor.getColumnIndex("avatar_large");
        int index_verifiedReason = cursor
                .getColumnIndex("verified_reason");
        int index_fllowMe = cursor.getColumnIndex("follow_me");
        int index_onlineStatus = cursor
                .getColumnIndex("online_status");
        int index_biFollowersCount = cursor
                .getColumnIndex("bi_followers_count");
        int index_lang = cursor.getColumnIndex("lang");

        // Any -1 returns false before a field is assigned, so a failed call leaves the object
        // unchanged. Example: a query projecting only "_id" and "name" gets -1 for "idstr" and
        // returns false.
        if (index_id == -1 || index_idstr == -1 || index_screenName == -1 || index_name == -1 ||
                index_province == -1 || index_city == -1 || index_location == -1 || index_description == -1 ||
                index_url == -1 || index_profileImageUrl == -1 || index_profileUrl == -1
                || index_domain == -1 || index_weihao == -1 || index_gender == -1 ||
                index_followersCount == -1 || index_friendsCount == -1 || index_statusesCount == -1 ||
                index_favouritesCount == -1 || index_createdAt == -1 || index_following == -1 ||
                index_allowAllActMsg == -1 || index_geoEnabled == -1 || index_verified == -1 ||
                index_verifiedType == -1 || index_remark == -1 || index_status == -1 || index_allowAllComment == -1 ||
                index_avatarLarge == -1 || index_verifiedReason == -1 || index_fllowMe == -1 || index_onlineStatus == -1 ||
                index_biFollowersCount == -1 || index_lang == -1)
            return false;

        mId = cursor.getLong(index_id);
        mIdStr = cursor.getString(index_idstr);
        mScreenName = cursor.getString(index_screenName);
        mName = cursor.getString(index_name);
        mProvince = cursor.getInt(index_province);
        mCity = cursor.getInt(index_city);
        mLocation = cursor.getString(index_location);
        mDescription = cursor.getString(index_description);
        mUrl = cursor.getString(index_url);
        mProfileImageUrl = cursor.getString(index_profileImageUrl);
        mProfileUrl = cursor.getString(index_profileUrl);
        mDomain = cursor.getString(index_domain);
        mWeihao = cursor.getString(index_weihao);
        mGender = cursor.getString(index_gender);
        mFollowersCount = cursor.getInt(index_followersCount);
        mFriendsCount = cursor.getInt(index_friendsCount);
        mStatusesCount = cursor.getInt(index_statusesCount);
        mFavouritesCount = cursor.getInt(index_favouritesCount);
        mCreatedAt = cursor.getString(index_createdAt);
        // mDate is simply null when created_at cannot be parsed; no timestamp is derived from it
        // here.
        mDate = DateParser.parseHttpDate(mCreatedAt);
        // Flags read true only when the stored int is exactly 1; 0, 2 or any other value gives
        // false.
        mFollowing = 1 == cursor.getInt(index_following);
        mAllowAllActMsg = 1 == cursor.getInt(index_allowAllActMsg);
        mGeoEnabled = 1 == cursor.getInt(index_geoEnabled);
        mVerified = 1 == cursor.getInt(index_verified);
        mVerifiedType = cursor.getInt(index_verifiedType);
        mRemark = cursor.getString(index_remark);
        // Unlike Status.parseCussor, which leaves nested objects alone for id 0, this always
        // builds a new Status stub, even when the column holds 0, so mStatus is never null after a
        // successful parse.
        mStatus = new Status();
        mStatus.mId = cursor.getLong(index_status);
        mAllowAllComment = 1 == cursor.getInt(index_allowAllComment);
        mAvatarLarge = cursor.getString(index_avatarLarge);
        mVerifiedReason = cursor.getString(index_verifiedReason);
        // The follow_me column is read through index_fllowMe and uses the same equals-1 rule.
        mFollowMe = 1 == cursor.getInt(index_fllowMe);
        mOnlineStatus = cursor.getInt(index_onlineStatus);
        mBiFollowersCount = cursor.getInt(index_biFollowersCount);
        mLang = cursor.getString(index_lang);
        return true;
    }

}
