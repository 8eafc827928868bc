/*
 * Gives the same toggle row as its parent, but with a switch-styled box at a fixed width taken
 * from a dimension.
 */
package com.elbevik.me.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.elbevik.me.R;

public class SettingSwitchLayout extends SettingCheckBoxLayout {
    public SettingSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initCheckBox(RelativeLayout.LayoutParams params) {
        // Replaces the parent's placement rather than adding to it, so the right alignment,
        // vertical centring and margin are repeated here.
        checkBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.layout_dark_switch, null);
        params.width = getResources().getDimensionPixelSize(R.dimen.setting_width_setting_switch);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.setting_padding_setting_row);
    }
}
