/*
 * Collects title, message, icon, up to three buttons and an optional content view, and turns them
 * into a ThemedDialog on create. The choice-list helpers inflate a ListView, attach a
 * ChoiceItemClickListener that points back at this builder, and store the list as the custom view.
 * The builder keeps the last dialog it created; those listeners read it through getDialog when a
 * row is clicked, so show or create must run before any click arrives. Setters called after create
 * change only dialogs built later.
 */
package com.elbevik.me.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elbevik.me.R;

/**
 * Builder for the themed dialog
 */
@SuppressLint("NewApi")
public class DialogBuilder {

    private View customView;

	private CharSequence title;
	private CharSequence message;

	private Drawable icon;

	private DialogButtonEntry positiveButton;
	private DialogButtonEntry negativeButton;
	private DialogButtonEntry neutralButton;

	/**
	 * Dialogs are cancelable unless told otherwise; the value is passed to the ThemedDialog
	 * constructor.
	 */
	private boolean cancelable = true;
	private final Context context;
	private DialogInterface.OnCancelListener cancelListener;

	/**
	 * Padding for the custom view; all four at zero means the view is added without touching its
	 * own padding.
	 */
	private int paddingLeft = 0;
	private int paddingTop = 0;
	private int paddingRight = 0;
	private int paddingBottom = 0;

	/**
	 * Last dialog built by create; null until then.
	 */
	private ThemedDialog dialog;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Create the dialog
	 */
	public ThemedDialog create() {
        // The last argument turns off close-on-outside-touch, overriding the style's value. Each
        // call builds a new dialog, so calling create twice yields two separate dialogs and only
        // the second is kept.
        ThemedDialog dialog = new ThemedDialog(getContext(), isCancelable(),
				getOnCancelListener(), false);

		if (title != null) {
            dialog.setTitle(title);
		}

		if (message != null) {
            dialog.setMessage(message);
		}

        if (icon != null) {
            dialog.setIcon(icon);
        }

		if (positiveButton != null) {
            // ThemedDialog routes each entry to its own button view by the which constant, so the
            // order of these calls does not move the buttons.
            dialog.addButton(DialogInterface.BUTTON_POSITIVE,
					positiveButton.getLabel(), positiveButton.getListener());
		}

		if (neutralButton != null) {
            dialog.addButton(DialogInterface.BUTTON_NEUTRAL,
					neutralButton.getLabel(), neutralButton.getListener());
		}

		if (negativeButton != null) {
            dialog.addButton(DialogInterface.BUTTON_NEGATIVE,
					negativeButton.getLabel(), negativeButton.getListener());
		}

		if (getCustomView() != null) {
			// If any side has padding, the padded path is used; for example setView(view, 0, 16,
			// 0, 0) gives the view padding (0, 16, 0, 0) inside the panel.
			if (paddingLeft == 0 && paddingTop == 0 && paddingRight == 0
					&& paddingBottom == 0) {
                dialog.setCustomView(getCustomView());
			} else {
                dialog.setCustomViewWithPadding(getCustomView(), paddingLeft, paddingTop,
						paddingRight, paddingBottom);
			}
		}
		// Stored so show and the choice listeners can reach this dialog.
		this.dialog = dialog;

        return dialog;
	}

