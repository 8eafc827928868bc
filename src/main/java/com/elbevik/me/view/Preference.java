/*
 * A RelativeLayout row that inflates a title, a summary and a check box, and is configured from
 * the Preference styleable attributes. The widget type chooses the check box drawable and how
 * clicks behave; type 2 sends the check box's own clicks to a CheckChangeListener. Turning alpha
 * off draws the row through a translucent layer and consumes all touches.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.me.R;

public class Preference extends RelativeLayout implements OnClickListener {

    private int alpha = 100;
    private boolean alphaEnabled = true;
    private CheckChangeListener clickListener = null;
    private CharSequence title, summary;
    private boolean checked;
    // 0 hides the check box, 1 and 3 toggle on click, 2 acts as a button
    private int widgetType;
    private TextView titleView, summaryView;

    protected CheckBox checkBox;

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read from an integer resource and used as the layer alpha in dispatchDraw, on the 0 to
        // 255 scale.
        alpha = this.getResources().getInteger(R.integer.preference_disabled_alpha);

        LayoutInflater.from(context).inflate(R.layout.preference_item, this);

        // Without attributes, the title and summary stay null, checked stays false and the widget
        // type is 0, so the check box is hidden.
        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Preference);
            title = a.getString(R.styleable.Preference_title);
            summary = a.getString(R.styleable.Preference_summary);
            checked = a.getBoolean(R.styleable.Preference_isChecked, false);
            widgetType = a.getInt(R.styleable.Preference_checkboxStyle, 0);
            a.recycle();
        }
        titleView = (TextView) findViewById(R.id.preference_title);
        summaryView = (TextView) findViewById(R.id.preference_summary);
        checkBox = (CheckBox) findViewById(R.id.preference_check);

        titleView.setText(title);
        if(TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(GONE);
        } else {
            summaryView.setText(summary);
        }
        // For type 2 the check box takes the width of the switch's on drawable, and its clicks are
        // routed to onClick.
        if (widgetType == 2) {
            int w = this.getResources().getDrawable(R.drawable.setting_switch_on).getIntrinsicWidth();
            checkBox.setWidth(w);
            checkBox.setButtonDrawable(R.drawable.setting_switch_selector);
            checkBox.setOnClickListener(this);
        } else if (widgetType == 1) {
            checkBox.setButtonDrawable(R.drawable.checkbox_selector);
        } else if (widgetType == 3) {
            checkBox.setButtonDrawable(R.drawable.setting_chooser_selector);
        } else {
            checkBox.setVisibility(GONE);
        }
        if (widgetType != 0) {
            checkBox.setChecked(checked);
        }
    }

    @Override
    protected void onFinishInflate() {
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Ignored for type 0, so the stored state of a hidden check box never changes.
     */
    public void setChecked(boolean check) {
        if (widgetType != 0) {
            checked = check;
            checkBox.setChecked(check);
        }
    }

    /**
     * Empty or null text is ignored, so the previous summary and its visibility stay as they were.
     */
    public void setSummary(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            summary = text;
            summaryView.setVisibility(VISIBLE);
            summaryView.setText(text);
        }
    }

    @Override
    public boolean performClick() {
        // The state is toggled before super.performClick, so click listeners already see the new
        // checked value.
        if (widgetType == 1 || widgetType == 3) {
            checked = !checked;
            checkBox.setChecked(checked);
        }
        return super.performClick();
    }

    @Override
    public void onClick(View v) {
        if (widgetType == 1 || widgetType == 3) {
            performClick();
        } else if (widgetType == 2 && clickListener != null) {
            clickListener.onCheckChanged(checked, checkBox);
        }
    }

    public void setAlphaEnabled(boolean enabled) {
        alphaEnabled = enabled;
        // Invalidating on the next animation frame makes dispatchDraw pick up the new mode.
        android.support.v4.view.ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (alphaEnabled) {
            super.dispatchDraw(canvas);
        } else {
            // With alpha off, children are drawn into an offscreen layer that is then blended at
            // the stored alpha.
            canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), alpha,
                    Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With alpha off, every touch event is consumed here and never reaches the children.
        return alphaEnabled ? super.dispatchTouchEvent(ev) : true;
    }

    public void setOnCheckClickListener(CheckChangeListener listener) {
        clickListener = listener;
    }
}
