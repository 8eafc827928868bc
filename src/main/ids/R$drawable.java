/*
 * Maps each drawable resource name to the int ID that the Android resource system uses to find it.
 * It is a flat set of public static final int constants, with no methods and no state of its own.
 * Every value has the form 0xPPTTEEEE: package byte 0x7f, type byte 0x02, and a 16-bit entry index
 * that starts at 0x0000 and rises by exactly one per field down to 0x01c6. An int of this form is
 * what Android calls such as Resources.getDrawable or ImageView.setImageResource take in place of
 * a file name. Because the fields are compile-time constants, any class that reads one holds its
 * own copy of the number, so these values and the resource table they index must stay in step.
 */
package com.elbevik.me;

/**
 * Holds 455 fields, one for each entry index from 0x000 to 0x1c6, with no gaps and no repeats. So
 * the low 16 bits of any field equal its position in this list counted from zero, which gives a
 * quick check on any single value. The upper 16 bits are 0x7f02 on every line, so two fields can
 * only differ in their entry index.
 */
public final class R$drawable {
    /**
     * First entry. 0x7f020000 splits into package 0x7f, type 0x02 and entry 0, so a value whose
     * low half is 0000 is still a real ID. The int as a whole is far from zero because the package
     * and type bytes are both non-zero, and that holds for every field below.
     */
    public static final int abs__list_divider_holo_light=0x7f020000;
    public static final int abs__list_focused_holo=0x7f020001;
    public static final int abs__list_longpressed_holo=0x7f020002;
    public static final int abs__list_pressed_holo_dark=0x7f020003;
    public static final int abs__list_pressed_holo_light=0x7f020004;
    public static final int abs__list_selector_background_transition_holo_dark=0x7f020005;
    public static final int abs__list_selector_background_transition_holo_light=0x7f020006;
    public static final int abs__list_selector_disabled_holo_dark=0x7f020007;
    public static final int abs__list_selector_disabled_holo_light=0x7f020008;
    public static final int abs__list_selector_holo_dark=0x7f020009;
    /**
     * Worked example of decoding a value. 0x7f02000a gives entry 0x000a = 10, the eleventh field
     * in the list. The field before it, abs__list_selector_holo_dark, is 0x09 = 9, so the step
     * between neighbours is exactly one.
     */
    public static final int abs__list_selector_holo_light=0x7f02000a;
    public static final int abs__menu_dropdown_panel_holo_dark=0x7f02000b;
    public static final int abs__menu_dropdown_panel_holo_light=0x7f02000c;
    public static final int abs__spinner_ab_default_holo_light=0x7f02000d;
    public static final int abs__spinner_ab_disabled_holo_light=0x7f02000e;
    public static final int abs__spinner_ab_focused_holo_light=0x7f02000f;
    public static final int abs__spinner_ab_holo_light=0x7f020010;
    public static final int abs__spinner_ab_pressed_holo_light=0x7f020011;
    public static final int abs__toast_frame=0x7f020012;
    /**
     * The numbering does not restart when the name prefix changes. This field is 0x13 = 19, one
     * past abs__toast_frame at 0x12 = 18, because every name in this type shares a single index
     * space whatever its prefix.
     */
    public static final int account_switcher_selector=0x7f020013;
    public static final int actionbar_bg=0x7f020014;
    public static final int actionbar_button_divider=0x7f020015;
    public static final int activity_back=0x7f020016;
    public static final int add_account=0x7f020017;
    public static final int add_account_pressed=0x7f020018;
    public static final int add_account_selector=0x7f020019;
    public static final int alert_dialog_bg=0x7f02001a;
    public static final int avatar_bg=0x7f02001b;
    public static final int avatar_bg_large=0x7f02001c;
    public static final int avatar_bg_menu=0x7f02001d;
    public static final int avatar_cover=0x7f02001e;
    public static final int avatar_cover_large=0x7f02001f;
    public static final int avatar_cover_menu=0x7f020020;
    public static final int avatar_large_pressed=0x7f020021;
    public static final int avatar_large_selected=0x7f020022;
    public static final int avatar_mask=0x7f020023;
    public static final int avatar_mask_large=0x7f020024;
    public static final int avatar_mask_menu=0x7f020025;
    public static final int background_tab=0x7f020026;
    public static final int button_selector=0x7f020027;
    public static final int button_separate=0x7f020028;
    public static final int checkbox=0x7f020029;
    public static final int checkbox_selected=0x7f02002a;
    public static final int checkbox_selector=0x7f02002b;
    public static final int clean=0x7f02002c;
    public static final int clean_light=0x7f02002d;
    public static final int clean_selector=0x7f02002e;
    public static final int comment_bg=0x7f02002f;
    public static final int comment_button=0x7f020030;
    public static final int compose_bg=0x7f020031;
    public static final int compose_button_pressed=0x7f020032;
    public static final int compose_button_selector=0x7f020033;
    public static final int compose_location=0x7f020034;
    public static final int compose_location_light=0x7f020035;
    public static final int compose_location_selector=0x7f020036;
    public static final int compose_pic=0x7f020037;
    public static final int compose_pic_light=0x7f020038;
    public static final int compose_pic_selector=0x7f020039;
    public static final int compose_word=0x7f02003a;
    public static final int compose_word_light=0x7f02003b;
    public static final int compose_word_selector=0x7f02003c;
    /**
     * The values follow list order, so each one can be checked against its neighbour. contact at
     * 0x3d = 61 is compose_word_selector (0x3c = 60) plus one, and contact_light and
     * contact_selector continue at 0x3e and 0x3f.
     */
    public static final int contact=0x7f02003d;
    public static final int contact_light=0x7f02003e;
    public static final int contact_selector=0x7f02003f;
    /**
     * A run of d_ names starts here at 0x40 = 64 and ends with d_zuohengheng at 0x76 = 118. That
     * is 55 fields in one contiguous range. Any arithmetic across this range, such as offset = id
     * - d_aini, yields 0 to 54 only while the block stays unbroken in this list.
     */
    public static final int d_aini=0x7f020040;
    public static final int d_aoteman=0x7f020041;
    public static final int d_baibai=0x7f020042;
    public static final int d_beishang=0x7f020043;
    public static final int d_bishi=0x7f020044;
    public static final int d_bizui=0x7f020045;
    public static final int d_chanzui=0x7f020046;
    public static final int d_chijing=0x7f020047;
    public static final int d_dahaqi=0x7f020048;
    public static final int d_ding=0x7f020049;
    public static final int d_fennu=0x7f02004a;
    public static final int d_ganmao=0x7f02004b;
    public static final int d_guzhang=0x7f02004c;
    public static final int d_haha=0x7f02004d;
    public static final int d_haixiu=0x7f02004e;
    public static final int d_han=0x7f02004f;
    public static final int d_hehe=0x7f020050;
    public static final int d_heixian=0x7f020051;
    public static final int d_heng=0x7f020052;
    public static final int d_huaxin=0x7f020053;
    public static final int d_keai=0x7f020054;
    public static final int d_kelian=0x7f020055;
    public static final int d_ku=0x7f020056;
    public static final int d_kun=0x7f020057;
    public static final int d_landelini=0x7f020058;
    public static final int d_lei=0x7f020059;
    public static final int d_nanhaier=0x7f02005a;
    public static final int d_nu=0x7f02005b;
    public static final int d_numa=0x7f02005c;
    public static final int d_nvhaier=0x7f02005d;
    public static final int d_qian=0x7f02005e;
    public static final int d_qinqin=0x7f02005f;
    public static final int d_shengbing=0x7f020060;
    public static final int d_shiwang=0x7f020061;
    public static final int d_shuai=0x7f020062;
    public static final int d_shudaizi=0x7f020063;
    public static final int d_shuijiao=0x7f020064;
    public static final int d_sikao=0x7f020065;
    public static final int d_taikaixin=0x7f020066;
    public static final int d_touxiao=0x7f020067;
    public static final int d_tu=0x7f020068;
    public static final int d_tuzi=0x7f020069;
    public static final int d_wabishi=0x7f02006a;
    public static final int d_weiqu=0x7f02006b;
    public static final int d_xiongmao=0x7f02006c;
    public static final int d_xixi=0x7f02006d;
    public static final int d_xu=0x7f02006e;
    public static final int d_yinxian=0x7f02006f;
    public static final int d_yiwen=0x7f020070;
    public static final int d_youhengheng=0x7f020071;
    public static final int d_yun=0x7f020072;
    public static final int d_zhuakuang=0x7f020073;
    public static final int d_zhutou=0x7f020074;
    public static final int d_zuoguilian=0x7f020075;
    public static final int d_zuohengheng=0x7f020076;
    /**
     * default_avatar picks up at 0x77 = 119, immediately after the last d_ entry at 0x76. This
     * shows that the d_ block is closed on both sides by ordinary entries in the same sequence.
     */
    public static final int default_avatar=0x7f020077;
    public static final int default_pic=0x7f020078;
    public static final int default_ptr_flip=0x7f020079;
    public static final int default_ptr_rotate=0x7f02007a;
    public static final int defaultshadow=0x7f02007b;
    public static final int defaultshadowright=0x7f02007c;
    public static final int delete_button=0x7f02007d;
    public static final int dialog_bottom=0x7f02007e;
    public static final int dialog_button_divider=0x7f02007f;
    public static final int dialog_full=0x7f020080;
    public static final int dialog_title_divider=0x7f020081;
    public static final int edit=0x7f020082;
    public static final int edit_light=0x7f020083;
    public static final int emotion_bg=0x7f020084;
    public static final int emotion_delete=0x7f020085;
    public static final int emotion_tab__light=0x7f020086;
    public static final int emotion_tab_divider=0x7f020087;
    public static final int emotion_tab_noselected=0x7f020088;
    public static final int emotion_tab_selected=0x7f020089;
    public static final int follow=0x7f02008a;
    public static final int follow_light=0x7f02008b;
    public static final int gallery_action_bar=0x7f02008c;
    public static final int gallery_loading=0x7f02008d;
    public static final int gallery_nishizheng=0x7f02008e;
    public static final int gallery_save=0x7f02008f;
    public static final int gallery_shunshizheng=0x7f020090;
    /**
     * The h_ run covers 0x91 = 145 through h_zuicha at 0x9b = 155, which is 11 consecutive IDs.
     * Because the run is contiguous, h_zuicha - h_buyao = 10, one less than the number of fields
     * in the run.
     */
    public static final int h_buyao=0x7f020091;
    public static final int h_good=0x7f020092;
    public static final int h_haha=0x7f020093;
    public static final int h_lai=0x7f020094;
    public static final int h_ok=0x7f020095;
    public static final int h_quantou=0x7f020096;
    public static final int h_ruo=0x7f020097;
    public static final int h_woshou=0x7f020098;
    public static final int h_ye=0x7f020099;
    public static final int h_zan=0x7f02009a;
    public static final int h_zuicha=0x7f02009b;
    public static final int ic_action_search=0x7f02009c;
    /**
     * Like every field here, this is a constant expression, so it can appear as a case label in a
     * switch. Java also copies 0x7f02009d directly into each class that uses it. A class compiled
     * against an older value keeps that older number until it is recompiled, even after this line
     * changes.
     */
    public static final int ic_launcher=0x7f02009d;
    /**
     * ic_stat_notifiy (0x9e = 158) and ic_stat_notify (0x9f = 159) are two separate fields with
     * different values. Referring to one never reaches the drawable behind the other, so a
     * reference must use the exact name.
     */
    public static final int ic_stat_notifiy=0x7f02009e;
    public static final int ic_stat_notify=0x7f02009f;
    public static final int indicator_arrow=0x7f0200a0;
    public static final int indicator_bg_bottom=0x7f0200a1;
    public static final int indicator_bg_top=0x7f0200a2;
    /**
     * The l_ run is three fields, 0xa3 = 163 to 0xa5 = 165. It sits between indicator_bg_top
     * (0xa2) and list_divider (0xa6) with no gap on either side.
     */
    public static final int l_aixinchuandi=0x7f0200a3;
    public static final int l_shangxin=0x7f0200a4;
    public static final int l_xin=0x7f0200a5;
    public static final int list_divider=0x7f0200a6;
    public static final int list_line=0x7f0200a7;
    public static final int list_selector=0x7f0200a8;
    public static final int listview_divider=0x7f0200a9;
    public static final int location_bg=0x7f0200aa;
    public static final int location_icon=0x7f0200ab;
    public static final int login_btn=0x7f0200ac;
    public static final int login_btn_pressed=0x7f0200ad;
    public static final int login_btn_selector=0x7f0200ae;
    public static final int login_page_bg=0x7f0200af;
    public static final int logo=0x7f0200b0;
    /**
     * The lxh_ run spans four IDs, 0xb1 = 177 through 0xb4 = 180. It follows logo at 0xb0 and
     * precedes mention_logo at 0xb5.
     */
    public static final int lxh_deyidexiao=0x7f0200b1;
    public static final int lxh_toule=0x7f0200b2;
    public static final int lxh_xiaohaha=0x7f0200b3;
    public static final int lxh_zhuanfa=0x7f0200b4;
    public static final int mention_logo=0x7f0200b5;
    public static final int menu_bg=0x7f0200b6;
    public static final int menu_comment=0x7f0200b7;
    public static final int menu_copy=0x7f0200b8;
    public static final int menu_delete=0x7f0200b9;
    public static final int menu_favourite=0x7f0200ba;
    public static final int menu_original=0x7f0200bb;
    public static final int menu_repost=0x7f0200bc;
    public static final int menu_selector=0x7f0200bd;
    public static final int menu_title_pressed=0x7f0200be;
    public static final int menu_title_selector=0x7f0200bf;
    public static final int menu_unfavourite=0x7f0200c0;
    public static final int message_delete=0x7f0200c1;
    public static final int message_delete_light=0x7f0200c2;
    public static final int message_delete_selector=0x7f0200c3;
    public static final int message_group_bg=0x7f0200c4;
    public static final int message_group_divider=0x7f0200c5;
    public static final int message_group_icon=0x7f0200c6;
    public static final int message_group_icon_selected=0x7f0200c7;
    public static final int message_group_image=0x7f0200c8;
    public static final int message_reply=0x7f0200c9;
    public static final int message_reply_light=0x7f0200ca;
    public static final int message_reply_selector=0x7f0200cb;
    public static final int message_repost=0x7f0200cc;
    public static final int message_repost_light=0x7f0200cd;
    public static final int message_repost_selector=0x7f0200ce;
    /**
     * The message_tab_ names run from 0xcf = 207 to 0xda = 218, twelve consecutive values. The
     * plain, _light and _selector variants of one name sit next to each other, for example 0xd7,
     * 0xd8 and 0xd9 at the lines just below.
     */
    public static final int message_tab_bg=0x7f0200cf;
    public static final int message_tab_bg_light=0x7f0200d0;
    public static final int message_tab_bg_selector=0x7f0200d1;
    public static final int message_tab_comment=0x7f0200d2;
    public static final int message_tab_comment_selected=0x7f0200d3;
    public static final int message_tab_line=0x7f0200d4;
    public static final int message_tab_mention=0x7f0200d5;
    public static final int message_tab_mention_selected=0x7f0200d6;
    public static final int message_tab_selected_bg=0x7f0200d7;
    public static final int message_tab_selected_bg_light=0x7f0200d8;
    public static final int message_tab_selected_bg_selector=0x7f0200d9;
    public static final int message_tab_v_line=0x7f0200da;
    public static final int message_unread_bg=0x7f0200db;
    public static final int more_button=0x7f0200dc;
    public static final int more_group=0x7f0200dd;
    public static final int newtag=0x7f0200de;
    public static final int no_photo=0x7f0200df;
    public static final int notification_reply=0x7f0200e0;
    public static final int notification_repost=0x7f0200e1;
    /**
     * The o_ run is the longest short-prefix block after the d_ names. It spans 0xe2 = 226 through
     * o_zuqiu at 0xfb = 251, which is 26 fields, all still type 0x02.
     */
    public static final int o_bingun=0x7f0200e2;
    public static final int o_dangao=0x7f0200e3;
    public static final int o_dianying=0x7f0200e4;
    public static final int o_fahongbao=0x7f0200e5;
    public static final int o_feiji=0x7f0200e6;
    public static final int o_fengshan=0x7f0200e7;
    public static final int o_ganbei=0x7f0200e8;
    public static final int o_hongsidai=0x7f0200e9;
    public static final int o_huatong=0x7f0200ea;
    public static final int o_kafei=0x7f0200eb;
    public static final int o_lazhu=0x7f0200ec;
    public static final int o_liwu=0x7f0200ed;
    public static final int o_lvsidai=0x7f0200ee;
    public static final int o_qiche=0x7f0200ef;
    public static final int o_shixi=0x7f0200f0;
    public static final int o_shouji=0x7f0200f1;
    public static final int o_shoutao=0x7f0200f2;
    public static final int o_weibo=0x7f0200f3;
    public static final int o_weiguan=0x7f0200f4;
    public static final int o_wennuanmaozi=0x7f0200f5;
    public static final int o_xigua=0x7f0200f6;
    public static final int o_yinyue=0x7f0200f7;
    public static final int o_zhaoxiangji=0x7f0200f8;
    public static final int o_zhong=0x7f0200f9;
    public static final int o_zixingche=0x7f0200fa;
    public static final int o_zuqiu=0x7f0200fb;
    public static final int pager_divider=0x7f0200fc;
    public static final int pager_divider_line=0x7f0200fd;
    public static final int pause=0x7f0200fe;
    /**
     * picture_bg is 0xff = 255, the last index whose low byte alone holds the whole entry number.
     * The next field moves to 0x100.
     */
    public static final int picture_bg=0x7f0200ff;
    /**
     * Crossing from 0xff to 0x100 = 256 only carries into the third hex digit of the 16-bit entry
     * field. The type byte stays 0x02 and the package byte stays 0x7f, so the ID is still read as
     * drawable entry 256.
     */
    public static final int preference_about_bg=0x7f020100;
    public static final int preference_about_logo=0x7f020101;
    public static final int preference_about_teamlogo=0x7f020102;
    public static final int preference_category_divider=0x7f020103;
    public static final int preference_divider=0x7f020104;
    public static final int processpiebg=0x7f020105;
    public static final int profile_avatar_bg=0x7f020106;
    public static final int profile_avatar_cover=0x7f020107;
    public static final int profile_bg_gradual=0x7f020108;
    public static final int profile_bgpic=0x7f020109;
    public static final int profile_dao=0x7f02010a;
    public static final int profile_detail_bg=0x7f02010b;
    public static final int profile_divider=0x7f02010c;
    public static final int profile_edit_selector=0x7f02010d;
    public static final int profile_follow_selector=0x7f02010e;
    public static final int profile_location=0x7f02010f;
    public static final int profile_mask=0x7f020110;
    public static final int profile_mention=0x7f020111;
    public static final int profile_more=0x7f020112;
    public static final int profile_tab_arrow=0x7f020113;
    public static final int profile_tab_bg=0x7f020114;
    public static final int profile_tab_line=0x7f020115;
    public static final int profile_tab_narrow=0x7f020116;
    public static final int profile_unfollow_selector=0x7f020117;
    public static final int profile_v_blur=0x7f020118;
    public static final int profile_v_original=0x7f020119;
    public static final int profiles=0x7f02011a;
    public static final int profiles_light=0x7f02011b;
    public static final int profiles_selector=0x7f02011c;
    /**
     * ptr_flip, at 0x11d = 285, is a separate field from default_ptr_flip at 0x79 = 121. The two
     * names resolve to different entries 164 apart.
     */
    public static final int ptr_flip=0x7f02011d;
    public static final int register_btn=0x7f02011e;
    public static final int register_btn_pressed=0x7f02011f;
    public static final int register_btn_selector=0x7f020120;
    public static final int reload=0x7f020121;
    public static final int reply_edit_bg=0x7f020122;
    public static final int repost_bg=0x7f020123;
    public static final int repost_button=0x7f020124;
    public static final int return_top=0x7f020125;
    public static final int return_top_arrow=0x7f020126;
    public static final int return_top_light=0x7f020127;
    public static final int return_top_selector=0x7f020128;
    public static final int search=0x7f020129;
    public static final int search_edit_bg=0x7f02012a;
    public static final int search_icon=0x7f02012b;
    public static final int send_button=0x7f02012c;
    public static final int send_button_bg=0x7f02012d;
    public static final int send_button_light=0x7f02012e;
    public static final int send_button_selector=0x7f02012f;
    public static final int send_camera=0x7f020130;
    public static final int send_camera_button_selector=0x7f020131;
    public static final int send_camera_light=0x7f020132;
    public static final int send_cancel_button=0x7f020133;
    public static final int send_clean_message=0x7f020134;
    public static final int send_emotion_button=0x7f020135;
    public static final int send_emotion_button_light=0x7f020136;
    public static final int send_emotion_button_selector=0x7f020137;
    public static final int send_location=0x7f020138;
    public static final int send_location_button=0x7f020139;
    public static final int send_location_button_light=0x7f02013a;
    public static final int send_location_button_selector=0x7f02013b;
    public static final int send_location_light=0x7f02013c;
    public static final int send_location_selector=0x7f02013d;
    public static final int send_mention_button=0x7f02013e;
    public static final int send_mention_button_light=0x7f02013f;
    public static final int send_mention_button_selector=0x7f020140;
    public static final int send_send_button=0x7f020141;
    public static final int send_trend_button=0x7f020142;
    public static final int send_trend_button_light=0x7f020143;
    public static final int send_trend_button_selector=0x7f020144;
    public static final int sending_bg=0x7f020145;
    public static final int separater=0x7f020146;
    public static final int setting_base_dialog_bg=0x7f020147;
    public static final int setting_checkbox_selector=0x7f020148;
    public static final int setting_chooser_choosed=0x7f020149;
    public static final int setting_chooser_selector=0x7f02014a;
    public static final int setting_chooser_unchoosed=0x7f02014b;
    public static final int setting_switch_off=0x7f02014c;
    public static final int setting_switch_on=0x7f02014d;
    public static final int setting_switch_selector=0x7f02014e;
    public static final int share=0x7f02014f;
    public static final int show_info_tab=0x7f020150;
    public static final int show_ori_button=0x7f020151;
    public static final int show_pic_operate_bg=0x7f020152;
    public static final int show_pic_operate_list_bg=0x7f020153;
    public static final int show_pic_separate=0x7f020154;
    public static final int show_profile=0x7f020155;
    public static final int show_user_profile_bg_selector=0x7f020156;
    public static final int slidebar=0x7f020157;
    public static final int slidingmenu_about=0x7f020158;
    public static final int slidingmenu_arrow_down=0x7f020159;
    public static final int slidingmenu_arrow_up=0x7f02015a;
    public static final int slidingmenu_bg=0x7f02015b;
    public static final int slidingmenu_channel=0x7f02015c;
    public static final int slidingmenu_divider=0x7f02015d;
    public static final int slidingmenu_home=0x7f02015e;
    public static final int slidingmenu_hot=0x7f02015f;
    public static final int slidingmenu_item_pressed=0x7f020160;
    public static final int slidingmenu_line_tile=0x7f020161;
    public static final int slidingmenu_quit=0x7f020162;
    public static final int slidingmenu_quit_all=0x7f020163;
    public static final int slidingmenu_search=0x7f020164;
    public static final int slidingmenu_sending_queue=0x7f020165;
    public static final int slidingmenu_settings=0x7f020166;
    public static final int slidingmenu_shadow=0x7f020167;
    public static final int slidingmenu_theme=0x7f020168;
    public static final int slidingmenu_title_bg=0x7f020169;
    public static final int slidingmenu_title_line=0x7f02016a;
    public static final int slidingmenu_titlebar_bg=0x7f02016b;
    public static final int start_selector=0x7f02016c;
    public static final int startup=0x7f02016d;
    public static final int startup_avatar_bg=0x7f02016e;
    public static final int startup_avatar_cover=0x7f02016f;
    public static final int startup_avatar_mask=0x7f020170;
    public static final int startup_bg=0x7f020171;
    public static final int startup_checkbox=0x7f020172;
    public static final int startup_checkbox_selected=0x7f020173;
    public static final int startup_checkbox_selector=0x7f020174;
    public static final int startup_light=0x7f020175;
    public static final int tab_counter_bg=0x7f020176;
    public static final int tab_pressed=0x7f020177;
    public static final int tag_gif=0x7f020178;
    public static final int text_emotion_bg=0x7f020179;
    public static final int theme_coming=0x7f02017a;
    public static final int timeline=0x7f02017b;
    public static final int timeline_info_line=0x7f02017c;
    public static final int timeline_light=0x7f02017d;
    public static final int timeline_list_selector=0x7f02017e;
    public static final int timeline_selector=0x7f02017f;
    public static final int title_line=0x7f020180;
    public static final int toast_bg=0x7f020181;
    public static final int transparent=0x7f020182;
    public static final int trend_edit_bg=0x7f020183;
    public static final int trend_logo=0x7f020184;
    /**
     * The umeng_ names take 0x185 = 389 through 0x1b4 = 436, which is 48 consecutive entries. They
     * draw from the same index space as every other name here rather than from a separate type
     * byte, so a value from this block decodes exactly like the rest.
     */
    public static final int umeng_common_gradient_green=0x7f020185;
    public static final int umeng_common_gradient_orange=0x7f020186;
    public static final int umeng_common_gradient_red=0x7f020187;
    public static final int umeng_fb_arrow_right=0x7f020188;
    public static final int umeng_fb_back_normal=0x7f020189;
    public static final int umeng_fb_back_selected=0x7f02018a;
    public static final int umeng_fb_back_selector=0x7f02018b;
    public static final int umeng_fb_bar_bg=0x7f02018c;
    public static final int umeng_fb_btn_bg_selector=0x7f02018d;
    public static final int umeng_fb_conversation_bg=0x7f02018e;
    public static final int umeng_fb_gradient_green=0x7f02018f;
    public static final int umeng_fb_gradient_orange=0x7f020190;
    public static final int umeng_fb_gray_frame=0x7f020191;
    public static final int umeng_fb_list_item=0x7f020192;
    public static final int umeng_fb_list_item_pressed=0x7f020193;
    public static final int umeng_fb_list_item_selector=0x7f020194;
    public static final int umeng_fb_logo=0x7f020195;
    public static final int umeng_fb_point_new=0x7f020196;
    public static final int umeng_fb_point_normal=0x7f020197;
    public static final int umeng_fb_reply_left_bg=0x7f020198;
    public static final int umeng_fb_reply_right_bg=0x7f020199;
    public static final int umeng_fb_see_list_normal=0x7f02019a;
    public static final int umeng_fb_see_list_pressed=0x7f02019b;
    public static final int umeng_fb_see_list_selector=0x7f02019c;
    public static final int umeng_fb_statusbar_icon=0x7f02019d;
    public static final int umeng_fb_submit_selector=0x7f02019e;
    public static final int umeng_fb_tick_normal=0x7f02019f;
    public static final int umeng_fb_tick_selected=0x7f0201a0;
    public static final int umeng_fb_tick_selector=0x7f0201a1;
    public static final int umeng_fb_top_banner=0x7f0201a2;
    public static final int umeng_fb_user_bubble=0x7f0201a3;
    public static final int umeng_fb_write_normal=0x7f0201a4;
    public static final int umeng_fb_write_pressed=0x7f0201a5;
    public static final int umeng_fb_write_selector=0x7f0201a6;
    /**
     * Within the umeng_update_button_ group, each state name and its _selector name get adjacent
     * values. For example, cancel_bg_normal is 0x1a8 and cancel_bg_selector is 0x1a9, so their
     * difference is always one as long as the list order holds.
     */
    public static final int umeng_update_button_cancel_bg_focused=0x7f0201a7;
    public static final int umeng_update_button_cancel_bg_normal=0x7f0201a8;
    public static final int umeng_update_button_cancel_bg_selector=0x7f0201a9;
    public static final int umeng_update_button_cancel_bg_tap=0x7f0201aa;
    public static final int umeng_update_button_close_bg_selector=0x7f0201ab;
    public static final int umeng_update_button_ok_bg_focused=0x7f0201ac;
    public static final int umeng_update_button_ok_bg_normal=0x7f0201ad;
    public static final int umeng_update_button_ok_bg_selector=0x7f0201ae;
    public static final int umeng_update_button_ok_bg_tap=0x7f0201af;
    public static final int umeng_update_close_bg_normal=0x7f0201b0;
    public static final int umeng_update_close_bg_tap=0x7f0201b1;
    public static final int umeng_update_dialog_bg=0x7f0201b2;
    public static final int umeng_update_title_bg=0x7f0201b3;
    public static final int umeng_update_wifi_disable=0x7f0201b4;
    /**
     * unfollow is 0x1b5 = 437, directly after the umeng_ block closes at 0x1b4. The plain name and
     * the name with the _light suffix again take two consecutive values.
     */
    public static final int unfollow=0x7f0201b5;
    public static final int unfollow_light=0x7f0201b6;
    public static final int upload_picback=0x7f0201b7;
    public static final int upload_picup=0x7f0201b8;
    /**
     * The weather_ run covers 0x1b9 = 441 through weather_thunderstorm at 0x1c4 = 452, which is
     * twelve entries. It is the last group that keeps the alphabetical run of names used since the
     * top of the list.
     */
    public static final int weather_bg=0x7f0201b9;
    public static final int weather_cloudy=0x7f0201ba;
    public static final int weather_fog=0x7f0201bb;
    public static final int weather_hailstone=0x7f0201bc;
    public static final int weather_line=0x7f0201bd;
    public static final int weather_location=0x7f0201be;
    public static final int weather_overcast_sky=0x7f0201bf;
    public static final int weather_rain=0x7f0201c0;
    public static final int weather_snow=0x7f0201c1;
    public static final int weather_sun_and_rain=0x7f0201c2;
    public static final int weather_sunny=0x7f0201c3;
    public static final int weather_thunderstorm=0x7f0201c4;
    /**
     * After weather_thunderstorm at 0x1c4, the names stop following alphabetical order. elbevik
     * takes 0x1c5 = 453 and the next field takes 0x1c6 = 454, so they continue the count instead
     * of taking a slot by name. A field's value therefore depends on its place in this list, not
     * on where its name would sort.
     */
    public static final int elbevik=0x7f0201c5;
    /**
     * Last entry. 0x7f0201c6 has entry index 454, which makes 455 drawable IDs in total. The
     * 16-bit entry field could reach 0xffff = 65535, so the type has room for many more entries
     * before the index overflows into the type byte.
     */
    public static final int yahoo=0x7f0201c6;
}
