/*
 * Turns row clicks in a choice dialog into DialogInterface callbacks. Each instance holds either a
 * single-click or a multi-choice listener, chosen by constructor, and fetches the dialog from the
 * DialogBuilder at click time, so the builder must have created it before rows are clicked. Clicks
 * and selections share one path: redraw check marks, notify the listener, and dismiss plain item
 * lists.
 */
package com.elbevik.me.view;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Click the list view item listener
 */
class ChoiceItemClickListener implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {
	private DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
	private DialogInterface.OnClickListener clickListener;
	private ListView listView;
	private final DialogBuilder builder;

	public ChoiceItemClickListener(ListView listView,
			DialogInterface.OnClickListener listener, DialogBuilder builder) {
		this.listView = listView;
		clickListener = listener;
        this.builder = builder;
	}

	public ChoiceItemClickListener(ListView listView,
			DialogInterface.OnMultiChoiceClickListener listener,
			DialogBuilder builder) {
		this.listView = listView;
		multiChoiceListener = listener;
        this.builder = builder;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Clicks take the same path as selection, so both report to the same listener.
		onItemSelected(parent, view, position, id);
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		int choiceMode = listView.getChoiceMode();
		// ListView updates a row's checked state before calling its click listener, so this is the
		// state after the click.
		boolean checked = listView.isItemChecked(position);
		if (choiceMode != AbsListView.CHOICE_MODE_NONE) {
			ListAdapter adapter = listView.getAdapter();
			// Invalidating makes the list redraw every row, so check marks follow the new checked
			// state.
			if (adapter != null && adapter instanceof BaseAdapter) {
				((BaseAdapter) adapter).notifyDataSetInvalidated();
			}
		}
		if (clickListener != null) {
			clickListener.onClick(builder.getDialog(), position);
			// Only plain item lists, with no choice mode, close on the first click; single-choice
			// lists stay open.
			if (choiceMode == AbsListView.CHOICE_MODE_NONE) builder.getDialog().dismiss();
		}
		if (multiChoiceListener != null) {
			multiChoiceListener.onClick(builder.getDialog(), position, checked);
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
