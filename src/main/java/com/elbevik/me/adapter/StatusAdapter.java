/*
 * Binds statuses to status_item rows and manages one expandable operations strip for the whole
 * list. A tap goes through onItemClick, which ends any running height animation, hides a different
 * expanded row, then expands or collapses the tapped row's strip. It does this by animating the
 * strip's height between 0 and status_ops_height. expandingView, runningAnimator and
 * expandedPosition are state shared with HeightUpdateListener, ExpandAnimationListener and
 * CollapseAnimationListener. The strip's buttons reply, repost, copy and open the status through
 * listener objects built on every bind.
 */
package com.elbevik.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.elbevik.me.R;
import com.elbevik.me.WeiboDetailActivity;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.data.bean.User;
import com.elbevik.me.support.LinkTouchListener;
import com.elbevik.me.util.DisplayUtils;
import com.elbevik.me.view.AsyncImageView;

import java.util.List;

public class StatusAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    Context context;
    /**
     * The strip of the last tapped row. The animation listeners read it when they run, not when
     * they are created.
     */
    ViewGroup expandingView;
    /**
     * Optional. ExpandAnimationListener calls it with the strip's screen y once an expansion
     * finishes.
     */
    public PanelOffsetListener listener;
    private List<Status> statuses;
    /**
     * -1 when no row is expanded; otherwise the position whose strip getView shows as visible.
     */
    private int expandedPosition = -1;
    /**
     * The last animator built by createHeightAnimator, kept so the next tap can end it before
     * switching rows.
     */
    private ValueAnimator runningAnimator;
    private View.OnTouchListener touchListener = new LinkTouchListener();

    public StatusAdapter(Context context) {
        this.context = context;
    }

    /**
     * Set the statuses to be displayed.
     *
     * @param statuses the statuses to be set
     */
    public void setStatuses(List<Status> statuses) {
        this.statuses = statuses;
    }

    public void setListener(PanelOffsetListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return statuses == null ? 0 : statuses.size();
    }

    @Override
    public Object getItem(int position) {
        return statuses == null ? null : statuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup convert = null;
        // With no list or a position past its end, convert stays null and null is returned.
        if (statuses != null && statuses.size() > position) {
            convert = convertView == null ? (ViewGroup) LayoutInflater.from(context).inflate(R.layout.status_item, null) : (ViewGroup) convertView;
            Status status = statuses.get(position);
            User user = status.mUser;
            if (user != null) {
                // Set the name
                TextView nameTextView = (TextView) convert.findViewById(R.id.user_name);
                nameTextView.setText(user.mScreenName);
                // Set the avatar
                AsyncImageView avatarImageView = (AsyncImageView) convert.findViewById(R.id.user_profile_image);

                // The large avatar is preferred, falling back to the profile image URL.
                String url = user.mAvatarLarge != null ? user.mAvatarLarge : user.mProfileImageUrl;

                avatarImageView.setImageUrl(1, url);
                // Set the verified icon
                if (user.mVerified) {
                    convert.findViewById(R.id.user_verified_icon).setVisibility(
                            View.VISIBLE);
                } else {
                    convert.findViewById(R.id.user_verified_icon).setVisibility(
                            View.GONE);
                }
            } else {
                // A recycled row must not keep the previous status's author.
                ((TextView) convert.findViewById(R.id.user_name)).setText("");
                ((AsyncImageView) convert.findViewById(R.id.user_profile_image)).setImageUrl(1, null);
                convert.findViewById(R.id.user_verified_icon).setVisibility(View.GONE);
            }
            TextView dateTextView = (TextView) convert.findViewById(R.id.status_time);
            dateTextView.setText(DisplayUtils.formatTime(status.mTimeStamp));
            TextView statusTextView = (TextView) convert.findViewById(R.id.status_text);
            statusTextView.setText(status.getSpannableValue(status.mText, context));
            statusTextView.setOnTouchListener(touchListener);
            // re-collapse it
            ViewGroup opsView = (ViewGroup) convert.findViewById(R.id.status_ops_layout);
            // Recycled rows are reset to match expandedPosition. For example, with
            // expandedPosition 4 only row 4's strip is VISIBLE and all others are GONE.
            opsView.setVisibility(expandedPosition == position ? View.VISIBLE : View.GONE);
            ImageView op1 = (ImageView) opsView.findViewById(R.id.comment);
            ImageView op2 = (ImageView) opsView.findViewById(R.id.op_2);
            ImageView op3 = (ImageView) opsView.findViewById(R.id.op_3);
            ImageView op4 = (ImageView) opsView.findViewById(R.id.op_4);
            ImageView op5 = (ImageView) opsView.findViewById(R.id.op_5);
            ImageView op6 = (ImageView) opsView.findViewById(R.id.delete);
            // The op_5 and delete buttons are hidden on every status row.
            op5.setVisibility(View.GONE);
            op6.setVisibility(View.GONE);
            long statusID = status.mId;
            String statusText = status.mText;
            // A single space is used when the status has no author.
            String screenName = user != null ? user.mScreenName : " ";
            boolean isReposted = false;
            // A status counts as reposted when it wraps a retweeted status; this flag goes to the
            // repost screen.
            if (status.mRetweetedStatus != null)
                isReposted = true;
            // New listeners on each bind capture the current row's status, so recycled rows never
            // act on an earlier status.
            op1.setOnClickListener(new StatusReplyListener(this, statusID, status));
            op2.setOnClickListener(new StatusRepostListener(this, statusID, isReposted, statusText, screenName, status));
            op3.setOnClickListener(new CopyTextListener(this, statusText));
            op4.setOnClickListener(new StatusOpenListener(this, status));
        }
        return convert;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof ListView) {
            // Header views are subtracted first: with two headers, list position 5 is status index
            // 3.
            position -= ((ListView) parent).getHeaderViewsCount();
        }
        if (position < getCount() && position >= 0) {
            // view is the tapped row itself; rows without a status_ops_layout are ignored.
            ViewGroup opLayout = (ViewGroup) view.findViewById(R.id.status_ops_layout);
            if (opLayout != null) {
                // Only one layout is tracked. A running animation ends on its own row, and a
                // previously expanded row is hidden, before the tapped row is tracked.
                if (runningAnimator != null && runningAnimator.isStarted()) {
                    runningAnimator.end();
                }
                // The previously expanded row is hidden at once, without a collapse animation.
                if (expandedPosition != -1 && expandedPosition != position) {
                    expandingView.setVisibility(View.GONE);
                }
                expandingView = opLayout;
                // Tapping the expanded row again collapses it. Tapping row 2 while row 5 is open
                // hides row 5 and expands row 2.
                if (expandedPosition == position) {
                    // Collapse
                    expandedPosition = -1;
                    collapse();
                } else {
                    // Expand
                    expandedPosition = position;
                    expand();
                }
            }
        }
    }

    /**
     * Collapse the DO-LAYOUT.
     */
    private void collapse() {
        // Shrinks the strip from its full height to 0. The view becomes GONE only when
        // CollapseAnimationListener sees the animation end.
        ValueAnimator heightAnimator = createHeightAnimator(
                context.getResources()
                        .getDimensionPixelSize(R.dimen.status_ops_height), 0);
        heightAnimator.addListener(new CollapseAnimationListener(this));
        heightAnimator.start();
    }

    /**
     * Expand the DO-LAYOUT.
     */
    private void expand() {
        // The strip must be visible before growing from 0, or the height changes would not show.
        expandingView.setVisibility(View.VISIBLE);
        ValueAnimator heightAnimator = createHeightAnimator(
                0,
                context.getResources()
                        .getDimensionPixelSize(R.dimen.status_ops_height));
        heightAnimator.addListener(new ExpandAnimationListener(this));
        heightAnimator.start();
    }

    /**
     * Create an animator to update view group's height.
     *
     * @param start the start height
     * @param end   the end height
     * @return the Height updating animator.
     */
    private ValueAnimator createHeightAnimator(int start, int end) {
        // Each animator lasts 120 ms and replaces runningAnimator, so only the newest one can be
        // ended by a later tap.
        ValueAnimator heightAnimator = ValueAnimator.ofInt(start, end);
        heightAnimator.addUpdateListener(new HeightUpdateListener(this));
        heightAnimator.setDuration(120L);
        runningAnimator = heightAnimator;
        return heightAnimator;
    }

    void openStatus(Status status) {
        Intent intent = new Intent(context, WeiboDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("status_id_status", status);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK lets the adapter's context start the detail screen even when it
        // is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
