/*
 * Holds integer identifiers for the app's mipmap image resources, one public static final int per
 * image, so code can name an image by constant instead of by raw number. Every value shares the
 * high half 0x7f0e, and the low 16 bits rise by one from 0x0000 to 0x008a in name order, giving
 * 139 distinct ids. The class holds no state or behaviour beyond these constants, and no call
 * order applies.
 */
package vip.qufenqian.redpacket;

/**
 * Final with only a private constructor, so it acts purely as a namespace; because each field is a
 * compile-time constant, Java copies its value into every class that reads it, so a changed id
 * only takes effect in callers once they are recompiled.
 */
public final class R$mipmap {
  /**
   * Lowest id in the table, index 0 under the shared 0x7f0e prefix; each following field adds one,
   * e.g. bg_golden_bean below is 0x7f0e0002, index 2.
   */
  public static final int bg_check_in_dialog = 0x7f0e0000;

  public static final int bg_check_in_reward_v2 = 0x7f0e0001;

  public static final int bg_golden_bean = 0x7f0e0002;

  public static final int bg_guide_text = 0x7f0e0003;

  public static final int bg_multi_spin = 0x7f0e0004;

  public static final int bg_newcomer_reward_header = 0x7f0e0005;

  public static final int bg_newcomer_reward_v2 = 0x7f0e0006;

  public static final int bg_packet_withdraw = 0x7f0e0007;

  /**
   * The enabled and disabled withdraw backgrounds are separate ids, 0x0007 and 0x0008, so the two
   * states are told apart only by which field a caller picks.
   */
  public static final int bg_packet_withdraw_disabled = 0x7f0e0008;

  public static final int bg_qfq_wallet_dialog = 0x7f0e0009;

  public static final int bg_reward_v2 = 0x7f0e000a;

  public static final int bg_video_reward_coin = 0x7f0e000b;

  public static final int bg_wallpaper = 0x7f0e000c;

  public static final int bg_wallpaper_vivo = 0x7f0e000d;

  public static final int bg_wallpaper_xiaomi = 0x7f0e000e;

  /**
   * Position follows name order rather than any grouping, so this lone name falls between the bg_
   * and btn_ groups at index 0x0f (15).
   */
  public static final int broom = 0x7f0e000f;

  public static final int btn_check_in_packet = 0x7f0e0010;

  public static final int btn_check_in_packet_v2 = 0x7f0e0011;

  public static final int btn_login_wx = 0x7f0e0012;

  public static final int btn_reward_v2 = 0x7f0e0013;

  public static final int dialog_header = 0x7f0e0014;

  public static final int fake_wifi_dialog_ic_play_video = 0x7f0e0015;

  public static final int fake_wifi_dialog_ic_status_connect_success_small = 0x7f0e0016;

  public static final int fake_wifi_dialog_ic_status_connect_wait_small = 0x7f0e0017;

  public static final int fake_wifi_dialog_ic_status_connecting_small = 0x7f0e0018;

  public static final int free_wifi_v4_bg_head = 0x7f0e0019;

  public static final int free_wifi_v4_bg_head_error = 0x7f0e001a;

  public static final int free_wifi_v4_iv_conn_error = 0x7f0e001b;

  public static final int free_wifi_v4_iv_conn_success = 0x7f0e001c;

  public static final int free_wifi_v4_iv_tools_risk_check = 0x7f0e001d;

  public static final int free_wifi_v4_menu_setting = 0x7f0e001e;

  public static final int free_wifi_v4_menu_warn = 0x7f0e001f;

  /**
   * The ic_ run starts here at index 0x20 (32) and continues without gaps to ic_video_reward_coin
   * at 0x39 (57).
   */
  public static final int ic_back = 0x7f0e0020;

  public static final int ic_big_coin = 0x7f0e0021;

  public static final int ic_btn_withdraw = 0x7f0e0022;

