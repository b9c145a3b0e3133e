/*
 * Maps each drawable name to a fixed int resource ID that Android resource lookups such as
 * Resources.getDrawable or ContextCompat.getDrawable accept. Every member is a public static final
 * int initialised with a literal, so javac treats it as a compile-time constant and copies the
 * value into each class that reads it instead of loading it from here at run time. Names run in
 * ascending character order and the IDs rise by exactly one from entry to entry, so the listing is
 * a single dense numbered table. The class holds no state and no behaviour; the private
 * constructor keeps it from being instantiated.
 */
package com.zenvivo.recorder;

/**
 * Each ID packs three parts as 0xPPTTEEEE: the top byte 0x7f is the application package, the next
 * byte 0x08 is identical in every constant here and marks the drawable type, and the low sixteen
 * bits are the entry index within that type. Because the class is final with a private
 * constructor, the fields are its whole surface, and callers only ever read them statically.
 */
public final class R$drawable {
  /**
   * Worked example: 0x7f08000c splits into package 0x7f, type 0x08 and entry 0x000c, which is 12,
   * so this is entry 12 of the drawable table and index 0 of this listing. As a signed Java int it
   * is 0x7f080000 plus 12, that is 2130706432 plus 524288 plus 12, giving 2131230732; the top bit
   * is clear, so every value in this table is positive.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000c;

  /**
   * Consecutive entries differ by one: this name takes 0x000d, one more than the name above,
   * because the table is numbered in the same order the names sort. Any name inserted between two
   * existing names would need an entry index between theirs, so values below such a point stay put
   * while values after it would move up.
   */
  public static final int abc_action_bar_item_background_material = 0x7f08000d;

  /**
   * Callers must reference these IDs by field name, not by copying the hex literal into their own
   * code, since a literal copy would silently keep pointing at whatever entry later occupies that
   * index if this table were regenerated with different contents.
   */
  public static final int abc_btn_borderless_material = 0x7f08000e;

  public static final int abc_btn_check_material = 0x7f08000f;

  /**
   * A shorter name sorts before any longer name that starts with it, which is why
   * abc_btn_check_material takes 0x000f and this name, which extends it with _anim, takes the next
   * entry 0x0010 rather than landing elsewhere.
   */
  public static final int abc_btn_check_material_anim = 0x7f080010;

  /**
   * Digits sort as characters here, not as numbers: the suffix 000 sorts before 015, and both sit
   * right after the _anim name, because after the shared prefix abc_btn_check_ the letter m is
   * compared with t and m comes first.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080011;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080012;

  public static final int abc_btn_colored_material = 0x7f080013;

  public static final int abc_btn_default_mtrl_shape = 0x7f080014;

  public static final int abc_btn_radio_material = 0x7f080015;

  public static final int abc_btn_radio_material_anim = 0x7f080016;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080017;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080018;

  /**
   * These two entries, 0x0019 and 0x001a, show that zero-padded numeric suffixes keep their
   * numeric order under character sorting because both suffixes have the same length; unpadded
   * suffixes of different lengths do not, as later groups in this table show.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080019;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08001a;

  public static final int abc_cab_background_internal_bg = 0x7f08001b;

  public static final int abc_cab_background_top_material = 0x7f08001c;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001d;

  public static final int abc_control_background_material = 0x7f08001e;

  public static final int abc_dialog_material_background = 0x7f08001f;

  public static final int abc_edit_text_material = 0x7f080020;

  public static final int abc_ic_ab_back_material = 0x7f080021;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080022;

  public static final int abc_ic_clear_material = 0x7f080023;

  /**
   * The api part of this name is compared letter by letter like any other text, so
   * abc_ic_commit_search_api_mtrl_alpha at 0x0024 comes before abc_ic_go_search_api_material at
   * 0x0025 simply because c precedes g.
   */
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080024;

  public static final int abc_ic_go_search_api_material = 0x7f080025;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080026;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080027;

  public static final int abc_ic_menu_overflow_material = 0x7f080028;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080029;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08002a;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08002b;

  public static final int abc_ic_search_api_material = 0x7f08002c;

  public static final int abc_ic_star_black_16dp = 0x7f08002d;

  public static final int abc_ic_star_black_36dp = 0x7f08002e;

  public static final int abc_ic_star_black_48dp = 0x7f08002f;

  public static final int abc_ic_star_half_black_16dp = 0x7f080030;

  public static final int abc_ic_star_half_black_36dp = 0x7f080031;

  public static final int abc_ic_star_half_black_48dp = 0x7f080032;

  public static final int abc_ic_voice_search_api_material = 0x7f080033;

  /**
   * holo_dark precedes holo_light because d sorts before l; the same pairing recurs through the
   * list-selector names below, each dark variant taking the lower of two adjacent IDs.
   */
  public static final int abc_item_background_holo_dark = 0x7f080034;

  public static final int abc_item_background_holo_light = 0x7f080035;

  public static final int abc_list_divider_material = 0x7f080036;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080037;

  public static final int abc_list_focused_holo = 0x7f080038;

  public static final int abc_list_longpressed_holo = 0x7f080039;

  public static final int abc_list_pressed_holo_dark = 0x7f08003a;

  public static final int abc_list_pressed_holo_light = 0x7f08003b;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f08003c;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f08003d;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f08003e;

  public static final int abc_list_selector_disabled_holo_light = 0x7f08003f;

  public static final int abc_list_selector_holo_dark = 0x7f080040;

  public static final int abc_list_selector_holo_light = 0x7f080041;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080042;

  public static final int abc_popup_background_mtrl_mult = 0x7f080043;

  /**
   * Three rating-bar names share the prefix abc_ratingbar_; indicator at 0x0044 sorts first, then
   * the bare material name at 0x0045, and small_material at 0x0046, since i precedes m and m
   * precedes s.
   */
  public static final int abc_ratingbar_indicator_material = 0x7f080044;

  public static final int abc_ratingbar_material = 0x7f080045;

  public static final int abc_ratingbar_small_material = 0x7f080046;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080047;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080048;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080049;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08004a;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08004b;

  public static final int abc_seekbar_thumb_material = 0x7f08004c;

  public static final int abc_seekbar_tick_mark_material = 0x7f08004d;

  public static final int abc_seekbar_track_material = 0x7f08004e;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f08004f;

  public static final int abc_spinner_textfield_background_material = 0x7f080050;

  public static final int abc_switch_thumb_material = 0x7f080051;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080052;

  public static final int abc_tab_indicator_material = 0x7f080053;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080054;

  public static final int abc_text_cursor_material = 0x7f080055;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080056;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080057;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080058;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080059;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08005a;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f08005b;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f08005c;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f08005d;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005e;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005f;

  public static final int abc_textfield_search_material = 0x7f080060;

  /**
   * abc_vector_test holds entry 0x0061, which is 97, the last name with the abc_ prefix; counting
   * from entry 12 gives 97 minus 12 plus 1, so 86 constants in this table begin with abc_.
   */
  public static final int abc_vector_test = 0x7f080061;

  /**
   * abstract_gerating takes 0x0062 right after the abc_ run because the third character c in abc
   * sorts before s in abs; the misspelt-looking name is kept exactly as it is spelt, and callers
   * must spell it the same way for the field to resolve.
   */
  public static final int abstract_gerating = 0x7f080062;

  public static final int app_logo_shadow = 0x7f080063;

  public static final int asr_loading = 0x7f080064;

  public static final int avd_hide_password = 0x7f080065;

  public static final int avd_show_password = 0x7f080066;

  /**
   * Names beginning bg_ start here at entry 0x0067, which is 103; because the prefix is only two
   * letters, the group sits before blue_, bottom_ and btn_, as g sorts before l, o and t.
   */
  public static final int bg_agreen_tip = 0x7f080067;

  public static final int bg_black_line_1 = 0x7f080068;

  public static final int bg_btn_listen_detail = 0x7f080069;

  public static final int bg_btn_listen_detail_disable = 0x7f08006a;

  public static final int bg_btn_play_view = 0x7f08006b;

  public static final int bg_btn_zhuanxie = 0x7f08006c;

  public static final int bg_common_dialog = 0x7f08006d;

  public static final int bg_edit_rename = 0x7f08006e;

  public static final int bg_full_dialog = 0x7f08006f;

  /**
   * Character order, not number order: bg_green_10 gets 0x0070 and bg_green_5 gets 0x0071, since
   * the first differing characters are 1 and 5 and 1 sorts lower, so a larger number can appear
   * earlier when the digit counts differ.
   */
  public static final int bg_green_10 = 0x7f080070;

  public static final int bg_green_5 = 0x7f080071;

