/*
 * Supplies one row view for each Friend in a list. setFriends swaps the backing list without
 * calling notifyDataSetChanged, so the list widget sees the change only when it is refreshed some
 * other way. A null list counts as empty. Each row shows only the friend's name, with the gender
 * and verified icons hidden and the profile image cleared.
 */
package com.elbevik.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.me.R;
import com.elbevik.me.data.bean.Friend;
import com.elbevik.me.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends BaseAdapter {

    /**
     * Raw list of Friend objects that starts empty, though setFriends may set it to null.
     */
    private List friends = new ArrayList();
    private LayoutInflater inflater;

    public FriendAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setFriends(List friends) {
        this.friends = friends;
    }

    @Override
    public int getCount() {
        return friends == null ? 0 : friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends == null ? null : friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id moves with its row whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null list or a position past the end returns null instead of throwing.
        if (friends == null || friends.size() <= position) {
            return null;
        }

        View rowContainer = convertView;
        // Reuses a recycled row when one is given, and otherwise inflates a new row without
        // attaching it to the parent.
        if (rowContainer == null) {
            rowContainer = inflater.inflate(R.layout.friend_info_box, null);
        }

        Friend friend = (Friend) friends.get(position);
        TextView nameText = (TextView) rowContainer.findViewById(R.id.friend_name);
        nameText.setText(friend.mFriendName);

        ImageView genderIcon = (ImageView) rowContainer.findViewById(R.id.status_gender);
        // These views are reset on every call, so a recycled row keeps no icon or image from an
        // earlier friend.
        genderIcon.setVisibility(View.GONE);

        ImageView verifiedSign = (ImageView) rowContainer.findViewById(R.id.status_verified);
        verifiedSign.setVisibility(View.GONE);

        AsyncImageView profileImageView = (AsyncImageView) rowContainer.findViewById(R.id.friend_profile);
        profileImageView.clearImage();

        return rowContainer;
    }
}
