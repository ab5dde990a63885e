package vip.qufenqian.netflowlibrary;

public final class R {
    // mipmap: the table by number (pinned in res/values/public.xml); the other types alias the
    // app's generated resources, only the names the code asks for.

    public static final class mipmap {
        public static final int bg_check_in_dialog = 2131623936;
        public static final int bg_check_in_reward_v2 = 2131623937;
        public static final int bg_guide_text = 2131623939;
        public static final int bg_multi_spin = 2131623940;
        public static final int bg_newcomer_reward_header = 2131623941;
        public static final int bg_newcomer_reward_v2 = 2131623942;
        public static final int bg_packet_withdraw = 2131623943;
        public static final int bg_packet_withdraw_disabled = 2131623944;
        public static final int bg_qfq_wallet_dialog = 2131623945;
        public static final int bg_reward_v2 = 2131623946;
        public static final int bg_video_reward_coin = 2131623947;
        public static final int bg_wallpaper = 2131623948;
        public static final int bg_wallpaper_vivo = 2131623949;
        public static final int bg_wallpaper_xiaomi = 2131623950;
        public static final int broom = 2131623951;
        public static final int btn_check_in_packet = 2131623952;
        public static final int btn_check_in_packet_v2 = 2131623953;
        public static final int btn_login_wx = 2131623954;
        public static final int btn_reward_v2 = 2131623955;
        public static final int dialog_header = 2131623956;
        public static final int fake_wifi_dialog_ic_play_video = 2131623957;
        public static final int fake_wifi_dialog_ic_status_connect_success_small = 2131623958;
        public static final int fake_wifi_dialog_ic_status_connect_wait_small = 2131623959;
        public static final int fake_wifi_dialog_ic_status_connecting_small = 2131623960;
        public static final int free_wifi_v4_bg_head = 2131623961;
        public static final int free_wifi_v4_bg_head_error = 2131623962;
        public static final int free_wifi_v4_iv_conn_error = 2131623963;
        public static final int free_wifi_v4_iv_conn_success = 2131623964;
        public static final int free_wifi_v4_iv_tools_risk_check = 2131623965;
        public static final int free_wifi_v4_menu_setting = 2131623966;
        public static final int free_wifi_v4_menu_warn = 2131623967;
        public static final int ic_back = 2131623968;
        public static final int ic_btn_withdraw = 2131623970;
        public static final int ic_btn_withdraw_disabled = 2131623971;
        public static final int ic_check_in_font = 2131623972;
        public static final int ic_check_in_packet_title = 2131623973;
        public static final int ic_check_large = 2131623974;
        public static final int ic_checked = 2131623975;
        public static final int ic_coin = 2131623976;
        public static final int ic_float_packet_left = 2131623977;
        public static final int ic_float_packet_right = 2131623978;
        public static final int ic_guide_finger = 2131623979;
        public static final int ic_launcher = 2131623980;
        public static final int ic_loading = 2131623981;
        public static final int ic_loading_error = 2131623982;
        public static final int ic_newcomer_font = 2131623983;
        public static final int ic_qfq_wallet_detail = 2131623984;
        public static final int ic_qfq_wallet_package = 2131623985;
        public static final int ic_qfq_wallet_supplement = 2131623986;
        public static final int ic_qfq_wallet_supplement_disabled = 2131623987;
        public static final int ic_qfq_withdraw_detail_packet = 2131623988;
        public static final int ic_transparent_check = 2131623990;
        public static final int ic_unchecked = 2131623991;
        public static final int ic_video = 2131623992;
        public static final int ic_video_reward_coin = 2131623993;
        public static final int icon_return_clicked = 2131623994;
        public static final int netflow_bg_scan_wifi = 2131623995;
        public static final int netflow_icon_scan_wifi_unknowssid = 2131623996;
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
        public static final int qfq_web_back = 2131624022;
        public static final int rocket = 2131624023;
        public static final int smog_01 = 2131624024;
        public static final int smog_02 = 2131624025;
        public static final int smog_03 = 2131624026;
        public static final int smog_04 = 2131624027;
        public static final int smog_05 = 2131624028;
        public static final int smog_06 = 2131624029;
        public static final int smog_07 = 2131624030;
        public static final int smog_08 = 2131624031;
        public static final int smog_09 = 2131624032;
        public static final int smog_10 = 2131624033;
        public static final int smog_11 = 2131624034;
        public static final int smog_12 = 2131624035;
        public static final int smog_13 = 2131624036;
        public static final int smog_14 = 2131624037;
        public static final int smog_15 = 2131624038;
        public static final int smog_16 = 2131624039;
        public static final int smog_17 = 2131624040;
        public static final int smog_18 = 2131624041;
        public static final int smog_19 = 2131624042;
        public static final int smog_20 = 2131624043;
        public static final int smog_21 = 2131624044;
        public static final int smog_22 = 2131624045;
        public static final int smog_23 = 2131624046;
        public static final int smog_24 = 2131624047;
        public static final int smog_25 = 2131624048;
        public static final int smog_26 = 2131624049;
        public static final int smog_27 = 2131624050;
        public static final int smog_28 = 2131624051;
        public static final int smog_29 = 2131624052;
        public static final int smog_30 = 2131624053;
        public static final int smog_31 = 2131624054;
        public static final int smog_32 = 2131624055;
        public static final int smog_33 = 2131624056;
        public static final int smog_34 = 2131624057;
        public static final int smog_35 = 2131624058;
        public static final int smog_36 = 2131624059;
        public static final int smog_37 = 2131624060;
        public static final int wifi_btn_normal_wifi_4_network_detail = 2131624061;
        public static final int wifi_btn_normal_wifi_4_wifi_speed = 2131624062;
        public static final int wifi_ic_normal_wifi_4_network_detail = 2131624063;
        public static final int wifi_ic_normal_wifi_4_top_signal = 2131624064;
        public static final int wifi_ic_normal_wifi_4_wifi_speed = 2131624065;
        public static final int wifi_ic_wifi_signal = 2131624066;
        public static final int wifi_icon_v3_4_conn_error = 2131624067;
        public static final int wifi_icon_v3_4_conn_success = 2131624068;
        public static final int wifi_icon_v3_4_free = 2131624069;
        public static final int wifi_icon_v3_4_garbage_clean = 2131624070;
        public static final int wifi_icon_v3_4_phone_acceleration = 2131624071;
        public static final int wifi_icon_v3_4_shoujidiushi = 2131624072;
        public static final int wifi_icon_v3_4_speed_measurement = 2131624073;
        public static final int wifi_optimize_anin_finish = 2131624074;