  public static final int bg_home_page_import = 0x7f080072;

  public static final int bg_home_page_start_record = 0x7f080073;

  public static final int bg_import_help_known = 0x7f080074;

  public static final int bg_info_collect_black_line_1 = 0x7f080075;

  public static final int bg_label_item_10 = 0x7f080076;

  public static final int bg_play_center_pic = 0x7f080077;

  public static final int bg_play_menu = 0x7f080078;

  public static final int bg_play_record_x = 0x7f080079;

  public static final int bg_red_5 = 0x7f08007a;

  public static final int bg_red_qipao = 0x7f08007b;

  public static final int bg_seek_bar = 0x7f08007c;

  public static final int bg_shadow_up = 0x7f08007d;

  public static final int bg_shape_seekbar_cicle_progress_color = 0x7f08007e;

  public static final int bg_solid_cicle_gray = 0x7f08007f;

  public static final int bg_solid_cicle_red = 0x7f080080;

  /**
   * The four bg_spk_item_ names with suffixes 1 to 4 hold consecutive entries 0x0082 through
   * 0x0085 directly after bg_spk_edit_45, because e sorts before i at the first differing
   * position.
   */
  public static final int bg_spk_edit_45 = 0x7f080081;

  public static final int bg_spk_item_1 = 0x7f080082;

  public static final int bg_spk_item_2 = 0x7f080083;

  public static final int bg_spk_item_3 = 0x7f080084;

  public static final int bg_spk_item_4 = 0x7f080085;

  public static final int bg_tag_text = 0x7f080086;

  public static final int bg_tag_text_pause = 0x7f080087;

  public static final int bg_toast_dialog = 0x7f080088;

  public static final int bg_translucent = 0x7f080089;

  public static final int bg_unregister_tip = 0x7f08008a;

  /**
   * The three bg_white names show how end of text, digits and underscore compare: bg_white alone
   * gets 0x008b, bg_white2black gets 0x008c because end of text sorts first, and bg_white_021 gets
   * 0x008d because the digit 2, character code 0x32, sorts below the underscore, 0x5f.
   */
  public static final int bg_white = 0x7f08008b;

  public static final int bg_white2black = 0x7f08008c;

  public static final int bg_white_021 = 0x7f08008d;

  public static final int bg_white_10 = 0x7f08008e;

  public static final int bg_white_15_0 = 0x7f08008f;

  public static final int bg_white_15_95 = 0x7f080090;

  public static final int bg_white_5 = 0x7f080091;

  public static final int bg_white_rec_top_circle = 0x7f080092;

  public static final int bg_yp_title_select = 0x7f080093;

  public static final int bg_yp_title_zsq = 0x7f080094;

  public static final int blue_abstract_status = 0x7f080095;

  public static final int blue_config_selected = 0x7f080096;

  public static final int blue_feedback_bg = 0x7f080097;

  public static final int blue_feedback_selected = 0x7f080098;

  public static final int blue_feedback_unselected = 0x7f080099;

  public static final int blue_feedback_unselected_5 = 0x7f08009a;

  public static final int blue_stroke = 0x7f08009b;

  public static final int blue_stroke_selected = 0x7f08009c;

  public static final int blue_stroke_selected_2 = 0x7f08009d;

  public static final int blue_stroke_selected_3 = 0x7f08009e;

  public static final int blue_stroke_selected_5 = 0x7f08009f;

  public static final int blue_text_view = 0x7f0800a0;

  public static final int blue_wite_cicle = 0x7f0800a1;

  public static final int bottom_sheet_shape = 0x7f0800a2;

  public static final int btn_back_selector = 0x7f0800a3;

  public static final int btn_bg = 0x7f0800a4;

  /**
   * btn_blue_4 at 0x00a5, btn_blue_45 at 0x00a6 and btn_blue_5 at 0x00a7 repeat the same rule: the
   * prefix-only name comes first, its extension next, and the higher leading digit last, so the
   * numeric suffix does not determine position.
   */
  public static final int btn_blue_4 = 0x7f0800a5;

  public static final int btn_blue_45 = 0x7f0800a6;

  public static final int btn_blue_5 = 0x7f0800a7;

  public static final int btn_blue_abstract = 0x7f0800a8;

  public static final int btn_blue_not_45 = 0x7f0800a9;

  /**
   * btn_checkbox_ names sit between btn_blue_not_45 and btn_foreground_selector because c falls
   * between b and f; within the group, checked names precede unchecked ones at 0x00aa through
   * 0x00ad.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f0800aa;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800ab;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800ac;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800ad;

  public static final int btn_foreground_selector = 0x7f0800ae;

  public static final int btn_gray_10 = 0x7f0800af;

  public static final int btn_gray_4 = 0x7f0800b0;

  public static final int btn_gray_45 = 0x7f0800b1;

  public static final int btn_gray_5 = 0x7f0800b2;

  public static final int btn_gray_white10 = 0x7f0800b3;

  public static final int btn_green_shape = 0x7f0800b4;

  public static final int btn_half_gray_45 = 0x7f0800b5;

  public static final int btn_radio_off_mtrl = 0x7f0800b6;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800b7;

  public static final int btn_radio_on_mtrl = 0x7f0800b8;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800b9;

  public static final int btn_recognize_shape = 0x7f0800ba;

  public static final int btn_white_40 = 0x7f0800bb;

  public static final int btn_white_45 = 0x7f0800bc;

  public static final int btn_white_5 = 0x7f0800bd;

  public static final int btn_white_top_10 = 0x7f0800be;

  /**
   * check_mark_style at 0x00bf precedes check_style at 0x00c0 because after check_ the letter m
   * sorts before s, and check_style_5 follows at 0x00c1 as an extension of check_style.
   */
  public static final int check_mark_style = 0x7f0800bf;

  public static final int check_style = 0x7f0800c0;

  public static final int check_style_5 = 0x7f0800c1;

  public static final int click_pressed_clolor = 0x7f0800c2;

  public static final int collect_delete_icon = 0x7f0800c3;

  public static final int collect_dialog_bg = 0x7f0800c4;

  public static final int collect_dialog_create_new_bg = 0x7f0800c5;

  public static final int collect_dialog_new_type = 0x7f0800c6;

  public static final int collect_dialog_rectangle_bg = 0x7f0800c7;

  public static final int collect_select_icon = 0x7f0800c8;

  /**
   * condiguration_radio_bg at 0x00c9 and config_radio_bg at 0x00ca are two separate constants
   * whose names differ only from the fourth letter on; d sorts before f, so the longer,
   * differently spelt name comes first.
   */
  public static final int condiguration_radio_bg = 0x7f0800c9;

  public static final int config_radio_bg = 0x7f0800ca;

  public static final int create_flag_shape = 0x7f0800cb;

  public static final int create_flag_unable_shape = 0x7f0800cc;

  public static final int custom_dialog_view_bg = 0x7f0800cd;

  /**
   * Names beginning design_ run from 0x00ce, which is 206, to 0x00d3, which is 211, six entries in
   * all, falling between custom_dialog_view_bg and detail_activity_share_icon_right by character
   * order.
   */
  public static final int design_bottom_navigation_item_background = 0x7f0800ce;

  public static final int design_fab_background = 0x7f0800cf;

  public static final int design_ic_visibility = 0x7f0800d0;

  public static final int design_ic_visibility_off = 0x7f0800d1;

  public static final int design_password_eye = 0x7f0800d2;

  public static final int design_snackbar_background = 0x7f0800d3;

  public static final int detail_activity_share_icon_right = 0x7f0800d4;

  public static final int dialog_sticky_close = 0x7f0800d5;

  public static final int feedback_radio_bg = 0x7f0800d6;

  public static final int file_import_indicator = 0x7f0800d7;

  public static final int file_import_system_folder = 0x7f0800d8;

  public static final int folder_bg = 0x7f0800d9;

  public static final int folder_divider_shadow = 0x7f0800da;

  public static final int gif_home_page_load_record = 0x7f0800db;

  public static final int gray_stroke = 0x7f0800dc;

  public static final int gray_stroke_5 = 0x7f0800dd;

  /**
   * The ic_ group begins here at 0x00de, which is 222, and runs to ic_zhuanxie_pic at 0x01bd,
   * which is 445; 445 minus 222 plus 1 gives 224 constants with this prefix.
   */
  public static final int ic_add_listen = 0x7f0800de;

  public static final int ic_allread = 0x7f0800df;

  public static final int ic_arrow_close = 0x7f0800e0;

  public static final int ic_arrow_left = 0x7f0800e1;

  public static final int ic_arrow_open = 0x7f0800e2;

