/*
 * A Dialog that lays itself out from alert_dialog_layout, with a title panel, message, custom
 * panel and three buttons. The constructor applies cancel settings and sets the content view;
 * initViews then sizes the window, reads alpha, dim and outside-touch values from the style and
 * looks up each child view, which the other methods rely on. Title and icon setters keep the title
 * panel shown only while one of them has content, addButton stores an entry and rebuilds all three
 * buttons, and show hides the button row when no entry was added.
 */
package com.elbevik.me.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.me.R;

public class ThemedDialog extends Dialog {

	private LinearLayout buttonPanel;
	private FrameLayout customPanel;
	private LinearLayout titlePanel;
	private ImageView iconView;
	private TextView titleView;
	private View divider;
	private TextView messageView;

	/**
	 * Read by onTouchEvent; setTouchDismissEnabled keeps it in step with the window flags.
	 */
	private boolean touchDismissEnabled = true;
	/**
	 * Starts true so that the first setTitlePanelVisible(false) in initViews really hides the
	 * panel.
	 */
	private boolean titlePanelVisible = true;

	private TextView positiveButtonView;
	private TextView neutralButtonView;
	private TextView negativeButtonView;

	/**
	 * Entries given to addButton; null means that button was never added.
	 */
	private DialogButtonEntry positiveInfo;
	private DialogButtonEntry neutralInfo;
	private DialogButtonEntry negativeInfo;

	private Drawable icon;

	private CharSequence title;

	/**
	 * Pixels subtracted from the screen width to size the dialog window.
	 */
	private int sideMargin = 0;

	private static int getThemeResId(Context context) {
		// Every dialog gets the same theme, whatever context is passed.
		return R.style.elbevik_Theme_AlertDialog;
	}

