/*
 * Persistence facade over the DatabaseHelper singleton. Each bean turns itself into ContentValues
 * through writeValues for inserts and updates. For lookups, DatabaseHelper fills a fresh bean from
 * the first matching row through its parseCussor. Statuses are stored flat: on save, their user,
 * geo and retweeted status are written to their own tables, and on read they are loaded back from
 * those tables by id. Methods that find nothing return null, an empty list or false rather than
 * throwing. The single instance is created lazily by the synchronized getInstance.
 */
package com.elbevik.me.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elbevik.me.data.bean.Account;
import com.elbevik.me.data.bean.Friend;
import com.elbevik.me.data.bean.Geo;
import com.elbevik.me.data.bean.Remind;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.data.bean.Topic;
import com.elbevik.me.data.bean.User;

import java.util.ArrayList;
import java.util.List;

public class DataManager {

	private static DataManager instance;
	private DatabaseHelper database;

	/**
	 * Synchronized so that two concurrent first calls cannot create two instances. Only the
	 * application context is kept, so the long-lived singleton holds no reference to the caller's
	 * activity.
	 */
	public static synchronized DataManager getInstance(Context context) {
		if (instance == null) {

			context = context.getApplicationContext();
			instance = new DataManager(context);
		}
		return instance;
	}

	private DataManager(Context context) {
		database = DatabaseHelper.getInstance(context);
	}

	public void clearTable(String tableName) {
		database.clearTable(tableName);
	}

	/**
	 * Returns null when no user row has this _id; otherwise it returns the bean filled from the
	 * first such row.
	 */
	public User getUser(long id) {
		User user = new User();
		boolean ret = database.findById("user", null, "_id", id, user);
		if (!ret)
			user = null;

		return user;
	}

	/**
	 * Single quotes are doubled, so a name it's_me becomes 'it''s_me' in the clause.
	 * String.valueOf turns a null name into the text null, which then matches only a user stored
	 * under that literal name.
	 */
	public User getUserByScreenName(String screen_name) {
		User user = new User();
		// 单引号转义，防止拼接SQL出错
		String whereClause = "screen_name" + " = " + "'"
				+ String.valueOf(screen_name).replace("'", "''") + "'";
		boolean ret = database.findFirst("user", null, whereClause, user);
		if (!ret)
			user = null;
		return user;
	}

	/**
	 * Returns at once. Each call starts its own thread, so saves of the same user from two calls
	 * can finish in any order.
	 */
	public void saveUserAsync(final User user) {
		new SaveUserTask(this, user).start();
	}

	public boolean insertUser(User user) {
		ContentValues values = user.writeValues();
		return database.insertRow("user", values);
	}

	public boolean updateUser(User user) {
		ContentValues values = user.writeValues();
		return database.updateById("user", "_id", user.mId, values);
	}

	public boolean userExists(long id) {
		return database.existsById("user", "_id", id);
	}

	/**
	 * Short-circuits: an existing row is left as it is, so changed fields of a known user are not
	 * written. Use updateUser or saveUserAsync to write them.
	 */
	public boolean saveUser(User user) {
		// 如果是已经存在的，返回true
		return userExists(user.mId) || insertUser(user);
	}

	// ----------------------statuses-----------------

	public Status getStatus(long id) {
		// Nested references are resolved before the found flag is checked, and a status with no
		// row still returns null. The id held in each nested field is used to load the full bean
		// from its own table, recursing down a retweet chain. A referenced row that is missing
		// turns that field into null.
		Status status = new Status();
		boolean ret = database.findById("status", null, "_id", id, status);
		if (status.mUser != null)
			status.mUser = getUser(status.mUser.mId);
		if (status.mGeo != null) {
			status.mGeo = getGeo(status.mGeo.mGeoId);
		}
		if (status.mRetweetedStatus != null)
			status.mRetweetedStatus = getStatus(status.mRetweetedStatus.mId);
		if (!ret) {
			status = null;
		}

		return status;
	}