  public static final int ic_arrow_right = 0x7f0800e3;

  public static final int ic_arrow_top = 0x7f0800e4;

  public static final int ic_audio_detail_guide1 = 0x7f0800e5;

  public static final int ic_audio_detail_guide2 = 0x7f0800e6;

  public static final int ic_audio_detail_guide3 = 0x7f0800e7;

  public static final int ic_audio_edit_guide1 = 0x7f0800e8;

  public static final int ic_audio_edit_guide2 = 0x7f0800e9;

  public static final int ic_av_import_close = 0x7f0800ea;

  public static final int ic_av_import_help = 0x7f0800eb;

  public static final int ic_av_import_search = 0x7f0800ec;

  /**
   * ic_back at 0x00ed precedes ic_back_down at 0x00ee as a prefix of it, and ic_bianji follows at
   * 0x00ef because the a in back sorts before the i in bianji.
   */
  public static final int ic_back = 0x7f0800ed;

  public static final int ic_back_down = 0x7f0800ee;

  public static final int ic_bianji = 0x7f0800ef;

  public static final int ic_big_light = 0x7f0800f0;

  public static final int ic_blue_pause = 0x7f0800f1;

  public static final int ic_blue_play = 0x7f0800f2;

  public static final int ic_bottom_play = 0x7f0800f3;

  public static final int ic_bottom_stop = 0x7f0800f4;

  public static final int ic_button_pause = 0x7f0800f5;

  public static final int ic_button_play = 0x7f0800f6;

  public static final int ic_calendar = 0x7f0800f7;

  public static final int ic_calendar_black_24dp = 0x7f0800f8;

  public static final int ic_change_light_thumb = 0x7f0800f9;

  public static final int ic_change_light_thumb_big = 0x7f0800fa;

  public static final int ic_check = 0x7f0800fb;

  public static final int ic_clear_black_24dp = 0x7f0800fc;

  public static final int ic_clock = 0x7f0800fd;

  public static final int ic_close = 0x7f0800fe;

  public static final int ic_close_black = 0x7f0800ff;

  public static final int ic_close_lock = 0x7f080100;

  public static final int ic_close_play_icon = 0x7f080101;

  public static final int ic_close_rename = 0x7f080102;

  public static final int ic_copy = 0x7f080103;

  public static final int ic_copy_black = 0x7f080104;

  public static final int ic_copy_link = 0x7f080105;

  public static final int ic_copy_text = 0x7f080106;

  public static final int ic_copy_zx = 0x7f080107;

  public static final int ic_daochu = 0x7f080108;

  public static final int ic_delete = 0x7f080109;

  public static final int ic_delete_red = 0x7f08010a;

  public static final int ic_dictation = 0x7f08010b;

  public static final int ic_download = 0x7f08010c;

  public static final int ic_download_2 = 0x7f08010d;

  public static final int ic_download_ok = 0x7f08010e;

  public static final int ic_download_qr = 0x7f08010f;

  public static final int ic_edit = 0x7f080110;

  public static final int ic_edit_black_24dp = 0x7f080111;

  public static final int ic_edit_disable = 0x7f080112;

  public static final int ic_edit_grey = 0x7f080113;

  public static final int ic_edit_name = 0x7f080114;

  public static final int ic_edit_rename = 0x7f080115;

  public static final int ic_edit_rename_gray = 0x7f080116;

  public static final int ic_export = 0x7f080117;

  public static final int ic_export_audio = 0x7f080118;

  public static final int ic_export_btn = 0x7f080119;

  public static final int ic_export_btn_disable = 0x7f08011a;

  public static final int ic_export_txt = 0x7f08011b;

  public static final int ic_export_word = 0x7f08011c;

  public static final int ic_failure = 0x7f08011d;

  public static final int ic_file_icon = 0x7f08011e;

  public static final int ic_file_move = 0x7f08011f;

  public static final int ic_filter = 0x7f080120;

  public static final int ic_filter_point = 0x7f080121;

  public static final int ic_finish = 0x7f080122;

  public static final int ic_first_page = 0x7f080123;

  /**
   * ic_forward, ic_forward_10 and ic_forward_disable take 0x0124, 0x0125 and 0x0126: after the
   * bare name, the suffix _10 comes before _disable since the digit 1 sorts below the letter d.
   */
  public static final int ic_forward = 0x7f080124;

  public static final int ic_forward_10 = 0x7f080125;

  public static final int ic_forward_disable = 0x7f080126;

  public static final int ic_gif = 0x7f080127;

  public static final int ic_guangbiao = 0x7f080128;

  public static final int ic_guide_left_slide = 0x7f080129;

  public static final int ic_guide_right_slide = 0x7f08012a;

  public static final int ic_icon_slider = 0x7f08012b;

  public static final int ic_icon_sync_wg = 0x7f08012c;

  public static final int ic_icon_zx_fail = 0x7f08012d;

  public static final int ic_idy_share = 0x7f08012e;

  public static final int ic_img_zx_error = 0x7f08012f;

  public static final int ic_img_zx_ok = 0x7f080130;

  public static final int ic_import_1 = 0x7f080131;

  public static final int ic_import_2 = 0x7f080132;

  public static final int ic_import_3 = 0x7f080133;

  public static final int ic_import_4 = 0x7f080134;

  public static final int ic_import_icon = 0x7f080135;

  /**
   * The eight ic_ios_import_ names with suffixes 1 to 8 fill 0x0136 to 0x013d; single-digit
   * suffixes of equal length keep numeric order here, unlike the mixed-length suffixes elsewhere.
   */
  public static final int ic_ios_import_1 = 0x7f080136;

  public static final int ic_ios_import_2 = 0x7f080137;

  public static final int ic_ios_import_3 = 0x7f080138;

  public static final int ic_ios_import_4 = 0x7f080139;

  public static final int ic_ios_import_5 = 0x7f08013a;

  public static final int ic_ios_import_6 = 0x7f08013b;

  public static final int ic_ios_import_7 = 0x7f08013c;

  public static final int ic_ios_import_8 = 0x7f08013d;

  public static final int ic_keyboard_arrow_left_black_24dp = 0x7f08013e;

  public static final int ic_keyboard_arrow_right_black_24dp = 0x7f08013f;

  public static final int ic_launcher_background = 0x7f080140;

  public static final int ic_light_high = 0x7f080141;

  public static final int ic_light_low = 0x7f080142;

  public static final int ic_list_voice = 0x7f080143;

  public static final int ic_load_circle = 0x7f080144;

  public static final int ic_loading = 0x7f080145;

  public static final int ic_local_file = 0x7f080146;

  public static final int ic_long_press_copy = 0x7f080147;

  public static final int ic_long_press_edit = 0x7f080148;

  public static final int ic_lost = 0x7f080149;

  public static final int ic_magnifier = 0x7f08014a;

  public static final int ic_mark = 0x7f08014b;

  public static final int ic_mark_list = 0x7f08014c;

  public static final int ic_menu = 0x7f08014d;

  public static final int ic_menu_arrow_down_black_24dp = 0x7f08014e;

  public static final int ic_menu_arrow_up_black_24dp = 0x7f08014f;

  public static final int ic_menu_delete = 0x7f080150;

  public static final int ic_menu_edit = 0x7f080151;

  public static final int ic_menu_file_info = 0x7f080152;

  public static final int ic_menu_right = 0x7f080153;

  public static final int ic_microphone = 0x7f080154;

  public static final int ic_more = 0x7f080155;

  public static final int ic_more_option = 0x7f080156;

  public static final int ic_move_to = 0x7f080157;

  public static final int ic_msg_home = 0x7f080158;

  public static final int ic_msg_mine = 0x7f080159;

  public static final int ic_mtrl_checked_circle = 0x7f08015a;

  public static final int ic_mtrl_chip_checked_black = 0x7f08015b;

  public static final int ic_mtrl_chip_checked_circle = 0x7f08015c;

  public static final int ic_mtrl_chip_close_circle = 0x7f08015d;

  public static final int ic_multiple = 0x7f08015e;

  public static final int ic_music_cover = 0x7f08015f;

  public static final int ic_music_cover_shadow = 0x7f080160;

  public static final int ic_music_record = 0x7f080161;

  public static final int ic_music_record_shadow = 0x7f080162;

  public static final int ic_no_cloud = 0x7f080163;

  public static final int ic_no_data = 0x7f080164;

  public static final int ic_no_load = 0x7f080165;

  public static final int ic_no_net = 0x7f080166;

  public static final int ic_no_transfer_bg = 0x7f080167;

  public static final int ic_noise_reduction = 0x7f080168;

  public static final int ic_ok = 0x7f080169;

