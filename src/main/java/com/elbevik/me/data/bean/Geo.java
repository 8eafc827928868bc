/*
 * Describes a location, with coordinates, place names and contact details, and stores part of it
 * as a database row keyed by mGeoId. Each new Geo gets an id from the current time plus a shared
 * counter, and parseCussor replaces it with the stored id. set copies the descriptive fields from
 * another Geo but keeps this object's id.
 */
package com.elbevik.me.data.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.elbevik.me.data.cursor.CursorParser;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

public class Geo implements CursorParser, Serializable {
    private static final long serialVersionUID = 3950504667277157474L;
	/**
	 * Shared by every instance and incremented once per construction.
	 */
	private static AtomicInteger mAtomicInteger = new AtomicInteger(1);
	/**
	 * For example, two Geos built in the same millisecond T get T+2 and T+3, since the counter
	 * starts at 1 and is incremented before use.
	 */
	public long mGeoId = System.currentTimeMillis() + mAtomicInteger.incrementAndGet();
	public String mLongitude;
	public String mLatitude;
	public String mAddress;
	public int mCity;
	public int mProvince;
	public String mCityName;
	public String mProvinceName;
	public String mDistrictName;
	public String mName;
	public String mStreet;
	public String mTel;
	public String mDistance;
	public String mDirection;
	public String mPinyin;
    public String mMore;

	/**
	 * mGeoId, mPinyin and mMore are not copied and keep their current values.
	 */
	public void set(Geo geo) {
		this.mLongitude = geo.mLongitude;
		this.mLatitude = geo.mLatitude;
		this.mAddress = geo.mAddress;
		this.mCity = geo.mCity;
		this.mProvince = geo.mProvince;
		this.mCityName = geo.mCityName;
		this.mProvinceName = geo.mProvinceName;
		this.mDistrictName = geo.mDistrictName;
		this.mName = geo.mName;
		this.mStreet = geo.mStreet;
		this.mTel = geo.mTel;
		this.mDistance = geo.mDistance;
		this.mDirection = geo.mDirection;
	}

    /**
     * Null coordinates appear as the text null, giving for example null, null.
     */
    public String getCoordinate() {
        StringBuilder sb = new StringBuilder();
        sb.append(mLongitude);
        sb.append(", ");
        sb.append(mLatitude);
        return sb.toString();
    }

    /**
     * Only these columns are stored; district, name, street, telephone, distance and direction
     * stay in memory only.
     */
    public ContentValues writeValues() {
        ContentValues values = new ContentValues();
        values.put("_id", mGeoId);
        values.put("longitude", mLongitude);
        values.put("latitude", mLatitude);
        values.put("city", mCity);
        values.put("province", mProvince);
        values.put("city_name", mCityName);
        values.put("province_name", mProvinceName);
        values.put("address", mAddress);
        values.put("pinyin", mPinyin);
        values.put("more", mMore);
        return values;
    }

    public boolean parseCussor(Cursor cursor) {
        int id = cursor.getColumnIndex("_id");
        int longitude = cursor.getColumnIndex("longitude");
        int latitude = cursor.getColumnIndex("latitude");
        int city = cursor.getColumnIndex("city");
        int province = cursor.getColumnIndex("province");
        int cityName = cursor.getColumnIndex("city_name");
        int provinceName = cursor.getColumnIndex("province_name");
        int address = cursor.getColumnIndex("address");
        int pinyin = cursor.getColumnIndex("pinyin");
        int more = cursor.getColumnIndex("more");

        // All ten columns must exist; otherwise false is returned and nothing changes.
        if (id != -1 && longitude != -1 && latitude != -1 && city != -1 && province != -1
                && cityName != -1 && provinceName != -1 && address != -1 && pinyin != -1
                && more != -1) {
            mGeoId = cursor.getLong(id);
            mLongitude = cursor.getString(longitude);
            mLatitude = cursor.getString(latitude);
            mCity = cursor.getInt(city);
            mProvince = cursor.getInt(province);
            mCityName = cursor.getString(cityName);
            mProvinceName = cursor.getString(provinceName);
            mAddress = cursor.getString(address);
            mPinyin = cursor.getString(pinyin);
            mMore = cursor.getString(more);
            return true;
        }

        return false;
    }

}