	public boolean saveStatus(Status status) {
		// Returns the insert result, or true when a matching row already exists; that existing row
		// is not updated. The nested user, geo and retweeted status are saved afterwards whether
		// or not the row was new, and their results do not affect the return value.
		boolean ret = false;
		ContentValues values = status.writeValues();
		// Only a row of the same type and owner counts: the same status may also be cached as another
		// type, or saved before as a retweeted status with no owner.
		Cursor c = database.queryAll("status", null, "_id = ? and type = ? and userid = ?", new String[] {String.valueOf(status.mId),
				String.valueOf(status.mStatusType), String.valueOf(status.mUserId)}, null, null, null);
		boolean exists = c.getCount() > 0;
		c.close();
		if (!exists) {
			ret = database.insertRow("status", values);
		} else {
			ret = true;
		}

		if (status.mUser != null)
			saveUser(status.mUser);
		if (status.mGeo != null) {
			saveGeo(status.mGeo);
		}
		// Recursion ends at the first status in the chain that has no retweet.
		if (status.mRetweetedStatus != null) {
			saveStatus(status.mRetweetedStatus);
		}
		return ret;
	}


	/**
	 * Matches a row of any type or owner, unlike the narrower check in saveStatus.
	 */
	public boolean statusExists(long id) {
		return database.existsById("status", "_id", id);
	}

	/**
	 * Removes every cached status of this type. Returns false when there was none to delete.
	 */
	public boolean deleteStatusesByType(int type) {
		return database.deleteById("status", "type", type);
	}


	/**
	 * Every element must be a Status or the cast throws. Individual save results are ignored, so
	 * this returns true whenever the loop finishes.
	 */
	public boolean saveStatuses(List statuses) {
		int size = statuses.size();
		for (int i = 0; i < size; i++) {
			saveStatus((Status) statuses.get(i));
		}
		return true;
	}

