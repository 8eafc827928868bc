/*
 * Builds a settings row with a title and an optional subtitle. When XML attributes supply parallel
 * label and value arrays, a click on the row opens a single-choice dialog. The dialog reports back
 * through onOptionSelected, which stores the chosen value in OptionData and rewrites the subtitle.
 * Rows built from code, or without both arrays, get no options and no click listener.
 */
package com.elbevik.me.view.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.me.R;

public class SettingBaseLayout extends LinearLayout
        implements View.OnClickListener, OptionSelectListener {
    private TextView titleView;
    private TextView subtitleView;
    /**
     * Stays null unless both array attributes parse; in that case clicks do nothing.
     */
    private OptionData options;

    public SettingBaseLayout(Context context) {
        this(context, null);
    }

    public SettingBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.VERTICAL);
        setBackground(getResources().getDrawable(R.drawable.bg_list_item_press));
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        titleView.setTextSize(16f);
        titleView.setTextColor(context.getResources().getColor(R.color.primary_text_holo_bright));
        subtitleView.setTextSize(12f);
        subtitleView.setTextColor(context.getResources()
            .getColor(R.color.secondary_text_holo_bright));
        addView(titleView);
        addView(subtitleView);

        setMinimumHeight(context.getResources()
            .getDimensionPixelSize(R.dimen.setting_minHeight_setting_row));
        int padding = context.getResources()
            .getDimensionPixelSize(R.dimen.setting_padding_setting_row);
        setPadding(padding, 0, padding, 0);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingBaseLayout);
            titleView.setText(typedArray.getString(R.styleable.SettingBaseLayout_basetitle));
            String subtitle = typedArray.getString(R.styleable.SettingBaseLayout_basesummery);
            subtitleView.setText(subtitle);
            // The subtitle collapses when the attribute is missing or empty, so the title is
            // centred alone.
            if (TextUtils.isEmpty(subtitle)) {
                subtitleView.setVisibility(GONE);
            }

            try {
                CharSequence[] labels = typedArray.getTextArray(R.styleable.SettingBaseLayout_basenames);
                CharSequence[] stringValues = typedArray.getTextArray(R.styleable.SettingBaseLayout_basevalues);
                if (labels.length != stringValues.length) {
                    throw new IllegalArgumentException("名称数组与值数组长度不一致");
                }
                // Values are written as text in XML and parsed to ints, e.g. {"15", "30"} becomes
                // {15, 30}; a non-numeric entry throws and lands in the catch.
                int[] values = new int[stringValues.length];
                for (int i = 0; i < stringValues.length; i++) {
                    values[i] = Integer.valueOf(stringValues[i].toString());
                }
                options = new OptionData(this, labels, values);
                // The listener is set only after parsing succeeds, so a row with bad arrays stays
                // inert.
                setOnClickListener(this);
            } catch (Exception e) {
                // A missing array attribute (getTextArray gives null), unequal lengths or a bad
                // number all end here; the trace is printed and construction goes on.
                e.printStackTrace();
            }

            // Recycled after the try, so the TypedArray is returned even when parsing fails.
            typedArray.recycle();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }


    @Override
    public void onClick(View v) {
        if (options != null) {
            // Each click makes a new dialog, which gets this row's view id as its target id and
            // this row as its listener.
            new SettingChoiceDialog(getContext(), getId(), options, this).show();
        }
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
        // Hides the subtitle for null or empty text and shows it again otherwise.
        if (TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOptionSelected(int targetId, int position, String label) {
        // OptionData keeps the value of the chosen row (none is chosen when the dialog checked no
        // row and none was tapped) and rewrites the subtitle first, and the label from the
        // dialog then replaces it, so the last call wins.
        if (position >= 0) {
            options.setSelectedValue(options.getValues()[position]);
        }
        setSubtitle(label);
    }
}
