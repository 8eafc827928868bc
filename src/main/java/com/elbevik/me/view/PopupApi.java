/*
 * Declares the popup operations a spinner drives: showing state, adapter, prompt text, show and
 * dismiss.
 */
package com.elbevik.me.view;

import android.widget.ListAdapter;

/* 
 * Interface representing behavior expected from popups.
 */
interface PopupApi {
   public boolean isShowing();

   public void setAdapter(ListAdapter adapter);

   public void setPromptText(CharSequence hintText);

   public void show();

   public void dismiss();
}
