/*
 * Holds a signed-in user's id and OAuth2 access token, stores them as a userid/token/expires_time
 * row, and rebuilds them from a cursor row. A new Account starts with user id -1 and no token, so
 * isValid reports false until a constructor with values or a successful parseCussor fills both.
 */
package com.elbevik.me.data.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.elbevik.me.data.cursor.CursorParser;
import com.weibo.sdk.android.Oauth2AccessToken;

public class Account implements CursorParser {

    /**
     * -1 marks an account with no user yet, and isValid checks for it.
     */
    public long mUserId = -1;
    private User mUser = null;
    private Oauth2AccessToken mToken = null;

    public Account() {
        mUser = new User();
    }

    public Account(long userId, Oauth2AccessToken token) {
        mUser = new User();
        mUserId = userId;
        mToken = token;
    }

    public Account(long userId, String accessToken, long expiredTime) {
        mUser = new User();
        this.mUserId = userId;
        mToken = new Oauth2AccessToken();
        mToken.setToken(accessToken);
        mToken.setExpiresTime(expiredTime);
    }

    /**
     * Needs a non-null token, so call it only on an account that has one.
     */
    public ContentValues writeValues() {
        ContentValues values = new ContentValues();
        values.put("userid", mUserId);
        values.put("token", mToken.getToken());
        values.put("expires_time", mToken.getExpiresTime());
        return values;
    }

    public boolean parseCussor(Cursor cursor) {
        int userId = cursor.getColumnIndex("userid");
        int token = cursor.getColumnIndex("token");
        int expiresTime = cursor.getColumnIndex("expires_time");

        // If any column is missing, the account is left as it was and false is returned.
        if (userId != -1 && token != -1 && expiresTime != -1) {
            mUserId = cursor.getLong(userId);
            String tokenStr = cursor.getString(token);
            long expires = cursor.getLong(expiresTime);

            mToken = new Oauth2AccessToken();
            mToken.setToken(tokenStr);
            mToken.setExpiresTime(expires);

            return true;
        }

        return false;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public Oauth2AccessToken getToken() {
        return mToken;
    }

    public boolean isValid() {
        return mUserId != -1 && mToken != null;
    }
}
