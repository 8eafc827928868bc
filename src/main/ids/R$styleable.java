/*
 * Lists, for each custom view or theme, the attribute ids it reads as an int array, followed by
 * int constants that are positions in that array. The array is passed to obtainStyledAttributes,
 * and each value is then read from the returned TypedArray with the matching index constant. An
 * index must therefore stay inside its array and keep pointing at the same attribute. Each array
 * lists its ids in ascending order, and the index constants count along that order, though some
 * groups declare their constants out of sequence.
 */
package com.elbevik.me;

public final class R$styleable {
    /**
     * Twenty entries. Positions 0 to 16 hold the 0x0101 ids read through the android_-prefixed
     * constants, and positions 17 to 19 hold 0x7f010032 to 0x7f010034 for the three dialog
     * constants.
     */
    public static final int[] AlertDialog = {
        0x010100c6, 0x010100c7, 0x010100c8,
        0x010100c9, 0x010100ca, 0x010100cb,
        0x010100cc, 0x010100cd, 0x010100ce,
        0x010100cf, 0x010100f2, 0x0101040d,
        0x0101040e, 0x0101040f, 0x01010410,
        0x01010411, 0x01010412, 0x7f010032,
        0x7f010033, 0x7f010034
    };
    /**
     * The constants below are not in index order. AlertDialog_android_layout is 10, so it selects
     * AlertDialog[10], which is 0x010100f2, the middle entry of the fourth row; fullDark is 0 and
     * reads 0x010100c6.
     */
    public static final int AlertDialog_android_layout = 10;
    public static final int AlertDialog_android_fullDark = 0;
    public static final int AlertDialog_android_listLayout = 11;
    public static final int AlertDialog_android_multiChoiceItemLayout = 12;
    public static final int AlertDialog_android_singleChoiceItemLayout = 13;
    public static final int AlertDialog_android_listItemLayout = 14;
    public static final int AlertDialog_android_progressLayout = 15;
    public static final int AlertDialog_android_horizontalProgressLayout = 16;
    public static final int AlertDialog_android_centerMedium = 9;
    public static final int AlertDialog_android_bottomMedium = 8;
    public static final int AlertDialog_android_centerBright = 6;
    public static final int AlertDialog_android_bottomBright = 7;
    public static final int AlertDialog_android_centerDark = 2;
    public static final int AlertDialog_android_topDark = 1;
    public static final int AlertDialog_android_topBright = 5;
    public static final int AlertDialog_android_bottomDark = 3;
    public static final int AlertDialog_android_fullBright = 4;
    /**
     * dialogAlpha, dialogDimAmount and dialogDismissWhenOutside take the last three positions, 17
     * to 19. Inserting an id into the array shifts every position after it, so each later index
     * constant would have to change with it.
     */
    public static final int AlertDialog_dialogAlpha = 17;
    public static final int AlertDialog_dialogDimAmount = 18;
    public static final int AlertDialog_dialogDismissWhenOutside = 19;

    /**
     * Five ids. The constants are declared from counterDrawable downward, but textSize is position
     * 0 and textColor is position 1, which reads 0x7f01004a.
     */
    public static final int[] CountIndicator = {
        0x7f010049, 0x7f01004a, 0x7f01004b,
        0x7f01004c, 0x7f01004d
    };
    public static final int CountIndicator_counterDrawable = 2;
    public static final int CountIndicator_rightPadding = 4;
    public static final int CountIndicator_topPadding = 3;
    public static final int CountIndicator_textColor = 1;
    public static final int CountIndicator_textSize = 0;

    /**
     * A single-entry array, so CustomTheme_gifViewStyle can only be 0, reading 0x7f010015, the id
     * right after the two GifView entries.
     */
    public static final int[] CustomTheme = {
        0x7f010015
    };
    public static final int CustomTheme_gifViewStyle = 0;

    /**
     * gif is position 0, giving 0x7f010013, and paused is position 1, giving 0x7f010014.
     */
    public static final int[] GifView = {
        0x7f010013, 0x7f010014
    };
    public static final int GifView_gif = 0;
    public static final int GifView_paused = 1;