  public static final int ic_open_lock = 0x7f08016a;

  public static final int ic_pause = 0x7f08016b;

  public static final int ic_photo_camera = 0x7f08016c;

  public static final int ic_pic_imort_yellow = 0x7f08016d;

  public static final int ic_piece_down = 0x7f08016e;

  public static final int ic_piece_up = 0x7f08016f;

  public static final int ic_play = 0x7f080170;

  public static final int ic_play_next = 0x7f080171;

  public static final int ic_play_previous = 0x7f080172;

  public static final int ic_point = 0x7f080173;

  public static final int ic_prompt = 0x7f080174;

  public static final int ic_public_empty = 0x7f080175;

  public static final int ic_record_background = 0x7f080176;

  public static final int ic_record_error_dialog = 0x7f080177;

  public static final int ic_record_size = 0x7f080178;

  public static final int ic_record_success_dialog = 0x7f080179;

  public static final int ic_red_close = 0x7f08017a;

  public static final int ic_remind_black = 0x7f08017b;

  public static final int ic_remind_grey = 0x7f08017c;

  public static final int ic_remind_red = 0x7f08017d;

  public static final int ic_rename = 0x7f08017e;

  public static final int ic_revocation = 0x7f08017f;

  public static final int ic_revocation_unenable = 0x7f080180;

  public static final int ic_rewind = 0x7f080181;

  public static final int ic_rewind_10 = 0x7f080182;

  public static final int ic_rewind_disable = 0x7f080183;

  public static final int ic_right = 0x7f080184;

  public static final int ic_right_name = 0x7f080185;

  public static final int ic_schedule = 0x7f080186;

  public static final int ic_search = 0x7f080187;

  public static final int ic_search_icon = 0x7f080188;

  public static final int ic_selected = 0x7f080189;

  public static final int ic_selected_1 = 0x7f08018a;

  /**
   * ic_set_click and ic_set_unclick, at 0x018b and 0x018c, come before ic_setting at 0x018d
   * because the underscore after ic_set sorts below the letter t; ic_setup follows ic_setting_icon
   * since t sorts before u.
   */
  public static final int ic_set_click = 0x7f08018b;

  public static final int ic_set_unclick = 0x7f08018c;

  public static final int ic_setting = 0x7f08018d;

  public static final int ic_setting_icon = 0x7f08018e;

  public static final int ic_setup = 0x7f08018f;

  public static final int ic_share = 0x7f080190;

  public static final int ic_share_audio = 0x7f080191;

  public static final int ic_share_disable = 0x7f080192;

  public static final int ic_share_qq = 0x7f080193;

  public static final int ic_share_text = 0x7f080194;

  public static final int ic_share_wechat = 0x7f080195;

  public static final int ic_share_wechat_moment = 0x7f080196;

  public static final int ic_shut_down = 0x7f080197;

  public static final int ic_shutiao = 0x7f080198;

  public static final int ic_small_close = 0x7f080199;

  public static final int ic_small_light = 0x7f08019a;

  public static final int ic_small_pause = 0x7f08019b;

  public static final int ic_small_play = 0x7f08019c;

  public static final int ic_sort_blue = 0x7f08019d;

  /**
   * The six ic_speed_ names take 0x019e to 0x01a3 in the order 050x, 075x, 100x, 125x, 150x, 200x;
   * the zero-padded three-digit suffixes all have equal length, so character order and numeric
   * order agree for this group.
   */
  public static final int ic_speed_050x = 0x7f08019e;

  public static final int ic_speed_075x = 0x7f08019f;

  public static final int ic_speed_100x = 0x7f0801a0;

  public static final int ic_speed_125x = 0x7f0801a1;

  public static final int ic_speed_150x = 0x7f0801a2;

  public static final int ic_speed_200x = 0x7f0801a3;

  public static final int ic_star_no = 0x7f0801a4;

  public static final int ic_star_yes = 0x7f0801a5;

  public static final int ic_start_here = 0x7f0801a6;

  public static final int ic_stop = 0x7f0801a7;

  public static final int ic_success = 0x7f0801a8;

  public static final int ic_text_length = 0x7f0801a9;

  public static final int ic_time_stamp = 0x7f0801aa;

  public static final int ic_tone_filtration = 0x7f0801ab;

  public static final int ic_toolbar_back = 0x7f0801ac;

  public static final int ic_translate = 0x7f0801ad;

  public static final int ic_translate_chinese = 0x7f0801ae;

  public static final int ic_translate_english = 0x7f0801af;

  public static final int ic_translation = 0x7f0801b0;

  public static final int ic_unrevocation = 0x7f0801b1;

  public static final int ic_unrevocation_unenable = 0x7f0801b2;

  public static final int ic_upload_failed = 0x7f0801b3;

  public static final int ic_upload_select = 0x7f0801b4;

  public static final int ic_uploaded_file = 0x7f0801b5;

  public static final int ic_uploading_file = 0x7f0801b6;

  public static final int ic_uploading_progress_bg = 0x7f0801b7;

  public static final int ic_wait_upload = 0x7f0801b8;

  public static final int ic_warning = 0x7f0801b9;

  public static final int ic_yes = 0x7f0801ba;

  public static final int ic_zhengli_click = 0x7f0801bb;

  public static final int ic_zhengli_unclick = 0x7f0801bc;

  public static final int ic_zhuanxie_pic = 0x7f0801bd;

  /**
   * icon_add_listen at 0x01be follows ic_zhuanxie_pic because after the shared ic the underscore,
   * 0x5f, sorts below the letter o, 0x6f, so the whole ic_ group precedes the whole icon_ group.
   */
  public static final int icon_add_listen = 0x7f0801be;

  public static final int icon_ai_1 = 0x7f0801bf;

  public static final int icon_ai_2 = 0x7f0801c0;

  public static final int icon_back = 0x7f0801c1;

  public static final int icon_back_white = 0x7f0801c2;

  public static final int icon_bg = 0x7f0801c3;

  public static final int icon_blue_asc = 0x7f0801c4;

  public static final int icon_blue_delete = 0x7f0801c5;

  public static final int icon_blue_desc = 0x7f0801c6;

  public static final int icon_bottom_white_delete = 0x7f0801c7;

  public static final int icon_camera = 0x7f0801c8;

  public static final int icon_cancel = 0x7f0801c9;

  public static final int icon_confirm = 0x7f0801ca;

  public static final int icon_copy_url = 0x7f0801cb;

  public static final int icon_create_time = 0x7f0801cc;

  public static final int icon_delete = 0x7f0801cd;

  public static final int icon_denoise_close = 0x7f0801ce;

  public static final int icon_denoise_open = 0x7f0801cf;

  public static final int icon_diff_speck_people = 0x7f0801d0;

  public static final int icon_error = 0x7f0801d1;

  public static final int icon_guild_hight_light = 0x7f0801d2;

  public static final int icon_guild_text = 0x7f0801d3;

  public static final int icon_help_list = 0x7f0801d4;

  public static final int icon_image_select = 0x7f0801d5;

  public static final int icon_image_un_select = 0x7f0801d6;

  public static final int icon_import = 0x7f0801d7;

  public static final int icon_import_audio = 0x7f0801d8;

  public static final int icon_import_select = 0x7f0801d9;

  public static final int icon_import_unselect = 0x7f0801da;

  public static final int icon_item_listen = 0x7f0801db;

  public static final int icon_item_listen_small = 0x7f0801dc;

  public static final int icon_listen_cover = 0x7f0801dd;

  public static final int icon_mark_select = 0x7f0801de;

  public static final int icon_mark_unselect = 0x7f0801df;

  public static final int icon_menu_ad = 0x7f0801e0;

  public static final int icon_mine_ad = 0x7f0801e1;

  public static final int icon_mine_bdyp = 0x7f0801e2;

  public static final int icon_mine_ed = 0x7f0801e3;

  public static final int icon_mine_help = 0x7f0801e4;

  public static final int icon_mine_hp = 0x7f0801e5;

  public static final int icon_mine_jlq = 0x7f0801e6;

  public static final int icon_mine_order = 0x7f0801e7;

  public static final int icon_mine_selected = 0x7f0801e8;

  public static final int icon_mine_set = 0x7f0801e9;

  public static final int icon_mine_share = 0x7f0801ea;

  public static final int icon_mine_unselected = 0x7f0801eb;

  public static final int icon_mine_yjfk = 0x7f0801ec;

  public static final int icon_mission_upload = 0x7f0801ed;

  public static final int icon_mission_upload_enable = 0x7f0801ee;

  public static final int icon_move_record = 0x7f0801ef;

  public static final int icon_play_load = 0x7f0801f0;

