/*
 * Shows a single-choice dialog for a settings row. onCreate inflates the option list, fills it
 * from OptionData, and wires the commit and cancel buttons. Commit reports the checked position
 * and label to the listener with the row's target id, then dismisses. Cancel dismisses without a
 * callback.
 */
package com.elbevik.me.view.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.elbevik.me.R;

public class SettingChoiceDialog extends Dialog implements View.OnClickListener {
    private SettingBaseDialogLayout layout;

    /**
     * Handed back unchanged in the callback.
     */
    private int targetId;
    private OptionData options;
    private OptionSelectListener listener;

    protected SettingChoiceDialog(Context context, int targetId, OptionData options,
                                  OptionSelectListener listener) {
        super(context, R.style.Theme_DarkAlertDialog);
        this.targetId = targetId;
        this.options = options;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root of this layout must be a SettingBaseDialogLayout, whose onFinishInflate has
        // already created the adapter by the time setOptions runs.
        layout = (SettingBaseDialogLayout) LayoutInflater.from(getContext()).inflate(R.layout.rd_layout_setting_dialog, null);
        // OptionData's selected value is handed over; the adapter checks the row holding it.
        layout.setOptions(options.getLabels(), options.getValues(), options.getSelectedValue());
        setContentView(layout);

        layout.findViewById(R.id.commit).setOnClickListener(this);
        layout.findViewById(R.id.cancel).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                // If no row was tapped, these are whatever setOptions matched, and the label may
                // be null.
                int position = layout.getSelectedPosition();
                String label = layout.getSelectedLabel();
                listener.onOptionSelected(targetId, position, label);
                dismiss();
                break;
            case R.id.cancel:
                // Cancel leaves OptionData and the row's subtitle untouched.
                dismiss();
                break;
            default:
                break;
        }
    }
}