    /**
     * Eleven ids at positions 0 to 10, from indicatorColor at 0x7f010035 to textAllCaps at
     * 0x7f01003f.
     */
    public static final int[] PagerSlidingTabStrip = {
        0x7f010035, 0x7f010036, 0x7f010037,
        0x7f010038, 0x7f010039, 0x7f01003a,
        0x7f01003b, 0x7f01003c, 0x7f01003d,
        0x7f01003e, 0x7f01003f
    };
    public static final int PagerSlidingTabStrip_indicatorColor = 0;
    public static final int PagerSlidingTabStrip_underlineColor = 1;
    public static final int PagerSlidingTabStrip_dividerColor = 2;
    public static final int PagerSlidingTabStrip_indicatorHeight = 3;
    public static final int PagerSlidingTabStrip_underlineHeight = 4;
    public static final int PagerSlidingTabStrip_dividerPadding = 5;
    public static final int PagerSlidingTabStrip_tabPaddingLeftRight = 6;
    public static final int PagerSlidingTabStrip_scrollOffset = 7;
    public static final int PagerSlidingTabStrip_tabBackground = 8;
    public static final int PagerSlidingTabStrip_shouldExpand = 9;
    public static final int PagerSlidingTabStrip_textAllCaps = 10;

    /**
     * Four ids. The first three are consecutive, 0x7f01002f to 0x7f010031, but checkboxStyle at
     * position 3 reads 0x7f010048, well apart from them.
     */
    public static final int[] Preference = {
        0x7f01002f, 0x7f010030, 0x7f010031,
        0x7f010048
    };
    public static final int Preference_title = 0;
    public static final int Preference_summary = 1;
    public static final int Preference_isChecked = 2;
    public static final int Preference_checkboxStyle = 3;

    /**
     * Nineteen ids, 0x7f010000 through 0x7f010012, the lowest in the file. Each constant equals
     * its id minus 0x7f010000, so ptrDrawableBottom at 18 reads 0x7f010012.
     */
    public static final int[] PullToRefresh = {
        0x7f010000, 0x7f010001, 0x7f010002,
        0x7f010003, 0x7f010004, 0x7f010005,
        0x7f010006, 0x7f010007, 0x7f010008,
        0x7f010009, 0x7f01000a, 0x7f01000b,
        0x7f01000c, 0x7f01000d, 0x7f01000e,
        0x7f01000f, 0x7f010010, 0x7f010011,
        0x7f010012
    };
    public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
    public static final int PullToRefresh_ptrHeaderBackground = 1;
    public static final int PullToRefresh_ptrHeaderTextColor = 2;
    public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
    public static final int PullToRefresh_ptrMode = 4;
    public static final int PullToRefresh_ptrShowIndicator = 5;
    public static final int PullToRefresh_ptrDrawable = 6;
    public static final int PullToRefresh_ptrDrawableStart = 7;
    public static final int PullToRefresh_ptrDrawableEnd = 8;
    public static final int PullToRefresh_ptrOverScroll = 9;
    public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
    public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    public static final int PullToRefresh_ptrAnimationStyle = 12;
    public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
    public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
    public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
    public static final int PullToRefresh_ptrAdapterViewBackground = 16;
    public static final int PullToRefresh_ptrDrawableTop = 17;
    public static final int PullToRefresh_ptrDrawableBottom = 18;

    /**
     * SettingBaseLayout reads 0x7f010041 to 0x7f010044. SettingCatalogView reads the single id
     * 0x7f010040 just below them, and SettingCheckBoxLayout reads the three just above, 0x7f010045
     * to 0x7f010047.
     */
    public static final int[] SettingBaseLayout = {
        0x7f010041, 0x7f010042, 0x7f010043,
        0x7f010044
    };
    public static final int SettingBaseLayout_basetitle = 0;
    public static final int SettingBaseLayout_basesummery = 1;
    public static final int SettingBaseLayout_basenames = 2;
    public static final int SettingBaseLayout_basevalues = 3;

