/*
 * Shows or hides the soft keyboard through the activity's InputMethodManager.
 */
package com.elbevik.me.util;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘操作工具类
 */
public class KeyboardUtils {
  
  public static void hideKeyboard(Activity activity) {
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    View focus = activity.getCurrentFocus();
    // Hiding needs the window token of the focused view, so nothing happens when no view has
    // focus.
    if (imm != null && focus != null)
      imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }
  
  public static void showKeyboard(Activity activity, View focus) {
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.showSoftInput(focus, 0);
    }
  }
}
