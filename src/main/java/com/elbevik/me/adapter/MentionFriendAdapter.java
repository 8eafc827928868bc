/*
 * Adapts a list of Friend beans to rows that show only the friend's name, inflating
 * user_friend_item when no recycled row is given and reusing the recycled row otherwise. The list
 * is stored as given and may be null, which counts as empty.
 */
package com.elbevik.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbevik.me.R;
import com.elbevik.me.data.bean.Friend;

import java.util.List;

public class MentionFriendAdapter extends BaseAdapter {
  
  private Context context;
  private List friends;
  
  public MentionFriendAdapter(Context context) {
    this.context = context;
  }
  
  /**
   * Does not notify; call notifyDataSetChanged after setting the friends.
   */
  public void setFriends(List friends) {
    this.friends = friends;
  }

  public int getCount() {
    return friends == null ? 0 : friends.size();
  }

  public Object getItem(int i) {
    return friends == null ? null : friends.get(i);
  }

  public long getItemId(int i) {
    // The position is the id, so ids are not stable when the list changes.
    return i;
  }

  public View getView(int i, View view, ViewGroup viewgroup) {
    // Returns null past the end of the list or when friends is null.
    if (friends != null && friends.size() > i) {
      ViewGroup item;
      Friend friend;

      if (view == null) {
        item = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.user_friend_item, null);
      } else {
        item = (ViewGroup) view;
      }
      
      // The raw list is cast per row, so it must hold only Friend beans.
      friend = (Friend) friends.get(i);
      ((TextView) item.findViewById(R.id.tv_user_friend_name)).setText(friend.mFriendName);

      return item;
    }
    
    return null;
  }
}
