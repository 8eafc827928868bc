/*
 * List adapter for a single-choice list of strings. Each row shows its text, and the row whose
 * position equals the selected index is drawn blue with a visible check mark. Every other row is
 * black with the mark invisible.
 */
package com.elbevik.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.me.R;

import java.util.List;

public class SelectionAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    /**
     * -1 means nothing is selected, since no row has that position.
     */
    private int selectedIndex = -1;

    public SelectionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Set the select item.
     *
     * @param index the selected index.
     */
    public void setSelected(int index) {
        // There is no bounds check; an index outside the list just matches no row. Rows redraw
        // after notifyDataSetChanged.
        this.selectedIndex = index;
    }

    /**
     * Set the items.
     *
     * @param items the items to be set.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (items == null || items.size() <= position) {
            // A missing list or an out-of-range position yields null instead of a row.
            return null;
        } else {
            ViewGroup convert = convertView == null ? (ViewGroup) LayoutInflater.from(context).inflate(
                    R.layout.selection_item, null) : (ViewGroup) convertView;
            String item = items.get(position);
            TextView textView = (TextView) convert.findViewById(R.id.text);
            ImageView checkView = (ImageView) convert.findViewById(R.id.selection);
            textView.setText(item);
            // Both branches set color and visibility, so a recycled row never keeps the previous
            // selection's look.
            if (selectedIndex == position) {
                textView.setTextColor(context.getResources().getColor(R.color.blue));
                checkView.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.black));
                // INVISIBLE rather than GONE keeps the check mark's space, so the text does not
                // shift between selected and unselected rows.
                checkView.setVisibility(View.INVISIBLE);
            }
            return convert;
        }
    }
}
