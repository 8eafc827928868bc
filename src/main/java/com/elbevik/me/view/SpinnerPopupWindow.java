/*
 * A list popup anchored to an IcsSpinner, serving as its drop-down. The constructor sets the
 * anchor and focus and installs a click listener that selects the tapped item and closes the
 * popup. setAdapter keeps the adapter for width measuring. show() sizes and offsets the window
 * from the spinner, shows it, then marks the spinner's current selection. setPromptText only
 * stores the text.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SpinnerAdapter;

class SpinnerPopupWindow extends IcsListPopupWindow implements PopupApi {
   private ListAdapter listAdapter;
   final IcsSpinner spinner;
   private CharSequence hintText;

   public SpinnerPopupWindow(IcsSpinner spinner, Context context, AttributeSet attr, int defStyle) {
      super(context, attr, 0, defStyle);
      this.spinner = spinner;
      setAnchorView(spinner);
      setFocusable(true);
      setHeaderPosition(0);
      setOnItemClickListener(new SpinnerItemClickListener(this));
   }

   public void setAdapter(ListAdapter adapter) {
      super.setAdapter(adapter);
      this.listAdapter = adapter;
   }

   public void setPromptText(CharSequence hintText) {
      this.hintText = hintText;
   }

   public void show() {
      int paddingLeft = this.spinner.getPaddingLeft();
      // WRAP_CONTENT takes the larger of the widest measured item and the spinner's inner width.
      // For example, items measuring 120 in a 200 px spinner with 10 px padding on each side give
      // max(120, 180) = 180.
      if (this.spinner.dropDownWidth == LayoutParams.WRAP_CONTENT) {
         int spinnerWidth = this.spinner.getWidth();
         int paddingRight = this.spinner.getPaddingRight();
         // The cast requires the stored adapter to also implement SpinnerAdapter.
         setWidth(Math.max(this.spinner.measureContentWidth((SpinnerAdapter) this.listAdapter,
               this.spinner.getBackground()), spinnerWidth - paddingLeft - paddingRight));
      } else if (this.spinner.dropDownWidth == LayoutParams.MATCH_PARENT) {
         setWidth(this.spinner.getWidth() - paddingLeft - this.spinner.getPaddingRight());
      } else {
         setWidth(this.spinner.dropDownWidth);
      }

      int startPadding = 0;
      Drawable background = this.spinner.getBackground();
      if (background != null) {
         background.getPadding(this.spinner.spinnerPadding);
         // The offset is the spinner's left padding minus the background's left padding. For
         // example, 12 - 8 gives a horizontal offset of 4. Without a background, only the
         // spinner's padding counts.
         startPadding = -this.spinner.spinnerPadding.left;
      }
      setHorizontalOffset(startPadding + paddingLeft);
      setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
      super.show();
      getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
      setSelection(this.spinner.getSelectedPosition());
   }
}
