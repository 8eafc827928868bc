/*
 * Binds comments into list rows and, on a row tap, opens or closes a strip of actions under that
 * row with a 120 ms height animation. getView fills each row's author, time and text, and sets
 * whether the strip shows from expandedPosition. It also attaches reply, repost, copy and delete
 * listeners that capture the row's comment. onItemClick turns the list position into an adapter
 * index, closes any other open strip, and points expandedContainer at the tapped row before expand
 * or collapse runs. The animator listeners get this adapter and act on expandedContainer, and
 * runningAnimator is kept so only one strip animates at a time.
 */
package com.elbevik.me.adapter;

import android.content.Context;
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
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.bean.Comment;
import com.elbevik.me.data.bean.User;
import com.elbevik.me.service.weibo.StatusService;
import com.elbevik.me.support.LinkTouchListener;
import com.elbevik.me.util.DisplayUtils;
import com.elbevik.me.view.AsyncImageView;

import java.util.List;

/**
 * Comment list where tapping a row slides open a strip of actions below it. expandedPosition holds
 * the adapter index of the open row, or -1 when no row is open.
 */
public class StatusCommentAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

  Context context;
  /**
   * Raw list whose elements getView and getItem cast to Comment; a null list shows no rows.
   */
  List comments;
  /**
   * Strip of the row tapped last. Each valid tap replaces it, and the height and end listeners of
   * the current animator act on whatever it holds at that moment.
   */
  ViewGroup expandedContainer;
  StatusService repository;
  public PanelOffsetListener listener;
  int expandedPosition = -1;
  /**
   * Last animator made by createHeightAnimator. onItemClick ends it before expandedContainer
   * moves, so a half-finished animation does not go on after the tapped row changes.
   */
  private ValueAnimator runningAnimator;

  private View.OnTouchListener touchListener = new LinkTouchListener();

  public StatusCommentAdapter(Context context) {
    this.context = context;
  }

  /**
   * Does not call notifyDataSetChanged; the caller must refresh the list after swapping it.
   */
  public void setComments(List comments) {
    this.comments = comments;
  }

  public void setListener(PanelOffsetListener listener) {
    this.listener = listener;
  }

  public void setRepository(StatusService repository) {
    this.repository = repository;
  }

  public int getCount() {
    // A null list counts as 0 rows, so the list shows nothing until setComments is called and the
    // list is refreshed.
    return comments == null ? 0 : comments.size();
  }

  public Object getItem(int i) {
    return comments == null ? null : comments.get(i);
  }

  public long getItemId(int i) {
    // The id is the position, so the same comment gets a new id when rows before it are added or
    // removed.
    return i;
  }

  /**
   * Returns null for positions past the end of the list.
   */
  public View getView(int i, View view, ViewGroup parent) {
    if (comments != null && comments.size() > i) {
      Comment comment;
      User user;
      ViewGroup item;
      // With no view to reuse, a row is inflated from comment_item. A recycled row is rebound in
      // place, which is why every field below is set on each call.
      if (view == null) {
        item = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.comment_item, null);
      } else {
        item = (ViewGroup) view;
      }

      comment = (Comment) comments.get(i);
      // A comment may have no author, which sends binding to the else branch below.
      user = comment.mUser;
      if (user != null) {
        ((TextView) item.findViewById(R.id.tv_user_screen_name)).setText(user.mScreenName);
        ((AsyncImageView) item.findViewById(R.id.iv_head_portrait)).setImageUrl(1,
            user.mAvatarLarge != null ? user.mAvatarLarge : user.mProfileImageUrl);

        if (user.mVerified) {
          item.findViewById(R.id.iv_user_verify).setVisibility(View.VISIBLE);
        } else {
          item.findViewById(R.id.iv_user_verify).setVisibility(View.GONE);
        }
      } else {
        // A recycled row must not keep the previous comment's author.
        ((TextView) item.findViewById(R.id.tv_user_screen_name)).setText("");
        ((AsyncImageView) item.findViewById(R.id.iv_head_portrait)).setImageUrl(1, null);
        item.findViewById(R.id.iv_user_verify).setVisibility(View.GONE);
      }
      ((TextView) item.findViewById(R.id.tv_time)).setText(DisplayUtils.formatTime(comment.mTimeStamp));

      TextView tvText = (TextView) item.findViewById(R.id.tv_content);
      tvText.setText(comment.getSpannableValue(comment.mText, context));
      tvText.setOnTouchListener(touchListener);

      ViewGroup additionalActions = (ViewGroup) item.findViewById(R.id.additional_actions);
      // Recycled rows take their open or closed state from expandedPosition, so a reused view
      // never keeps the strip of the row it showed before.
      additionalActions.setVisibility(expandedPosition == i ? View.VISIBLE : View.GONE);
      // All six action views are used without null checks, so comment_item must contain each of
      // these ids inside additional_actions.
      ImageView replyAction = (ImageView) additionalActions.findViewById(R.id.iv_reply);
      ImageView forwardAction = (ImageView) additionalActions.findViewById(R.id.iv_repost);
      ImageView copyAction = (ImageView) additionalActions.findViewById(R.id.iv_copy);
      ImageView deleteAction = (ImageView) additionalActions.findViewById(R.id.iv_delete);
      ImageView likeAction = (ImageView) additionalActions.findViewById(R.id.iv_like);
      ImageView reportAction = (ImageView) additionalActions.findViewById(R.id.iv_report);
      // Like and report are always hidden in this list.
      likeAction.setVisibility(View.GONE);
      reportAction.setVisibility(View.GONE);

      // A comment without a status passes 0 as the status id to the reply and repost listeners.
      long statusId = comment.mStatus != null ? comment.mStatus.mId : 0;
      long commentId = comment.mId;
      // A single space is used when the comment has no user.
      String screenName = user != null ? user.mScreenName : " ";
      String content = comment.mText;

      replyAction.setOnClickListener(new ReplyClickListener(this, statusId, commentId, screenName, comment));
      forwardAction.setOnClickListener(new RepostClickListener(this, statusId, content, screenName, comment));
      copyAction.setOnClickListener(new CopyClickListener(this, content));

      // The listeners capture this row's comment, so they are rebuilt on every bind to match the
      // recycled view.
      deleteAction.setOnClickListener(new DeleteClickListener(this, comment));
      // the author of the comment or of the commented status may delete it
      long currentUserId = AppSettings.getInstance(context).getCurrentUserId();
      // The null checks let comments without a user or status still bind, with delete hidden.
      boolean isCurrentUserComment = (user != null && currentUserId == user.mId)
          || (comment.mStatus != null && comment.mStatus.mUser != null
          && comment.mStatus.mUser.mId == currentUserId);
      if (isCurrentUserComment) {
        deleteAction.setVisibility(View.VISIBLE);
      } else {
        deleteAction.setVisibility(View.GONE);
      }

      return item;
    }

    return null;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // ListView click positions count header views, so subtract them to get the adapter index. For
    // example, with 1 header, clicking the first comment gives 1 - 1 = 0.
    if (parent instanceof ListView) {
      position -= ((ListView) parent).getHeaderViewsCount();
    }
    // Positions outside the comments are ignored, such as a header tap that turns negative after
    // the subtraction or a footer past the end.
    if (position >= getCount() || position < 0) {
      return;
    }

    // A clicked view without an additional_actions strip leaves expandedPosition and
    // expandedContainer unchanged.
    ViewGroup container = (ViewGroup) view.findViewById(R.id.additional_actions);
    if (container == null) {
      return;
    }

    // A running animation ends on its own row, and another row's open strip closes, before
    // expandedContainer moves to the tapped row. It is set before animating because the height
    // and end listeners read expandedContainer on every frame.
    if (runningAnimator != null && runningAnimator.isStarted()) {
      runningAnimator.end();
    }
    if (expandedPosition != -1 && expandedPosition != position) {
      expandedContainer.setVisibility(View.GONE);
    }
    expandedContainer = container;
    // A second tap on the open row closes it. For example, tapping index 2 twice sets
    // expandedPosition to 2 and then back to -1.
    if (expandedPosition == position) {
      expandedPosition = -1;
      collapse();
    } else {
      expandedPosition = position;
      expand();
    }
  }

  /**
   * Shrinks the strip from the fixed action height to 0. The listener hides the strip only once
   * the animation ends.
   */
  private void collapse() {
    // Collapse always starts from the full comment_action_height, the same value expand grows to.
    int finalHeight = context.getResources().getDimensionPixelSize(R.dimen.comment_action_height);

    ValueAnimator mAnimator = createHeightAnimator(finalHeight, 0);
    mAnimator.addListener(new CollapseAnimatorListener(this));
    mAnimator.start();
  }

  private void expand() {
    // The container must be visible first, or the growing height would never be laid out.
    expandedContainer.setVisibility(View.VISIBLE);

    int finalHeight = context.getResources().getDimensionPixelSize(R.dimen.comment_action_height);

    ValueAnimator mAnimator = createHeightAnimator(0, finalHeight);
    mAnimator.addListener(new ExpandAnimatorListener(this));
    mAnimator.start();
  }

  /**
   * Each frame writes the value into the height of expandedContainer, over 120 ms.
   */
  private ValueAnimator createHeightAnimator(int start, int end) {
    ValueAnimator animator = ValueAnimator.ofInt(start, end);
    animator.addUpdateListener(new CommentHeightUpdateListener(this));
    animator.setDuration(120L);
    // Stored before start, so a tap that arrives mid-animation can end it in onItemClick.
    runningAnimator = animator;
    return animator;
  }
}
