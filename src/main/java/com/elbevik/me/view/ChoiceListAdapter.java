package com.elbevik.me.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.me.R;

/**
 * Supplies the rows of a dialog's choice list, picking the row layout from the list's choice mode.
 */
class ChoiceListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private CharSequence[] items;

    private int choiceMode, layoutResId;

    public ChoiceListAdapter(LayoutInflater inflater, CharSequence[] items, int choiceMode) {

        this.inflater = inflater;
        this.items = items;
        this.choiceMode = choiceMode;

        switch (choiceMode) {

            case AbsListView.CHOICE_MODE_SINGLE:

                layoutResId = R.layout.choice_list_item_single;
                break;

            case AbsListView.CHOICE_MODE_MULTIPLE:

                layoutResId = R.layout.choice_list_item_multiple;
                break;

            default:

                layoutResId = R.layout.choice_list_item;
                break;
        }
    }

    public int getCount() {

        // A null items array gives an empty list, so getView is never asked for a row.
        return items != null ? items.length : 0;
    }

    public Object getItem(int position) {

        return items != null ? items[position] : null;
    }

    public long getItemId(int position) {

        return position;
    }

    /**
     * Recycled row views are reused, so the text and checkbox are set on every call.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = inflater.inflate(layoutResId, parent, false);
        }
        ((TextView)convertView.findViewById(R.id.listitemText)).setText(items[position]);

        // Only single and multiple choice layouts are expected to have a checkbox; it may still be
        // missing.
        if (choiceMode == AbsListView.CHOICE_MODE_SINGLE ||
                choiceMode == AbsListView.CHOICE_MODE_MULTIPLE) {

            CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);

            if (checkBox != null) {

                // The parent must be an AbsListView. The checked state comes from the list itself,
                // so recycled rows never keep a stale tick.
                checkBox.setChecked(ThemedDialog.isListItemChecked((AbsListView)parent,
                        position));
            }
        }
        return convertView;
    }
}
