package com.elbevik.me.view.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.me.R;

/**
 * Adapter for the choice dialog. It holds one selected position and its label text, and redraws
 * the rows when they change.
 */
class OptionAdapter extends BaseAdapter implements View.OnClickListener {
    final SettingBaseDialogLayout layout;
    private int[] values;
    private CharSequence[] labels;
    private int selectedPosition;
    private String selectedLabel;

    OptionAdapter(SettingBaseDialogLayout layout) {
        this.layout = layout;
    }

    public void setOptions(CharSequence[] labels,
                           int[] values,
                           int selectedValue) throws IllegalArgumentException {
        if (labels.length != values.length) {
            throw new IllegalArgumentException("两数组长度不等");
        }
        this.labels = labels;
        this.values = values;
        // No row is checked unless an entry's value equals the int.
        this.selectedPosition = -1;

        // Counts through layout.adapter, so this instance must already be that field. The last
        // entry whose value equals the int is the checked row, e.g. 30 of {15, 30, 60} checks the
        // second; its label becomes the selected label, and labels must be Strings because of the cast.
        for (int i = 0; i < layout.adapter.getCount(); i++) {
            if (this.values[i] == selectedValue) {
                this.selectedPosition = i;
                this.selectedLabel = (String) getItem(i);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows until setOptions supplies labels.
        return labels != null ? labels.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layout.inflater.inflate(R.layout.rd_layout_setting_dialog_item, null);
            convertView.setOnClickListener(this);
        }
        // Tagged on every bind, so a click on a recycled row reports the row it shows now.
        convertView.setTag(new OptionTag(this, position, (String) getItem(position)));
        TextView label = (TextView) convertView.findViewById(R.id.option_label);
        label.setText(labels[position]);
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.checkbox);
        cb.setChecked(position == selectedPosition);
        // The checkbox tag is replaced on every bind, so a click on it reports the row currently
        // shown.
        cb.setTag(new OptionTag(this, position, (String) getItem(position)));
        cb.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        OptionTag tag = (OptionTag) v.getTag();
        selectedPosition = tag.position;
        selectedLabel = tag.label;
        // Invalidating redraws every row, so only the new position stays checked.
        notifyDataSetInvalidated();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getSelectedLabel() {
        return selectedLabel;
    }
}
