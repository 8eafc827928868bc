/*
 * Draws a section heading for the settings list. Its text comes from the catalogtitle attribute
 * and is set bold at 13sp in the catalog colour, indented by the child-row padding.
 */
package com.elbevik.me.view.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.elbevik.me.R;

public class SettingCatalogView extends TextView {

    public SettingCatalogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingCatalogView);
        setText(typedArray.getString(R.styleable.SettingCatalogView_catalogtitle));
        setTextSize(13f);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setTextColor(context.getResources().getColor(R.color.setting_catalog_font));
        // Pads the left side only, so the heading lines up with child rows and has no vertical
        // padding.
        setPadding(context.getResources().getDimensionPixelSize(R.dimen.setting_padding_setting_row_child), 0, 0, 0);
        typedArray.recycle();
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
