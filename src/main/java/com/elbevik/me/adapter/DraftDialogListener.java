package com.elbevik.me.adapter;

import android.content.DialogInterface;

import com.elbevik.me.data.DraftManager;
import com.elbevik.me.data.bean.Draft;

class DraftDialogListener implements DialogInterface.OnClickListener {
  final DraftAdapter owner;
  private final Draft draft;

  DraftDialogListener(final DraftAdapter owner, final Draft draft) {
    this.owner = owner;
    this.draft = draft;
  }

  public void onClick(DialogInterface dialog, int which) {
    // The cases follow the order of draft_longclick_item_menu: send, upload, delete. Reordering
    // that array requires matching changes here.
    switch (which) {
      case 0:
        owner.sendDraft(draft);
        break;
      case 1:
        owner.uploadDraft(draft);
        break;
      case 2:
        DraftManager.getInstance(owner.context).deleteDraft(draft, true);
        break;
      default:
        break;
    }
  }
}
