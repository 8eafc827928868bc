/*
 * Holds twenty integer IDs for named animation entries as static final constants, with no methods
 * and no run-time state.
 */
package com.elbevik.me;

public final class R$anim {
    /**
     * The values run without gaps from 2130968576 to 2130968595, in the same alphabetical order as
     * the names. Because they are compile-time constants, they are copied into every class that
     * reads them, so a renumbering reaches those classes only after they are recompiled.
     */
    public static final int activity_close_enter = 2130968576;
    public static final int activity_close_exit = 2130968577;
    public static final int activity_open_enter = 2130968578;
    public static final int activity_open_exit = 2130968579;
    public static final int alpha_in = 2130968580;
    public static final int alpha_out = 2130968581;
    public static final int composer_activity_close_exit = 2130968582;
    public static final int composer_activity_open_enter = 2130968583;
    public static final int decelerate_quint = 2130968584;
    public static final int rotate = 2130968585;
    public static final int slide_in_from_bottom = 2130968586;
    public static final int slide_in_from_top = 2130968587;
    public static final int slide_out_to_bottom = 2130968588;
    public static final int slide_out_to_top = 2130968589;
    public static final int top_in = 2130968590;
    public static final int top_out = 2130968591;
    public static final int umeng_fb_slide_in_from_left = 2130968592;
    public static final int umeng_fb_slide_in_from_right = 2130968593;
    public static final int umeng_fb_slide_out_from_left = 2130968594;
    public static final int umeng_fb_slide_out_from_right = 2130968595;
}
