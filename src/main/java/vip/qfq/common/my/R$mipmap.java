/*
 * Maps names to fixed int constants in one holder class that cannot be instantiated. Callers read
 * the static fields directly by name. Each field is a compile-time constant, so javac copies its
 * value into any class that uses it, and a changed value only reaches that class after it is
 * recompiled.
 */
package vip.qfq.common.my;

/**
 * Final with a private constructor, so it can be neither subclassed nor instantiated; it exists
 * only as a namespace for the constants below.
 */
public final class R$mipmap {
    /**
     * Blocks the default public constructor that Java would otherwise add, so nothing can create
     * an instance.
     */
    private R$mipmap() {}
    /**
     * Every value below is distinct, and the values rise in the same order as the alphabetically
     * sorted names. Code that keys on these ints, for example in a switch, relies on no two fields
     * sharing a value.
     */
    public static final int bg_check_in_dialog = 2131623936;
    public static final int bg_check_in_reward_v2 = 2131623937;
    public static final int bg_guide_text = 2131623939;
    public static final int bg_newcomer_reward_header = 2131623941;
    public static final int bg_newcomer_reward_v2 = 2131623942;
    /**
     * This name and the next one, ending in _disabled, form a pair with adjacent values.
     */
    public static final int bg_packet_withdraw = 2131623943;
    public static final int bg_packet_withdraw_disabled = 2131623944;
    public static final int bg_qfq_wallet_dialog = 2131623945;
    public static final int bg_reward_v2 = 2131623946;
    public static final int bg_video_reward_coin = 2131623947;
    public static final int btn_check_in_packet = 2131623952;
    public static final int btn_check_in_packet_v2 = 2131623953;
    public static final int btn_login_wx = 2131623954;
    public static final int btn_reward_v2 = 2131623955;
    public static final int dialog_header = 2131623956;
    /**
     * This is the same normal and _disabled pairing as above, with adjacent values.
     */
    public static final int ic_btn_withdraw = 2131623970;
    public static final int ic_btn_withdraw_disabled = 2131623971;
    public static final int ic_check_in_font = 2131623972;
    public static final int ic_check_in_packet_title = 2131623973;
    public static final int ic_float_packet_left = 2131623977;
    public static final int ic_float_packet_right = 2131623978;
    public static final int ic_guide_finger = 2131623979;
    public static final int ic_loading_error = 2131623982;
    public static final int ic_newcomer_font = 2131623983;
    public static final int ic_qfq_wallet_detail = 2131623984;
    public static final int ic_qfq_wallet_package = 2131623985;
    /**
     * This supplement entry and its _disabled variant on the next line also sit at consecutive
     * values.
     */
    public static final int ic_qfq_wallet_supplement = 2131623986;
    public static final int ic_qfq_wallet_supplement_disabled = 2131623987;
    public static final int ic_qfq_withdraw_detail_packet = 2131623988;
    public static final int ic_video = 2131623992;
    public static final int ic_video_reward_coin = 2131623993;
    public static final int icon_return_clicked = 2131623994;
    public static final int qfq_back_icon = 2131623998;
    public static final int qfq_black_circle_icon = 2131623999;
    public static final int qfq_close_icon = 2131624000;
    public static final int qfq_game_zs = 2131624001;
    public static final int qfq_luckpan_dialog_dl_tv = 2131624002;
    public static final int qfq_net_error = 2131624003;
    public static final int qfq_page_ad_get_arrow = 2131624004;
    public static final int qfq_page_ad_get_redpack = 2131624005;
    public static final int qfq_pop_bcoin = 2131624006;
    public static final int qfq_pop_light = 2131624007;
    public static final int qfq_pop_scoin = 2131624008;
    public static final int qfq_popwindow_bg = 2131624009;
    public static final int qfq_pull_video_dialog_circle = 2131624010;
    public static final int qfq_pull_video_dialog_coin = 2131624011;
    public static final int qfq_pull_video_dialog_gift = 2131624012;
    public static final int qfq_pull_video_dialog_star = 2131624013;
    public static final int qfq_pull_video_dialog_text_bg = 2131624014;
    public static final int qfq_refresh_icon = 2131624015;
    public static final int qfq_reward_countdown_black_close = 2131624016;
    public static final int qfq_reward_countdown_close = 2131624017;
    public static final int qfq_splash_bottom = 2131624019;
    public static final int qfq_splash_logo = 2131624020;
    public static final int qfq_splash_top = 2131624021;
    /**
     * This is the last and highest value in the class.
     */
    public static final int qfq_web_back = 2131624022;
}
