/*
 * Holds seventy-eight integer IDs for named attributes as static final constants, with no methods
 * and no run-time state; the numbers span 2130771968 to 2130772045 without gaps or repeats. Since
 * the fields are compile-time constants, a change to any number here reaches a class that reads it
 * only once that class is recompiled.
 */
package com.elbevik.me;

public final class R$attr {
    /**
     * Position in the file does not match numeric order: actionDropDownStyle comes first but holds
     * 2130772003, while the lowest value, 2130771968, belongs to ptrRefreshableViewBackground
     * further down, so IDs should be compared by value, never by where they are listed.
     */
    public static final int actionDropDownStyle = 2130772003;
    public static final int behindFadeDegree = 2130772000;
    public static final int behindFadeEnabled = 2130771999;
    public static final int behindOffset = 2130771993;
    public static final int behindScrollScale = 2130771995;
    public static final int behindWidth = 2130771994;
    public static final int catalogtitle = 2130772032;
    public static final int counterDrawable = 2130772043;
    public static final int dialogAlpha = 2130772018;
    public static final int dialogButton = 2130772013;
    public static final int dialogButtonBorder = 2130772014;
    public static final int dialogDimAmount = 2130772019;
    public static final int dialogDismissWhenOutside = 2130772020;
    public static final int dialogStyle = 2130772012;
    public static final int dividerColor = 2130772023;
    public static final int dividerPadding = 2130772026;
    public static final int dropDownListViewStyle = 2130772005;
    public static final int dropdownListPreferredItemHeight = 2130772004;
    /**
     * gif, paused, gifViewStyle and mode take 2130771987 to 2130771990 in that order, directly
     * after ptrDrawableBottom at 2130771986.
     */
    public static final int gif = 2130771987;
    public static final int gifViewStyle = 2130771989;
    /**
     * The group indicatorColor, underlineColor, dividerColor, indicatorHeight, underlineHeight,
     * dividerPadding, tabPaddingLeftRight, scrollOffset, tabBackground, shouldExpand and
     * textAllCaps holds the consecutive values 2130772021 to 2130772031.
     */
    public static final int indicatorColor = 2130772021;
    public static final int indicatorHeight = 2130772024;
    public static final int isChecked = 2130772017;
    public static final int listPopupWindowStyle = 2130772006;
    public static final int mode = 2130771990;
    public static final int paused = 2130771988;
    /**
     * The nineteen ptr fields take one unbroken run, 2130771968 through 2130771986, below every
     * other attribute here.
     */
    public static final int ptrAdapterViewBackground = 2130771984;
    public static final int ptrAnimationStyle = 2130771980;
    public static final int ptrDrawable = 2130771974;
    public static final int ptrDrawableBottom = 2130771986;
    public static final int ptrDrawableEnd = 2130771976;
    public static final int ptrDrawableStart = 2130771975;
    public static final int ptrDrawableTop = 2130771985;
    public static final int ptrHeaderBackground = 2130771969;
    public static final int ptrHeaderSubTextColor = 2130771971;
    public static final int ptrHeaderTextAppearance = 2130771978;
    public static final int ptrHeaderTextColor = 2130771970;
    public static final int ptrListViewExtrasEnabled = 2130771982;
    public static final int ptrMode = 2130771972;
    public static final int ptrOverScroll = 2130771977;
    public static final int ptrRefreshableViewBackground = 2130771968;
    public static final int ptrRotateDrawableWhilePulling = 2130771983;
    public static final int ptrScrollingWhileRefreshingEnabled = 2130771981;
    public static final int ptrShowIndicator = 2130771973;
    public static final int ptrSubHeaderTextAppearance = 2130771979;
    public static final int rightPadding = 2130772045;
    public static final int scrollOffset = 2130772028;
    public static final int selectorDrawable = 2130772002;
    public static final int selectorEnabled = 2130772001;
    public static final int shadowDrawable = 2130771997;
    public static final int shadowWidth = 2130771998;
    public static final int shouldExpand = 2130772030;
    public static final int spinnerDropDownItemStyle = 2130772011;
    public static final int spinnerItemStyle = 2130772010;
    /**
     * title 2130772015, summary 2130772016 and isChecked 2130772017 sit between dialogButtonBorder
     * and dialogAlpha in numeric order, even though the file lists them far from those dialog
     * fields.
     */
    public static final int summary = 2130772016;
    public static final int tabBackground = 2130772029;
    public static final int tabPaddingLeftRight = 2130772027;
    public static final int textAllCaps = 2130772031;
    public static final int textColor = 2130772042;
    public static final int textColorPrimary = 2130772007;
    public static final int textColorPrimaryDisableOnly = 2130772008;
    public static final int textColorPrimaryInverse = 2130772009;
    public static final int textSize = 2130772041;
    public static final int title = 2130772015;
    public static final int topPadding = 2130772044;
    public static final int touchModeAbove = 2130771996;
    public static final int underlineColor = 2130772022;
    public static final int underlineHeight = 2130772025;
    public static final int viewAbove = 2130771991;
    public static final int viewBehind = 2130771992;
    /**
     * The eight fields from basetitle to checkboxStyle break the alphabetical listing above and
     * hold the consecutive values 2130772033 to 2130772040, just after catalogtitle at 2130772032
     * and before textSize at 2130772041.
     */
    public static final int basetitle = 2130772033;
    public static final int basesummery = 2130772034;
    public static final int basenames = 2130772035;
    public static final int basevalues = 2130772036;
    public static final int checkboxtitle = 2130772037;
    public static final int checkboxsummery = 2130772038;
    public static final int checkboxdrawable = 2130772039;
    public static final int checkboxStyle = 2130772040;
}
