/*
 * Builds a toggle row: a right-aligned check box with a plain SettingBaseLayout to its left for
 * title and summary. A tap anywhere on the row flips the box, and subclasses swap the widget by
 * overriding initCheckBox.
 */
package com.elbevik.me.view.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.elbevik.me.R;

public class SettingCheckBoxLayout extends RelativeLayout implements View.OnClickListener {
    private SettingBaseLayout baseLayout;

    protected CheckBox checkBox;

    public SettingCheckBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built with the one-argument constructor, so the inner row has no options and no click
        // listener, and taps on it reach this layout; its background is removed so only the outer
        // pressed state shows.
        baseLayout = new SettingBaseLayout(context);
        baseLayout.setBackground(null);
        setBackground(getResources().getDrawable(R.drawable.bg_list_item_press));
        setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        // initCheckBox runs inside this constructor, so an override must assign checkBox and
        // cannot rely on subclass fields, which are not yet initialised.
        initCheckBox(layoutParams);
        addView(checkBox, layoutParams);

        // The box needs an id before the LEFT_OF rule below can refer to it.
        checkBox.setId(1000);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.LEFT_OF, checkBox.getId());
        addView(baseLayout, params);


        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingCheckBoxLayout);
            String title = typedArray.getString(R.styleable.SettingCheckBoxLayout_checkboxtitle);
            String summary = typedArray.getString(R.styleable.SettingCheckBoxLayout_checkboxsummery);


            baseLayout.setTitle(title);
            baseLayout.setSubtitle(summary);

            typedArray.recycle();
        }
    }

    protected void initCheckBox(RelativeLayout.LayoutParams params) {
        checkBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.layout_dark_checkbox, null);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.setting_padding_setting_row);
    }

    @Override
    public void onClick(View v) {
        // A tap on the box itself is handled by the box; this handles taps on the rest of the row.
        checkBox.setChecked(!checkBox.isChecked());
    }
}