  public static final int icon_play_pause = 0x7f0801f1;

  public static final int icon_privacy_select = 0x7f0801f2;

  public static final int icon_privacy_unselect = 0x7f0801f3;

  public static final int icon_progress_thumb = 0x7f0801f4;

  public static final int icon_quick_record = 0x7f0801f5;

  public static final int icon_record_length = 0x7f0801f6;

  public static final int icon_recorde = 0x7f0801f7;

  public static final int icon_red_circle_delete = 0x7f0801f8;

  public static final int icon_red_delete = 0x7f0801f9;

  public static final int icon_reload = 0x7f0801fa;

  public static final int icon_remind = 0x7f0801fb;

  public static final int icon_rename = 0x7f0801fc;

  public static final int icon_restart_recognition = 0x7f0801fd;

  public static final int icon_restore = 0x7f0801fe;

  public static final int icon_right_arrow = 0x7f0801ff;

  public static final int icon_selected = 0x7f080200;

  public static final int icon_shape_1 = 0x7f080201;

  public static final int icon_shape_2 = 0x7f080202;

  public static final int icon_share = 0x7f080203;

  public static final int icon_share_dialog = 0x7f080204;

  public static final int icon_share_expired = 0x7f080205;

  public static final int icon_shorthand_loading = 0x7f080206;

  public static final int icon_shorthand_record = 0x7f080207;

  public static final int icon_shorthand_stop = 0x7f080208;

  public static final int icon_small_pause = 0x7f080209;

  public static final int icon_small_play = 0x7f08020a;

  public static final int icon_sort_list = 0x7f08020b;

  public static final int icon_sort_list_unclick = 0x7f08020c;

  public static final int icon_sort_selected = 0x7f08020d;

  public static final int icon_start_record_mic = 0x7f08020e;

  public static final int icon_stop_recognition = 0x7f08020f;

  public static final int icon_style_1 = 0x7f080210;

  public static final int icon_style_2 = 0x7f080211;

  public static final int icon_success = 0x7f080212;

  public static final int icon_task_list = 0x7f080213;

  public static final int icon_task_list_float = 0x7f080214;

  public static final int icon_text = 0x7f080215;

  public static final int icon_time_bg1 = 0x7f080216;

  public static final int icon_time_bg2 = 0x7f080217;

  /**
   * icon_time_card at 0x0218 precedes icon_time_card1 through icon_time_card3, and
   * icon_time_card_detail at 0x021c comes last because each digit sorts below the underscore.
   */
  public static final int icon_time_card = 0x7f080218;

  public static final int icon_time_card1 = 0x7f080219;

  public static final int icon_time_card2 = 0x7f08021a;

  public static final int icon_time_card3 = 0x7f08021b;

  public static final int icon_time_card_detail = 0x7f08021c;

  public static final int icon_tingdan_selected = 0x7f08021d;

  public static final int icon_tingdan_unselected = 0x7f08021e;

  public static final int icon_transfer_satisfaction = 0x7f08021f;

  public static final int icon_transfer_satisfaction2 = 0x7f080220;

  public static final int icon_transliterate = 0x7f080221;

  public static final int icon_unseleted = 0x7f080222;

  public static final int icon_unseleted_small = 0x7f080223;

  public static final int icon_upload = 0x7f080224;

  public static final int icon_user = 0x7f080225;

  public static final int icon_user_default = 0x7f080226;

  public static final int icon_video_error = 0x7f080227;

  public static final int icon_video_placeholder = 0x7f080228;

  public static final int icon_voice_record_entry = 0x7f080229;

  public static final int icon_wait_upload = 0x7f08022a;

  public static final int icon_yinpin_selected = 0x7f08022b;

  /**
   * icon_yinpin_unselected at 0x022c, which is 556, closes the icon_ group; counting from 446
   * gives 111 constants with that prefix.
   */
  public static final int icon_yinpin_unselected = 0x7f08022c;

  public static final int ifund_detail_content_triangle_popup_bg_2 = 0x7f08022d;

  public static final int img_music_fengmian = 0x7f08022e;

  public static final int import_btn_bg = 0x7f08022f;

  public static final int index_import = 0x7f080230;

  /**
   * The six iv_icon names with suffixes 1 to 6 hold 0x0231 to 0x0236; iv_ sorts after index_import
   * because v follows n, and the group sits before iv_pause and iv_play since i sorts before p.
   */
  public static final int iv_icon1 = 0x7f080231;

  public static final int iv_icon2 = 0x7f080232;

  public static final int iv_icon3 = 0x7f080233;

  public static final int iv_icon4 = 0x7f080234;

  public static final int iv_icon5 = 0x7f080235;

  public static final int iv_icon6 = 0x7f080236;

  public static final int iv_pause = 0x7f080237;

  public static final int iv_play = 0x7f080238;

  public static final int iv_product_introduce_1 = 0x7f080239;

  public static final int iv_product_introduce_2 = 0x7f08023a;

  public static final int iv_product_introduce_3 = 0x7f08023b;

  /**
   * Eight names beginning jpush_ run from 0x023c, which is 572, to 0x0243, which is 579; they are
   * ordinary entries of this table and are read the same way as any other field here.
   */
  public static final int jpush_btn_bg_green_playable = 0x7f08023c;

  public static final int jpush_ic_action_cancle = 0x7f08023d;

  public static final int jpush_ic_action_close = 0x7f08023e;

  public static final int jpush_ic_action_close2 = 0x7f08023f;

  public static final int jpush_ic_richpush_actionbar_back = 0x7f080240;

  public static final int jpush_ic_richpush_actionbar_divider = 0x7f080241;

  public static final int jpush_richpush_btn_selector = 0x7f080242;

  public static final int jpush_richpush_progressbar = 0x7f080243;

  public static final int layer_blue_bg = 0x7f080244;

  public static final int layer_fengmian_bg = 0x7f080245;

  public static final int layer_import_title_bg = 0x7f080246;

  public static final int layer_white_circle_elevation = 0x7f080247;

  public static final int layer_white_elevation = 0x7f080248;

  public static final int list_list_nt = 0x7f080249;

  public static final int local_file_imported_bg = 0x7f08024a;

  public static final int local_import_item_click_pressed_clolor = 0x7f08024b;

  public static final int login_button_background = 0x7f08024c;

  public static final int look_over_bg_shpe_blue = 0x7f08024d;

  public static final int look_over_bg_shpe_red = 0x7f08024e;

  /**
   * Names beginning mtrl_ run from 0x024f, which is 591, to 0x0257, which is 599, nine entries;
   * they sort after look_over_bg_shpe_red because m follows l.
   */
  public static final int mtrl_dialog_background = 0x7f08024f;

  public static final int mtrl_dropdown_arrow = 0x7f080250;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080251;

  public static final int mtrl_ic_arrow_drop_up = 0x7f080252;

  public static final int mtrl_ic_cancel = 0x7f080253;

  public static final int mtrl_ic_error = 0x7f080254;

  public static final int mtrl_popupmenu_background = 0x7f080255;

  public static final int mtrl_popupmenu_background_dark = 0x7f080256;

  public static final int mtrl_tabs_default_indicator = 0x7f080257;

  public static final int navigation_empty_icon = 0x7f080258;

  /**
   * notification_ names span 0x0259, which is 601, to 0x0263, which is 611, and
   * notify_panel_notification_icon_bg follows at 0x0264 because, after the shared notif, the i in
   * notification sorts before the y in notify.
   */
  public static final int notification_action_background = 0x7f080259;

  public static final int notification_bg = 0x7f08025a;

  public static final int notification_bg_low = 0x7f08025b;

  public static final int notification_bg_low_normal = 0x7f08025c;

  public static final int notification_bg_low_pressed = 0x7f08025d;

  public static final int notification_bg_normal = 0x7f08025e;

  public static final int notification_bg_normal_pressed = 0x7f08025f;

  public static final int notification_icon_background = 0x7f080260;

  public static final int notification_template_icon_bg = 0x7f080261;

  public static final int notification_template_icon_low_bg = 0x7f080262;

  public static final int notification_tile_bg = 0x7f080263;

  public static final int notify_panel_notification_icon_bg = 0x7f080264;

  public static final int pic_import_1 = 0x7f080265;

  public static final int pic_import_2 = 0x7f080266;

  public static final int pic_import_3 = 0x7f080267;

  public static final int pic_import_4 = 0x7f080268;

  public static final int png_defult_fengmian = 0x7f080269;

  public static final int png_defult_fengmian_bg = 0x7f08026a;

  public static final int product_introduce_1 = 0x7f08026b;

