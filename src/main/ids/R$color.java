/*
 * Holds forty-one integer IDs for named color entries as static final constants, numbered
 * 2131427328 to 2131427368 without gaps or repeats; nothing is computed or kept at run time.
 */
package com.elbevik.me;

public final class R$color {
    /**
     * Numeric order differs from the listed order: the abs__ background fields start at
     * 2131427331, while the four abs__primary_text fields take 2131427364 to 2131427367, the
     * highest values but one.
     */
    public static final int abs__background_holo_dark = 2131427331;
    public static final int abs__background_holo_light = 2131427332;
    public static final int abs__bright_foreground_disabled_holo_dark = 2131427335;
    public static final int abs__bright_foreground_disabled_holo_light = 2131427336;
    public static final int abs__bright_foreground_holo_dark = 2131427333;
    public static final int abs__bright_foreground_holo_light = 2131427334;
    public static final int abs__primary_text_disable_only_holo_dark = 2131427364;
    public static final int abs__primary_text_disable_only_holo_light = 2131427365;
    public static final int abs__primary_text_holo_dark = 2131427366;
    public static final int abs__primary_text_holo_light = 2131427367;
    public static final int actionbar_title_color = 2131427340;
    public static final int background_tab_pressed = 2131427344;
    public static final int dialog_text_color = 2131427337;
    public static final int dialog_title_divider = 2131427351;
    /**
     * gallery_selected holds the lowest number here, 2131427328, followed by transparent and
     * holo_blue_bright.
     */
    public static final int gallery_selected = 2131427328;
    public static final int holo_blue_bright = 2131427330;
    public static final int list_selected = 2131427341;
    public static final int list_unselected = 2131427342;
    public static final int mention_tab_bar_text_color = 2131427348;
    public static final int message_group_color = 2131427346;
    public static final int message_group_color_click = 2131427347;
    public static final int preference_background = 2131427354;
    public static final int preference_catalog_text = 2131427355;
    public static final int preference_disable_color = 2131427358;
    public static final int preference_summary_text = 2131427357;
    public static final int preference_title_text = 2131427356;
    /**
     * profile_tab_text_selector has the highest value, 2131427368, one past
     * abs__primary_text_holo_light, although it is listed between the preference and profile_tab
     * fields.
     */
    public static final int profile_tab_text_selector = 2131427368;
    public static final int profile_tab_textcolor = 2131427349;
    public static final int profile_tab_textcolor_pressed = 2131427350;
    public static final int setting_base_font = 2131427360;
    public static final int setting_base_summery_font = 2131427361;
    public static final int setting_catalog_font = 2131427359;
    public static final int side_menu_text_color = 2131427338;
    public static final int tab_counter_color = 2131427353;
    public static final int tab_indicator_color = 2131427345;
    public static final int timeline_body_text_color = 2131427339;
    public static final int toast_text = 2131427352;
    public static final int transparent = 2131427329;
    /**
     * The two umeng_fb fields are numbered in reverse of their listing: color_btn_pressed is
     * 2131427362 and color_btn_normal is 2131427363.
     */
    public static final int umeng_fb_color_btn_normal = 2131427363;
    public static final int umeng_fb_color_btn_pressed = 2131427362;
    public static final int window_background_light = 2131427343;
}
