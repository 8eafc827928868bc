/*
 * Builds the side menu rows from parallel static arrays on SideMenu: labels, icons and item ids
 * share an index, and the count comes from menuLabelCount, which must not exceed any array's
 * length. Each row is one TextView inflated against the menu's list view.
 */
package com.elbevik.me.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbevik.me.R;

/**
 * The side menu adapter
 */
public class MenuItemAdapter extends BaseAdapter {
    final SideMenu menu;
    public MenuItemAdapter(SideMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public int getCount() {
        return SideMenu.menuLabelCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the label's string resource id, boxed, not the text itself.
        return SideMenu.menuLabelIds[position];
    }

    @Override
    public long getItemId(int position) {
        // The item's view id serves as the row id.
        return SideMenu.menuItemIds[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) convertView;
        if (v == null) {
            v = (TextView) menu.inflater.inflate(R.layout.menu_item, menu.listView, false);
        }
        // Icon on the left side only; the zeros leave the other sides without a drawable.
        v.setCompoundDrawablesWithIntrinsicBounds(SideMenu.menuIconIds[position], 0, 0, 0);
        v.setText(SideMenu.menuLabelIds[position]);
        return v;
    }
}