  public static final int product_introduce_2 = 0x7f08026c;

  public static final int product_introduce_3 = 0x7f08026d;

  public static final int record_file_list_divider_shape = 0x7f08026e;

  public static final int search_edit_bg = 0x7f08026f;

  public static final int selector_light_change_thumb = 0x7f080270;

  /**
   * shape_ names begin here at 0x0271, which is 625, and end with shape_zxdd_ddyy at 0x02a2, which
   * is 674, so 50 constants share this prefix.
   */
  public static final int shape_bg_1876ff_radius_3 = 0x7f080271;

  public static final int shape_bg_2e8cff_radius_10 = 0x7f080272;

  public static final int shape_bg_2e8cff_radius_20 = 0x7f080273;

  public static final int shape_bg_4b505f_radius_5 = 0x7f080274;

  public static final int shape_bg_ffffff_radius_4 = 0x7f080275;

  public static final int shape_bg_language_model_normal = 0x7f080276;

  public static final int shape_bg_language_model_selected = 0x7f080277;

  public static final int shape_bg_text_area = 0x7f080278;

  public static final int shape_bg_try_use = 0x7f080279;

  public static final int shape_blue_indicator = 0x7f08027a;

  public static final int shape_circular_red = 0x7f08027b;

  public static final int shape_dialog_background = 0x7f08027c;

  public static final int shape_edittext_circle = 0x7f08027d;

  public static final int shape_fengmian_bg = 0x7f08027e;

  public static final int shape_font_circle = 0x7f08027f;

  public static final int shape_font_circle_blue = 0x7f080280;

  public static final int shape_import_bg = 0x7f080281;

  public static final int shape_import_bg_blue_stroke = 0x7f080282;

  public static final int shape_import_btn_bg = 0x7f080283;

  public static final int shape_import_btn_bg_unenable = 0x7f080284;

  public static final int shape_light_change_bg = 0x7f080285;

  public static final int shape_light_change_thumb = 0x7f080286;

  public static final int shape_line_dash = 0x7f080287;

  public static final int shape_mine_page_bg = 0x7f080288;

  public static final int shape_ntcp_progress_bg = 0x7f080289;

  public static final int shape_ntcp_view_bg = 0x7f08028a;

  public static final int shape_ntcp_view_bg_blue = 0x7f08028b;

  public static final int shape_ntcp_view_bg_red = 0x7f08028c;

  public static final int shape_play_record_bg_gray = 0x7f08028d;

  public static final int shape_play_record_tip_bg = 0x7f08028e;

  public static final int shape_pop_guide_bg = 0x7f08028f;

  public static final int shape_pop_guide_bg_up = 0x7f080290;

  public static final int shape_pop_guide_up_bg = 0x7f080291;

  public static final int shape_pop_progress = 0x7f080292;

  public static final int shape_pop_progress_up = 0x7f080293;

  public static final int shape_pop_window_bg = 0x7f080294;

  public static final int shape_pop_window_bg_up = 0x7f080295;

  public static final int shape_pop_window_up_bg = 0x7f080296;

  public static final int shape_progress_bg = 0x7f080297;

  public static final int shape_quick_record_left_time_bg = 0x7f080298;

  public static final int shape_rectangle_bg_white_fill_std = 0x7f080299;

  public static final int shape_rectangle_red = 0x7f08029a;

  public static final int shape_remind_bg_blue = 0x7f08029b;

  public static final int shape_remind_bg_green = 0x7f08029c;

  public static final int shape_remind_bg_red = 0x7f08029d;

  public static final int shape_round_bg_blue_fill_std = 0x7f08029e;

  public static final int shape_speed_circle = 0x7f08029f;

  public static final int shape_speed_text_circle = 0x7f0802a0;

  public static final int shape_unregister_button_bg = 0x7f0802a1;

  public static final int shape_zxdd_ddyy = 0x7f0802a2;

  public static final int speak_speed_seekbar_bg = 0x7f0802a3;

  public static final int speak_speed_seekbar_bg_2 = 0x7f0802a4;

  /**
   * The speech_ group is the largest single prefix run: from 0x02a5, which is 677, to
   * speech_yue_dou_bubble at 0x039a, which is 922, giving 922 minus 677 plus 1, so 246 constants.
   */
  public static final int speech_abstract_generate = 0x7f0802a5;

  public static final int speech_abstract_generate_error = 0x7f0802a6;

  public static final int speech_already_sign_in_icon = 0x7f0802a7;

  public static final int speech_audio_detail_edit = 0x7f0802a8;

  public static final int speech_audio_detail_export = 0x7f0802a9;

  public static final int speech_audio_detail_more = 0x7f0802aa;

  /**
   * speech_bubble_10_hour at 0x02ab precedes speech_bubble_1_hour at 0x02ac: both start with 1,
   * and the next characters 0 and underscore compare with 0 lower, so the ten-hour name sorts
   * first despite being the larger number.
   */
  public static final int speech_bubble_10_hour = 0x7f0802ab;

  public static final int speech_bubble_1_hour = 0x7f0802ac;

  public static final int speech_bubble_2_hour = 0x7f0802ad;

  public static final int speech_bubble_30_min = 0x7f0802ae;

  public static final int speech_bubble_3_hour = 0x7f0802af;

  public static final int speech_bubble_5_hour = 0x7f0802b0;

  public static final int speech_bubble_bg = 0x7f0802b1;

  public static final int speech_buy_vip_bg = 0x7f0802b2;

  public static final int speech_buy_vip_dialog_bg = 0x7f0802b3;

  public static final int speech_circle_solid_f3f5fb = 0x7f0802b4;

  public static final int speech_congratulation_text = 0x7f0802b5;

  public static final int speech_cooperation_bg = 0x7f0802b6;

  public static final int speech_copy_link = 0x7f0802b7;

  public static final int speech_copy_text = 0x7f0802b8;

  public static final int speech_customer_service_qr = 0x7f0802b9;

  public static final int speech_daily_sign_in_text = 0x7f0802ba;

  public static final int speech_default_head = 0x7f0802bb;

  public static final int speech_detail_more_delete = 0x7f0802bc;

  public static final int speech_detail_more_move_list = 0x7f0802bd;

  public static final int speech_detail_more_time = 0x7f0802be;

  public static final int speech_dialog_exchange_bg = 0x7f0802bf;

  public static final int speech_dialog_exchange_button = 0x7f0802c0;

  public static final int speech_dialog_time_card_30_min_ch = 0x7f0802c1;

  public static final int speech_discount_bg = 0x7f0802c2;

  public static final int speech_drag_white_greay_bg = 0x7f0802c3;

  public static final int speech_evaluate_cancel = 0x7f0802c4;

  public static final int speech_exchange_bg = 0x7f0802c5;

  public static final int speech_exchange_gift = 0x7f0802c6;

  public static final int speech_exchange_product_dialog_radius_bg = 0x7f0802c7;

  public static final int speech_export_audio = 0x7f0802c8;

  public static final int speech_export_text = 0x7f0802c9;

  public static final int speech_fire_work_bg = 0x7f0802ca;

  public static final int speech_gift_icon = 0x7f0802cb;

  public static final int speech_gradient_1876ff_to_14a4ff_angle_90_radius_40 = 0x7f0802cc;

  public static final int speech_gradient_49423c_to_070606_angle_0_radius_4 = 0x7f0802cd;

  public static final int speech_gradient_4c4540_to_1c1717_angle_0_radius_16 = 0x7f0802ce;

  public static final int speech_gradient_4c4540_to_1c1717_angle_0_radius_5 = 0x7f0802cf;

  public static final int speech_gradient_805e3e_to_5b422b_radius_11_angle_0 = 0x7f0802d0;

  public static final int speech_gradient_dfeaff_to_ffffff_radius_20 = 0x7f0802d1;

  public static final int speech_gradient_dfeaff_to_ffffff_radius_20_angle_270 = 0x7f0802d2;

  public static final int speech_gradient_f14b14_to_ffbb53_angle_180_radius_6 = 0x7f0802d3;

  public static final int speech_gradient_f2f3ff_to_e5ebff_angle_0_radius_6 = 0x7f0802d4;

  public static final int speech_gradient_fee8d2_to_ffefde_angle_180 = 0x7f0802d5;

  public static final int speech_gradient_ff914a_to_ff3d1b_radius_4 = 0x7f0802d6;

  public static final int speech_gradient_ffe8ac_to_fef5de_radius_12_angle_0 = 0x7f0802d7;

  public static final int speech_gradient_ffebb9_fff8dd_ffd586_angle_0 = 0x7f0802d8;

  public static final int speech_gradient_ffebb9_fff8dd_ffd586_angle_0_radius_25 = 0x7f0802d9;

