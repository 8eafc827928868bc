/*
 * Holds a short URL, its long form, a type and a result flag.
 */
package com.elbevik.me.data.bean;

public class UrlShort  {

    public String mUrlShort, mUrlLong;
    public int mType;
    public boolean mResult;
}
