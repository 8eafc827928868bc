/*
 * Maps each named piece of app text to a fixed int id, one public static final field per string,
 * with no methods and no mutable state. Code refers to a text by field name and passes the int to
 * the platform resource lookup, which returns the text. Each field is a compile-time constant, so
 * the Java compiler copies its value into every class that reads it, and a changed value reaches
 * only callers that are recompiled. Related fields often hold runs of consecutive values even
 * where their declarations are scattered.
 */
package com.elbevik.me;

/**
 * Final and holding only static constants, so an instance would carry no data; the dollar sign in
 * the class name is an ordinary legal identifier character in Java.
 */
public final class R$string {
    /**
     * Declaration order has no effect on the values. UMAppUpdate is listed first yet holds
     * 0x7f0900c6. The thirteen fields prefixed UM together fill 0x7f0900be through 0x7f0900ca
     * (0xca minus 0xbe plus one gives 13), the top of this file's range.
     */
    public static final int UMAppUpdate = 0x7f0900c6;
    public static final int UMBreak_Network = 0x7f0900be;
    public static final int UMDialog_InstallAPK = 0x7f0900ca;
    public static final int UMGprsCondition = 0x7f0900c4;
    public static final int UMIgnore = 0x7f0900c8;
    public static final int UMNewVersion = 0x7f0900c0;
    public static final int UMNotNow = 0x7f0900c7;
    public static final int UMTargetSize = 0x7f0900c3;
    public static final int UMToast_IsUpdating = 0x7f0900c9;
    public static final int UMUpdateContent = 0x7f0900c1;
    public static final int UMUpdateSize = 0x7f0900c2;
    public static final int UMUpdateTitle = 0x7f0900bf;
    /**
     * UMUpdateNow follows UMUpdateTitle in the listing, yet their values are 0x7f0900c5 and
     * 0x7f0900bf, so nothing may assume that neighbouring declarations hold neighbouring ids.
     */
    public static final int UMUpdateNow = 0x7f0900c5;
    public static final int about = 0x7f09007d;
    public static final int action_settings = 0x7f090007;
    public static final int add_account = 0x7f09001b;
    /**
     * app_name sits at 0x7f090006, just above the six pull_to_refresh labels, which hold
     * 0x7f090000 to 0x7f090005, the lowest values in the file.
     */
    public static final int app_name = 0x7f090006;
    public static final int at_me = 0x7f09008b;
    public static final int at_my_comment = 0x7f090082;
    public static final int at_my_weibo = 0x7f090081;
    public static final int auto_hide_compose_bar = 0x7f090069;
    public static final int auto_refresh = 0x7f090068;
    /**
     * cancel and confirm hold the adjacent values 0x7f09000b and 0x7f09000c. cancel is a separate
     * id from umeng_common_action_cancel at 0x7f0900a8, so changing one text leaves the other
     * untouched.
     */
    public static final int cancel = 0x7f09000b;
    public static final int checkupdate = 0x7f09007b;
    public static final int clean_cache = 0x7f09007a;
    /**
     * clean_cache_running, scan_cache and clean_cache_notice form the run 0x7f090054 to
     * 0x7f090056, apart from clean_cache at 0x7f09007a, so that label and these three texts can be
     * changed on their own.
     */
    public static final int clean_cache_notice = 0x7f090056;
    public static final int clean_cache_running = 0x7f090054;
    public static final int cleandialoginfo = 0x7f090021;
    public static final int comment_item_comment = 0x7f090039;
    public static final int comment_item_status = 0x7f090038;
    public static final int comment_tab = 0x7f090035;
    public static final int commnet = 0x7f090080;
    public static final int confirm = 0x7f09000c;
    public static final int copy_success = 0x7f0900a3;
    public static final int darft = 0x7f090092;
    public static final int dash_widget_settings = 0x7f090085;
    /**
     * delete at 0x7f09003c is a different id from the run of deleted, deleting, delete_error,
     * deleteweibo and deletecomment, which spans 0x7f090062 to 0x7f090066.
     */
    public static final int delete = 0x7f09003c;
    public static final int delete_error = 0x7f090064;
    public static final int deletecomment = 0x7f090066;
    public static final int deleted = 0x7f090062;
    public static final int deletedraft = 0x7f090096;
    public static final int deleteweibo = 0x7f090065;
    public static final int deleting = 0x7f090063;
    public static final int dialog_message_quit = 0x7f09001d;
    public static final int dialog_title_quit = 0x7f09001c;
    public static final int dialog_title_quit_all = 0x7f09001e;
    public static final int direct_message = 0x7f090084;
    public static final int dms_tab = 0x7f090037;
    public static final int do_not_disturb = 0x7f090070;
    public static final int do_not_disturb_summary = 0x7f090071;
    public static final int draft = 0x7f090016;
    public static final int error = 0x7f090026;
    public static final int feedback = 0x7f09007c;
    /**
     * follow_success, follow_failed, unfollow_success and unfollow_failed hold the consecutive
     * values 0x7f09004b through 0x7f09004e, a success and a failure text for each of follow and
     * unfollow.
     */
    public static final int follow_failed = 0x7f09004c;
    public static final int follow_success = 0x7f09004b;
    public static final int font_size = 0x7f09006a;
    public static final int get_user_info_failed = 0x7f09005b;
    /**
     * The six have_no_ fields fill 0x7f09005c to 0x7f090061 without gaps. The load_ results and
     * get_user_info_failed take the run just below, 0x7f090057 to 0x7f09005b.
     */
    public static final int have_no_more_comment = 0x7f09005e;
    public static final int have_no_more_status = 0x7f09005d;
    public static final int have_no_new_comment = 0x7f090060;
    public static final int have_no_new_retweet = 0x7f090061;
    public static final int have_no_new_status = 0x7f09005f;
    public static final int have_no_status_for_tab = 0x7f09005c;
    public static final int hello = 0x7f0900a0;
    public static final int hello_world = 0x7f090008;
    public static final int home = 0x7f090012;
    public static final int hot_weibo = 0x7f090013;
    public static final int led_light = 0x7f090087;
    public static final int let_us_start = 0x7f09009b;
    public static final int load_comment_succeed = 0x7f090058;
    public static final int load_failed = 0x7f090057;
    public static final int load_retweet_succeed = 0x7f09005a;
    public static final int load_status_succeed = 0x7f090059;
    public static final int loading_friend = 0x7f090027;
    public static final int loadweibo = 0x7f090094;
    public static final int login = 0x7f09000e;
    public static final int logout = 0x7f090019;
    public static final int logout_all = 0x7f09001a;
    public static final int mention_tab = 0x7f090036;
    public static final int message_notification = 0x7f090052;
    public static final int new_follower = 0x7f090083;
    public static final int no_support = 0x7f09002d;
    /**
     * normal_settings at 0x7f090067 opens a gapless run that ends with about at 0x7f09007d, 23 ids
     * in all (0x7d minus 0x67 plus one). The run takes in font_size, picture_settings and
     * other_settings.
     */
    public static final int normal_settings = 0x7f090067;
    public static final int nosdcard = 0x7f090029;
    public static final int nosupportgif = 0x7f09002a;
    public static final int notice = 0x7f090020;
    public static final int notification_settings = 0x7f09006d;
    /**
     * The six notify_remind_ fields occupy 0x7f09008c through 0x7f090091. The two _title entries
     * hold 0x7f090090 and 0x7f090091, after the three plain entries rather than next to their
     * partners.
     */
    public static final int notify_remind_cmt = 0x7f09008d;
    public static final int notify_remind_cmt_title = 0x7f090091;
    public static final int notify_remind_follower = 0x7f09008f;
    public static final int notify_remind_mention = 0x7f09008e;
    public static final int notify_remind_mention_title = 0x7f090090;
    public static final int notify_remind_title = 0x7f09008c;
    public static final int oauth_failed = 0x7f090010;
    public static final int oauth_succeed = 0x7f090011;
    public static final int on_off = 0x7f090089;
    public static final int other_settings = 0x7f090079;
    public static final int overwriteweibo = 0x7f090095;
    public static final int pause = 0x7f09000a;
    public static final int pic_operate = 0x7f09002c;
    public static final int picture_download_quality = 0x7f090074;
    public static final int picture_settings = 0x7f090072;
    public static final int picture_show_quality = 0x7f090073;
    public static final int picture_upload_quality = 0x7f090075;
    public static final int play = 0x7f090009;
    public static final int preference = 0x7f090018;
    /**
     * The fourteen profile_ fields cover 0x7f09003d through 0x7f09004a; for example,
     * profile_follow is 0x7f090048 and profile_follow_together is 0x7f09004a.
     */
    public static final int profile_all = 0x7f09003d;
    public static final int profile_favorite = 0x7f090046;
    public static final int profile_follow = 0x7f090048;
    public static final int profile_follow_cancle = 0x7f090049;
    public static final int profile_follow_together = 0x7f09004a;
    public static final int profile_follower = 0x7f090044;
    public static final int profile_me = 0x7f090042;
    public static final int profile_mention = 0x7f090043;
    public static final int profile_music = 0x7f090040;
    public static final int profile_no_description = 0x7f090047;
    public static final int profile_original = 0x7f09003e;
    public static final int profile_picture = 0x7f09003f;
    public static final int profile_status = 0x7f090045;
    public static final int profile_video = 0x7f090041;
    /**
     * pull_label, release_lable and refreshing_label form a second set of three at 0x7f09004f to
     * 0x7f090051, distinct from the pull_to_refresh_ labels, so the two sets can carry different
     * wording.
     */
    public static final int pull_label = 0x7f09004f;
    /**
     * Each from_bottom label has its own id, 0x7f090003 to 0x7f090005, three above the matching
     * top label (pull 0 to 3, release 1 to 4, refreshing 2 to 5), so the bottom texts can differ
     * from the top ones.
     */
    public static final int pull_to_refresh_from_bottom_pull_label = 0x7f090003;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f090005;
    public static final int pull_to_refresh_from_bottom_release_label = 0x7f090004;
    public static final int pull_to_refresh_pull_label = 0x7f090000;
    public static final int pull_to_refresh_refreshing_label = 0x7f090002;
    public static final int pull_to_refresh_release_label = 0x7f090001;
    public static final int quick_share_settings = 0x7f090076;
    public static final int quit = 0x7f09000d;
    public static final int refresh_frequence = 0x7f09006f;
    public static final int refresh_sound = 0x7f09008a;
    public static final int refreshing_label = 0x7f090051;
    public static final int register = 0x7f09000f;
    public static final int release_lable = 0x7f090050;
    public static final int remind_way = 0x7f09006e;
    public static final int reminder_setting = 0x7f09007f;
    public static final int reply = 0x7f09003a;
    public static final int reply_comment_message = 0x7f090030;
    public static final int retweet = 0x7f09003b;
    public static final int saveweibo = 0x7f090093;
    public static final int scan_cache = 0x7f090055;
    public static final int search = 0x7f090015;
    public static final int search_empty = 0x7f090024;
    public static final int search_status_tab = 0x7f090033;
    public static final int search_user_tab = 0x7f090034;
    public static final int searching = 0x7f090025;
    public static final int select = 0x7f090097;
    /**
     * send holds 0x7f09001f, while its result texts are split into two runs: send_over and
     * send_empty at 0x7f090022 and 0x7f090023, and send_success and send_error at 0x7f090031 and
     * 0x7f090032.
     */
    public static final int send = 0x7f09001f;
    public static final int send_empty = 0x7f090023;
    public static final int send_error = 0x7f090032;
    public static final int send_over = 0x7f090022;
    public static final int send_success = 0x7f090031;
    public static final int setting = 0x7f090028;
    public static final int share = 0x7f0900a1;
    public static final int share_content = 0x7f0900a2;
    public static final int share_photo_via_statusbar = 0x7f090077;
    public static final int sharepicture = 0x7f09002b;
    public static final int sina_verify = 0x7f09009a;
    public static final int sound_settings = 0x7f090088;
    /**
     * The four start_info_ fields fill 0x7f09009c to 0x7f09009f, with the year entry lowest and
     * the status entry highest, though they are declared in a different order.
     */
    public static final int start_info_comma = 0x7f09009e;
    public static final int start_info_month_des = 0x7f09009d;
    public static final int start_info_status_des = 0x7f09009f;
    public static final int start_info_year_des = 0x7f09009c;
    public static final int statusbar_notification = 0x7f090053;
    public static final int statusbar_operation = 0x7f09007e;
    public static final int swipe_edge_to_wirte_weibo = 0x7f090078;
    public static final int text_emotion_tab = 0x7f09002f;
    public static final int theme = 0x7f090017;
    public static final int theme_coming = 0x7f090098;
    public static final int theme_img_source = 0x7f090099;
    /**
     * The twelve umeng_common_ fields hold 0x7f0900a4 through 0x7f0900af, and the fourteen
     * umeng_fb_ fields continue at 0x7f0900b0 through 0x7f0900bd. Together with the UM fields they
     * make one unbroken run up to 0x7f0900ca.
     */
    public static final int umeng_common_action_cancel = 0x7f0900a8;
    public static final int umeng_common_action_continue = 0x7f0900a7;
    public static final int umeng_common_action_info_exist = 0x7f0900a4;
    public static final int umeng_common_action_pause = 0x7f0900a6;
    public static final int umeng_common_download_failed = 0x7f0900ad;
    public static final int umeng_common_download_finish = 0x7f0900ae;
    public static final int umeng_common_download_notification_prefix = 0x7f0900a9;
    public static final int umeng_common_info_interrupt = 0x7f0900a5;
    public static final int umeng_common_network_break_alert = 0x7f0900ac;
    public static final int umeng_common_patch_finish = 0x7f0900af;
    public static final int umeng_common_start_download_notification = 0x7f0900aa;
    public static final int umeng_common_start_patch_notification = 0x7f0900ab;
    public static final int umeng_fb_back = 0x7f0900b2;
    public static final int umeng_fb_contact_info = 0x7f0900b5;
    public static final int umeng_fb_contact_info_hint = 0x7f0900b0;
    public static final int umeng_fb_contact_title = 0x7f0900b4;
    public static final int umeng_fb_contact_update_at = 0x7f0900b1;
    public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f0900bd;
    public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f0900bc;
    public static final int umeng_fb_notification_ticker_text = 0x7f0900bb;
    public static final int umeng_fb_powered_by = 0x7f0900ba;
    public static final int umeng_fb_reply_content_default = 0x7f0900b8;
    public static final int umeng_fb_reply_content_hint = 0x7f0900b6;
    public static final int umeng_fb_reply_date_default = 0x7f0900b9;
    public static final int umeng_fb_send = 0x7f0900b7;
    public static final int umeng_fb_title = 0x7f0900b3;
    public static final int unfollow_failed = 0x7f09004e;
    public static final int unfollow_success = 0x7f09004d;
    public static final int vibrate = 0x7f090086;
    public static final int weather_report = 0x7f09006b;
    public static final int web_page_mobiziler = 0x7f09006c;
    public static final int weibo_channel = 0x7f090014;
    public static final int weibo_emotion_tab = 0x7f09002e;
}
