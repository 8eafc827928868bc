/*
 * Holds one group's fields and converts them to and from database rows. writeValues builds a
 * ContentValues keyed by column names, and parseCussor reads a Cursor row back using the same
 * eight names, so a row written by one is read by the other. Because the class is Serializable, a
 * whole Group can also be passed as a single object, for example in an intent extra.
 */
package com.elbevik.me.data.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.elbevik.me.data.cursor.CursorParser;

import java.io.Serializable;

public class Group implements CursorParser, Serializable {

    /**
     * A fixed serial id lets serialized copies stay readable across builds, as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 6985106863532649745L;

    public static final long GROUP_ALL = 0;

	private long id;
	private String name;
	private String mode;
	private int likeCount;
	private int memberCount;
	private String description;
	private String profileImageUrl;
	/**
	 * This field is public and has no accessor, unlike the others, yet it is stored and restored
	 * under the "userid" column in the same way.
	 */
	public long userId;
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}


	public String getProfileImageUrl() {
		return profileImageUrl;
	}

	public void setProfileImageUrl(String profileImageUrl) {
		this.profileImageUrl = profileImageUrl;
	}

	/**
	 * The column names here must stay identical to those read in parseCussor; renaming one side
	 * alone breaks the round trip.
	 */
	public ContentValues writeValues() {
		ContentValues values = new ContentValues();
		values.put("list_id", id);
		values.put("userid", userId);
		values.put("name", name);
		values.put("mode", mode);
		values.put("like_count", likeCount);
		values.put("member_count", memberCount);
		values.put("description", description);
		values.put("profile_image_url", profileImageUrl);
		return values;
	}
	
	@Override
	public boolean parseCussor(Cursor c) {
		int idIdx = c.getColumnIndex("list_id");
		int useridIdx = c.getColumnIndex("userid");
		int nameIdx = c.getColumnIndex("name");
		int modeIdx = c.getColumnIndex("mode");
		int likeCountIdx = c.getColumnIndex("like_count");
		int memberCountIdx = c.getColumnIndex("member_count");
		int descriptionIdx = c.getColumnIndex("description");
		int profileImgIdx = c.getColumnIndex("profile_image_url");
		
		id = c.getLong(idIdx);
		userId = c.getLong(useridIdx);
		name = c.getString(nameIdx);
		mode = c.getString(modeIdx);
		likeCount = c.getInt(likeCountIdx);
		memberCount = c.getInt(memberCountIdx);
		description = c.getString(descriptionIdx);
		profileImageUrl = c.getString(profileImgIdx);
		return true;
	}
	
}
