/*
 * Serves as the inflated list container of the choice dialog. It creates the option adapter once
 * its children are inflated, forwards the option arrays to it, and reads the checked position and
 * label back from it.
 */
package com.elbevik.me.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elbevik.me.R;

public class SettingBaseDialogLayout extends LinearLayout {
    OptionAdapter adapter;
    LayoutInflater inflater = LayoutInflater.from(getContext());

    private ListView listView;

    public SettingBaseDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOptions(CharSequence[] labels, int[] values, int selectedValue) {
        // Works only after onFinishInflate, because the adapter is null before then.
        adapter.setOptions(labels, values, selectedValue);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(R.id.listview);
        listView.setDivider(getResources().getDrawable(R.drawable.divider_horizontal_bright_opaque));
        adapter = new OptionAdapter(this);
        listView.setAdapter(adapter);
    }

    public int getSelectedPosition() {
        // Returns -1 while no row is checked.
        return adapter.getSelectedPosition();
    }

    public String getSelectedLabel() {
        return adapter.getSelectedLabel();
    }
}