        private mipmap() {
        }
    }

    public static final class id {
        public static final int allRb = vip.qufenqian.walltocount.R.id.allRb;
        public static final int appRb = vip.qufenqian.walltocount.R.id.appRb;
        public static final int grandBtn = vip.qufenqian.walltocount.R.id.grandBtn;
        public static final int grandPnl = vip.qufenqian.walltocount.R.id.grandPnl;
        public static final int infoTv = vip.qufenqian.walltocount.R.id.infoTv;
        public static final int moreIv = vip.qufenqian.walltocount.R.id.moreIv;
        public static final int moreTv = vip.qufenqian.walltocount.R.id.moreTv;
        public static final int noneRb = vip.qufenqian.walltocount.R.id.noneRb;
        public static final int recyclerView = vip.qufenqian.walltocount.R.id.recyclerView;
        public static final int rgs = vip.qufenqian.walltocount.R.id.rgs;
        public static final int root = vip.qufenqian.walltocount.R.id.root;
        public static final int settingContainer = vip.qufenqian.walltocount.R.id.settingContainer;
        public static final int tipTv = vip.qufenqian.walltocount.R.id.tipTv;
        public static final int connectTv = vip.qufenqian.walltocount.R.id.connectTv;
        public static final int descTv = vip.qufenqian.walltocount.R.id.descTv;
        public static final int enhancedSignalTv = vip.qufenqian.walltocount.R.id.enhancedSignalTv;
        public static final int fake_wifi_tab_tv = vip.qufenqian.walltocount.R.id.fake_wifi_tab_tv;
        public static final int fakeWifiRecyclerView = vip.qufenqian.walltocount.R.id.fakeWifiRecyclerView;
        public static final int feed_view = vip.qufenqian.walltocount.R.id.feed_view;
        public static final int first_ll = vip.qufenqian.walltocount.R.id.first_ll;
        public static final int netflowToolPnl = vip.qufenqian.walltocount.R.id.netflowToolPnl;
        public static final int networkDetailPnl = vip.qufenqian.walltocount.R.id.networkDetailPnl;
        public static final int normalWifiListView = vip.qufenqian.walltocount.R.id.normalWifiListView;
        public static final int phone_accelerate_ll = vip.qufenqian.walltocount.R.id.phone_accelerate_ll;
        public static final int qualityPnl = vip.qufenqian.walltocount.R.id.qualityPnl;
        public static final int real_wifi_tab_tv = vip.qufenqian.walltocount.R.id.real_wifi_tab_tv;
        public static final int result_ll = vip.qufenqian.walltocount.R.id.result_ll;
        public static final int score_tv = vip.qufenqian.walltocount.R.id.score_tv;
        public static final int second_ll = vip.qufenqian.walltocount.R.id.second_ll;
        public static final int setting_menu = vip.qufenqian.walltocount.R.id.setting_menu;
        public static final int signalPnl = vip.qufenqian.walltocount.R.id.signalPnl;
        public static final int speedDelayOptimizeTv = vip.qufenqian.walltocount.R.id.speedDelayOptimizeTv;
        public static final int speedDelayTv = vip.qufenqian.walltocount.R.id.speedDelayTv;
        public static final int speedPnl = vip.qufenqian.walltocount.R.id.speedPnl;
        public static final int ssidTv = vip.qufenqian.walltocount.R.id.ssidTv;
        public static final int status_tv = vip.qufenqian.walltocount.R.id.status_tv;
        public static final int statusTv = vip.qufenqian.walltocount.R.id.statusTv;
        public static final int titleTv = vip.qufenqian.walltocount.R.id.titleTv;
        public static final int toolbarRoot = vip.qufenqian.walltocount.R.id.toolbarRoot;
        public static final int warn = vip.qufenqian.walltocount.R.id.warn;
        public static final int warn_menu = vip.qufenqian.walltocount.R.id.warn_menu;
        public static final int wifiRecyclerView = vip.qufenqian.walltocount.R.id.wifiRecyclerView;
        public static final int wifiSpeedPnl = vip.qufenqian.walltocount.R.id.wifiSpeedPnl;
        public static final int wifiStateIv = vip.qufenqian.walltocount.R.id.wifiStateIv;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_netflow_setting = vip.qufenqian.walltocount.R.layout.activity_netflow_setting;
        public static final int netflow_fragment_setting = vip.qufenqian.walltocount.R.layout.netflow_fragment_setting;
        public static final int netflow_layout_usercenter_setting_item = vip.qufenqian.walltocount.R.layout.netflow_layout_usercenter_setting_item;
        public static final int activity_wifi_optimize = vip.qufenqian.walltocount.R.layout.activity_wifi_optimize;
        public static final int activity_wifi_optimize_result = vip.qufenqian.walltocount.R.layout.activity_wifi_optimize_result;
        public static final int activity_wifi_risk = vip.qufenqian.walltocount.R.layout.activity_wifi_risk;
        public static final int netflow_activity_setting = vip.qufenqian.walltocount.R.layout.netflow_activity_setting;
        public static final int netflow_dialog_fake_enhanced_signal_result = vip.qufenqian.walltocount.R.layout.netflow_dialog_fake_enhanced_signal_result;
        public static final int wifi_activity_normal_wifi = vip.qufenqian.walltocount.R.layout.wifi_activity_normal_wifi;
        public static final int wifi_fragment_free_wifi3 = vip.qufenqian.walltocount.R.layout.wifi_fragment_free_wifi3;
        public static final int wifi_fragment_free_wifi_v4 = vip.qufenqian.walltocount.R.layout.wifi_fragment_free_wifi_v4;
        public static final int wifi_fragment_normal_wifi = vip.qufenqian.walltocount.R.layout.wifi_fragment_normal_wifi;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_free_wifi_v3 = vip.qufenqian.walltocount.R.menu.menu_free_wifi_v3;
        public static final int menu_free_wifi_v4 = vip.qufenqian.walltocount.R.menu.menu_free_wifi_v4;