	/**
	 * Show the dialog
	 */
	public void show() {
		// An existing dialog is reused, so changes made to the builder after the first show only
		// appear if create is called again.
		if (dialog == null) {
			create();
		}
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * Get the dialog object
	 */
	public ThemedDialog getDialog() {
		return dialog;
	}

    /**
     * Get the layout inflater
     */
	public LayoutInflater getLayoutInflater() {
		// A new inflater from the builder's context on each call; used for the list layout and
		// choice rows.
		return LayoutInflater.from(getContext());
	}

    /**
     * Get the cancel listener
     */
	public DialogInterface.OnCancelListener getOnCancelListener() {
		return cancelListener;
	}

    /**
     * Get the custom view
     */
	public View getCustomView() {
		return customView;
	}

    /**
     * The cancelable state
     */
	public boolean isCancelable() {
		return cancelable;
	}

	// ---------------------------------
	// ///////////////////////////////////////////////////////////////////////////
	// ----- Choice Lists
	// ---------------------------------
	// ///////////////////////////////////////////////////////////////////////////

	/**
	 * Set the items
	 */
	public DialogBuilder setItems(CharSequence[] items,
			DialogInterface.OnClickListener listener) {
		// Checked item -1 leaves no row checked, and CHOICE_MODE_NONE makes
		// ChoiceItemClickListener dismiss the dialog after reporting the click.
		return setSingleChoiceAdapter(new ChoiceListAdapter(
				getLayoutInflater(), items, ListView.CHOICE_MODE_NONE), -1, listener,
				ListView.CHOICE_MODE_NONE);
	}

	/**
	 * Set the multi choice adapter
	 */
	public DialogBuilder setMultiChoiceAdapter(ListAdapter adapter,
			boolean[] checkedItems,
			DialogInterface.OnMultiChoiceClickListener listener) {
		// Inflated with no parent, so its layout params come from the dialog's custom panel when
		// it is added there.
		ListView listView = (ListView) getLayoutInflater().inflate(
				R.layout.select_dialog, null);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(new ChoiceItemClickListener(listView,
				listener, this));

		// checkedItems must not be null; row i is marked checked or unchecked from
		// checkedItems[i].
		for (int i = 0; i < checkedItems.length; i++) {
            listView.setItemChecked(i, checkedItems[i]);
		}
		// The list becomes the custom view with zero padding, replacing any view set earlier.
		return setView(listView);
	}

    /**
     * Set a single choice adapter
     */
	public DialogBuilder setSingleChoiceAdapter(ListAdapter adapter,
			int checkedItem, DialogInterface.OnClickListener listener,
			int choiceMode) {
		ListView listView = (ListView) getLayoutInflater().inflate(
				R.layout.select_dialog, null);
        // The click listener keeps this list view and reads its choice mode and checked rows on
        // every click.
        listView.setChoiceMode(choiceMode);
        listView.setOnItemClickListener(new ChoiceItemClickListener(listView,
				listener, this));
        listView.setAdapter(adapter);
        // Negative indexes, such as the -1 from setItems, leave every row unchecked.
        if (checkedItem >= 0) {
            listView.setItemChecked(checkedItem, true);
        }
        return setView(listView);
	}

	// ---------------------------------
	// ///////////////////////////////////////////////////////////////////////////
	// ----- Properties
	// ---------------------------------
	// ///////////////////////////////////////////////////////////////////////////

    /**
     * Set the dialog message
     */
	public DialogBuilder setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	public DialogBuilder setMessage(int messageResourceId) {
		// Resource overloads resolve the text at once through the builder's context.
		return setMessage(getContext().getText(messageResourceId));
	}

    /**
     * Set the multiple choice items
     */
	public DialogBuilder setMultiChoiceItems(CharSequence[] items,
			boolean[] checkedItems,
			DialogInterface.OnMultiChoiceClickListener listener) {
		return setMultiChoiceAdapter(new ChoiceListAdapter(getLayoutInflater(),
				items, ListView.CHOICE_MODE_MULTIPLE), checkedItems, listener);
	}

    /**
     * Set the negative button and its label and listener
     */
	public DialogBuilder setNegativeButton(CharSequence label,
			DialogInterface.OnClickListener listener) {
		negativeButton = new DialogButtonEntry(label, listener);
		return this;
	}

	public DialogBuilder setNegativeButton(int labelResourceId,
			DialogInterface.OnClickListener listener) {
		return setNegativeButton(getContext().getText(labelResourceId),
				listener);
	}

    /**
     * Set positive button and its label and listener
     */
	public DialogBuilder setPositiveButton(CharSequence label,
			DialogInterface.OnClickListener listener) {
		positiveButton = new DialogButtonEntry(label, listener);
		return this;
	}

	public DialogBuilder setPositiveButton(int labelResourceId,
			DialogInterface.OnClickListener listener) {
		return setPositiveButton(getContext().getText(labelResourceId),
				listener);
	}

    /**
     * Set the single choice items
     */
	public DialogBuilder setSingleChoiceItems(CharSequence[] items,
			int checkedItem, DialogInterface.OnClickListener listener) {
		// Uses the three-argument overload, which fixes the mode at CHOICE_MODE_SINGLE.
		return setSingleChoiceAdapter(
				new ChoiceListAdapter(getLayoutInflater(), items,
						ListView.CHOICE_MODE_SINGLE), checkedItem, listener);
	}

	public DialogBuilder setSingleChoiceAdapter(ListAdapter adapter,
			int checkedItem, DialogInterface.OnClickListener listener) {
		return setSingleChoiceAdapter(adapter, checkedItem, listener,
				ListView.CHOICE_MODE_SINGLE);
	}

    /**
     * Set the dialog title
     */
	public DialogBuilder setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public DialogBuilder setTitle(int titleResourceId) {
		return setTitle(getContext().getText(titleResourceId));
	}

    /**
     * Set custom view
     */
	public DialogBuilder setView(View view) {
		// Resets all four paddings to zero, so create takes the unpadded custom view path.
		return setView(view, 0, 0, 0, 0);
	}

	public DialogBuilder setView(View view, int paddingLeft, int paddingTop,
			int paddingRight, int paddingBottom) {
        // Only one custom view is kept; a later setView or choice-list call replaces it.
        customView = view;
		setPaddingLeft(paddingLeft);
		setPaddingTop(paddingTop);
		setPaddingRight(paddingRight);
		setPaddingBottom(paddingBottom);
		return this;
	}

	// ---------------------------------
	// ///////////////////////////////////////////////////////////////////////////
	// ----- Paddings
	// ---------------------------------
	// ///////////////////////////////////////////////////////////////////////////

	public void setPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
	}

	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	public void setPaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
	}

	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
	}
}
