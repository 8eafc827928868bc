// Replacement for the Weibo SDK class WeiboException, written for this project.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
    private int statusCode = -1;

    public WeiboException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public WeiboException(Exception cause) {
        super(cause);
    }

    public WeiboException(String message, Exception cause) {
        super(message, cause);
    }

    public int getStatusCode() {
        return statusCode;
    }
}