  public static final int speech_gradient_ffefcf_to_ffffff_radius_20_angle_270 = 0x7f0802da;

  public static final int speech_gradient_ffffff_to_eff2f4_angle_90 = 0x7f0802db;

  public static final int speech_guide_arrow_bottom = 0x7f0802dc;

  public static final int speech_guide_arrow_top = 0x7f0802dd;

  public static final int speech_ic_arrow_up_blue = 0x7f0802de;

  public static final int speech_ic_record_drag = 0x7f0802df;

  public static final int speech_ic_switch = 0x7f0802e0;

  public static final int speech_icon_abstarct_text = 0x7f0802e1;

  public static final int speech_icon_abstract_copy = 0x7f0802e2;

  public static final int speech_icon_abstract_edit = 0x7f0802e3;

  public static final int speech_icon_ai = 0x7f0802e4;

  public static final int speech_icon_alipay = 0x7f0802e5;

  public static final int speech_icon_cancel = 0x7f0802e6;

  public static final int speech_icon_cooperation = 0x7f0802e7;

  public static final int speech_icon_earn_time_selected = 0x7f0802e8;

  public static final int speech_icon_earn_time_unselected = 0x7f0802e9;

  public static final int speech_icon_message = 0x7f0802ea;

  public static final int speech_icon_no_vip = 0x7f0802eb;

  public static final int speech_icon_open_vip = 0x7f0802ec;

  public static final int speech_icon_pay_channel_selected = 0x7f0802ed;

  public static final int speech_icon_recording = 0x7f0802ee;

  public static final int speech_icon_right_arrow = 0x7f0802ef;

  public static final int speech_icon_setting = 0x7f0802f0;

  public static final int speech_icon_storage = 0x7f0802f1;

  public static final int speech_icon_template_preview = 0x7f0802f2;

  public static final int speech_icon_time_card = 0x7f0802f3;

  public static final int speech_icon_transfer_record = 0x7f0802f4;

  public static final int speech_icon_vip = 0x7f0802f5;

  public static final int speech_icon_yue_dou = 0x7f0802f6;

  public static final int speech_import_bg = 0x7f0802f7;

  public static final int speech_import_icon = 0x7f0802f8;

  public static final int speech_invite_people_empty = 0x7f0802f9;

  public static final int speech_join_vip_bg = 0x7f0802fa;

  public static final int speech_language_pull_down = 0x7f0802fb;

  public static final int speech_listen_menu_right = 0x7f0802fc;

  public static final int speech_loading = 0x7f0802fd;

  public static final int speech_local_to_cloud = 0x7f0802fe;

  public static final int speech_login_bg = 0x7f0802ff;

  public static final int speech_new_user_greet = 0x7f080300;

  public static final int speech_no_vip_20_hour = 0x7f080301;

  public static final int speech_no_vip_50_hour = 0x7f080302;

  public static final int speech_no_vip_ai_summary = 0x7f080303;

  public static final int speech_no_vip_bg = 0x7f080304;

  public static final int speech_no_vip_double_rewards = 0x7f080305;

  public static final int speech_no_vip_fast_speed = 0x7f080306;

  public static final int speech_no_vip_more = 0x7f080307;

  public static final int speech_no_vip_rights = 0x7f080308;

  public static final int speech_no_vip_storage = 0x7f080309;

  public static final int speech_no_vip_time = 0x7f08030a;

  public static final int speech_no_vip_translate = 0x7f08030b;

  public static final int speech_notice_icon = 0x7f08030c;

  public static final int speech_pop_cancel = 0x7f08030d;

  public static final int speech_popup_triangle_white = 0x7f08030e;

  public static final int speech_product_time_card_bg = 0x7f08030f;

  public static final int speech_product_time_card_bg1 = 0x7f080310;

  public static final int speech_progressbar_loading = 0x7f080311;

  public static final int speech_receive_gift_available = 0x7f080312;

  public static final int speech_receive_gift_unavailable = 0x7f080313;

  public static final int speech_recognize_no_vip_seekbar = 0x7f080314;

  public static final int speech_recognize_vip_seekbar = 0x7f080315;

  public static final int speech_record_bg = 0x7f080316;

  public static final int speech_record_icon = 0x7f080317;

  public static final int speech_record_save = 0x7f080318;

  public static final int speech_record_start = 0x7f080319;

  public static final int speech_record_stop = 0x7f08031a;

  public static final int speech_reward_time_card_bg = 0x7f08031b;

  public static final int speech_rss_bg = 0x7f08031c;

  public static final int speech_rss_home_bg = 0x7f08031d;

  public static final int speech_rss_icon = 0x7f08031e;

  public static final int speech_rss_result_default_icon = 0x7f08031f;

  public static final int speech_rss_result_default_img = 0x7f080320;

  public static final int speech_save_image = 0x7f080321;

  public static final int speech_seekbar = 0x7f080322;

  public static final int speech_select_language = 0x7f080323;

  public static final int speech_selector_language = 0x7f080324;

  public static final int speech_selector_product = 0x7f080325;

  public static final int speech_setting_no_vip_bg = 0x7f080326;

  public static final int speech_setting_vip_bg = 0x7f080327;

  public static final int speech_share_gift_bg = 0x7f080328;

  public static final int speech_share_gift_icon = 0x7f080329;

  public static final int speech_share_image_bg = 0x7f08032a;

  public static final int speech_share_link = 0x7f08032b;

  public static final int speech_share_notice_icon = 0x7f08032c;

  public static final int speech_share_qqfriend = 0x7f08032d;

  public static final int speech_shopping_mall_icon = 0x7f08032e;

  public static final int speech_sign_in_bg = 0x7f08032f;

  public static final int speech_sign_in_dialog_bg = 0x7f080330;

  public static final int speech_sign_in_dialog_circle = 0x7f080331;

  public static final int speech_solid_000000_radius_22 = 0x7f080332;

  public static final int speech_solid_0a000000_radius_3 = 0x7f080333;

  public static final int speech_solid_111111_radius_25 = 0x7f080334;

  /**
   * speech_solid_1876fe_radius_24 and _6 at 0x0335 and 0x0336 come before the 1876ff names
   * starting at 0x0337, because the last differing letters are e and f and e sorts first.
   */
  public static final int speech_solid_1876fe_radius_24 = 0x7f080335;

  public static final int speech_solid_1876fe_radius_6 = 0x7f080336;

  public static final int speech_solid_1876ff_radius_11 = 0x7f080337;

  public static final int speech_solid_1876ff_radius_22 = 0x7f080338;

  public static final int speech_solid_1876ff_radius_25 = 0x7f080339;

  public static final int speech_solid_1876ff_radius_28 = 0x7f08033a;

  public static final int speech_solid_1a1876ff_radius_4 = 0x7f08033b;

  public static final int speech_solid_1a1876ff_radius_8 = 0x7f08033c;

  public static final int speech_solid_3377ff_radius_8 = 0x7f08033d;

  public static final int speech_solid_4dfffff_radius_28 = 0x7f08033e;

  public static final int speech_solid_9197a0_radius_28 = 0x7f08033f;

  public static final int speech_solid_b3000000_radius_20 = 0x7f080340;

  public static final int speech_solid_b6e55c_radius_16 = 0x7f080341;

  public static final int speech_solid_d7d9db_radius_24 = 0x7f080342;

  public static final int speech_solid_e7f1fd_radius_10 = 0x7f080343;

  public static final int speech_solid_e8eaee_radius_10 = 0x7f080344;

  public static final int speech_solid_edf5ff_radius_40 = 0x7f080345;

  public static final int speech_solid_f2f3f3_radius_15 = 0x7f080346;

  public static final int speech_solid_f2f5fa_radius_4 = 0x7f080347;

  public static final int speech_solid_f2f5fa_radius_40 = 0x7f080348;

  public static final int speech_solid_f3f3f3_radius_10 = 0x7f080349;

  public static final int speech_solid_f4f5f7_radius_10 = 0x7f08034a;

  public static final int speech_solid_f4f5f7_radius_30 = 0x7f08034b;

  public static final int speech_solid_f4fbed_radius_4 = 0x7f08034c;

  public static final int speech_solid_f53f3f_radius_6 = 0x7f08034d;

  public static final int speech_solid_f5f5f5_radius_12 = 0x7f08034e;

  public static final int speech_solid_f5f5f5_top_radius_10 = 0x7f08034f;

  public static final int speech_solid_f5f6f7_radius_10 = 0x7f080350;

  public static final int speech_solid_f7f8fa_radius_10 = 0x7f080351;

