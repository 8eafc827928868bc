/*
 * Holds thirty-nine integer IDs for named array entries as static final fields; callers read them
 * directly, and nothing here computes or stores anything at run time.
 */
package com.elbevik.me;

public final class R$array {
    /**
     * The values fill 2131492864 to 2131492902 with no gaps or repeats, but not in the listed
     * order: weibo_group has the lowest number and weather_hailstone_cn the highest.
     */
    public static final int comment_group = 2131492868;
    /**
     * Each _name field is paired with a _value field whose number is exactly one higher, for
     * example fontsize_name 2131492870 and fontsize_value 2131492871; the same holds for the
     * mobilizer, refresh_interval and three picture quality pairs.
     */
    public static final int fontsize_name = 2131492870;
    public static final int fontsize_value = 2131492871;
    public static final int mention_group = 2131492869;
    public static final int mobilizer_name = 2131492872;
    public static final int mobilizer_value = 2131492873;
    public static final int notificationVibePattern = 2131492884;
    public static final int operate_pic_items = 2131492867;
    public static final int picture_download_quality_name = 2131492878;
    public static final int picture_download_quality_value = 2131492879;
    public static final int picture_show_quality_name = 2131492876;
    public static final int picture_show_quality_value = 2131492877;
    public static final int picture_upload_quality_name = 2131492880;
    public static final int picture_upload_quality_value = 2131492881;
    public static final int refresh_interval_name = 2131492874;
    public static final int refresh_interval_value = 2131492875;
    public static final int select_draft_operate = 2131492865;
    public static final int select_pic_items = 2131492866;
    public static final int weather = 2131492882;
    public static final int weather_cloudy = 2131492891;
    /**
     * Every _cn weather field equals its plain counterpart plus nine, since both sets of nine
     * follow the same order: weather_sunny 2131492885 plus 9 gives weather_sunny_cn 2131492894.
     */
    public static final int weather_cloudy_cn = 2131492900;
    public static final int weather_cn = 2131492883;
    public static final int weather_fog = 2131492889;
    public static final int weather_fog_cn = 2131492898;
    public static final int weather_hailstone = 2131492893;
    public static final int weather_hailstone_cn = 2131492902;
    public static final int weather_overcast_sky = 2131492892;
    public static final int weather_overcast_sky_cn = 2131492901;
    public static final int weather_rain = 2131492886;
    public static final int weather_rain_cn = 2131492895;
    public static final int weather_snow = 2131492888;
    public static final int weather_snow_cn = 2131492897;
    public static final int weather_sun_and_rain = 2131492890;
    public static final int weather_sun_and_rain_cn = 2131492899;
    public static final int weather_sunny = 2131492885;
    public static final int weather_sunny_cn = 2131492894;
    public static final int weather_thunderstorm = 2131492887;
    public static final int weather_thunderstorm_cn = 2131492896;
    public static final int weibo_group = 2131492864;
}
