/*
 * Builds one icon tab per adapter page in a horizontal LinearLayout and paints a sliding
 * indicator, a full-width underline and dividers beneath them. setViewPager must run first: it
 * creates the tabs, gives each one a TabClickListener, gives the pager a TabStripPageListener, and
 * stores the pager that selectTab later reads. onDraw places the indicator from selectedPosition
 * and positionOffset.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elbevik.me.R;

/**
 * Icon tabs for a ViewPager whose adapter gives the icons through TabIndexProvider, with a sliding
 * indicator line.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * One child per page, in page order, so a page index is also a child index for getTabView,
     * selectTab and onDraw.
     */
    LinearLayout tabsContainer;
    ViewPager pager;
    /**
     * Tab the indicator is drawn from; while any tab exists it must be a valid child index,
     * because onDraw reads that child without a bounds check.
     */
    int selectedPosition;
    /**
     * Fraction of the way to the next tab, expected from 0 to 1; 0.5 puts the indicator halfway
     * between two tabs.
     */
    float positionOffset;
    ViewPager.OnPageChangeListener pageListener;
    TabSelectionListener tabSelectionListener;
    private final Paint paint = new Paint();
    private int indicatorColor, underlineColor, dividerColor, indicatorHeight, underlineHeight,
            dividerPadding, tabPadding, scrollOffset, tabBackground;
    private boolean shouldExpand;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Dimension defaults are given in dp and scaled by the screen density, so at density 2.0
        // the 8 dp indicator default becomes 16 pixels.
        float dp = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_indicatorColor, 0xFF666666);
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_underlineColor, 0x1A000000);
        dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_dividerColor, 0x1A000000);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_indicatorHeight, (int) (8 * dp));
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_underlineHeight, (int) (2 * dp));
        dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_dividerPadding, (int) (12 * dp));
        tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_tabPaddingLeftRight, (int) (24 * dp));
        scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_scrollOffset, (int) (52 * dp));
        tabBackground = a.getResourceId(R.styleable.PagerSlidingTabStrip_tabBackground, R.drawable.background_tab);
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_shouldExpand, false);
        a.recycle();
    }

    /**
     * The pager's adapter must already be set and must implement TabIndexProvider, or the cast
     * throws ClassCastException; tabs are appended without clearing the container, so a second
     * call adds a second set.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.setOnPageChangeListener(new TabStripPageListener(this));
        TabIndexProvider icons = (TabIndexProvider) pager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            ImageView tab = (ImageView) inflater.inflate(R.layout.tab_item, tabsContainer, false);
            tab.setImageResource(icons.mapPosition(i));
            tab.setOnClickListener(new TabClickListener(this, i));
            tab.setBackgroundResource(tabBackground);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // With shouldExpand each tab gets width 0 and weight 1, so all tabs share the width
            // equally; otherwise each is as wide as its icon plus tabPadding on both sides.
            tabsContainer.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        selectTab(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    public void setTabSelectionListener(TabSelectionListener listener) {
        tabSelectionListener = listener;
    }

    public View getTabView(int position) {
        return tabsContainer.getChildAt(position);
    }

    /**
     * Marks the tab as selected; a tab other than the current page is clicked once it is laid out.
     */
    public void selectTab(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        // Reads pager, so calling this before setViewPager throws NullPointerException.
        if (position != pager.getCurrentItem()) {
            post(new TabClickRunnable(this, position));
        }
    }

    /**
     * The target is the tab's left edge plus offset, pulled back by scrollOffset unless it is the
     * first tab with no positive offset; a left edge of 300, offset 0 and scrollOffset 104 scroll
     * to 196.
     */
    void scrollToChild(int position, int offset) {
        int x = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) x -= scrollOffset;
        scrollTo(x, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) return;
        int height = getHeight();
        View tab = tabsContainer.getChildAt(selectedPosition);
        float left = tab.getLeft(), right = tab.getRight();
        // Moves both edges toward the next tab by positionOffset; with tab 0 at 0..100, tab 1 at
        // 100..240 and an offset of 0.25, the indicator spans 25..135. The last tab has no next
        // tab, so the indicator stays on it.
        if (positionOffset > 0 && selectedPosition < count - 1) {
            View next = tabsContainer.getChildAt(selectedPosition + 1);
            left += positionOffset * (next.getLeft() - left);
            right += positionOffset * (next.getRight() - right);
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        paint.setColor(dividerColor);
        for (int i = 0; i < count - 1; i++) {
            int x = tabsContainer.getChildAt(i).getRight();
            canvas.drawLine(x, dividerPadding, x, height - dividerPadding, paint);
        }
    }
}
