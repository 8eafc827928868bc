/*
 * Shows saved drafts in a list and turns taps into actions on them. Each row shows the draft's
 * time, a sending indicator, its text with emoticons and, when the image path decodes, a photo. A
 * tap opens the send screen with the draft and deletes the stored copy. A long press opens a menu
 * whose choice DraftDialogListener routes to sendDraft, uploadDraft or deletion. uploadDraft skips
 * the screen and hands the draft straight to SendService.
 */
package com.elbevik.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.me.R;
import com.elbevik.me.SendActivity;
import com.elbevik.me.data.DraftManager;
import com.elbevik.me.data.bean.Draft;
import com.elbevik.me.service.SendService;
import com.elbevik.me.util.DisplayUtils;
import com.elbevik.me.util.ImageUtils;
import com.elbevik.me.util.TextLinkifier;
import com.elbevik.me.view.DialogBuilder;

import java.util.ArrayList;

public class DraftAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

  /**
   * Left package-visible because DraftDialogListener reads it to reach the draft manager.
   */
  Context context;

  /**
   * May be null; getCount then gives 0, getItem gives null and getView gives no view.
   */
  private ArrayList drafts;

  public DraftAdapter(Context context, ArrayList dlist) {
    this.drafts = dlist;
    this.context = context;
  }

  /**
   * Swaps in the given list reference itself and redraws the list.
   */
  public void setDrafts(ArrayList drafts) {
    this.drafts = drafts;
    notifyDataSetChanged();
  }

  public int getCount() {
    return (drafts != null) ? drafts.size() : 0;
  }

  public Object getItem(int position) {
    return (drafts != null) ? drafts.get(position) : null;
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View view, ViewGroup parent) {
    View ret = null;
    ImageView imgView;
    boolean hasImage = false;
    Uri imgUri;
    Bitmap bitmap;

    // A null list or an out-of-range position yields a null view instead of an exception.
    if ((drafts == null) || (position < 0) || (position >= drafts.size())) {
      return ret;
    } else {
      Draft draft = (Draft) getItem(position);
      // Reuses the recycled row when one is passed in and inflates a new row only otherwise.
      ret = view;
      if (ret == null) {
        ret = LayoutInflater.from(context).inflate(R.layout.draft_item, null);
      }

      ((TextView) ret.findViewById(R.id.tv_time)).setText(DisplayUtils.formatTime(draft.mTime));
      ret.findViewById(R.id.draft_sending).setVisibility(draft.mIsSending ? View.VISIBLE : View.GONE);
      ((TextView) ret.findViewById(R.id.tv_draft_content)).setText(TextLinkifier.withEmoticons(draft.mText, context));

      imgView = (ImageView) ret.findViewById(R.id.iv_photo);
      // Visibility is set on every bind because a recycled row may still hold an earlier draft's
      // photo; a path that fails to decode hides the photo just like a missing path.
      if (draft.mImgPath != null) {
        imgUri = Uri.parse(draft.mImgPath);
        if ((bitmap = ImageUtils.decodeSampledBitmap(context, imgUri)) != null) {
          imgView.setImageBitmap(bitmap);
          hasImage = true;
        }
      }
      imgView.setVisibility(hasImage ? View.VISIBLE : View.GONE);
    }

    return ret;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // getItem returns null only when the list itself is null, so this guard covers a missing list.
    Draft draft = (Draft) getItem(position);
    if (draft != null) {
      sendDraft(draft);
    }
  }

  /**
   * Opens the send screen in status mode with the draft attached, then deletes the stored draft
   * right away, so after this the draft survives only in the intent extras.
   */
  void sendDraft(Draft draft) {
    Intent intent = new Intent(context, SendActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt("issue_type", SendService.SEND_TYPE_STATUS);

    bundle.putSerializable("extra_draft", draft);
    intent.putExtras(bundle);
    context.startActivity(intent);
    DraftManager.getInstance(context).deleteDraft(draft, true);
  }

  /**
   * Sends the draft in the background through SendService without opening the send screen and,
   * unlike sendDraft, does not delete the stored draft here.
   */
  void uploadDraft(Draft draft) {

    // Drafts with an image path go out as photo sends and all others as status sends.
    int issue = (draft.mImgPath == null) ? SendService.SEND_TYPE_STATUS : SendService.SEND_TYPE_PHOTO;
    String picSource = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    int source = 0;
    Uri imgUrl = null;
    if (draft.mImgPath != null) {
      imgUrl = Uri.parse(draft.mImgPath);
      // images from the media store are sent with source 1
      if (draft.mImgPath.startsWith(picSource)) {
        source = 1;
      }
    }

    Bundle bundle = new Bundle();
    bundle.putInt("issue_type", issue);
    bundle.putString("send_text_message", draft.mText);
    bundle.putInt("upload_photo_source", source);
    bundle.putSerializable("extra_draft", draft);

    Intent intent = SendService.newIntent(context);
    // Data stays null for a text-only draft.
    intent.setData(imgUrl);
    intent.putExtras(bundle);
    context.startService(intent);
  }

  @Override
  public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
    Draft draft = (Draft) getItem(position);
    if (draft != null) {
      new DialogBuilder(context)
          .setTitle(R.string.dialog_context_menu_title)
          .setItems(context.getResources().getTextArray(R.array.draft_longclick_item_menu),
              new DraftDialogListener(this, draft))
          .setNegativeButton(R.string.dialog_cancel, null).show();
      return true;
    }

    return false;
  }
}
