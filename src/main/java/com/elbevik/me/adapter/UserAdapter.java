/*
 * Lists users as rows of avatar, name, verified badge and rank marker. Users only accumulate
 * through addUsers, and rows at positions below the threshold show the rank marker.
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
import com.elbevik.me.data.bean.User;
import com.elbevik.me.view.AsyncImageView;

import java.util.ArrayList;

public class UserAdapter extends BaseAdapter {

  private ArrayList users;
  /**
   * Starts at 0, so no row shows a rank marker until it is set; a threshold of 3 marks rows 0, 1
   * and 2.
   */
  private int thresholdPosition;
  private LayoutInflater inflater;

  public UserAdapter(Context context) {
    users = new ArrayList();
    inflater = LayoutInflater.from(context);
  }

  public void setThresholdPosition(int thresholdPosition) {
    this.thresholdPosition = thresholdPosition;
  }

  /**
   * Appends without calling notifyDataSetChanged, so the caller must trigger the redraw after
   * adding users.
   */
  public void addUsers(ArrayList list) {
    users.addAll(list);
  }

  @Override
  public int getCount() {
    return users.size();
  }

  @Override
  public Object getItem(int i) {
    return users.get(i);
  }

  @Override
  public long getItemId(int i) {
    // Every row reports id 0, so item ids cannot tell rows apart.
    return 0;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewgroup) {
    if (view == null) {
      view = inflater.inflate(R.layout.user_auto_detect_item, null);
    }
    AsyncImageView image = (AsyncImageView) view.findViewById(R.id.iv_avatar);
    TextView textView = (TextView) view.findViewById(R.id.tv_user_name);
    ImageView verifiedView = (ImageView) view.findViewById(R.id.iv_verified);
    ImageView rankView = (ImageView) view.findViewById(R.id.iv_rank);

    String avatar = ((User) users.get(i)).mProfileImageUrl;
    String name = ((User) users.get(i)).mName;
    // Runs on every bind, recycled rows included, before the new avatar URL is set.
    image.clearImage();
    image.setImageUrl(5, avatar);
    textView.setText(name);
    // INVISIBLE rather than GONE keeps the badge's space in the row even when it is hidden.
    verifiedView.setVisibility(((User) users.get(i)).mVerified ? View.VISIBLE : View.INVISIBLE);
    rankView.setVisibility(i < thresholdPosition ? View.VISIBLE : View.INVISIBLE);

    return view;
  }
}