        private menu() {
        }
    }

    public static final class color {
        public static final int netflow_color_blue_2a89ff = vip.qufenqian.walltocount.R.color.netflow_color_blue_2a89ff;
        public static final int alpha = vip.qufenqian.walltocount.R.color.alpha;
        public static final int free_wifi_v4_tab_name_selected = vip.qufenqian.walltocount.R.color.free_wifi_v4_tab_name_selected;
        public static final int free_wifi_v4_tab_name_unselected = vip.qufenqian.walltocount.R.color.free_wifi_v4_tab_name_unselected;
        public static final int wifi_v3_4_status_connected = vip.qufenqian.walltocount.R.color.wifi_v3_4_status_connected;
        public static final int wifi_v3_4_status_unconnected = vip.qufenqian.walltocount.R.color.wifi_v3_4_status_unconnected;

        private color() {
        }
    }

    public static final class drawable {
        public static final int netflow_user_coin_agreement = vip.qufenqian.walltocount.R.drawable.netflow_user_coin_agreement;
        public static final int netflow_user_coin_feedback = vip.qufenqian.walltocount.R.drawable.netflow_user_coin_feedback;
        public static final int netflow_user_coin_netflow = vip.qufenqian.walltocount.R.drawable.netflow_user_coin_netflow;
        public static final int netflow_user_coin_privacy = vip.qufenqian.walltocount.R.drawable.netflow_user_coin_privacy;
        public static final int netflow_user_coin_version = vip.qufenqian.walltocount.R.drawable.netflow_user_coin_version;
        public static final int default_btn_back_dark = vip.qufenqian.walltocount.R.drawable.default_btn_back_dark;
        public static final int free_wifi_v4_bg_tab_name = vip.qufenqian.walltocount.R.drawable.free_wifi_v4_bg_tab_name;

        private drawable() {
        }
    }

    public static final class string {
        public static final int app_name = vip.qufenqian.walltocount.R.string.app_name;

        private string() {
        }
    }

    public static final class style {
        public static final int QfqDialogTranslucentTheme = vip.qufenqian.walltocount.R.style.QfqDialogTranslucentTheme;

        private style() {
        }
    }
}
