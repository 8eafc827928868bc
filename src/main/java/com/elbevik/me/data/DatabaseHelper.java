/*
 * SQLite access layer built on SQLiteOpenHelper. onCreate builds every table in one transaction
 * the first time the database is opened. The remaining methods are thin wrappers: they build
 * simple equality clauses, run them on the readable or writable database, and return either a
 * boolean or a cursor. Lookups hand the first matching row to a CursorParser, which fills the
 * caller's bean. Cursors returned by query and queryAll belong to the caller and must be closed;
 * every other method closes its own.
 */
package com.elbevik.me.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elbevik.me.data.cursor.CursorParser;

/**
 * Singleton for the whole process. The database file is "elbevik.db" and the schema is version 1.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final int SQL_VERSION = 1;

	private static DatabaseHelper mInstance = null;

	/**
	 * Only the context from the first call is used; later contexts are ignored. The null check and
	 * the creation share one synchronized block, so concurrent first calls create only one helper.
	 */
	public static DatabaseHelper getInstance(Context context) {
		synchronized (DatabaseHelper.class) {
			if (mInstance == null) {
				mInstance = new DatabaseHelper(context);
			}
		}
		return mInstance;
	}

	private DatabaseHelper(Context context) {
		super(context, "elbevik.db", null, SQL_VERSION);
		// Opening here creates the file and runs onCreate straight away, rather than on the first
		// query.
		getWritableDatabase();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.beginTransaction();
		// If any statement fails, the exception is printed and the transaction ends without being
		// marked successful, so none of the tables created before the failure are kept.
		try {
			db.execSQL("create table user(_id numeric,"
					+ "idstr text,screen_name text," + "name text,"
					+ "province integer," + "city integer,"
					+ "location text,description text," + "url text,"
					+ "profile_image_url text,profile_url text," + "domain text,"
					+ "weihao text,gender text,followers_count integer,"
					+ "friends_count integer,statuses_count integer,"
					+ "favourites_count integer,created_at text,"
					+ "following integer,allow_all_act_msg integer,"
					+ "geo_enabled integer," + "verified integer,"
					+ "verified_type integer,remark text,status numeric,"
					+ "allow_all_comment integer,avatar_large text,"
					+ "verified_reason text,follow_me integer,"
					+ "online_status integer,bi_followers_count integer," + "lang text);");

			// Like user and geo, status declares no primary key, so the same _id can be stored
			// more than once. saveUser, saveStatus and saveGeo therefore look for an existing row
			// before inserting.
			db.execSQL("create table status(created_at text,userid numeric,"
					+ "_id numeric,mid numeric,idstr text,"
					+ "text text,source text,favorited integer,"
					+ "truncated integer,in_reply_to_id numeric,"
					+ "in_reply_to_user_id numeric,in_reply_to_screen_name text,"
					+ "thumbnail_pic text,"
					+ "bmiddle_pic text,original_pic text,"
					+ "geo numeric,user numeric,retweeted_status numeric,"
					+ "reposts_count integer,comments_count integer,"
					+ "attitudes_count integer,mlevel integer,"
					+ "visible integer,listid integer,type integer,"
					+ "feature integer," + "mention_type integer);");

			db.execSQL("create table geo(_id numeric,longitude text,"
					+ "latitude text,city integer,province integer,"
					+ "city_name text,province_name text,"
					+ "address text,pinyin text,more text);");

			db.execSQL("create table comment (userid numeric," + "created_at text,"
					+ "_id numeric,text text," + "source text,user numeric,"
					+ "mid text," + "idstr text," + "status numeric,"
					+ "reply_comment numeric," + "type integer);");

			db.execSQL("create table remind (userid numeric," + "status integer,"
					+ "follower integer," + "cmt integer,dm integer,"
					+ "mention_status integer," + "mention_cmt integer,_group integer,"
					+ "private_group integer,notice integer,invite integer,"
					+ "badge integer," + "photo integer " + ");");
			db.execSQL("create table account(userid numeric, token text, expires_time numeric);");
			// Here id is INTEGER PRIMARY KEY, an alias of the rowid, which SQLite assigns on
			// insert when no id is given. DataManager sorts friends and topics on it.
			db.execSQL("create table friendlist(" + "id INTEGER PRIMARY KEY, "
					+ "hostid numeric, " + "friendid numeric, " + "friendname text " + ");");
			db.execSQL("create table topic(" + "id INTEGER PRIMARY KEY, " + "hostid numeric, " + "topicname text, "
					+ "islocal integer " + ");");
			db.execSQL("create table draft(userid numeric,time numeric,text text,img_path text);");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Both version hooks are empty, since version 1 has no migration. Overriding onDowngrade
	 * replaces the default, which throws, so a file from a higher version is opened with its
	 * schema as is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Returns false when SQLiteDatabase.insert reports -1 for a failed insert.
	 */
	public boolean insertRow(String table,
			ContentValues values) {
		long row = getWritableDatabase().insert(table, null, values);
		return row != -1;
	}

	/**
	 * Builds the clause idName = id, for example _id = 42, and parses only the first row. Returns
	 * false when no row matches or parsing throws; after a throw the parser may be partly filled.
	 */
	public boolean findById(String table, String columns[], String idName, long id,
			CursorParser parser) {
		String where = idName + " = " + id;
		Cursor cursor = query(table, columns, where, null, null);
		boolean found = false;
		if (null != cursor) {
			try {
				if (cursor.getCount() == 0)
					;
				else {
					cursor.moveToFirst();
					parser.parseCussor(cursor);
					found = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				found = false;
			} finally {
				cursor.close();
			}
		}
		return found;
	}

	/**
	 * Same as queryAll without grouping; the caller must close the returned cursor.
	 */
	public Cursor query(String table, String columns[], String where,
			String[] selectionArgs, String orderBy) {
		return getReadableDatabase().query(table, columns, where, selectionArgs,
				null, null, orderBy);
	}

	/**
	 * Same contract as findById, but with a where clause built by the caller. A null clause parses
	 * the first row of the table.
	 */
	public boolean findFirst(String tableName, String[] columns,
							 String whereClause, CursorParser parser) {
		Cursor cs = query(tableName, columns, whereClause, null, null);
		boolean ret = false;
		if (null != cs) {
			try {
				if (cs.getCount() == 0)
					;
				else {
					cs.moveToFirst();
					parser.parseCussor(cs);
					ret = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ret = false;
			} finally {
				cs.close();
			}
		}
		return ret;
	}

	public Cursor queryAll(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy) {
		SQLiteDatabase data = getReadableDatabase();
		return data
				.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	/**
	 * Returns true when at least one row changed. SaveUserTask relies on a false result to fall
	 * back to an insert.
	 */
	public boolean updateById(String table, String idName, long id, ContentValues values) {
		String where = idName + " = " + id;
		int row = getWritableDatabase().update(table, values, where, null);
		return row > 0;
	}

	/**
	 * Returns true only when at least one row was deleted, so deleting a value that has no rows
	 * reports false.
	 */
	public boolean deleteById(String table, String idName, long id) {
		String where = idName + " = " + id;
		int rowCount = getWritableDatabase().delete(table, where, null);
		return rowCount != 0;
	}

	public boolean deleteWhere(String table, String whereClause) {
		int rowCount = getWritableDatabase().delete(table, whereClause, null);
		return rowCount != 0;
	}

	public boolean existsById(String table, String idName, long id) {
		String where = idName + " = " + id;
		return exists(table, where);
	}

	/**
	 * Fetches the full matching rows only to count them. A null clause tests whether the table has
	 * any row at all.
	 */
	public boolean exists(String table, String whereClause) {
		Cursor cursor = queryAll(table, null, whereClause, null, null, null, null);
		boolean exists = false;
		if (cursor != null) {
			exists = cursor.getCount() > 0;
			cursor.close();
		}
		return exists;
	}

	public void clearTable(String tableName) {
		getWritableDatabase().execSQL("delete from " + tableName);
	}

	public void execute(String sql) {
		getWritableDatabase().execSQL(sql);
	}
}