  public static final int ic_btn_withdraw_disabled = 0x7f0e0023;

  public static final int ic_check_in_font = 0x7f0e0024;

  public static final int ic_check_in_packet_title = 0x7f0e0025;

  public static final int ic_check_large = 0x7f0e0026;

  public static final int ic_checked = 0x7f0e0027;

  public static final int ic_coin = 0x7f0e0028;

  public static final int ic_float_packet_left = 0x7f0e0029;

  public static final int ic_float_packet_right = 0x7f0e002a;

  public static final int ic_guide_finger = 0x7f0e002b;

  public static final int ic_launcher = 0x7f0e002c;

  public static final int ic_loading = 0x7f0e002d;

  public static final int ic_loading_error = 0x7f0e002e;

  public static final int ic_newcomer_font = 0x7f0e002f;

  public static final int ic_qfq_wallet_detail = 0x7f0e0030;

  public static final int ic_qfq_wallet_package = 0x7f0e0031;

  public static final int ic_qfq_wallet_supplement = 0x7f0e0032;

  public static final int ic_qfq_wallet_supplement_disabled = 0x7f0e0033;

  public static final int ic_qfq_withdraw_detail_packet = 0x7f0e0034;

  public static final int ic_small_coin = 0x7f0e0035;

  public static final int ic_transparent_check = 0x7f0e0036;

  public static final int ic_unchecked = 0x7f0e0037;

  public static final int ic_video = 0x7f0e0038;

  public static final int ic_video_reward_coin = 0x7f0e0039;

  public static final int icon_return_clicked = 0x7f0e003a;

  public static final int netflow_bg_scan_wifi = 0x7f0e003b;

  public static final int netflow_icon_scan_wifi_unknowssid = 0x7f0e003c;

  public static final int pendant_icon = 0x7f0e003d;

  public static final int qfq_back_icon = 0x7f0e003e;

  public static final int qfq_black_circle_icon = 0x7f0e003f;

  public static final int qfq_close_icon = 0x7f0e0040;

  public static final int qfq_game_zs = 0x7f0e0041;

  public static final int qfq_luckpan_dialog_dl_tv = 0x7f0e0042;

  public static final int qfq_net_error = 0x7f0e0043;

  public static final int qfq_page_ad_get_arrow = 0x7f0e0044;

  public static final int qfq_page_ad_get_redpack = 0x7f0e0045;

  public static final int qfq_pop_bcoin = 0x7f0e0046;

  public static final int qfq_pop_light = 0x7f0e0047;

  public static final int qfq_pop_scoin = 0x7f0e0048;

  public static final int qfq_popwindow_bg = 0x7f0e0049;

  public static final int qfq_pull_video_dialog_circle = 0x7f0e004a;

  public static final int qfq_pull_video_dialog_coin = 0x7f0e004b;

  public static final int qfq_pull_video_dialog_gift = 0x7f0e004c;

  public static final int qfq_pull_video_dialog_star = 0x7f0e004d;

  public static final int qfq_pull_video_dialog_text_bg = 0x7f0e004e;

  public static final int qfq_refresh_icon = 0x7f0e004f;

  public static final int qfq_reward_countdown_black_close = 0x7f0e0050;

  public static final int qfq_reward_countdown_close = 0x7f0e0051;

  public static final int qfq_splash_bg = 0x7f0e0052;

  public static final int qfq_splash_bottom = 0x7f0e0053;

  public static final int qfq_splash_logo = 0x7f0e0054;

  public static final int qfq_splash_top = 0x7f0e0055;

  public static final int qfq_web_back = 0x7f0e0056;

  public static final int rocket = 0x7f0e0057;

  /**
   * smog_01 through smog_37 occupy 37 consecutive ids, 0x7f0e0058 (88) to 0x7f0e007c (124), so
   * frame n equals smog_01 + n - 1; e.g. smog_10 is 88 + 9 = 97, which is 0x61 as written below.
   * That arithmetic holds only while no other name sorts between these entries.
   */
  public static final int smog_01 = 0x7f0e0058;

