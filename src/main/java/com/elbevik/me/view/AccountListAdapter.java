/*
 * Feeds a grid of accounts from a SideMenu's list, plus one trailing tile for adding an account.
 * The adapter reads the menu's inflater, grid view and selectedAccountId, so those must be set
 * before the grid asks for views. Positions 0 to size-1 map to Account entries; position size is
 * the add tile, which has a null item and id 0.
 */
package com.elbevik.me.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbevik.me.R;
import com.elbevik.me.data.bean.Account;
import com.elbevik.me.data.bean.User;

import java.util.ArrayList;

class AccountListAdapter extends BaseAdapter {
    /**
     * Raw list whose elements are cast to Account; it may be null, in which case the adapter shows
     * only the add tile.
     */
    private ArrayList accounts;
    final SideMenu menu;

    AccountListAdapter(SideMenu menu, ArrayList accounts) {
        this.menu = menu;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        // One extra row for the add tile: with 3 accounts this returns 4, and with a null list it
        // returns 1.
        return accounts != null ? accounts.size() + 1 : 1;
    }

    @Override
    public Object getItem(int position) {
        return accounts != null && position >= 0 && position < accounts.size() ?
                    accounts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The account's user id serves as the row id, and getView compares it with the menu's
        // selectedAccountId to mark the current account.
        return accounts != null && position >= 0 && position < accounts.size() ?
                ((Account) accounts.get(position)).mUserId : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = menu.inflater.inflate(R.layout.account_item, menu.gridView, false);
        }
        AvatarLargeImageView avatar = ((AvatarLargeImageView) v.findViewById(R.id.avatar_image_view));
        TextView label = (TextView) v.findViewById(R.id.label);
        // The last row, or every row when the list is null, is the add-account tile. Its image url
        // and selection are cleared so a recycled view does not keep an earlier avatar's.
        if (accounts == null || position == accounts.size()) {
            avatar.setHighlighted(false);
            avatar.setSelected(false);
            avatar.setImageUrl(2, null);
            avatar.setImageResource(R.drawable.plus);
            label.setText(R.string.add_account);  // add account
        } else {
            avatar.setHighlighted(true);
            User user = ((Account)accounts.get(position)).getUser();
            avatar.setImageUrl(2, user.mAvatarLarge);
            label.setText(user.mName);
            // Only the row whose user id equals the menu's selectedAccountId is drawn as selected.
            avatar.setSelected(getItemId(position) == menu.selectedAccountId);
        }
        return v;
    }
}
