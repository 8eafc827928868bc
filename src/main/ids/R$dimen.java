/*
 * Holds fifty-four integer IDs for named dimension entries as static final compile-time constants,
 * numbered 2131230720 to 2131230773 without gaps or repeats. Because the compiler copies such
 * constants into the classes that read them, renumbering here takes effect there only after
 * recompiling.
 */
package com.elbevik.me;

public final class R$dimen {
    /**
     * The list is alphabetical but the numbers are not: action_bar_height is 2131230736, while
     * indicator_right_padding, listed much later, has the lowest value, 2131230720.
     */
    public static final int action_bar_height = 2131230736;
    public static final int action_bar_shadow_margin_bottom = 2131230737;
    public static final int activity_horizontal_margin = 2131230727;
    public static final int activity_vertical_margin = 2131230728;
    public static final int dialog_title_padding_left = 2131230742;
    public static final int dialog_title_padding_right = 2131230743;
    public static final int dialog_window_margin = 2131230744;
    /**
     * followers_icon_height is listed early yet holds the highest value, 2131230773, one past
     * preferences_about_teamlogo_padding_bottom.
     */
    public static final int followers_icon_height = 2131230773;
    public static final int header_footer_left_right_padding = 2131230723;
    public static final int header_footer_top_bottom_padding = 2131230724;
    public static final int header_height = 2131230725;
    public static final int header_img_text_padding = 2131230726;
    public static final int indicator_corner_radius = 2131230721;
    public static final int indicator_internal_padding = 2131230722;
    public static final int indicator_right_padding = 2131230720;
    public static final int long_click_menu_heigth = 2131230756;
    public static final int menu_header_line = 2131230732;
    public static final int menu_header_padding_top = 2131230731;
    public static final int menu_icon_side = 2131230733;
    public static final int menu_item_padding = 2131230730;
    public static final int muti_pic_padding = 2131230755;
    public static final int muti_pic_width = 2131230753;
    public static final int notification_avatar_size = 2131230741;
    /**
     * picture_maxheight 2131230749 and picture_maxwidth 2131230748 are far beyond any pixel size,
     * so these fields are identifiers to look a size up by, not widths or heights to use directly.
     */
    public static final int picture_maxheight = 2131230749;
    public static final int picture_maxwidth = 2131230748;
    public static final int preference_padding = 2131230757;
    public static final int preferences_about_logo_padding_top = 2131230769;
    public static final int preferences_about_teamlogo_padding_bottom = 2131230772;
    public static final int preferences_about_teamname_padding_bottom = 2131230771;
    public static final int preferences_about_version_padding_top = 2131230770;
    public static final int profile_detail_height = 2131230751;
    public static final int profile_tab_height = 2131230752;
    public static final int re_muti_pic_width = 2131230754;
    /**
     * The setting_base_ and setting_catalog_ fields share the run 2131230758 to 2131230768 with
     * setting_ling_margin, but the listing is alphabetical, so setting_base_dialog_button_height
     * (2131230766) appears before setting_base_minheight (2131230761).
     */
    public static final int setting_base_dialog_button_height = 2131230766;
    public static final int setting_base_dialog_leftpadding = 2131230767;
    public static final int setting_base_dialog_tile_height = 2131230765;
    public static final int setting_base_margin = 2131230762;
    public static final int setting_base_minheight = 2131230761;
    public static final int setting_base_padding = 2131230763;
    public static final int setting_base_switch_picwidth = 2131230768;
    public static final int setting_base_to_summery_height = 2131230764;
    public static final int setting_catalog_height = 2131230758;
    public static final int setting_catalog_leftpadding = 2131230759;
    public static final int setting_ling_margin = 2131230760;
    public static final int sliding_menu_shadow_width = 2131230735;
    public static final int sliding_menu_titlebar_bottom_margin = 2131230739;
    public static final int sliding_menu_titlebar_height = 2131230738;
    public static final int sliding_menu_width = 2131230734;
    public static final int tab_counter_padding_right = 2131230747;
    public static final int tab_counter_padding_top = 2131230746;
    public static final int tab_counter_size = 2131230745;
    public static final int title_bottom_height = 2131230729;
    public static final int toolbar_height = 2131230740;
    public static final int view_pager_margin = 2131230750;
}