	public List getUserStatuses(long userID) {
		List<Status> statuses = null;
		// Selects only type 0 rows of this user, highest mid first. Each row's _id is then loaded
		// through getStatus, which costs one query per status plus its nested lookups. Ids that
		// getStatus cannot load are skipped.
		String whereClause = "userid" + " = " + userID + " and " + "type"
				+ " = " + 0;
		Cursor cursor = database.queryAll("status", null, whereClause, null, null,
				null, "mid" + " desc");
		// The result is an empty list when nothing matches, and null only when no cursor comes
		// back. An exception stops the loop and returns the statuses read so far.
		if (cursor != null) {
			try {
				statuses = new ArrayList<Status>();
				int length = cursor.getCount();
				if (length == 0)
					;
				else {
					Status status;
					int index;
					for (int pos = 0; pos < length; pos++) {
						cursor.moveToPosition(pos);
						index = cursor.getColumnIndex("_id");
						if (index > 0) {
							status = getStatus(cursor.getLong(index));
							if (status != null) {
								statuses.add(status);
							}
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return statuses;
	}

	// -----------------------------geo 表----------------------------

	public Geo getGeo(long id) {
		Geo geo = new Geo();
		boolean ret = database.findById("geo", null, "_id", id, geo);
		if (!ret)
			geo = null;
		return geo;
	}

	/**
	 * Keyed by mGeoId. An existing geo is left unchanged and reported as true; otherwise the
	 * insert result is returned.
	 */
	public boolean saveGeo(Geo geo) {
		ContentValues values = geo.writeValues();
		boolean exists = geoExists(geo.mGeoId);
		if (!exists) {
			exists = database.insertRow("geo", values);
		} else {
			exists = true;
		}

		return exists;
	}

	public boolean geoExists(long id) {
		return database.existsById("geo", "_id", id);
	}

	// ----------------------------account表-----------------

	public Account getAccount(long userId) {
		Account account = new Account();
		// The non-short-circuit & runs both lookups even when the account row is missing. The
		// second lookup fills the account's nested user from the user table, and either lookup
		// failing yields null.
		boolean ret = database.findById("account", null, "userid",
				userId, account)
				& database.findById("user", null, "_id", userId,
				account.getUser());
		if (!ret)
			account = null;
		return account;
	}

	/**
	 * 得到所有已经保存的账户
	 */
	public ArrayList getAccounts() {
		// Lists every account row, in no set order. The user lookup result is ignored, so an
		// account whose user row is missing is still listed with an unfilled user. Any exception
		// is swallowed, and the accounts parsed so far are returned.
		Cursor cursor = database.queryAll("account", null, null, null, null, null,
				null);
		ArrayList accounts = new ArrayList();
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					long userId;
					do {
						Account account = new Account();
						account.parseCussor(cursor);
						userId = account.mUserId;
						database.findById("user", null, "_id", userId,
								account.getUser());
						accounts.add(account);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {

			} finally {
				cursor.close();
			}

		}
		return accounts;
	}

	public boolean insertAccount(Account account) {
		ContentValues values = account.writeValues();
		return database.insertRow("account", values);
	}

	public boolean updateAccount(Account account) {
		ContentValues values = account.writeValues();
		// Keyed by userid, so every account row of that user is updated. Returns false when none
		// exists.
		return database.updateById("account", "userid", account.mUserId,
				values);
	}

	/**
	 * Deletes every account row of the user. Returns false when none matched.
	 */
	public boolean deleteAccount(long userId) {
		return database.deleteById("account", "userid", userId);
	}

	/**
	 * 得到指定用户的关注列表
	 */
	public ArrayList getFriends(long hostId) {
		ArrayList friends = null;
		// Orders by the auto-assigned id, highest first. Returns an empty list when the host has
		// no rows, and null only without a cursor.
		String where = "hostid" + " = " + hostId;
		Cursor cursor = database.queryAll("friendlist", null, where, null, null,
				null, "id" + " desc");
		if (cursor != null) {
			try {
				friends = new ArrayList();
				if (cursor.moveToFirst()) {
					do {
						// The placeholder values are overwritten by parseCussor from the current
						// row.
						Friend friend = new Friend(-1, -1, null);
						friend.parseCussor(cursor);
						friends.add(friend);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return friends;
	}

	/**
	 * There is no existence check, so saving the same host and friend twice stores two rows.
	 * deleteFriend removes all of them together.
	 */
	public boolean saveFriend(Friend friend) {
		ContentValues values = friend.writeValues();
		return database.insertRow("friendlist", values);
	}


	public boolean deleteFriend(long hostId, long friendId) {
		String where = "hostid" + " = " + hostId + " AND "
				+ "friendid" + " = " + friendId;
		return database.deleteWhere("friendlist", where);
	}


	public ArrayList getTopics(long hostId, boolean isLocal) {
		ArrayList topics = null;
		// isLocal maps to 1 or 0 to match the integer islocal column; for example, host 5 with a
		// local flag gives hostid = 5 and islocal = 1.
		String where = "hostid" + " = " + hostId + " and " + "islocal" + " = "
				+ (isLocal ? 1 : 0);
		Cursor cursor = database.queryAll("topic", null, where, null, null, null,
				"id" + " desc");
		if (cursor != null) {
			try {
				topics = new ArrayList();
				if (cursor.moveToFirst()) {
					do {
						Topic topic = new Topic(-1, null, true);
						topic.parseCussor(cursor);
						topics.add(topic);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return topics;
	}

	public boolean insertTopic(Topic topic) {
		ContentValues values = topic.writeValues();
		return database.insertRow("topic", values);
	}


	/**
	 * Deletes every row with this host, name and local flag, so duplicate rows from insertTopic
	 * are removed together.
	 */
	public boolean deleteTopic(Topic topic) {
		// 单引号转义，防止拼接SQL出错
		String where = "hostid" + " = " + topic.mHostID + " and "
				+ "topicname" + " = " + "'"
				+ String.valueOf(topic.mTopicName).replace("'", "''")
				+ "'" + " and " + "islocal" + " = " + (topic.mIsLocal ? 1 : 0);
		return database.deleteWhere("topic", where);
	}

	/**
	 * Runs one raw statement that returns no rows, through execSQL.
	 */
	public void execute(String sql) {
		database.execute(sql);
	}

	/**
	 * Each clear method zeroes one counter column in every remind row of the user and leaves the
	 * other counters unchanged.
	 */
	public void clearMentionCmt(long userid) {
		execute("UPDATE remind SET mention_cmt = 0 WHERE userid = " + String.valueOf(userid));
	}

	public void clearMentionStatus(long userid) {
		execute("UPDATE remind SET mention_status = 0 WHERE userid = " + String.valueOf(userid));
	}

	public void clearCmt(long userid) {
		execute("UPDATE remind SET cmt = 0 WHERE userid = " + String.valueOf(userid));
	}

	public void clearFollower(long userid) {
		execute("UPDATE remind SET follower = 0 WHERE userid = " + String.valueOf(userid));
	}

	/**
	 * Fills the given Remind from the first row for the user. Returns false and leaves the Remind
	 * unfilled when the user has no row.
	 */
	public boolean loadRemind(long userid, Remind remind) {
		String whereClause = "userid" + " = " + userid;
		return database.findFirst("remind", null, whereClause, remind);
	}
}