  public static final int smog_02 = 0x7f0e0059;

  public static final int smog_03 = 0x7f0e005a;

  public static final int smog_04 = 0x7f0e005b;

  public static final int smog_05 = 0x7f0e005c;

  public static final int smog_06 = 0x7f0e005d;

  public static final int smog_07 = 0x7f0e005e;

  public static final int smog_08 = 0x7f0e005f;

  public static final int smog_09 = 0x7f0e0060;

  public static final int smog_10 = 0x7f0e0061;

  public static final int smog_11 = 0x7f0e0062;

  public static final int smog_12 = 0x7f0e0063;

  public static final int smog_13 = 0x7f0e0064;

  public static final int smog_14 = 0x7f0e0065;

  public static final int smog_15 = 0x7f0e0066;

  public static final int smog_16 = 0x7f0e0067;

  public static final int smog_17 = 0x7f0e0068;

  public static final int smog_18 = 0x7f0e0069;

  public static final int smog_19 = 0x7f0e006a;

  public static final int smog_20 = 0x7f0e006b;

  public static final int smog_21 = 0x7f0e006c;

  public static final int smog_22 = 0x7f0e006d;

  public static final int smog_23 = 0x7f0e006e;

  public static final int smog_24 = 0x7f0e006f;

  public static final int smog_25 = 0x7f0e0070;

  public static final int smog_26 = 0x7f0e0071;

  public static final int smog_27 = 0x7f0e0072;

  public static final int smog_28 = 0x7f0e0073;

  public static final int smog_29 = 0x7f0e0074;

  public static final int smog_30 = 0x7f0e0075;

  public static final int smog_31 = 0x7f0e0076;

  public static final int smog_32 = 0x7f0e0077;

  public static final int smog_33 = 0x7f0e0078;

  public static final int smog_34 = 0x7f0e0079;

  public static final int smog_35 = 0x7f0e007a;

  public static final int smog_36 = 0x7f0e007b;

  /**
   * Last frame: 88 + 36 = 124 = 0x7c, which confirms there is no gap in the run.
   */
  public static final int smog_37 = 0x7f0e007c;

  /**
   * The wifi_ group picks up directly after the last smog frame, at index 0x7d (125).
   */
  public static final int wifi_btn_normal_wifi_4_network_detail = 0x7f0e007d;

  public static final int wifi_btn_normal_wifi_4_wifi_speed = 0x7f0e007e;

  public static final int wifi_ic_normal_wifi_4_network_detail = 0x7f0e007f;

  public static final int wifi_ic_normal_wifi_4_top_signal = 0x7f0e0080;

  public static final int wifi_ic_normal_wifi_4_wifi_speed = 0x7f0e0081;

  public static final int wifi_ic_wifi_signal = 0x7f0e0082;

  public static final int wifi_icon_v3_4_conn_error = 0x7f0e0083;

  public static final int wifi_icon_v3_4_conn_success = 0x7f0e0084;

  public static final int wifi_icon_v3_4_free = 0x7f0e0085;

  public static final int wifi_icon_v3_4_garbage_clean = 0x7f0e0086;

  public static final int wifi_icon_v3_4_phone_acceleration = 0x7f0e0087;

  public static final int wifi_icon_v3_4_shoujidiushi = 0x7f0e0088;

  public static final int wifi_icon_v3_4_speed_measurement = 0x7f0e0089;

  /**
   * Highest id in the class, index 0x8a (138), so indexes 0 through 138 are all used with no gaps
   * and no duplicates.
   */
  public static final int wifi_optimize_anin_finish = 0x7f0e008a;

  /**
   * Private and empty so no instance can be made; every constant is read statically through the
   * class name.
   */
  private R$mipmap() {
  }
}
