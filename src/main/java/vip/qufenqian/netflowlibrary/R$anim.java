/*
 * Holds a fixed table of named int constants in one final class that cannot be instantiated, so
 * other code can refer to each value by name rather than by number. There is no state or
 * behaviour: the fields are read directly and never change. Names are listed alphabetically, and
 * their values rise in that same order, with a few numbers skipped.
 */
package vip.qufenqian.netflowlibrary;

/**
 * Final, with only a private constructor, so it can be neither subclassed nor instantiated and
 * serves only as a namespace for the constants below.
 */
public final class R$anim {
    /**
     * Every field is a public static final int set to a literal, which makes it a compile-time
     * constant. Java copies the value into each class that reads it, so callers see a changed
     * number only after they are recompiled. The fields can also be used as switch case labels.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    /**
     * Values do not always step by one: activity_scale_in is 2130771980, but the next entry is
     * 2130771987. Code must not derive one constant from its neighbour by adding an offset.
     */
    public static final int activity_scale_in = 2130771980;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771987;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771988;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771989;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771990;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771991;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771992;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771993;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771994;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771995;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771996;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771997;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771998;
    public static final int cleaner_activity_scale_in = 2130771999;
    public static final int cleaner_ripple_anim = 2130772000;
    public static final int cleaner_scale_zoom_out = 2130772001;
    public static final int cleaner_translate_out = 2130772002;
    /**
     * Another skip: cleaner_translate_out is 2130772002 and default_activity_fade_in is
     * 2130772004, so 2130772003 is not defined here.
     */
    public static final int default_activity_fade_in = 2130772004;
    public static final int default_activity_fade_out = 2130772005;
    public static final int default_ad_activity_out = 2130772006;
    public static final int default_ad_view_fade_out = 2130772007;
    public static final int default_cycle = 2130772008;
    public static final int design_bottom_sheet_slide_in = 2130772009;
    public static final int design_bottom_sheet_slide_out = 2130772010;
    public static final int design_snackbar_in = 2130772011;
    public static final int design_snackbar_out = 2130772012;
    public static final int dy_bottom_in = 2130772013;
    public static final int dy_bottom_out = 2130772014;
    public static final int fragment_close_enter = 2130772017;
    public static final int fragment_close_exit = 2130772018;
    public static final int fragment_fade_enter = 2130772019;
    public static final int fragment_fade_exit = 2130772020;
    public static final int fragment_fast_out_extra_slow_in = 2130772021;
    public static final int fragment_open_enter = 2130772022;
    public static final int fragment_open_exit = 2130772023;
    public static final int mtrl_bottom_sheet_slide_in = 2130772025;
    public static final int mtrl_bottom_sheet_slide_out = 2130772026;
    public static final int mtrl_card_lowers_interpolator = 2130772027;
    /**
     * The netflow_ entries happen to be contiguous, 2130772028 through 2130772036, but nothing
     * here enforces that.
     */
    public static final int netflow_ad_translate_reverse = 2130772028;
    public static final int netflow_ad_translate_reverse2 = 2130772029;
    public static final int netflow_connecting_wifi_rotate_anim = 2130772030;
    public static final int netflow_enhanced_signal_rotate_anim = 2130772031;
    public static final int netflow_reward_fade_out = 2130772032;
    public static final int netflow_rotate_anim = 2130772033;
    public static final int netflow_scan_wifi_advert_scale_in = 2130772034;
    public static final int netflow_scan_wifi_rotate_anim = 2130772035;
    public static final int netflow_scan_wifi_scale_reverse = 2130772036;
    public static final int qfq_360_anim_rotate = 2130772037;
    public static final int qfq_alpha_in = 2130772038;
    public static final int qfq_alpha_out = 2130772039;
    public static final int qfq_bottom_anim_enter = 2130772040;
    public static final int qfq_bottom_anim_exit = 2130772041;
    public static final int qfq_breathe_anim = 2130772042;
    public static final int qfq_right_anim_enter = 2130772043;
    public static final int qfq_right_anim_exit = 2130772044;
    public static final int scale_zoom_out = 2130772045;
    public static final int slide_right_in = 2130772046;
    public static final int slide_up = 2130772047;
    public static final int translate_out = 2130772048;
    /**
     * This is the largest value, 2130772050. Nothing here rejects duplicates, so any added name
     * must be given a value not already used.
     */
    public static final int tt_dislike_animation_dismiss = 2130772049;
    public static final int tt_dislike_animation_show = 2130772050;

    /**
     * Private and empty, so no instance can be created from outside and all access goes through
     * the static fields.
     */
    private R$anim() {
    }
}
