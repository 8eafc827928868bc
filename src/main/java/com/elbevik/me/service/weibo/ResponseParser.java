/*
 * Turns Weibo JSON response strings into the app's bean objects. List parsers read a paging header
 * into the shared static others, then map each array entry through parseStatusObject or
 * parseCommentObject. Those call parseUserObject, parseGeo and themselves for nested users, geo,
 * retweets, statuses and replies. Required keys are read with get*, so a missing or mistyped key
 * raises JSONException, which is rethrown as WeiboException, usually with the offending JSON text
 * appended; optional keys use opt* defaults.
 */
package com.elbevik.me.service.weibo;

import android.util.Log;

import com.elbevik.me.data.bean.Comment;
import com.elbevik.me.data.bean.Followers;
import com.elbevik.me.data.bean.Friend;
import com.elbevik.me.data.bean.Geo;
import com.elbevik.me.data.bean.Others;
import com.elbevik.me.data.bean.Remind;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.data.bean.User;
import com.elbevik.me.util.DateParser;
import com.weibo.sdk.android.WeiboException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

	/**
	 * Paging header of whichever of parseStatuses, parseReposts or parseComments ran last; each
	 * call overwrites all four fields, and every caller of this class shares this one instance.
	 */
	static Others others = new Others();

	public static List parseStatuses(String response) throws WeiboException {
		try {
			JSONObject json = new JSONObject(response);
			// opt* reads give false or 0 when a header key is absent, so a response without paging
			// data still parses.
			others.mHasVisible = json.optBoolean("hasvisible");
			others.mPreviousCursor = json.optLong("previous_cursor");
			others.mNextCursor = json.optLong("next_cursor");
			others.mTotalNumble = json.optInt("total_number");

			// The statuses array is required; a missing key throws JSONException here, and the
			// call fails as a WeiboException carrying only the cause, not the response text.
			JSONArray array = json.getJSONArray("statuses");

			int length = array.length();
			List<Status> statuses = new ArrayList<Status>(length);
			for (int i = 0; i < length; i++) {
				Status status = parseStatusObject(array.getJSONObject(i));
				statuses.add(status);
			}

			return statuses;
		} catch (JSONException e) {
			throw new WeiboException(e);
		} catch (WeiboException e) {
			throw e;
		}
	}

	public static Status parseStatus(String response) throws WeiboException {
		try {
			JSONObject json = new JSONObject(response);
			// Parses a single top-level status object, as opposed to the list wrapper handled by
			// parseStatuses.
			return parseStatusObject(json);
		} catch (JSONException e) {
			throw new WeiboException(e);
		} catch (WeiboException e) {
			throw e;
		}
	}

	private static Status parseStatusObject(JSONObject statusJson)
			throws WeiboException {
		try {
			Status status = new Status();

			status.mCreatedAt = statusJson.getString("created_at");
			// A created_at that DateParser cannot turn into a date leaves mDate null; the status
			// then gets timestamp 0 and is flagged deleted.
			status.mDate = DateParser.parseHttpDate(status.mCreatedAt);
			if (status.mDate != null) {
				status.mTimeStamp = status.mDate.getTime();
			} else {
				status.mTimeStamp = 0;
				status.mIsDeleted = true;
			}
			// id, mid, idstr and text are required even for deleted statuses.
			status.mId = statusJson.getLong("id");
			status.mMid = statusJson.getLong("mid");
			status.mIdStr = statusJson.getString("idstr");
			status.mText = statusJson.getString("text");

			// When deleted is 1, the source, flag, reply, picture, count and mlevel keys are never
			// read, so their absence cannot throw; a status can also be marked deleted by the date
			// fallback above.
			if (statusJson.optInt("deleted") == 1) {
				status.mIsDeleted = true;
			} else {

				status.mSource = statusJson.getString("source");
				status.mFavorited = statusJson.getBoolean("favorited");
				status.mTruncated = statusJson.getBoolean("truncated");

				// The reply fields are read with getString, so a numeric id arrives in its string
				// form, and all three keys must be present.
				status.mInReplyToStatusId = statusJson
						.getString("in_reply_to_status_id");
				status.mInReplyToUserId = statusJson
						.getString("in_reply_to_user_id");
				status.mInReplyToScreenName = statusJson
						.getString("in_reply_to_screen_name");

				// Picture URLs are optional; optString gives an empty string when a key is
				// missing.
				status.mThumbnailPic = statusJson.optString("thumbnail_pic");
				status.mBMiddlePic = statusJson.optString("bmiddle_pic");
				status.mOriginalPic = statusJson.optString("original_pic");

				status.mRepostsCount = statusJson.getInt("reposts_count");
				status.mCommentsCount = statusJson.getInt("comments_count");
				status.mAttitudesCount = statusJson.getInt("attitudes_count");

				status.mMLevel = statusJson.getInt("mlevel");
			}

			// optString renders the geo object as its JSON text, an empty string when absent, or
			// the text null when the value is JSON null; isValidString filters out the last two
			// before parseGeo scans the text.
			String geojson = statusJson.optString("geo");
			if (isValidString(geojson)) {
				status.mGeo = parseGeo(geojson);
			}

			// isNull is true for a missing key as well as for JSON null, so pic_urls is read only
			// when present; an empty array leaves mPicList unset rather than empty.
			if (statusJson.isNull("pic_urls") == false) {
				JSONArray picArray = statusJson.getJSONArray("pic_urls");
				if (picArray != null && picArray.length() > 0) {
					int length = picArray.length();
					status.mPicList = new ArrayList<String>(length);
					for (int i = 0; i < length; i++) {
						JSONObject picjson = picArray.getJSONObject(i);
						status.mPicList.add(picjson.getString("thumbnail_pic"));
					}
				}
			}

			if (statusJson.isNull("user") == false) {
				User user = parseUserObject(statusJson.getJSONObject("user"));
				status.mUser = user;
			}

			// Recursion parses a retweet with the same rules, including its own user, geo and any
			// further retweeted_status.
			if (statusJson.isNull("retweeted_status") == false) {
				Status retweetedStatus = parseStatusObject(statusJson
						.getJSONObject("retweeted_status"));
				status.mRetweetedStatus = retweetedStatus;
			}
			return status;
		} catch (JSONException e) {
			// Appending the status JSON to the message shows which object failed when the error
			// reaches onError.
			throw new WeiboException(e.getMessage() + ":" + statusJson.toString(), e);
		}
	}

	public static List parseReposts(String response) throws WeiboException {
		try {
			JSONObject json = new JSONObject(response);
			// Same header handling as parseStatuses, but entries come from the reposts array and
			// are still parsed as statuses.
			others.mHasVisible = json.optBoolean("hasvisible");
			others.mPreviousCursor = json.optLong("previous_cursor");
			others.mNextCursor = json.optLong("next_cursor");
			others.mTotalNumble = json.optInt("total_number");

			JSONArray array = json.getJSONArray("reposts");

			int length = array.length();
			List<Status> statuses = new ArrayList<Status>(length);
			for (int i = 0; i < length; i++) {
				Status status = parseStatusObject(array.getJSONObject(i));
				statuses.add(status);
			}

			return statuses;
		} catch (JSONException e) {
			throw new WeiboException(e);
		} catch (WeiboException e) {
			throw e;
		}
	}

	public static User parseUser(String response) throws WeiboException {
		try {
			JSONObject json = new JSONObject(response);
			return parseUserObject(json);
		} catch (JSONException e) {
			// Unlike the list parsers, this appends the raw response to the message.
			throw new WeiboException(e.getMessage() + ":" + response, e);
		}

	}

	public static Followers parseFollowers(String response)
			throws WeiboException {

		try {
			Followers followers = new Followers();
			JSONObject json = new JSONObject(response);
			// Cursors and total are required here and read with getInt, unlike the optional long
			// cursors kept in others.
			followers.mNextCursor = json.getInt("next_cursor");
			followers.mPreviousCursor = json.getInt("previous_cursor");
			followers.mTotalCount = json.getInt("total_number");

			JSONArray userlistarray = json.getJSONArray("users");

			int len = userlistarray.length();
			for (int i = 0; i < len; i++) {
				User user = parseUserObject(userlistarray.getJSONObject(i));
				// Each user is appended to the Followers object's list; len is the page size
				// logged below, while mTotalCount comes from total_number.
				followers.mUsers.add(user);
			}
			Log.i("elbevik_followers", "total="+followers.mTotalCount+" previous="+followers.mPreviousCursor+" next="+
					followers.mNextCursor+" getSize="+len);
			return followers;
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage() + ":" + response, e);
		}
	}

	public static List parseFriends(String response) throws WeiboException {

		ArrayList<Friend> friends = null;
		try {
			JSONObject json = new JSONObject(response);
			JSONArray userlistarray = json.getJSONArray("users");
			int len = userlistarray.length();
			friends = new ArrayList<Friend>(len);
			for (int i = 0; i < len; i++) {
				User user = parseUserObject(userlistarray.getJSONObject(i));
				// Every user is fully parsed, so any missing user key fails the whole list, but
				// each Friend keeps only the id and screen name, with 0 as its first argument.
				friends.add(new Friend(0, user.mId, user.mScreenName));
			}
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage() + ":" + response, e);
		}
		return friends;
	}

	public static List parseFriendsArray(String response) throws WeiboException {

		ArrayList<Friend> friends = null;
		try {
			// Expects a bare JSON array, not an object wrapper; each entry needs uid and nickname.
			JSONArray userlistarray = new JSONArray(response);
			int len = userlistarray.length();
			friends = new ArrayList<Friend>(len);
			for (int i = 0; i < len; i++) {
				JSONObject jsonobj = userlistarray.getJSONObject(i);
				// Created with -1, -1 and an empty name; only mFriendID and mFriendName are then
				// filled from uid and nickname.
				Friend f = new Friend(-1, -1, "");

				f.mFriendID = jsonobj.getLong("uid");
				f.mFriendName = jsonobj.getString("nickname");
				
				friends.add(f);
			}
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage() + ":" + response, e);
		}
		return friends;
	}

	public static List parseUsers(String response) throws WeiboException {

		ArrayList<User> users = null;
		try {
			// Also a bare array; each User gets only mId from uid and mScreenName from
			// screen_name, leaving its other fields at their defaults.
			JSONArray userlistarray = new JSONArray(response);
			int len = userlistarray.length();
			users = new ArrayList<User>(len);
			for (int i = 0; i < len; i++) {
				JSONObject jsonobj = userlistarray.getJSONObject(i);
				User f = new User();

				f.mId = jsonobj.getLong("uid");
				f.mScreenName = jsonobj.getString("screen_name");
				
				users.add(f);
			}
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage() + ":" + response, e);
		}
		return users;
	}

	public static User parseUserObject(JSONObject userJson)
			throws WeiboException {

		try {
			User user = new User();
			// Every key below is required; a missing one or a value of the wrong type throws, and
			// the whole user fails with its JSON appended.
			user.mId = userJson.getLong("id");
			user.mIdStr = userJson.getString("idstr");
			user.mScreenName = userJson.getString("screen_name");
			user.mName = userJson.getString("name");
			user.mProvince = userJson.getInt("province");
			user.mCity = userJson.getInt("city");
			user.mLocation = userJson.getString("location");
			user.mDescription = userJson.getString("description");
			user.mUrl = userJson.getString("url");
			user.mProfileImageUrl = userJson.getString("profile_image_url");
			user.mProfileUrl = userJson.getString("profile_url");
			user.mDomain = userJson.getString("domain");
			user.mWeihao = userJson.getString("weihao");
			user.mGender = userJson.getString("gender");
			user.mFollowersCount = userJson.getInt("followers_count");
			user.mFriendsCount = userJson.getInt("friends_count");
			user.mStatusesCount = userJson.getInt("statuses_count");
			user.mFavouritesCount = userJson.getInt("favourites_count");
			user.mCreatedAt = userJson.getString("created_at");
			// Unlike statuses, an unparsable created_at just leaves mDate null, with no fallback.
			user.mDate = DateParser.parseHttpDate(user.mCreatedAt);
			user.mFollowing = userJson.getBoolean("following");
			user.mAllowAllActMsg = userJson.getBoolean("allow_all_act_msg");
			user.mGeoEnabled = userJson.getBoolean("geo_enabled");
			user.mVerified = userJson.getBoolean("verified");
			user.mVerifiedType = userJson.getInt("verified_type");
			user.mAllowAllComment = userJson.getBoolean("allow_all_comment");
			user.mAvatarLarge = userJson.getString("avatar_large");

			user.mVerifiedReason = userJson.getString("verified_reason");
			user.mFollowMe = userJson.getBoolean("follow_me");
			user.mOnlineStatus = userJson.getInt("online_status");
			user.mBiFollowersCount = userJson.getInt("bi_followers_count");
			user.mLang = userJson.getString("lang");

			// optString turns the embedded status object into text, which is parsed again into a
			// JSONObject; isValidString skips it when absent or JSON null.
			String statusJsonStr = userJson.optString("status");
			if (isValidString(statusJsonStr)) {
				user.mStatus = parseStatusObject(new JSONObject(statusJsonStr));
			}
			return user;
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage() + ":"
					+ userJson.toString(), e);
		}
	}

	/**
	 * Treats null, the empty string and the literal text null as missing, matching what optString
	 * yields for absent keys and JSON null values.
	 */
	private static boolean isValidString(String s) {
		return (s != null && !"".equals(s) && !"null".equals(s));
	}

	/**
	 * Scans the text character by character instead of parsing JSON. For
	 * {"type":"Point","coordinates":[39.9,116.4]}, the comma after Point is ignored because the
	 * buffer is still empty. The comma after 39.9 sets mLatitude to 39.9 and clears the buffer,
	 * and the closing characters are dropped, leaving mLongitude 116.4. Without a comma after
	 * digits mLatitude stays unset; with several, the chunk before the last such comma wins.
	 */
	public static Geo parseGeo(String geojson) throws WeiboException {
		// keeps the minus sign, digits and '.', a comma ends the latitude part
		try {
			Geo geo = new Geo();
			StringBuffer sb = new StringBuffer();
			char[] c = geojson.toCharArray();
			for (char a : c) {
				// Keeps chars 45 to 57, which are '-', '.', '/' and the digits. Every other
				// character is dropped.
				if (a > 44 && a < 58) {
					sb.append(a);
				}
				if (a == (char) 44 && sb.length() > 0) {
					geo.mLatitude = sb.toString();
					sb.delete(0, sb.length());
				}
			}
			// Whatever remains after the last effective comma, possibly an empty string, becomes
			// the longitude.
			geo.mLongitude = sb.toString();

			return geo;
		} catch (Exception e) {
			throw new WeiboException(e.getMessage() + ":" + geojson, e);
		}
	}

	public static Geo parseGeoObject(JSONObject geosobjJson)
			throws WeiboException {
		try {
			Geo geo = new Geo();
			JSONArray geoArray = geosobjJson.getJSONArray("geos");
			// Only the first entry of geos is used; an empty array makes getJSONObject throw,
			// which the catch-all turns into a WeiboException.
			JSONObject geopobj = geoArray.getJSONObject(0);
			// All fields below are optional, defaulting to an empty string or 0 when missing.
			geo.mLongitude = geopobj.optString("longitude");
			geo.mLatitude = geopobj.optString("latitude");
			geo.mCity = geopobj.optInt("city");
			geo.mProvince = geopobj.optInt("province");
			geo.mCityName = geopobj.optString("city_name");
			geo.mProvinceName = geopobj.optString("province_name");
			geo.mDistrictName = geopobj.optString("district_name");
			geo.mName = geopobj.optString("name");
			geo.mStreet = geopobj.optString("street");
			geo.mTel = geopobj.optString("tel");
			geo.mDistance = geopobj.optString("distance");
			geo.mDirection = geopobj.optString("direction");
			geo.mAddress = geopobj.optString("address");

			return geo;
		} catch (Exception e) {
			throw new WeiboException(e.getMessage() + ":"
					+ geosobjJson.toString(), e);
		}

	}

	public static Remind parseRemind(String response) throws WeiboException {
		try {
			JSONObject json = new JSONObject(response);
			return parseRemindObject(json);
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage() + ":" + response, e);
		}
	}

	public static Remind parseRemindObject(JSONObject remindJson)
			throws WeiboException {
		try {
			Remind remind = new Remind();
			// All eleven counters are required; any missing or non-integer one fails the whole
			// parse.
			remind.mStatus = remindJson.getInt("status");
			remind.mFollower = remindJson.getInt("follower");
			remind.mCmt = remindJson.getInt("cmt");
			remind.mDm = remindJson.getInt("dm");
			remind.mMentionStatus = remindJson.getInt("mention_status");
			remind.mMentionCmt = remindJson.getInt("mention_cmt");
			remind.mGroup = remindJson.getInt("group");
			remind.mNotice = remindJson.getInt("notice");
			remind.mInvite = remindJson.getInt("invite");
			remind.mBadge = remindJson.getInt("badge");
			remind.mPhoto = remindJson.getInt("photo");

			return remind;

		} catch (Exception e) {
			throw new WeiboException(e.getMessage() + ":" + remindJson.toString(),
					e);
		}
	}

	public static long parseUid(String response) throws WeiboException {
		try {
			JSONObject json = new JSONObject(response);
			return json.getLong("uid");
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage() + ":" + response, e);
		}
	}

	public static List parseComments(String response) throws WeiboException {

		try {
			JSONObject json = new JSONObject(response);
			// Same paging header handling as parseStatuses, stored in the shared others.
			others.mHasVisible = json.optBoolean("hasvisible");
			others.mPreviousCursor = json.optLong("previous_cursor");
			others.mNextCursor = json.optLong("next_cursor");
			others.mTotalNumble = json.optInt("total_number");

			JSONArray array = json.getJSONArray("comments");

			int length = array.length();
			List<Comment> comments = new ArrayList<Comment>(length);
			for (int i = 0; i < length; i++) {
				Comment comment = parseCommentObject(array.getJSONObject(i));
				comments.add(comment);
			}

			return comments;
		} catch (JSONException e) {
			throw new WeiboException(e);
		} catch (WeiboException e) {
			throw e;
		}
	}

	private static Comment parseCommentObject(JSONObject commentJson)
			throws WeiboException {
		try {
			Comment comment = new Comment();

			comment.mCreatedAt = commentJson.getString("created_at");
			// An unparsable date leaves mDate null and mTimeStamp at its default, without marking
			// the comment deleted as statuses are.
			comment.mDate = DateParser.parseHttpDate(comment.mCreatedAt);
			if (comment.mDate != null) {
				comment.mTimeStamp = comment.mDate.getTime();
			}
			comment.mId = commentJson.getLong("id");
			comment.mIdStr = commentJson.getString("idstr");
			comment.mText = commentJson.getString("text");

			// mid is kept as a string here, whereas statuses read it as a long.
			comment.mMid = commentJson.getString("mid");
			comment.mSource = commentJson.getString("source");

			if (commentJson.isNull("user") == false) {
				User user = parseUserObject(commentJson.getJSONObject("user"));
				comment.mUser = user;
			}

			// The commented status goes through parseStatusObject, so it can bring its own user
			// and retweet.
			if (commentJson.isNull("status") == false) {
				Status status = parseStatusObject(commentJson
						.getJSONObject("status"));
				comment.mStatus = status;
			}

			// A replied-to comment is parsed recursively with the same rules.
			if (commentJson.isNull("reply_comment") == false) {
				Comment replyComment = parseCommentObject(commentJson
						.getJSONObject("reply_comment"));
				comment.mReplyComment = replyComment;
			}

			return comment;
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage() + ":"
					+ commentJson.toString(), e);
		}
	}

	public static boolean parseResult(String response) throws WeiboException {
		try {
			JSONObject json = new JSONObject(response);
			// A missing result key yields false, so only an explicit true reports success.
			return json.optBoolean("result");
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage() + ":" + response, e);
		}
	}

}
