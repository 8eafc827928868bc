/*
 * Assigns each style resource an int id from its own block, 0x7f0a0000 through 0x7f0a0024, one
 * compile-time constant per style that is copied into callers when they are compiled. The fields
 * only name styles; the attributes each style sets are not held here.
 */
package com.elbevik.me;

public final class R$style {
    public static final int AlertDialog = 0x7f0a000e;
    /**
     * AppBaseTheme and AppTheme hold the two lowest values, while AppTheme_Light and
     * AppTheme_Dark_FullScreen hold the two highest, 0x7f0a0023 and 0x7f0a0024.
     */
    public static final int AppBaseTheme = 0x7f0a0000;
    public static final int AppTheme = 0x7f0a0001;
    public static final int AppTheme_Dark_FullScreen = 0x7f0a0024;
    public static final int AppTheme_Light = 0x7f0a0023;
    public static final int DialogButton = 0x7f0a0011;
    public static final int DialogListItem = 0x7f0a0012;
    public static final int DialogMessage = 0x7f0a0010;
    public static final int DialogTitle = 0x7f0a000f;
    public static final int ListChoiceMultiple = 0x7f0a0013;
    public static final int ListChoiceSingle = 0x7f0a0014;
    public static final int LoginPageButton = 0x7f0a0018;
    public static final int MenuItem = 0x7f0a0016;
    /**
     * The three MessageCouter fields run from 0x7f0a001c to 0x7f0a001e, each a separate id, so the
     * _Image and _Text variants are referred to independently of the base.
     */
    public static final int MessageCouter = 0x7f0a001c;
    public static final int MessageCouter_Image = 0x7f0a001d;
    public static final int MessageCouter_Text = 0x7f0a001e;
    public static final int PreferenceCategory = 0x7f0a0019;
    public static final int PreferenceSummary = 0x7f0a001b;
    public static final int PreferenceTitle = 0x7f0a001a;
    public static final int Sherlock___Widget_Holo_DropDownItem = 0x7f0a0006;
    public static final int Sherlock___Widget_Holo_Spinner = 0x7f0a0004;
    public static final int TextAppearance_Sherlock_Widget_DropDownItem = 0x7f0a0005;
    public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 0x7f0a000c;
    public static final int TimelineBody = 0x7f0a0017;
    public static final int ToolbarSpacer = 0x7f0a0015;
    public static final int Widget = 0x7f0a0003;
    public static final int Widget_GifView = 0x7f0a0002;
    public static final int Widget_Sherlock_DropDownItem_Spinner = 0x7f0a0007;
    public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 0x7f0a0008;
    public static final int Widget_Sherlock_Light_ListPopupWindow = 0x7f0a000b;
    public static final int Widget_Sherlock_Light_ListView_DropDown = 0x7f0a000a;
    public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 0x7f0a0009;
    public static final int Widget_Sherlock_TextView_SpinnerItem = 0x7f0a000d;
    public static final int dialog = 0x7f0a0022;
    public static final int mycheckboxstyle = 0x7f0a001f;
    public static final int mychooserstyle = 0x7f0a0021;
    public static final int myswitchstyle = 0x7f0a0020;
}