  public static final int speech_solid_f7f8fa_radius_8 = 0x7f080352;

  public static final int speech_solid_f7f8fa_top_radius_16 = 0x7f080353;

  public static final int speech_solid_f7f9fa_radius_10 = 0x7f080354;

  public static final int speech_solid_fa6400_radius_40 = 0x7f080355;

  public static final int speech_solid_fafbfb_radius_8 = 0x7f080356;

  public static final int speech_solid_fdfdfd_radius_5 = 0x7f080357;

  public static final int speech_solid_ff5b24_top_radius_8 = 0x7f080358;

  public static final int speech_solid_ffdede_bottom_radius_8 = 0x7f080359;

  public static final int speech_solid_fff0f0_radius_10 = 0x7f08035a;

  public static final int speech_solid_fff4e6_radius_22 = 0x7f08035b;

  public static final int speech_solid_ffffff_bottom_radius_10 = 0x7f08035c;

  public static final int speech_solid_ffffff_bottom_radius_8 = 0x7f08035d;

  /**
   * Among the speech_solid_ffffff_radius_ names, suffixes run 10, 12, 14, 16, 18, 20, 22, 4, 8
   * across 0x035e to 0x0366; the single-digit 4 and 8 fall after 22 because character comparison
   * stops at the first digit and 4 outranks 2.
   */
  public static final int speech_solid_ffffff_radius_10 = 0x7f08035e;

  public static final int speech_solid_ffffff_radius_12 = 0x7f08035f;

  public static final int speech_solid_ffffff_radius_14 = 0x7f080360;

  public static final int speech_solid_ffffff_radius_16 = 0x7f080361;

  public static final int speech_solid_ffffff_radius_18 = 0x7f080362;

  public static final int speech_solid_ffffff_radius_20 = 0x7f080363;

  public static final int speech_solid_ffffff_radius_22 = 0x7f080364;

  public static final int speech_solid_ffffff_radius_4 = 0x7f080365;

  public static final int speech_solid_ffffff_radius_8 = 0x7f080366;

  /**
   * The top_radius names at 0x0367 to 0x036a follow all radius names because t sorts after r, and
   * within them 10, 16, 20 precede 8 for the same first-digit reason as the radius names above.
   */
  public static final int speech_solid_ffffff_top_radius_10 = 0x7f080367;

  public static final int speech_solid_ffffff_top_radius_16 = 0x7f080368;

  public static final int speech_solid_ffffff_top_radius_20 = 0x7f080369;

  public static final int speech_solid_ffffff_top_radius_8 = 0x7f08036a;

  public static final int speech_splash_icon = 0x7f08036b;

  public static final int speech_stroke_111111_radius_25 = 0x7f08036c;

  public static final int speech_stroke_1_1876fe_solid_ffffff_radius_24 = 0x7f08036d;

  public static final int speech_stroke_1_1876ff_solid_0d1876ff_radius_8 = 0x7f08036e;

  public static final int speech_stroke_1_1876ff_solid_1a1876ff_radius_8 = 0x7f08036f;

  public static final int speech_stroke_1_1876ff_solid_ffffff_radius_22 = 0x7f080370;

  public static final int speech_stroke_1_1876ff_solid_ffffff_radius_25 = 0x7f080371;

  public static final int speech_stroke_1_1876ff_solid_ffffff_radius_8 = 0x7f080372;

  public static final int speech_stroke_1_1a000000_solid_f9fafc_radius_23 = 0x7f080373;

  public static final int speech_stroke_1_1a000000_solid_f9fafc_radius_6 = 0x7f080374;

  public static final int speech_stroke_1_1f000000_solid_ffffff_radius_24 = 0x7f080375;

  public static final int speech_stroke_1_1f000000_solid_ffffff_radius_25 = 0x7f080376;

  public static final int speech_stroke_1_98c2fc_dash_2_solid_ffffff_radius_8 = 0x7f080377;

  public static final int speech_stroke_1_e9eaea_solid_f7f9fa = 0x7f080378;

  public static final int speech_stroke_1_e9eaea_solid_f7f9fa_top_radius_20 = 0x7f080379;

  public static final int speech_stroke_1_ffce6c_gradient_ffebb9_fff8dd_ffd586_angle_0_radius_11 = 0x7f08037a;

  public static final int speech_stroke_1_ffce6c_gradient_ffebb9_fff8dd_ffd586_angle_0_radius_16 = 0x7f08037b;

  public static final int speech_stroke_1_ffffff_solid_80ffffff_radius_8 = 0x7f08037c;

  public static final int speech_stroke_2_1876ff_solid_1a1876ff_radius_12 = 0x7f08037d;

  public static final int speech_stroke_2_ffeccb_solid_fffbf4_radius_12 = 0x7f08037e;

  public static final int speech_stroke_2_ffffff_gradient_e0edff_to_ffffff_angle_270_radius_10 = 0x7f08037f;

  public static final int speech_stroke_2_ffffff_gradient_fff5e0_to_ffffff_angle_270_radius_10 = 0x7f080380;

  public static final int speech_stroke_3_f4f5f7_solid_ffffff_radius_30 = 0x7f080381;

  public static final int speech_stroke_f2f3f3_solid_ffffff_radius_15 = 0x7f080382;

  public static final int speech_stroke_ffffff_solid_80ffffff_radius_10 = 0x7f080383;

  public static final int speech_time_card_30_min_ch = 0x7f080384;

  public static final int speech_upload_failed_bg = 0x7f080385;

  public static final int speech_vip_20_hour = 0x7f080386;

  public static final int speech_vip_50_hour = 0x7f080387;

  public static final int speech_vip_ai_summary = 0x7f080388;

  public static final int speech_vip_bg = 0x7f080389;

  public static final int speech_vip_center_no_vip_bg = 0x7f08038a;

  public static final int speech_vip_center_vip_bg = 0x7f08038b;

  public static final int speech_vip_double_rewards = 0x7f08038c;

  public static final int speech_vip_fast_speed = 0x7f08038d;

  public static final int speech_vip_item_selectd_bg = 0x7f08038e;

  public static final int speech_vip_more = 0x7f08038f;

  public static final int speech_vip_rights = 0x7f080390;

  public static final int speech_vip_rights_bg = 0x7f080391;

  public static final int speech_vip_rights_no = 0x7f080392;

  public static final int speech_vip_rights_yes = 0x7f080393;

  public static final int speech_vip_seekbar = 0x7f080394;

  public static final int speech_vip_storage = 0x7f080395;

  public static final int speech_vip_time = 0x7f080396;

  public static final int speech_vip_translate = 0x7f080397;

  public static final int speech_weixin_friend = 0x7f080398;

  public static final int speech_weixin_friends = 0x7f080399;

  /**
   * speech_yue_dou_bubble at 0x039a, which is 922, ends the speech_ run; tab_text_color_selector
   * follows at 0x039b since t sorts after s.
   */
  public static final int speech_yue_dou_bubble = 0x7f08039a;

  public static final int tab_text_color_selector = 0x7f08039b;

  public static final int test_custom_background = 0x7f08039c;

  public static final int text_indicator = 0x7f08039d;

  /**
   * The six ths_switch_ names take 0x039e to 0x03a3 and sort before tooltip_frame_dark because h
   * precedes o; test_custom_background and text_indicator sit just above since s and x come
   * between a and h only after the shared te.
   */
  public static final int ths_switch_bg_normal = 0x7f08039e;

  public static final int ths_switch_bg_select = 0x7f08039f;

  public static final int ths_switch_select_bg = 0x7f0803a0;

  public static final int ths_switch_select_circle = 0x7f0803a1;

  public static final int ths_switch_white_circle_normal = 0x7f0803a2;

  public static final int ths_switch_white_circle_select = 0x7f0803a3;

  public static final int tooltip_frame_dark = 0x7f0803a4;

  public static final int tooltip_frame_light = 0x7f0803a5;

  public static final int triangle_down = 0x7f0803a6;

  public static final int upload_seekbar_bg = 0x7f0803a7;

  /**
   * voice_detail_wave_shape holds 0x03a8, which is 936, the highest entry here; its signed value
   * is 2130706432 plus 524288 plus 936, giving 2131231656. With entries spanning 12 to 936 the
   * class defines 925 constants, and even the largest sixteen-bit entry, 0xffff, would keep the
   * value below Integer.MAX_VALUE.
   */
  public static final int voice_detail_wave_shape = 0x7f0803a8;

  /**
   * The private constructor means no instance can be created from outside the class, so these IDs
   * are only ever read as static constants; since the class is also final, it cannot be extended
   * to add or override entries.
   */
  private R$drawable() {
  }
}
