/*
 * Holds a table of named int constants and nothing else: one final class whose members are public
 * static final int fields plus a private constructor, so there is no state to share, no method to
 * call and no call order to respect. The fields are declared in ascending alphabetical order of
 * their names, and their values rise strictly in that same order, so no two fields share a value.
 * The values come in unbroken stretches separated by gaps, so a field's value cannot be worked out
 * from its position in the list alone.
 */
package vip.qfq.sdk;

/**
 * Every field below is a compile-time constant, so the Java compiler copies its value into each
 * class that reads it instead of reading it from here at run time. Editing a value in this file
 * therefore changes nothing for callers until they are compiled again. Because the fields are
 * constant expressions they can also serve as switch case labels, and removing final from any of
 * them would stop such code from compiling.
 */
public final class R$drawable {
    /**
     * First unbroken stretch: from this field's 2131231026, each following abc_ field is exactly
     * one greater, up to abc_vector_test at 2131231111, which makes 86 values in a row. The run is
     * a property of the current numbers only, so a lookup should name the field it needs rather
     * than add an offset to this one.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131231026;
    public static final int abc_action_bar_item_background_material = 2131231027;
    public static final int abc_btn_borderless_material = 2131231028;
    public static final int abc_btn_check_material = 2131231029;
    /**
     * A name that is a prefix of another sorts first, so each _anim name lands directly after its
     * base: abc_btn_check_material is 2131231029 and abc_btn_check_material_anim is 2131231030.
     * The radio pair below follows the same rule at 2131231035 and 2131231036.
     */
    public static final int abc_btn_check_material_anim = 2131231030;
    /**
     * The _000 and _015 suffixes are zero-padded to the same width, so their character order
     * matches their numeric order and the 000 field, 2131231031, sits just below the 015 field,
     * 2131231032.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131231031;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131231032;
    public static final int abc_btn_colored_material = 2131231033;
    public static final int abc_btn_default_mtrl_shape = 2131231034;
    public static final int abc_btn_radio_material = 2131231035;
    public static final int abc_btn_radio_material_anim = 2131231036;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131231037;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131231038;
    /**
     * The suffixes 00001 and 00012 differ by eleven, yet the values 2131231039 and 2131231040
     * differ by one. A value reflects only the field's place in the sorted list, never a number
     * written in its name.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231039;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231040;
    public static final int abc_cab_background_internal_bg = 2131231041;
    public static final int abc_cab_background_top_material = 2131231042;
    public static final int abc_cab_background_top_mtrl_alpha = 2131231043;
    public static final int abc_control_background_material = 2131231044;
    public static final int abc_dialog_material_background = 2131231045;
    public static final int abc_edit_text_material = 2131231046;
    public static final int abc_ic_ab_back_material = 2131231047;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131231048;
    public static final int abc_ic_clear_material = 2131231049;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231050;
    public static final int abc_ic_go_search_api_material = 2131231051;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231052;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131231053;
    public static final int abc_ic_menu_overflow_material = 2131231054;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231055;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231056;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131231057;
    public static final int abc_ic_search_api_material = 2131231058;
    /**
     * The sizes 16, 36 and 48 all have two digits, so text order matches size order here:
     * 2131231059, 2131231060, 2131231061. All three star_half fields come after the full-star
     * fields, because star_b sorts before star_h, so the half-star 16dp field is 2131231062 and
     * does not sit next to the full-star 16dp field.
     */
    public static final int abc_ic_star_black_16dp = 2131231059;
    public static final int abc_ic_star_black_36dp = 2131231060;
    public static final int abc_ic_star_black_48dp = 2131231061;
    public static final int abc_ic_star_half_black_16dp = 2131231062;
    public static final int abc_ic_star_half_black_36dp = 2131231063;
    public static final int abc_ic_star_half_black_48dp = 2131231064;
    public static final int abc_ic_voice_search_api_material = 2131231065;
    /**
     * Wherever a _dark and a _light field share the rest of their name, the _dark one comes first
     * and is one lower, as with 2131231066 and 2131231067 here, since d sorts before l.
     */
    public static final int abc_item_background_holo_dark = 2131231066;
    public static final int abc_item_background_holo_light = 2131231067;
    public static final int abc_list_divider_material = 2131231068;
    public static final int abc_list_divider_mtrl_alpha = 2131231069;
    public static final int abc_list_focused_holo = 2131231070;
    public static final int abc_list_longpressed_holo = 2131231071;
    public static final int abc_list_pressed_holo_dark = 2131231072;
    public static final int abc_list_pressed_holo_light = 2131231073;
    /**
     * The selector_background names come before the selector_disabled ones because b sorts before
     * d, and the dark-before-light rule still holds inside each pair: 2131231074 for dark, then
     * 2131231075 for light.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131231074;
    public static final int abc_list_selector_background_transition_holo_light = 2131231075;
    public static final int abc_list_selector_disabled_holo_dark = 2131231076;
    public static final int abc_list_selector_disabled_holo_light = 2131231077;
    public static final int abc_list_selector_holo_dark = 2131231078;
    public static final int abc_list_selector_holo_light = 2131231079;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231080;
    public static final int abc_popup_background_mtrl_mult = 2131231081;
    public static final int abc_ratingbar_indicator_material = 2131231082;
    public static final int abc_ratingbar_material = 2131231083;
    public static final int abc_ratingbar_small_material = 2131231084;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131231085;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231086;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231087;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131231088;
    public static final int abc_scrubber_track_mtrl_alpha = 2131231089;
    public static final int abc_seekbar_thumb_material = 2131231090;
    public static final int abc_seekbar_tick_mark_material = 2131231091;
    public static final int abc_seekbar_track_material = 2131231092;
    public static final int abc_spinner_mtrl_am_alpha = 2131231093;
    public static final int abc_spinner_textfield_background_material = 2131231094;
    public static final int abc_switch_thumb_material = 2131231095;
    public static final int abc_switch_track_mtrl_alpha = 2131231096;
    public static final int abc_tab_indicator_material = 2131231097;
    public static final int abc_tab_indicator_mtrl_alpha = 2131231098;
    public static final int abc_text_cursor_material = 2131231099;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131231100;
    public static final int abc_text_select_handle_left_mtrl_light = 2131231101;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131231102;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131231103;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131231104;
    public static final int abc_text_select_handle_right_mtrl_light = 2131231105;
    public static final int abc_textfield_activated_mtrl_alpha = 2131231106;
    public static final int abc_textfield_default_mtrl_alpha = 2131231107;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231108;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131231109;
    public static final int abc_textfield_search_material = 2131231110;
    /**
     * Last field of the first stretch. The next field, avd_hide_password, is 2131231116, five
     * above this 2131231111, so the sequence skips four values here; code that reached one field
     * from another by adding one would pick the wrong value at this point.
     */
    public static final int abc_vector_test = 2131231111;
    public static final int avd_hide_password = 2131231116;
    public static final int avd_show_password = 2131231117;
    /**
     * The btn_checkbox fields run from 2131231142 to 2131231145, and btn_radio_off_mtrl then jumps
     * to 2131231152. In each group of four, a state's plain _mtrl name comes before its _to_
     * animation name because m sorts before t, and the group sorts checked before unchecked and
     * off before on.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231142;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231143;
    public static final int btn_checkbox_unchecked_mtrl = 2131231144;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231145;
    public static final int btn_radio_off_mtrl = 2131231152;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231153;
    public static final int btn_radio_on_mtrl = 2131231154;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231155;
    /**
     * After btn_radio_on_to_off_mtrl_animation at 2131231155 the values jump to 2131231239 here, a
     * gap of 84; the design_ fields then run one apart up to 2131231244.
     */
    public static final int design_bottom_navigation_item_background = 2131231239;
    public static final int design_fab_background = 2131231240;
    /**
     * design_ic_visibility is a prefix of design_ic_visibility_off, so the shorter name takes the
     * lower value, 2131231241, and the _off name the next one, 2131231242.
     */
    public static final int design_ic_visibility = 2131231241;
    public static final int design_ic_visibility_off = 2131231242;
    public static final int design_password_eye = 2131231243;
    public static final int design_snackbar_background = 2131231244;
    /**
     * The dy_ fields form a run of ten, 2131231249 to 2131231258. Each _black name follows its
     * base directly, as dy_back_icon 2131231249 is followed by dy_back_icon_black 2131231250.
     */
    public static final int dy_back_icon = 2131231249;
    public static final int dy_back_icon_black = 2131231250;
    public static final int dy_close_icon = 2131231251;
    public static final int dy_close_icon_black = 2131231252;
    /**
     * dy_corner_16_bg comes before dy_corner_8 because names are compared character by character
     * and '1' sorts before '8'. Number-like parts of names of different widths do not sort by
     * size.
     */
    public static final int dy_corner_16_bg = 2131231253;
    public static final int dy_corner_8 = 2131231254;
    public static final int dy_little_game_top = 2131231255;
    public static final int dy_loading_bg = 2131231256;
    public static final int dy_progress_bar_download = 2131231257;
    public static final int dy_small_icon = 2131231258;
    /**
     * The gdt_ fields are a run of 28, from 2131231266 to 2131231293, one apart. Since enter sorts
     * before exit, the enter_fullscreen field at 2131231269 sits one below the exit_fullscreen
     * field at 2131231270.
     */
    public static final int gdt_ic_back = 2131231266;
    public static final int gdt_ic_browse = 2131231267;
    public static final int gdt_ic_download = 2131231268;
    public static final int gdt_ic_enter_fullscreen = 2131231269;
    public static final int gdt_ic_exit_fullscreen = 2131231270;
    public static final int gdt_ic_express_back_to_port = 2131231271;
    public static final int gdt_ic_express_close = 2131231272;
    public static final int gdt_ic_express_enter_fullscreen = 2131231273;
    /**
     * gdt_ic_express_pause at 2131231274 precedes gdt_ic_express_play at 2131231275 because a
     * sorts before l. The volume pair follows the same rule, off before on since f sorts before n,
     * at 2131231276 and 2131231277.
     */
    public static final int gdt_ic_express_pause = 2131231274;
    public static final int gdt_ic_express_play = 2131231275;
    public static final int gdt_ic_express_volume_off = 2131231276;
    public static final int gdt_ic_express_volume_on = 2131231277;
    public static final int gdt_ic_gesture_arrow_down = 2131231278;
    public static final int gdt_ic_gesture_arrow_right = 2131231279;
    public static final int gdt_ic_gesture_hand = 2131231280;
    public static final int gdt_ic_native_back = 2131231281;
    public static final int gdt_ic_native_download = 2131231282;
    public static final int gdt_ic_native_volume_off = 2131231283;
    public static final int gdt_ic_native_volume_on = 2131231284;
    /**
     * The plain gdt_ic_pause, gdt_ic_play and gdt_ic_volume_ names come after the express and
     * native ones, because gdt_ic_p and gdt_ic_v sort after gdt_ic_e and gdt_ic_n;
     * gdt_ic_volume_on ends the run at 2131231293.
     */
    public static final int gdt_ic_pause = 2131231285;
    public static final int gdt_ic_play = 2131231286;
    public static final int gdt_ic_progress_thumb_normal = 2131231287;
    public static final int gdt_ic_replay = 2131231288;
    public static final int gdt_ic_seekbar_background = 2131231289;
    public static final int gdt_ic_seekbar_progress = 2131231290;
    public static final int gdt_ic_video_detail_close = 2131231291;
    public static final int gdt_ic_volume_off = 2131231292;
    public static final int gdt_ic_volume_on = 2131231293;
    /**
     * The three ic_mtrl_chip fields take 2131231371 to 2131231373, 78 above the last gdt_ value.
     * The next field, the first ksad_ one, is 2131231688, a gap of 315.
     */
    public static final int ic_mtrl_chip_checked_black = 2131231371;
    public static final int ic_mtrl_chip_checked_circle = 2131231372;
    public static final int ic_mtrl_chip_close_circle = 2131231373;
    /**
     * Start of the longest stretch: the ksad_ fields go from 2131231688 here to 2131232005 at
     * ksad_widget_ad_resume_2 with no skipped value, 318 fields in all.
     */
    public static final int ksad_ad_dislike_bottom = 2131231688;
    public static final int ksad_ad_dislike_gray = 2131231689;
    public static final int ksad_ad_dislike_white = 2131231690;
    public static final int ksad_ad_label = 2131231691;
    public static final int ksad_ad_label_white = 2131231692;
    public static final int ksad_app_download_icon = 2131231693;
    public static final int ksad_app_score_gray = 2131231694;
    public static final int ksad_app_score_half = 2131231695;
    public static final int ksad_app_score_yellow = 2131231696;
    public static final int ksad_arrow_left = 2131231697;
    public static final int ksad_author_live_tip = 2131231698;
    public static final int ksad_bottom_ad_tag_icon = 2131231699;
    public static final int ksad_bottom_adtag_bg = 2131231700;
    public static final int ksad_btn_arrow_gray = 2131231701;
    public static final int ksad_btn_arrow_light = 2131231702;
    /**
     * A night word placed in the middle of a name can still land right next to its day twin:
     * ksad_comment_bottom_ad_bg is 2131231703 and ksad_comment_bottom_ad_night_bg is 2131231704,
     * because bottom_ad_b sorts before bottom_ad_n and no other name falls between them.
     */
    public static final int ksad_comment_bottom_ad_bg = 2131231703;
    public static final int ksad_comment_bottom_ad_night_bg = 2131231704;
    public static final int ksad_comment_bottom_ad_panel_close_img = 2131231705;
    public static final int ksad_comment_bottom_ad_panel_close_img_night = 2131231706;
    public static final int ksad_comment_bottom_link_btn_bg = 2131231707;
    public static final int ksad_content_ad_dislike_bottom = 2131231708;
    public static final int ksad_content_alliance_detail_bottom_bg = 2131231709;
    public static final int ksad_content_feed_home_item_bg = 2131231710;
    public static final int ksad_content_feed_item_close = 2131231711;
    public static final int ksad_content_feed_item_close_night = 2131231712;
    public static final int ksad_content_feed_item_video_back_img = 2131231713;
    public static final int ksad_content_feed_item_video_back_white_img = 2131231714;
    public static final int ksad_content_feed_item_video_bottom_bg = 2131231715;
    public static final int ksad_content_feed_item_video_dislike_img = 2131231716;
    public static final int ksad_content_feed_item_video_play_img = 2131231717;
    public static final int ksad_content_feed_item_video_title_bg = 2131231718;
    public static final int ksad_content_feed_play = 2131231719;
    public static final int ksad_content_feed_right_arrow = 2131231720;
    public static final int ksad_content_gray_bg = 2131231721;
    public static final int ksad_content_logo_bg = 2131231722;
    public static final int ksad_content_more_report_dislike_content_item_bg = 2131231723;
    public static final int ksad_content_more_report_dislike_content_item_bg_night = 2131231724;
    public static final int ksad_content_navi_back = 2131231725;
    public static final int ksad_content_network_error = 2131231726;
    public static final int ksad_coupon_entry_close_img = 2131231727;
    /**
     * The coupon status names use single digits 0 to 4, so text order equals numeric order and the
     * values climb one per status, 2131231728 to 2131231732. That holds only while the digits stay
     * single: a status named 10 would sort between 1 and 2.
     */
    public static final int ksad_coupon_entry_status_0 = 2131231728;
    public static final int ksad_coupon_entry_status_1 = 2131231729;
    public static final int ksad_coupon_entry_status_2 = 2131231730;
    public static final int ksad_coupon_entry_status_3 = 2131231731;
    public static final int ksad_coupon_entry_status_4 = 2131231732;
    public static final int ksad_default_ad_author_icon = 2131231733;
    public static final int ksad_default_app_icon = 2131231734;
    public static final int ksad_download_progress_mask_bg = 2131231735;
    public static final int ksad_draw_bottom_bg = 2131231736;
    public static final int ksad_draw_card_close = 2131231737;
    public static final int ksad_draw_card_white_bg = 2131231738;
    public static final int ksad_draw_concert_light_bg = 2131231739;
    public static final int ksad_draw_convert_light_press = 2131231740;
    public static final int ksad_draw_convert_light_unpress = 2131231741;
    public static final int ksad_draw_convert_normal_bg = 2131231742;
    public static final int ksad_draw_download_progress = 2131231743;
    public static final int ksad_draw_float_white_bg = 2131231744;
    public static final int ksad_duration_bg = 2131231745;
    public static final int ksad_edittext_background = 2131231746;
    public static final int ksad_emotion_loading = 2131231747;
    public static final int ksad_enter_5_like = 2131231748;
    public static final int ksad_entry_5_video_bg = 2131231749;
    public static final int ksad_entry_arrow = 2131231750;
    /**
     * The black and gray entry backgrounds each come as three names in the order base, _pressed,
     * _selector, since the base is a prefix of the others and p sorts before s: 2131231751 to
     * 2131231753 for black, then 2131231754 to 2131231756 for gray.
     */
    public static final int ksad_entry_bg_black = 2131231751;
    public static final int ksad_entry_bg_black_pressed = 2131231752;
    public static final int ksad_entry_bg_black_selector = 2131231753;
    public static final int ksad_entry_bg_gray = 2131231754;
    public static final int ksad_entry_bg_gray_pressed = 2131231755;
    public static final int ksad_entry_bg_gray_selector = 2131231756;
    public static final int ksad_entry_blur_def_bg = 2131231757;
    public static final int ksad_entry_item_ad_button_bg = 2131231758;
    public static final int ksad_entry_item_ad_button_bg_selector = 2131231759;
    public static final int ksad_entry_item_ad_button_focus_bg = 2131231760;
    public static final int ksad_entry_item_ad_button_focus_pressed_bg = 2131231761;
    public static final int ksad_entry_like = 2131231762;
    public static final int ksad_entry_play = 2131231763;
    public static final int ksad_entry_play_pressed = 2131231764;
    public static final int ksad_entry_play_selector = 2131231765;
    /**
     * The ksad_entrybig_ names follow every ksad_entry_ name because '_' sorts before 'b', so this
     * field's 2131231766 comes right after ksad_entry_play_selector at 2131231765 rather than near
     * ksad_entry_bg_black.
     */
    public static final int ksad_entrybig_play = 2131231766;
    public static final int ksad_entrybig_play_pressed = 2131231767;
    public static final int ksad_entrybig_play_selector = 2131231768;
    public static final int ksad_entryitem4_play = 2131231769;
    public static final int ksad_entryitem5_play = 2131231770;
    public static final int ksad_entryitem_top_bg = 2131231771;
    public static final int ksad_entrytitle_arrow = 2131231772;
    public static final int ksad_entrytitle_arrow_night = 2131231773;
    public static final int ksad_feed_app_download_before_bg = 2131231774;
    public static final int ksad_feed_download_progress = 2131231775;
    public static final int ksad_feed_immerse_image_bg = 2131231776;
    public static final int ksad_feed_item_cover_bg = 2131231777;
    public static final int ksad_feed_item_cover_bg_night = 2131231778;
    public static final int ksad_feed_item_cover_large_bg = 2131231779;
    public static final int ksad_feed_item_cover_large_bg_night = 2131231780;
    public static final int ksad_feed_item_cover_small_bg = 2131231781;
    public static final int ksad_feed_item_cover_small_bg_night = 2131231782;
    public static final int ksad_feed_item_covert_btn_finish_bg = 2131231783;
    public static final int ksad_feed_item_covert_btn_finish_normal_bg = 2131231784;
    public static final int ksad_feed_item_covert_btn_finish_selected_bg = 2131231785;
    /**
     * The idle group interleaves day and night names: each _bg field is followed by its _bg_night
     * twin, giving 2131231786 and 2131231787 for the plain pair, 2131231788 and 2131231789 for
     * normal, and 2131231790 and 2131231791 for selected.
     */
    public static final int ksad_feed_item_covert_btn_idle_bg = 2131231786;
    public static final int ksad_feed_item_covert_btn_idle_bg_night = 2131231787;
    public static final int ksad_feed_item_covert_btn_idle_normal_bg = 2131231788;
    public static final int ksad_feed_item_covert_btn_idle_normal_bg_night = 2131231789;
    public static final int ksad_feed_item_covert_btn_idle_selected_bg = 2131231790;
    public static final int ksad_feed_item_covert_btn_idle_selected_bg_night = 2131231791;
    public static final int ksad_feed_item_single_large_covert_btn_bg = 2131231792;
    public static final int ksad_feed_item_single_large_covert_btn_normal_bg = 2131231793;
    public static final int ksad_feed_item_single_large_covert_btn_selected_bg = 2131231794;
    public static final int ksad_feedback_submit_btn_gb = 2131231795;
    public static final int ksad_feedback_submit_btn_gb_pressed = 2131231796;
    public static final int ksad_feedback_submit_btn_gb_selector = 2131231797;
    public static final int ksad_front_page_close = 2131231798;
    public static final int ksad_front_page_float_close = 2131231799;
    public static final int ksad_func_button_media_share = 2131231800;
    public static final int ksad_func_button_media_share_night = 2131231801;
    public static final int ksad_func_button_photo_report_dislike = 2131231802;
    public static final int ksad_func_button_photo_report_dislike_night = 2131231803;
    public static final int ksad_func_button_photo_report_dislike_panel_close = 2131231804;
    public static final int ksad_func_button_photo_report_dislike_panel_close_night = 2131231805;
    public static final int ksad_func_button_photo_share_2 = 2131231806;
    public static final int ksad_func_button_photo_share_night = 2131231807;
    public static final int ksad_h5_detail_icon = 2131231808;
    public static final int ksad_home_banner_ad_link_btn = 2131231809;
    public static final int ksad_home_banner_bg = 2131231810;
    public static final int ksad_home_banner_close_img = 2131231811;
    public static final int ksad_home_feed_item_like_icon = 2131231812;
    public static final int ksad_home_tab_color = 2131231813;
    public static final int ksad_horizontal_back_btn = 2131231814;
    public static final int ksad_horizontal_detail_ad_close = 2131231815;
    public static final int ksad_horizontal_detail_bottom_bg = 2131231816;
    public static final int ksad_horizontal_detail_item_video_watch_item = 2131231817;
    public static final int ksad_horizontal_detail_kuaikandian_water_mark = 2131231818;
    public static final int ksad_horizontal_detail_related_cover_bg = 2131231819;
    public static final int ksad_horizontal_detail_top_bg = 2131231820;
    public static final int ksad_horizontal_detail_video_bottom_progress_thumb = 2131231821;
    public static final int ksad_horizontal_detail_video_error_btn_bg = 2131231822;
    public static final int ksad_horizontal_detail_video_feed_divider_bg = 2131231823;
    public static final int ksad_horizontal_detail_video_pause_img = 2131231824;
    public static final int ksad_horizontal_detail_video_play_img = 2131231825;
    public static final int ksad_horizontal_detail_video_progress_bg = 2131231826;
    public static final int ksad_horizontal_detail_video_related_arrow = 2131231827;
    public static final int ksad_horizontal_detail_video_related_divider_bg = 2131231828;
    public static final int ksad_horizontal_detail_video_replay_img = 2131231829;
    public static final int ksad_horizontal_feed_item_video_like_item_like = 2131231830;
    public static final int ksad_horizontal_feed_item_video_like_item_unlike = 2131231831;
    public static final int ksad_horizontal_feed_item_video_watch_item = 2131231832;
    public static final int ksad_horizontal_video_like_item = 2131231833;
    public static final int ksad_install_tips_bg = 2131231834;
    public static final int ksad_install_tips_btn_install_bg = 2131231835;
    public static final int ksad_install_tips_ic_close = 2131231836;
    public static final int ksad_interstitial_mute = 2131231837;
    public static final int ksad_interstitial_play = 2131231838;
    public static final int ksad_interstitial_unmute = 2131231839;
    /**
     * These frame names sort as text, not as numbers: ksad_loading is 2131231840, ksad_loading_1
     * is 2131231841, ksad_loading_10 is 2131231842, and ksad_loading_2 only comes at 2131231843,
     * up to ksad_loading_9 at 2131231850. Adding one to the _1 value reaches frame 10, not frame
     * 2, so any frame list has to name each field itself.
     */
    public static final int ksad_loading = 2131231840;
    public static final int ksad_loading_1 = 2131231841;
    public static final int ksad_loading_10 = 2131231842;
    public static final int ksad_loading_2 = 2131231843;
    public static final int ksad_loading_3 = 2131231844;
    public static final int ksad_loading_4 = 2131231845;
    public static final int ksad_loading_5 = 2131231846;
    public static final int ksad_loading_6 = 2131231847;
    public static final int ksad_loading_7 = 2131231848;
    public static final int ksad_loading_8 = 2131231849;
    public static final int ksad_loading_9 = 2131231850;
    /**
     * Placed after the nine numbered frames because a letter sorts after every digit; the btn_bg
     * and btn_rect_bg pair take 2131231851 and 2131231852.
     */
    public static final int ksad_loading_btn_bg = 2131231851;
    public static final int ksad_loading_btn_rect_bg = 2131231852;
    public static final int ksad_loading_entry = 2131231853;
    public static final int ksad_logo_gray = 2131231854;
    public static final int ksad_logo_white = 2131231855;
    public static final int ksad_look_related_close_btn = 2131231856;
    public static final int ksad_lookmore_black_bg = 2131231857;
    public static final int ksad_message_toast_2_bg = 2131231858;
    public static final int ksad_message_toast_bg = 2131231859;
    public static final int ksad_native_video_duration_bg = 2131231860;
    public static final int ksad_nav_btn_back_white_normal = 2131231861;
    public static final int ksad_nav_btn_back_white_shadow = 2131231862;
    public static final int ksad_navi_back_selector = 2131231863;
    public static final int ksad_navi_close_selector = 2131231864;
    /**
     * Each navigation name is followed directly by its _pressed name, giving back, back_pressed,
     * close and close_pressed at 2131231865 through 2131231868.
     */
    public static final int ksad_navigation_back = 2131231865;
    public static final int ksad_navigation_back_pressed = 2131231866;
    public static final int ksad_navigation_close = 2131231867;
    public static final int ksad_navigation_close_pressed = 2131231868;
    public static final int ksad_no_data_img = 2131231869;
    public static final int ksad_no_video_img = 2131231870;
    public static final int ksad_notification_default_icon = 2131231871;
    public static final int ksad_notification_install_bg = 2131231872;
    public static final int ksad_notification_progress = 2131231873;
    public static final int ksad_notification_small_icon = 2131231874;
    public static final int ksad_page_close = 2131231875;
    public static final int ksad_page_loading_data_error = 2131231876;
    public static final int ksad_page_loading_data_limit_error = 2131231877;
    public static final int ksad_page_loading_error_retry_dark_bg = 2131231878;
    public static final int ksad_page_loading_error_retry_light_bg = 2131231879;
    public static final int ksad_page_loading_network_error = 2131231880;
    public static final int ksad_patch_ad_actionbar_bg = 2131231881;
    public static final int ksad_patch_ad_close_btn = 2131231882;
    public static final int ksad_photo_bottom_panel_bg = 2131231883;
    public static final int ksad_photo_bottom_panel_night_bg = 2131231884;
    public static final int ksad_photo_comment_ad_item_link_img = 2131231885;
    public static final int ksad_photo_comment_ad_item_link_img_night = 2131231886;
    public static final int ksad_photo_comment_button_2 = 2131231887;
    public static final int ksad_photo_comment_button_bg = 2131231888;
    public static final int ksad_photo_comment_button_normal = 2131231889;
    public static final int ksad_photo_comment_button_pressed = 2131231890;
    public static final int ksad_photo_comment_item_self = 2131231891;
    public static final int ksad_photo_comment_like_button_2_normal = 2131231892;
    public static final int ksad_photo_comment_like_button_2_selected = 2131231893;
    public static final int ksad_photo_comment_list_panel_close_btn_night = 2131231894;
    public static final int ksad_photo_comment_list_panel_close_btn_normal = 2131231895;
    public static final int ksad_photo_default_author_icon = 2131231896;
    public static final int ksad_photo_default_author_icon_2 = 2131231897;
    public static final int ksad_photo_detail_bottom_mask_bg = 2131231898;
    public static final int ksad_photo_detail_top_mask_bg = 2131231899;
    public static final int ksad_photo_hot_bg = 2131231900;
    public static final int ksad_photo_hot_enter_label = 2131231901;
    public static final int ksad_photo_like_button_2_normal = 2131231902;
    public static final int ksad_photo_like_button_2_selected = 2131231903;
    public static final int ksad_photo_look_related_bottom_button = 2131231904;
    public static final int ksad_photo_look_related_top_button = 2131231905;
    public static final int ksad_photo_more_button_2_bg = 2131231906;
    public static final int ksad_photo_more_button_bg = 2131231907;
    public static final int ksad_photo_more_button_normal = 2131231908;
    public static final int ksad_photo_more_button_pressed = 2131231909;
    public static final int ksad_photo_video_play_icon = 2131231910;
    public static final int ksad_photo_video_play_icon_2 = 2131231911;
    public static final int ksad_profile_author_icon = 2131231912;
    public static final int ksad_profile_header_bg = 2131231913;
    public static final int ksad_profile_like_icon = 2131231914;
    public static final int ksad_profile_nav_btn_back_shadow = 2131231915;
    public static final int ksad_profile_nav_btn_back_white = 2131231916;
    public static final int ksad_profile_watched_icon = 2131231917;
    public static final int ksad_realted_video_cover_bg = 2131231918;
    public static final int ksad_related_item_bottom_bg = 2131231919;
    public static final int ksad_related_panel_bg = 2131231920;
    public static final int ksad_reward_call_bg = 2131231921;
    public static final int ksad_reward_icon_detail = 2131231922;
    public static final int ksad_reward_icon_end = 2131231923;
    public static final int ksad_round_light = 2131231924;
    public static final int ksad_sdk_logo = 2131231925;
    /**
     * The four corner names sort as left_bottom, left_top, right_bottom, right_top, that is by
     * side first and then b before t, at 2131231926 to 2131231929; that is not the order of
     * walking around the corners clockwise or counterclockwise.
     */
    public static final int ksad_slide_profile_corner_left_bottom = 2131231926;
    public static final int ksad_slide_profile_corner_left_top = 2131231927;
    public static final int ksad_slide_profile_corner_right_bottom = 2131231928;
    public static final int ksad_slide_profile_corner_right_top = 2131231929;
    public static final int ksad_slide_profile_item_bg = 2131231930;
    public static final int ksad_slide_profile_item_bg_normal = 2131231931;
    public static final int ksad_slide_profile_item_bg_selected = 2131231932;
    public static final int ksad_slide_profile_item_play_icon = 2131231933;
    public static final int ksad_slide_profile_pause = 2131231934;
    public static final int ksad_slide_profile_play = 2131231935;
    public static final int ksad_splash_logo = 2131231936;
    public static final int ksad_splash_logo_bg = 2131231937;
    /**
     * The mute and unmute pairs are split by preload and sound_selector, because u sorts after p
     * and s: the mute fields are 2131231938 and 2131231939, and the unmute fields are 2131231942
     * and 2131231943.
     */
    public static final int ksad_splash_mute = 2131231938;
    public static final int ksad_splash_mute_pressed = 2131231939;
    public static final int ksad_splash_preload = 2131231940;
    public static final int ksad_splash_sound_selector = 2131231941;
    public static final int ksad_splash_unmute = 2131231942;
    public static final int ksad_splash_unmute_pressed = 2131231943;
    public static final int ksad_splash_vplus_close = 2131231944;
    public static final int ksad_toast_text = 2131231945;
    /**
     * Three single-digit logo names, so text order matches numeric order and the values run
     * 2131231946 to 2131231948.
     */
    public static final int ksad_trend_list_logo_1 = 2131231946;
    public static final int ksad_trend_list_logo_2 = 2131231947;
    public static final int ksad_trend_list_logo_3 = 2131231948;
    public static final int ksad_trend_list_panel_bg = 2131231949;
    public static final int ksad_trend_list_panel_close_button = 2131231950;
    public static final int ksad_trend_panel_item_cover_bg = 2131231951;
    public static final int ksad_trend_title_bg = 2131231952;
    public static final int ksad_trends_rolling_bg = 2131231953;
    public static final int ksad_trends_rolling_up_arrow = 2131231954;
    public static final int ksad_tube_detail_tag_bg = 2131231955;
    public static final int ksad_tube_enter_arrow = 2131231956;
    public static final int ksad_tube_enter_icon = 2131231957;
    public static final int ksad_tube_episode_cover_bg = 2131231958;
    public static final int ksad_tube_episode_more_button = 2131231959;
    public static final int ksad_tube_fragment_loading_masker = 2131231960;
    public static final int ksad_tube_hot_episode_name_right_drawable = 2131231961;
    public static final int ksad_tube_name_shape_circle = 2131231962;
    public static final int ksad_tube_trend_episode_cover_marker_bg = 2131231963;
    public static final int ksad_tube_trend_title_drawable = 2131231964;
    public static final int ksad_video_actionbar_app_progress = 2131231965;
    public static final int ksad_video_actionbar_cover_bg = 2131231966;
    public static final int ksad_video_actionbar_cover_normal = 2131231967;
    public static final int ksad_video_actionbar_cover_pressed = 2131231968;
    public static final int ksad_video_actionbar_h5_bg = 2131231969;
    /**
     * The 12, 16 and 20 suffixes share a width of two digits, so the values 2131231970, 2131231971
     * and 2131231972 rise in the same order as the numbers.
     */
    public static final int ksad_video_app_12_bg = 2131231970;
    public static final int ksad_video_app_16_bg = 2131231971;
    public static final int ksad_video_app_20_bg = 2131231972;
    public static final int ksad_video_btn_bg = 2131231973;
    public static final int ksad_video_closedialog_bg = 2131231974;
    public static final int ksad_video_install_bg = 2131231975;
    public static final int ksad_video_play = 2131231976;
    public static final int ksad_video_play_continue_bg = 2131231977;
    public static final int ksad_video_player_back_btn = 2131231978;
    public static final int ksad_video_player_exit_fullscreen_btn = 2131231979;
    public static final int ksad_video_player_fullscreen_btn = 2131231980;
    public static final int ksad_video_player_pause_btn = 2131231981;
    public static final int ksad_video_player_pause_center = 2131231982;
    public static final int ksad_video_player_play_btn = 2131231983;
    public static final int ksad_video_player_play_center = 2131231984;
    public static final int ksad_video_progress = 2131231985;
    public static final int ksad_video_progress_normal = 2131231986;
    public static final int ksad_video_reward_icon = 2131231987;
    public static final int ksad_video_seek_line = 2131231988;
    public static final int ksad_video_seek_thumb = 2131231989;
    public static final int ksad_video_skip_icon = 2131231990;
    /**
     * close sorts before open, and both before selector, so the sound trio runs 2131231991,
     * 2131231992, 2131231993.
     */
    public static final int ksad_video_sound_close = 2131231991;
    public static final int ksad_video_sound_open = 2131231992;
    public static final int ksad_video_sound_selector = 2131231993;
    public static final int ksad_video_water_mark_icon = 2131231994;
    public static final int ksad_water_logo = 2131231995;
    public static final int ksad_web_exit_intercept_dialog_bg = 2131231996;
    public static final int ksad_web_exit_intercept_negative_btn_bg = 2131231997;
    public static final int ksad_web_exit_intercept_positive_btn_bg = 2131231998;
    public static final int ksad_web_tip_bar_close_button = 2131231999;
    public static final int ksad_webview_titlebar_back = 2131232000;
    public static final int ksad_webview_titlebar_back_normal = 2131232001;
    /**
     * Both ongoing frames come before both resume frames, 2131232002 to 2131232005, and the
     * resume_2 field closes the ksad_ stretch.
     */
    public static final int ksad_widget_ad_ongoing_1 = 2131232002;
    public static final int ksad_widget_ad_ongoing_2 = 2131232003;
    public static final int ksad_widget_ad_resume_1 = 2131232004;
    public static final int ksad_widget_ad_resume_2 = 2131232005;
    /**
     * After the ksad_ stretch the values skip from 2131232005 to 2131232077 here, a gap of 72;
     * navigation_empty_icon follows at 2131232078 and the notification fields jump again, by 137,
     * to 2131232215.
     */
    public static final int mtrl_tabs_default_indicator = 2131232077;
    public static final int navigation_empty_icon = 2131232078;
    /**
     * The notification_ and notify_ fields form a run of twelve, 2131232215 to 2131232226.
     * notify_panel_notification_icon_bg comes last because after the shared notif the letter i
     * sorts before y.
     */
    public static final int notification_action_background = 2131232215;
    public static final int notification_bg = 2131232216;
    /**
     * bg_low and its _normal and _pressed variants take 2131232217 to 2131232219 and all come
     * before bg_normal at 2131232220, since l sorts before n.
     */
    public static final int notification_bg_low = 2131232217;
    public static final int notification_bg_low_normal = 2131232218;
    public static final int notification_bg_low_pressed = 2131232219;
    public static final int notification_bg_normal = 2131232220;
    public static final int notification_bg_normal_pressed = 2131232221;
    public static final int notification_icon_background = 2131232222;
    public static final int notification_template_icon_bg = 2131232223;
    public static final int notification_template_icon_low_bg = 2131232224;
    public static final int notification_tile_bg = 2131232225;
    public static final int notify_panel_notification_icon_bg = 2131232226;
    /**
     * The qfq_ fields are not one run: qfq_ad_arrow and qfq_ad_arrow_wh take 2131232228 and
     * 2131232229, qfq_corner_dialog then jumps to 2131232233, and after qfq_gdt_background_circle
     * at 2131232236 the next value is 2131232238, so the prefix itself has gaps of three values
     * and of one.
     */
    public static final int qfq_ad_arrow = 2131232228;
    public static final int qfq_ad_arrow_wh = 2131232229;
    public static final int qfq_corner_dialog = 2131232233;
    public static final int qfq_dl_reward_btn_shape = 2131232234;
    public static final int qfq_dw_reward_btn_shape = 2131232235;
    public static final int qfq_gdt_background_circle = 2131232236;
    /**
     * From qfq_loading at 2131232238 the values run one apart through qfq_ripple_bg at 2131232279,
     * which makes 42 fields.
     */
    public static final int qfq_loading = 2131232238;
    public static final int qfq_net_error_btn_shape = 2131232239;
    public static final int qfq_normal_battery = 2131232240;
    public static final int qfq_normal_bg = 2131232241;
    public static final int qfq_normal_exit = 2131232242;
    public static final int qfq_normal_menu_bg = 2131232243;
    public static final int qfq_normal_open = 2131232244;
    public static final int qfq_normal_phone = 2131232245;
    public static final int qfq_normal_pic = 2131232246;
    public static final int qfq_normal_set = 2131232247;
    public static final int qfq_normal_set_bg = 2131232248;
    public static final int qfq_normal_setting = 2131232249;
    public static final int qfq_normal_stop = 2131232250;
    public static final int qfq_noti_white = 2131232251;
    public static final int qfq_pack_video_icon = 2131232252;
    public static final int qfq_pack_video_white_icon = 2131232253;
    /**
     * Unlike the ksad_loading names, these frame names pad to two digits, so text order matches
     * numeric order: frame 01 is 2131232254 and frame 12 is 2131232265, eleven above it. The _anim
     * name follows at 2131232266 because a letter sorts after any digit.
     */
    public static final int qfq_page_ad_get_01 = 2131232254;
    public static final int qfq_page_ad_get_02 = 2131232255;
    public static final int qfq_page_ad_get_03 = 2131232256;
    public static final int qfq_page_ad_get_04 = 2131232257;
    public static final int qfq_page_ad_get_05 = 2131232258;
    public static final int qfq_page_ad_get_06 = 2131232259;
    public static final int qfq_page_ad_get_07 = 2131232260;
    public static final int qfq_page_ad_get_08 = 2131232261;
    public static final int qfq_page_ad_get_09 = 2131232262;
    public static final int qfq_page_ad_get_10 = 2131232263;
    public static final int qfq_page_ad_get_11 = 2131232264;
    public static final int qfq_page_ad_get_12 = 2131232265;
    public static final int qfq_page_ad_get_anim = 2131232266;
    public static final int qfq_popwindow_btn_v2 = 2131232267;
    public static final int qfq_popwindow_reward_btn_shape = 2131232268;
    public static final int qfq_popwindow_timer_btn_shape = 2131232269;
    public static final int qfq_popwindow_topbg_btn_shape = 2131232270;
    public static final int qfq_red_pack_bg = 2131232271;
    public static final int qfq_red_pack_bg_2 = 2131232272;
    public static final int qfq_red_pack_click_bg = 2131232273;
    public static final int qfq_red_pack_close = 2131232274;
    public static final int qfq_red_pack_open = 2131232275;
    public static final int qfq_red_pack_unclick_bg = 2131232276;
    public static final int qfq_red_take_bg = 2131232277;
    public static final int qfq_red_take_tip_bg = 2131232278;
    public static final int qfq_ripple_bg = 2131232279;
    /**
     * qfq_web_404 sorts before qfq_web_error because digits come before letters. The values resume
     * here at 2131232282, skipping two after qfq_ripple_bg's 2131232279, and then run one apart to
     * qfq_web_three_refresh at 2131232299.
     */
    public static final int qfq_web_404 = 2131232282;
    public static final int qfq_web_error = 2131232283;
    /**
     * Eight zero-padded loading frames take 2131232284 to 2131232291, and the animlist name
     * follows at 2131232292.
     */
    public static final int qfq_web_loading_01 = 2131232284;
    public static final int qfq_web_loading_02 = 2131232285;
    public static final int qfq_web_loading_03 = 2131232286;
    public static final int qfq_web_loading_04 = 2131232287;
    public static final int qfq_web_loading_05 = 2131232288;
    public static final int qfq_web_loading_06 = 2131232289;
    public static final int qfq_web_loading_07 = 2131232290;
    public static final int qfq_web_loading_08 = 2131232291;
    public static final int qfq_web_loading_animlist = 2131232292;
    /**
     * The one and three button trios are split by qfq_web_refresh_btn_bg at 2131232296, since r
     * sorts between o and t. Within each trio back, close and refresh appear in that order:
     * 2131232293 to 2131232295, then 2131232297 to 2131232299.
     */
    public static final int qfq_web_one_back = 2131232293;
    public static final int qfq_web_one_close = 2131232294;
    public static final int qfq_web_one_refresh = 2131232295;
    public static final int qfq_web_refresh_btn_bg = 2131232296;
    public static final int qfq_web_three_back = 2131232297;
    public static final int qfq_web_three_close = 2131232298;
    public static final int qfq_web_three_refresh = 2131232299;
    /**
     * shape_corner_14dp stands alone at 2131232349, 50 above qfq_web_three_refresh, and the two
     * tooltip_frame fields come only after another gap, at 2131232395 and 2131232396.
     */
    public static final int shape_corner_14dp = 2131232349;
    public static final int tooltip_frame_dark = 2131232395;
    public static final int tooltip_frame_light = 2131232396;
    /**
     * Start of the final stretch: from 2131232397 the values go up by one through to the end of
     * the class, across every tt_ and ttdownloader_ field, 139 in all.
     */
    public static final int tt_ad_backup_bk = 2131232397;
    public static final int tt_ad_backup_bk2 = 2131232398;
    public static final int tt_ad_cover_btn_begin_bg = 2131232399;
    public static final int tt_ad_cover_btn_draw_begin_bg = 2131232400;
    public static final int tt_ad_download_progress_bar_horizontal = 2131232401;
    public static final int tt_ad_logo = 2131232402;
    public static final int tt_ad_logo_background = 2131232403;
    public static final int tt_ad_logo_reward_full = 2131232404;
    public static final int tt_ad_logo_small = 2131232405;
    public static final int tt_ad_logo_small_rectangle = 2131232406;
    public static final int tt_ad_skip_btn_bg = 2131232407;
    public static final int tt_adinfo_dialog_corner_bg = 2131232408;
    public static final int tt_app_detail_back_btn = 2131232409;
    public static final int tt_app_detail_bg = 2131232410;
    public static final int tt_app_detail_black = 2131232411;
    public static final int tt_app_detail_info = 2131232412;
    /**
     * Three progress bar names share a stem; the plain one comes first as a prefix, then _new
     * before _night since e sorts before i: 2131232417, 2131232418, 2131232419.
     */
    public static final int tt_appdownloader_action_bg = 2131232413;
    public static final int tt_appdownloader_action_new_bg = 2131232414;
    public static final int tt_appdownloader_ad_detail_download_progress = 2131232415;
    public static final int tt_appdownloader_detail_download_success_bg = 2131232416;
    public static final int tt_appdownloader_download_progress_bar_horizontal = 2131232417;
    public static final int tt_appdownloader_download_progress_bar_horizontal_new = 2131232418;
    public static final int tt_appdownloader_download_progress_bar_horizontal_night = 2131232419;
    public static final int tt_back_video = 2131232420;
    public static final int tt_backup_btn_1 = 2131232421;
    public static final int tt_backup_btn_2 = 2131232422;
    public static final int tt_browser_download_selector = 2131232423;
    public static final int tt_browser_progress_style = 2131232424;
    public static final int tt_circle_solid_mian = 2131232425;
    /**
     * tt_close_move_detail is a prefix of the two details names, so it takes 2131232426, just
     * below tt_close_move_details_normal at 2131232427 and tt_close_move_details_pressed at
     * 2131232428.
     */
    public static final int tt_close_move_detail = 2131232426;
    public static final int tt_close_move_details_normal = 2131232427;
    public static final int tt_close_move_details_pressed = 2131232428;
    public static final int tt_comment_tv = 2131232429;
    public static final int tt_common_download_bg = 2131232430;
    public static final int tt_common_download_btn_bg = 2131232431;
    public static final int tt_custom_dialog_bg = 2131232432;
    public static final int tt_detail_video_btn_bg = 2131232433;
    public static final int tt_dislike_bottom_seletor = 2131232434;
    public static final int tt_dislike_cancle_bg_selector = 2131232435;
    public static final int tt_dislike_dialog_bg = 2131232436;
    public static final int tt_dislike_flowlayout_tv_bg = 2131232437;
    public static final int tt_dislike_icon = 2131232438;
    public static final int tt_dislike_icon2 = 2131232439;
    public static final int tt_dislike_icon_inter_night = 2131232440;
    public static final int tt_dislike_icon_night = 2131232441;
    public static final int tt_dislike_middle_seletor = 2131232442;
    public static final int tt_dislike_son_tag = 2131232443;
    public static final int tt_dislike_top_bg = 2131232444;
    public static final int tt_dislike_top_seletor = 2131232445;
    public static final int tt_download_btn_bg = 2131232446;
    public static final int tt_download_corner_bg = 2131232447;
    public static final int tt_download_dialog_btn_bg = 2131232448;
    public static final int tt_draw_back_bg = 2131232449;
    public static final int tt_enlarge_video = 2131232450;
    public static final int tt_forward_video = 2131232451;
    public static final int tt_install_bk = 2131232452;
    public static final int tt_install_btn_bk = 2131232453;
    public static final int tt_leftbackbutton_titlebar_photo_preview = 2131232454;
    public static final int tt_leftbackicon_selector = 2131232455;
    public static final int tt_leftbackicon_selector_for_dark = 2131232456;
    /**
     * Each back icon name here is followed by its _for_dark twin because _f sorts before _p, which
     * gives 2131232457 and 2131232458 for the plain pair and 2131232459 and 2131232460 for the
     * _press pair.
     */
    public static final int tt_lefterbackicon_titlebar = 2131232457;
    public static final int tt_lefterbackicon_titlebar_for_dark = 2131232458;
    public static final int tt_lefterbackicon_titlebar_press = 2131232459;
    public static final int tt_lefterbackicon_titlebar_press_for_dark = 2131232460;
    public static final int tt_mute = 2131232461;
    public static final int tt_mute_btn_bg = 2131232462;
    /**
     * The pause name and its _press variant take 2131232463 and 2131232464, and the play name
     * follows at 2131232465, since pa sorts before pl.
     */
    public static final int tt_new_pause_video = 2131232463;
    public static final int tt_new_pause_video_press = 2131232464;
    public static final int tt_new_play_video = 2131232465;
    public static final int tt_normalscreen_loading = 2131232466;
    public static final int tt_open_app_detail_download_btn_bg = 2131232467;
    public static final int tt_open_app_detail_list_item = 2131232468;
    public static final int tt_play_movebar_textpage = 2131232469;
    public static final int tt_playable_btn_bk = 2131232470;
    public static final int tt_playable_l_logo = 2131232471;
    public static final int tt_playable_progress_style = 2131232472;
    public static final int tt_refreshing_video_textpage = 2131232473;
    public static final int tt_refreshing_video_textpage_normal = 2131232474;
    public static final int tt_refreshing_video_textpage_pressed = 2131232475;
    public static final int tt_reward_countdown_bg = 2131232476;
    public static final int tt_reward_dislike_icon = 2131232477;
    public static final int tt_reward_full_new_bar_bg = 2131232478;
    public static final int tt_reward_full_new_bar_btn_bg = 2131232479;
    public static final int tt_reward_full_video_backup_btn_bg = 2131232480;
    public static final int tt_reward_video_download_btn_bg = 2131232481;
    public static final int tt_right_arrow = 2131232482;
    public static final int tt_seek_progress = 2131232483;
    /**
     * The seek thumb names take six values in a row, 2131232484 for the base, 2131232485 to
     * 2131232487 for the fullscreen trio, then 2131232488 for normal and 2131232489 for press,
     * because f sorts before n and p.
     */
    public static final int tt_seek_thumb = 2131232484;
    public static final int tt_seek_thumb_fullscreen = 2131232485;
    public static final int tt_seek_thumb_fullscreen_press = 2131232486;
    public static final int tt_seek_thumb_fullscreen_selector = 2131232487;
    public static final int tt_seek_thumb_normal = 2131232488;
    public static final int tt_seek_thumb_press = 2131232489;
    public static final int tt_shadow_btn_back = 2131232490;
    /**
     * A base and its _withoutnight twin are not always neighbours: tt_shadow_btn_back is
     * 2131232490 and its twin 2131232491, but in the lefterback group the base is 2131232493,
     * _press 2131232494, _press_withoutnight 2131232495 and the base's _withoutnight twin only
     * 2131232496.
     */
    public static final int tt_shadow_btn_back_withoutnight = 2131232491;
    public static final int tt_shadow_fullscreen_top = 2131232492;
    public static final int tt_shadow_lefterback_titlebar = 2131232493;
    public static final int tt_shadow_lefterback_titlebar_press = 2131232494;
    public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 2131232495;
    public static final int tt_shadow_lefterback_titlebar_withoutnight = 2131232496;
    public static final int tt_shrink_fullscreen = 2131232497;
    public static final int tt_shrink_video = 2131232498;
    public static final int tt_skip_text_bg = 2131232499;
    public static final int tt_splash_ad_backup_bg = 2131232500;
    public static final int tt_splash_ad_backup_btn_bg = 2131232501;
    public static final int tt_splash_ad_logo = 2131232502;
    public static final int tt_splash_click_bar_go = 2131232503;
    public static final int tt_splash_click_bar_style = 2131232504;
    public static final int tt_splash_mute = 2131232505;
    public static final int tt_splash_unmute = 2131232506;
    public static final int tt_star_empty_bg = 2131232507;
    public static final int tt_star_full_bg = 2131232508;
    public static final int tt_stop_movebar_textpage = 2131232509;
    public static final int tt_suggestion_logo = 2131232510;
    /**
     * The title bar close names run in the order drawable, for_dark, press, press_for_dark,
     * seletor, seletor_for_dark, from 2131232511 to 2131232516, because d sorts before f, f before
     * p, and p before s.
     */
    public static final int tt_titlebar_close_drawable = 2131232511;
    public static final int tt_titlebar_close_for_dark = 2131232512;
    public static final int tt_titlebar_close_press = 2131232513;
    public static final int tt_titlebar_close_press_for_dark = 2131232514;
    public static final int tt_titlebar_close_seletor = 2131232515;
    public static final int tt_titlebar_close_seletor_for_dark = 2131232516;
    public static final int tt_unmute = 2131232517;
    public static final int tt_video_black_desc_gradient = 2131232518;
    public static final int tt_video_close_drawable = 2131232519;
    public static final int tt_video_loading_progress_bar = 2131232520;
    public static final int tt_video_progress_drawable = 2131232521;
    public static final int tt_video_traffic_continue_play_bg = 2131232522;
    public static final int tt_white_lefterbackicon_titlebar = 2131232523;
    public static final int tt_white_lefterbackicon_titlebar_press = 2131232524;
    /**
     * The ttdownloader_ names come after every tt_ name because '_' sorts before 'd'; they close
     * the stretch from 2131232525 to 2131232535.
     */
    public static final int ttdownloader_bg_appinfo_btn = 2131232525;
    public static final int ttdownloader_bg_appinfo_dialog = 2131232526;
    public static final int ttdownloader_bg_button_blue_corner = 2131232527;
    public static final int ttdownloader_bg_kllk_btn1 = 2131232528;
    public static final int ttdownloader_bg_kllk_btn2 = 2131232529;
    public static final int ttdownloader_bg_transparent = 2131232530;
    public static final int ttdownloader_bg_white_corner = 2131232531;
    public static final int ttdownloader_dash_line = 2131232532;
    public static final int ttdownloader_icon_back_arrow = 2131232533;
    public static final int ttdownloader_icon_download = 2131232534;
    /**
     * Highest value in the class, 2131232535. With the lowest at 2131231026, the range covers 1510
     * values, and the 683 fields fill only part of it, leaving 827 values in between that no field
     * here uses.
     */
    public static final int ttdownloader_icon_yes = 2131232535;

    /**
     * Private and empty, so the class cannot be instantiated from outside; combined with final on
     * the class, its fields are meant to be read statically. It is the only member that is not a
     * constant field.
     */
    private R$drawable() {
    }
}