    public static final int[] SettingCatalogView = {
        0x7f010040
    };
    public static final int SettingCatalogView_catalogtitle = 0;

    public static final int[] SettingCheckBoxLayout = {
        0x7f010045, 0x7f010046, 0x7f010047
    };
    public static final int SettingCheckBoxLayout_checkboxtitle = 0;
    public static final int SettingCheckBoxLayout_checkboxsummery = 1;
    public static final int SettingCheckBoxLayout_checkboxdrawable = 2;

    /**
     * All eight ids carry the 0x0101 prefix, so every constant here has the android_ prefix;
     * popupPromptView at 7 reads the last one, 0x0101041f.
     */
    public static final int[] SherlockSpinner = {
        0x010100af, 0x01010175, 0x01010176,
        0x0101017b, 0x01010262, 0x010102ac,
        0x010102ad, 0x0101041f
    };
    public static final int SherlockSpinner_android_gravity = 0;
    public static final int SherlockSpinner_android_dropDownSelector = 1;
    public static final int SherlockSpinner_android_popupBackground = 2;
    public static final int SherlockSpinner_android_prompt = 3;
    public static final int SherlockSpinner_android_dropDownWidth = 4;
    public static final int SherlockSpinner_android_dropDownHorizontalOffset = 5;
    public static final int SherlockSpinner_android_dropDownVerticalOffset = 6;
    public static final int SherlockSpinner_android_popupPromptView = 7;

    /**
     * Nine ids from 0x7f010023 to 0x7f01002b; actionDropDownStyle at 0 reads the first and
     * spinnerDropDownItemStyle at 8 the last.
     */
    public static final int[] SherlockTheme = {
        0x7f010023, 0x7f010024, 0x7f010025,
        0x7f010026, 0x7f010027, 0x7f010028,
        0x7f010029, 0x7f01002a, 0x7f01002b
    };
    public static final int SherlockTheme_actionDropDownStyle = 0;
    public static final int SherlockTheme_dropdownListPreferredItemHeight = 1;
    public static final int SherlockTheme_dropDownListViewStyle = 2;
    public static final int SherlockTheme_listPopupWindowStyle = 3;
    public static final int SherlockTheme_textColorPrimary = 4;
    public static final int SherlockTheme_textColorPrimaryDisableOnly = 5;
    public static final int SherlockTheme_textColorPrimaryInverse = 6;
    public static final int SherlockTheme_spinnerItemStyle = 7;
    public static final int SherlockTheme_spinnerDropDownItemStyle = 8;

    /**
     * Thirteen ids, 0x7f010016 to 0x7f010022, sitting between CustomTheme's single entry and the
     * SherlockTheme block; selectorDrawable at 12 reads 0x7f010022.
     */
    public static final int[] SlidingMenu = {
        0x7f010016, 0x7f010017, 0x7f010018,
        0x7f010019, 0x7f01001a, 0x7f01001b,
        0x7f01001c, 0x7f01001d, 0x7f01001e,
        0x7f01001f, 0x7f010020, 0x7f010021,
        0x7f010022
    };
    public static final int SlidingMenu_mode = 0;
    public static final int SlidingMenu_viewAbove = 1;
    public static final int SlidingMenu_viewBehind = 2;
    public static final int SlidingMenu_behindOffset = 3;
    public static final int SlidingMenu_behindWidth = 4;
    public static final int SlidingMenu_behindScrollScale = 5;
    public static final int SlidingMenu_touchModeAbove = 6;
    public static final int SlidingMenu_shadowDrawable = 7;
    public static final int SlidingMenu_shadowWidth = 8;
    public static final int SlidingMenu_behindFadeEnabled = 9;
    public static final int SlidingMenu_behindFadeDegree = 10;
    public static final int SlidingMenu_selectorEnabled = 11;
    public static final int SlidingMenu_selectorDrawable = 12;
}