	public ThemedDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener,
			boolean touchDismissEnabled) {
		super(context, getThemeResId(context));
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
		// The content must be set before initViews, whose view lookups need the inflated layout.
		setContentView(R.layout.alert_dialog_layout);
		initViews();
		// The argument overrides the style's close-on-outside-touch value read in initViews.
		setTouchDismissEnabled(touchDismissEnabled);
	}

	private void updateTitlePanelVisibility() {
		// Shown when there is an icon or a non-empty title; a null icon with an empty title hides
		// it.
		setTitlePanelVisible(icon != null || (title != null && title.length() > 0));
	}

	private void setTitlePanelVisible(boolean visible) {
		// Acts only on a change, so repeated calls with the same value do nothing.
		if (visible != titlePanelVisible) {
			titlePanelVisible = visible;
			if (titlePanel != null) {
				if (visible) {
                    titlePanel.setVisibility(View.VISIBLE);
				} else {
                    titlePanel.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Get the layout inflater
	 */
	@Override
	public LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(getContext());
	}


	/**
	 * Initialize the dialog views
	 */
	private void initViews() {
		Window window = getWindow();
		window.setBackgroundDrawableResource(R.drawable.alert_dialog_bg);
        window.setGravity(Gravity.CENTER);
        window.setLayout(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                         android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		sideMargin = getContext().getResources().getDimensionPixelSize(
                R.dimen.dialog_side_margin);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The width is the screen width minus one side margin; 1080 px with a 48 px margin gives
		// 1032 px.
		lp.width = getContext().getResources().getDisplayMetrics().widthPixels - sideMargin;
        window.setAttributes(lp);

		// Asks the system to dim what lies behind the dialog, by the amount read below.
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// Read the background dim and other properties
		TypedArray a = getContext().obtainStyledAttributes(
                null, R.styleable.AlertDialog, android.R.attr.alertDialogStyle,
                R.style.elbevik_Theme_AlertDialog);
		// Values come from the style, with fallbacks of alpha 0.986, dim 0.6 and
		// close-on-outside-touch true. The constructor's argument then replaces the last.
		float alpha = a.getFloat(R.styleable.AlertDialog_dialogAlpha,
				0.986f);
		setWindowAlpha(alpha);
		float dim = a
				.getFloat(R.styleable.AlertDialog_dialogDimAmount, 0.6f);
		setDimAmount(dim);
		boolean enabled = a
				.getBoolean(
						R.styleable.AlertDialog_dialogDismissWhenOutside,
						true);
		// Adds or clears the outside-touch window flags now.
		setTouchDismissEnabled(enabled);
		// A TypedArray must be recycled once its values are read.
		a.recycle();

		buttonPanel = (LinearLayout) findViewById(R.id.buttonPanel);
		customPanel = (FrameLayout) findViewById(R.id.customPanel);
		titlePanel = (LinearLayout) findViewById(R.id.titlePanel);
		iconView = (ImageView) titlePanel.findViewById(R.id.icon);
		titleView = (TextView) titlePanel.findViewById(R.id.alertTitle);
		divider = titlePanel.findViewById(R.id.titleDivider);
		messageView = (TextView) findViewById(R.id.message);
		negativeButtonView = (TextView) findViewById(R.id.button_negative);
		positiveButtonView = (TextView) findViewById(R.id.button_positive);
		neutralButtonView = (TextView) findViewById(R.id.button_neutral);

		// Hidden until setTitle or setIcon gives it content.
		setTitlePanelVisible(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_MASK strips the pointer index bits so only the action code is compared;
		// ACTION_OUTSIDE only arrives while FLAG_WATCH_OUTSIDE_TOUCH is set.
		if (touchDismissEnabled && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_OUTSIDE) {
			dismiss();
			// The event is reported as unhandled after the dialog is dismissed.
			return false;
		} else {
			return super.onTouchEvent(event);
		}
	}

	// ---------------------------------
	// ///////////////////////////////////////////////////////////////////////////
	// ----- Buttons
	// ---------------------------------
	// ///////////////////////////////////////////////////////////////////////////

	private void setupButton(DialogButtonEntry info, int whichButton) {
		TextView buttonView = null;
		// An unknown which value leaves buttonView null, so the entry is then ignored.
		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:
			buttonView = positiveButtonView;
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			buttonView = neutralButtonView;
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			buttonView = negativeButtonView;
			break;
		}

		// A missing entry or a null label hides the button; an empty label is hidden further down.
		if (info == null || info.getLabel() == null) {
			if (buttonView != null) {
				buttonView.setVisibility(View.GONE);
			}
			return;
		}

		if (buttonView == null) {
			return;
		}

		CharSequence label = null;
		if (info != null) {
			label = info.getLabel();
		}
		if (TextUtils.isEmpty(label)) {
			buttonView.setVisibility(View.GONE);
		} else {
			// DialogButtonClickListener gets the dialog, the caller's listener and which button,
			// so one class serves all three buttons.
			buttonView.setOnClickListener(new DialogButtonClickListener(this,
					info.getListener(), whichButton));
			buttonView.setVisibility(View.VISIBLE);
		}

		// The label is set on the hidden path too, so an empty label also clears the button's
		// text.
		buttonView.setText(label);
	}

	public void addButton(int whichButton, CharSequence label,
			DialogInterface.OnClickListener listener) {
		DialogButtonEntry entry = new DialogButtonEntry(label, listener);
		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:
			positiveInfo = entry;
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			neutralInfo = entry;
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			negativeInfo = entry;
			break;
		}
		// All three buttons are rebuilt each time, so adding one also re-applies the others.
		updateButtons();
	}

	// ---------------------------------
	// ///////////////////////////////////////////////////////////////////////////
	// ----- Custom view
	// ---------------------------------
	// ///////////////////////////////////////////////////////////////////////////

	public void setCustomView(View view) {
		if (view != null) {
			// The top divider is hidden whenever a custom view is added.
			View viewTopDivider = findViewById(R.id.titleDividerTop);
			if (viewTopDivider != null) {
                viewTopDivider.setVisibility(View.GONE);
			}
			if (customPanel != null) {
                customPanel.setVisibility(View.VISIBLE);
				customPanel.setClickable(true);
				// Each call adds another child without clearing the panel; the view fills the
				// panel's width and wraps its height.
				customPanel.addView(view, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	public void setCustomViewWithPadding(View view, int left, int top,
			int right, int bottom) {
		if (view != null) {
			View viewTopDivider = findViewById(R.id.titleDividerTop);
			if (viewTopDivider != null) {
                viewTopDivider.setVisibility(View.GONE);
			}
			if (customPanel != null) {
				customPanel.setClickable(true);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				customPanel.addView(view, params);
				// Padding goes on the added view itself, not on the panel.
				view.setPadding(left, top, right, bottom);
                customPanel.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
	}

	public void setDimAmount(float dim) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = dim;
	}

	public void setTouchDismissEnabled(boolean enabled) {
		touchDismissEnabled = enabled;
		if (enabled) {
			// FLAG_WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE only when the window is not touch
			// modal, so both flags are needed; the second also lets outside touches reach windows
			// behind.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		} else {
			// Restores modal touch handling, so no ACTION_OUTSIDE events arrive.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		}
	}

	// ---------------------------------
	// ///////////////////////////////////////////////////////////////////////////
	// ----- Icon
	// ---------------------------------
	// ///////////////////////////////////////////////////////////////////////////

	public void setIcon(Drawable icon) {
		this.icon = icon;
		updateTitlePanelVisibility();
		if (iconView != null) {
			// A null icon clears the image; the panel's visibility follows
			// updateTitlePanelVisibility.
			iconView.setImageDrawable(icon);
		}
	}

	// ---------------------------------
	// ///////////////////////////////////////////////////////////////////////////
	// ----- Dialog message
	// ---------------------------------
	// ///////////////////////////////////////////////////////////////////////////

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	// ---------------------------------
	// ///////////////////////////////////////////////////////////////////////////
	// ----- Dialog Title
	// ---------------------------------
	// ///////////////////////////////////////////////////////////////////////////

	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
		updateTitlePanelVisibility();
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	@Override
	public void setTitle(int resId) {
		// Resolves the resource so the CharSequence overload also updates the title panel's
		// visibility.
		setTitle(getContext().getText(resId));
	}

	// ---------------------------------
	// ///////////////////////////////////////////////////////////////////////////
	// ----- Structures
	// ---------------------------------
	// ///////////////////////////////////////////////////////////////////////////

	private void updateButtons() {
		setupButton(negativeInfo, DialogInterface.BUTTON_NEGATIVE);
		setupButton(neutralInfo, DialogInterface.BUTTON_NEUTRAL);
		setupButton(positiveInfo, DialogInterface.BUTTON_POSITIVE);
	}

	@Override
	public void show() {
		// The check is on entries, not labels: an entry with a null label keeps the row visible
		// while its own button stays hidden.
		if (positiveInfo == null && neutralInfo == null
				&& negativeInfo == null) {
			buttonPanel.setVisibility(View.GONE);
		} else {
			buttonPanel.setVisibility(View.VISIBLE);
		}
		super.show();
	}

	/**
	 * Returns false for a null list, otherwise the row's checked state.
	 */
	static boolean isListItemChecked(AbsListView listView, int position) {
		boolean checked = false;
		if (listView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				checked = listView.isItemChecked(position);
			} else if (listView instanceof ListView) {
				ListView list = (ListView) listView;
				checked = list.isItemChecked(position);
			}
		}
		return checked;
	}
}
