/*
 * Presents a SpinnerAdapter as a ListAdapter so a list popup can display it. Counts, items, ids,
 * stable ids and observers go to the wrapped adapter, and every row is built from its drop-down
 * view. Enablement is delegated only when that adapter is also a ListAdapter. A null adapter reads
 * as empty.
 */
package com.elbevik.me.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/**
 * Wrapper class for an Adapter. Transforms the embedded Adapter instance into a ListAdapter. 
 */
class SpinnerAdapterWrapper implements ListAdapter, SpinnerAdapter {
	private SpinnerAdapter spinnerAdapter;
	/**
	 * The same object as spinnerAdapter when that adapter also implements ListAdapter, otherwise
	 * null.
	 */
	private ListAdapter listAdapter;

	public SpinnerAdapterWrapper(SpinnerAdapter adapter) {

		this.spinnerAdapter = adapter;
		if (adapter instanceof ListAdapter) {
			this.listAdapter = (ListAdapter) adapter;
		}
	}

	public int getCount() {
		return spinnerAdapter == null ? 0 : spinnerAdapter.getCount();
	}

	public Object getItem(int position) {
		return spinnerAdapter == null ? null : spinnerAdapter.getItem(position);
	}

	public long getItemId(int position) {
		// -1 when no adapter is wrapped.
		return spinnerAdapter == null ? -1 : spinnerAdapter.getItemId(position);
	}

	/**
	 * Rows use the drop-down view, so the list shows items the way a spinner's drop-down would.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		return getDropDownView(position, convertView, parent);
	}

	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		return spinnerAdapter == null ? null : spinnerAdapter.getDropDownView(
				position, convertView, parent);
	}

	public boolean hasStableIds() {
		return spinnerAdapter != null && spinnerAdapter.hasStableIds();
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		if (spinnerAdapter != null) {
			spinnerAdapter.registerDataSetObserver(observer);
		}
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (spinnerAdapter != null) {
			spinnerAdapter.unregisterDataSetObserver(observer);
		}
	}

	/**
	 * If the wrapped SpinnerAdapter is also a ListAdapter, delegate this call.
	 * Otherwise, return true.
	 */
	public boolean areAllItemsEnabled() {
		final ListAdapter adapter = listAdapter;
		if (adapter != null) {
			return adapter.areAllItemsEnabled();
		} else {
			return true;
		}
	}

	/**
	 * If the wrapped SpinnerAdapter is also a ListAdapter, delegate this call.
	 * Otherwise, return true.
	 */
	public boolean isEnabled(int position) {
		final ListAdapter adapter = listAdapter;
		if (adapter != null) {
			return adapter.isEnabled(position);
		} else {
			return true;
		}
	}

	/**
	 * Every row reports the single type 0, whatever the wrapped adapter's own types, so a recycled
	 * view may come from any row.
	 */
	public int getItemViewType(int position) {
		return 0;
	}

	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * True for a null adapter, since getCount then returns 0.
	 */
	public boolean isEmpty() {
		return getCount() == 0;
	}
}
