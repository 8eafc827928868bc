/*
 * Holds a choice row's labels, their parallel int values and the current value, and writes the
 * label for that value into the owning row's subtitle whenever the value is set.
 */
package com.elbevik.me.view.setting;

public class OptionData {
    private CharSequence[] labels;
    private int[] values;
    private int selectedValue;
    final SettingBaseLayout layout;

    OptionData(SettingBaseLayout layout, CharSequence[] labels, int[] values) {
        // The value starts at 0, which matches no entry unless one of the values is 0.
        this(layout, labels, values, 0);
    }

    OptionData(SettingBaseLayout layout, CharSequence[] labels, int[] values, int selectedValue) {
        this.layout = layout;
        this.labels = labels;
        this.values = values;
        this.selectedValue = selectedValue;
    }

    public int[] getValues() {
        return values;
    }

    public CharSequence[] getLabels() {
        return labels;
    }

    public int getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
        layout.setSubtitle(getSelectedLabel());
    }

    public String getSelectedLabel() {
        // Walks values with a matching index into labels; e.g. 30 of {15, 30, 60} gives the second
        // label, and no match gives null.
        int i = 0;
        for (int value : values) {
            if (value == selectedValue) {
                if (labels[i] != null) {
                    return labels[i].toString();
                }
            }
            i++;
        }
        return null;
    }
}
