/*
 * Collects 1009 named int constants in one holder class that is never instantiated, so other code
 * can use each value by name rather than by its number. Each field is a compile-time constant, so
 * the Java compiler copies its value into every class that reads it, and a changed value reaches a
 * caller only when that caller is recompiled. All values share the high 16 bits 0x7f0f. Together
 * the fields cover 0x7f0f0000 through 0x7f0f03f0, with no value used twice. Most fields follow
 * name order with values rising by one per field, and a short group at the top fills the gaps that
 * order leaves.
 */
package com.zenvivo.recorder;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated, and every use goes through a static field such as R$string.app_name, which reads
 * as 0x7f0f001c. The '$' is an ordinary Java identifier character, so code that names this class
 * must spell it exactly as written. Because each field is a constant expression, any field can
 * serve as a case label in a switch on an int. Since no two fields share a value, a switch with
 * several of these labels has no duplicate labels.
 */
public final class R$string {

    /**
     * These nine fields are out of name order, but each value fills a hole in the sorted run
     * below, so no value is repeated. Here 0x7f0f00d9 falls between path_password_strike_through
     * (0x7f0f00d8) and please_select_un_transcribed_file (0x7f0f00da). A field moved into this
     * group must keep its own value. Reusing a value held in the sorted run would give two names
     * the same int, and a switch with both names as labels would then fail to compile.
     */
    public static final int phone_information_txt = 0x7f0f00d9;
    /**
     * 0x7f0f001e is the one value missing between app_open_error_see_import_way (0x7f0f001d) and
     * appbar_scrolling_view_behavior (0x7f0f001f) in the sorted run. The name ends in _url, but
     * the field holds only this int, like every other field here. It carries no text of its own,
     * so code needing the text must look it up through this value.
     */
    public static final int app_share_url = 0x7f0f001e;
    /**
     * The seven privacy_policy fields in this group take the contiguous block 0x7f0f00dd to
     * 0x7f0f00e3. Within the block they keep name order: the six content fields come first, then
     * this dialog_title at 0x7f0f00e3, just below privacy_policy_disagree_alert at 0x7f0f00e4 in
     * the main run.
     */
    public static final int privacy_policy_dialog_title = 0x7f0f00e3;
    /**
     * The six numbered content fields are consecutive, so contentN equals 0x7f0f00dc plus N for N
     * from 1 to 6. For example, content4 is 0x7f0f00dc + 4 = 0x7f0f00e0, which matches the field.
     * The pattern holds only because single-digit suffixes sort in numeric order. A content7 or
     * later would break it, because content10 would sort before content2.
     */
    public static final int privacy_policy_content1 = 0x7f0f00dd;
    public static final int privacy_policy_content2 = 0x7f0f00de;
    public static final int privacy_policy_content3 = 0x7f0f00df;
    public static final int privacy_policy_content4 = 0x7f0f00e0;
    public static final int privacy_policy_content5 = 0x7f0f00e1;
    public static final int privacy_policy_content6 = 0x7f0f00e2;

    /**
     * The sorted run starts here at 0x7f0f0000, the lowest value in the class. Its first name
     * begins with an uppercase letter, which comes before every lowercase initial in code-point
     * order ('M' is 0x4D, 'a' is 0x61). From here each field in name order takes the next value.
     * The only skips are the values taken by the group at the top.
     */
    public static final int MiddlewareLogger = 0x7f0f0000;
    /**
     * The abc_ fields are the first 27 lowercase names and run from 0x7f0f0001 to 0x7f0f001b, one
     * value apart. The value of any one can be checked by counting. abc_capital_off is the
     * seventh, so it is 0x7f0f0007.
     */
    public static final int abc_action_bar_home_description = 0x7f0f0001;
    public static final int abc_action_bar_up_description = 0x7f0f0002;
    public static final int abc_action_menu_overflow_description = 0x7f0f0003;
    public static final int abc_action_mode_done = 0x7f0f0004;
    public static final int abc_activity_chooser_view_see_all = 0x7f0f0005;
    public static final int abc_activitychooserview_choose_application = 0x7f0f0006;
    public static final int abc_capital_off = 0x7f0f0007;
    public static final int abc_capital_on = 0x7f0f0008;
    /**
     * The nine abc_menu_..._shortcut_label fields and abc_prepend_shortcut_label sit side by side,
     * from 0x7f0f0009 to 0x7f0f0012. They are still separate constants. Their values come only
     * from name order, so nothing in the suffixes can be used to compute them.
     */
    public static final int abc_menu_alt_shortcut_label = 0x7f0f0009;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f0f000a;
    public static final int abc_menu_delete_shortcut_label = 0x7f0f000b;
    public static final int abc_menu_enter_shortcut_label = 0x7f0f000c;
    public static final int abc_menu_function_shortcut_label = 0x7f0f000d;
    public static final int abc_menu_meta_shortcut_label = 0x7f0f000e;
    public static final int abc_menu_shift_shortcut_label = 0x7f0f000f;
    public static final int abc_menu_space_shortcut_label = 0x7f0f0010;
    public static final int abc_menu_sym_shortcut_label = 0x7f0f0011;
    public static final int abc_prepend_shortcut_label = 0x7f0f0012;
    public static final int abc_search_hint = 0x7f0f0013;
    public static final int abc_searchview_description_clear = 0x7f0f0014;
    public static final int abc_searchview_description_query = 0x7f0f0015;
    public static final int abc_searchview_description_search = 0x7f0f0016;
    public static final int abc_searchview_description_submit = 0x7f0f0017;
    public static final int abc_searchview_description_voice = 0x7f0f0018;
    public static final int abc_shareactionprovider_share_with = 0x7f0f0019;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0f001a;
    public static final int abc_toolbar_collapse_description = 0x7f0f001b;
    /**
     * app_name at 0x7f0f001c and app_open_error_see_import_way at 0x7f0f001d are the last two app_
     * names before the first gap. The next value, 0x7f0f001e, belongs to app_share_url in the top
     * group.
     */
    public static final int app_name = 0x7f0f001c;
    public static final int app_open_error_see_import_way = 0x7f0f001d;
    /**
     * The values step from 0x7f0f001d to 0x7f0f001f here, skipping 0x7f0f001e, which app_share_url
     * holds. From here down to path_password_strike_through, each value is one more than its place
     * in the run. For example, auto_run_apps is the 32nd field counted from zero and holds
     * 0x7f0f0020.
     */
    public static final int appbar_scrolling_view_behavior = 0x7f0f001f;
    public static final int auto_run_apps = 0x7f0f0020;
    /**
     * The nine av_import_ fields run from 0x7f0f0021 to 0x7f0f0029. Fields further down differ
     * only by a speech_text_ prefix, such as speech_text_av_import_help_pop_content1 at
     * 0x7f0f0126, and they hold different values. Two names that share a suffix are never
     * interchangeable.
     */
    public static final int av_import_help_pop_content1 = 0x7f0f0021;
    public static final int av_import_help_pop_content2 = 0x7f0f0022;
    public static final int av_import_help_pop_known = 0x7f0f0023;
    public static final int av_import_help_pop_title = 0x7f0f0024;
    public static final int av_import_help_pop_title1 = 0x7f0f0025;
    public static final int av_import_help_pop_title2 = 0x7f0f0026;
    public static final int av_import_help_pop_title3 = 0x7f0f0027;
    public static final int av_import_import_button = 0x7f0f0028;
    public static final int av_import_page_name = 0x7f0f0029;
    public static final int banner_adapter_null_error = 0x7f0f002a;
    public static final int bottom_sheet_behavior = 0x7f0f002b;
    public static final int can_get_file_location = 0x7f0f002c;
    /**
     * cancel is 0x7f0f002d. Other fields contain the same word but are separate constants with
     * their own values: mtrl_picker_cancel is 0x7f0f00a2, selector_cancel is 0x7f0f00ee and
     * text_cancel is 0x7f0f0283. Passing one where another is expected still compiles, since all
     * of them are plain ints.
     */
    public static final int cancel = 0x7f0f002d;
    public static final int cancel_hint = 0x7f0f002e;
    public static final int change_need_load_file = 0x7f0f002f;
    public static final int character_counter_content_description = 0x7f0f0030;
    public static final int character_counter_overflowed_content_description = 0x7f0f0031;
    public static final int character_counter_pattern = 0x7f0f0032;
    public static final int chip_text = 0x7f0f0033;
    public static final int clear_text_end_icon_content_description = 0x7f0f0034;
    public static final int confirm_hint = 0x7f0f0035;
    public static final int data_upload_completed = 0x7f0f0036;
    public static final int de_noise_can_not_use = 0x7f0f0037;
    public static final int default_listening_list = 0x7f0f0038;
    public static final int define_roundedimageview = 0x7f0f0039;
    public static final int delete_file_cancel_dictation = 0x7f0f003a;
    public static final int delete_file_in_progress = 0x7f0f003b;
    public static final int device_finger_print_url = 0x7f0f003c;
    public static final int down_record_ing = 0x7f0f003d;
    public static final int down_txt_ing = 0x7f0f003e;
    public static final int down_word_ing = 0x7f0f003f;
    public static final int download_fail = 0x7f0f0040;
    public static final int empty_upload_task_tip = 0x7f0f0041;
    public static final int error_icon_content_description = 0x7f0f0042;
    public static final int exceed_quantity_limit_and_continue = 0x7f0f0043;
    public static final int exposed_dropdown_menu_content_description = 0x7f0f0044;
    public static final int fab_transformation_scrim_behavior = 0x7f0f0045;
    public static final int fab_transformation_sheet_behavior = 0x7f0f0046;
    public static final int file_is_transfer_canot_delete = 0x7f0f0047;
    public static final int file_name_no_null = 0x7f0f0048;
    public static final int file_not_upload_canot_edit = 0x7f0f0049;
    public static final int file_not_upload_canot_move = 0x7f0f004a;
    public static final int file_not_upload_canot_share = 0x7f0f004b;
    public static final int file_upload_canot_delete = 0x7f0f004c;
    /**
     * The get_..._limits names here and the no_..._limits names further down match word for word
     * but are not tied together by their values. For example, get_record_limits is 0x7f0f0051 and
     * no_record_limits is 0x7f0f00ca. Code that switches from one to the other has to name the
     * field, not add an offset.
     */
    public static final int get_camera_limits = 0x7f0f004d;
    public static final int get_camera_limits_take_photo = 0x7f0f004e;
    public static final int get_position_limits = 0x7f0f004f;
    /**
     * Plain and numbered variants are separate adjacent fields. get_position_limits is 0x7f0f004f
     * and get_position_limits2 is 0x7f0f0050, and the same pattern holds for the record,
     * record_storage and storage pairs that follow.
     */
    public static final int get_position_limits2 = 0x7f0f0050;
    public static final int get_record_limits = 0x7f0f0051;
    public static final int get_record_limits2 = 0x7f0f0052;
    public static final int get_record_storage_limits = 0x7f0f0053;
    public static final int get_record_storage_limits2 = 0x7f0f0054;
    public static final int get_storage_limits = 0x7f0f0055;
    public static final int get_storage_limits2 = 0x7f0f0056;
    public static final int get_storage_limits3 = 0x7f0f0057;
    public static final int get_storage_limits_file = 0x7f0f0058;
    public static final int green_background = 0x7f0f0059;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f0f005a;
    public static final int hint_input_record_file_name = 0x7f0f005b;
    public static final int hint_key_word = 0x7f0f005c;
    public static final int icon_content_description = 0x7f0f005d;
    /**
     * The import_content_ names are sorted as text, so _10 through _15 come right after _1 and
     * before _2. The suffix therefore does not give the order of the values. _1 is 0x7f0f005e, _10
     * is 0x7f0f005f, _15 is 0x7f0f0064, _2 is 0x7f0f0065 and _9 is 0x7f0f006c. Adding a number to
     * the value of _1 lands on the wrong field, so code that picks one of these by number needs an
     * explicit mapping from each number to its field.
     */
    public static final int import_content_1 = 0x7f0f005e;
    public static final int import_content_10 = 0x7f0f005f;
    public static final int import_content_11 = 0x7f0f0060;
    public static final int import_content_12 = 0x7f0f0061;
    public static final int import_content_13 = 0x7f0f0062;
    public static final int import_content_14 = 0x7f0f0063;
    public static final int import_content_15 = 0x7f0f0064;
    public static final int import_content_2 = 0x7f0f0065;
    public static final int import_content_3 = 0x7f0f0066;
    public static final int import_content_4 = 0x7f0f0067;
    public static final int import_content_5 = 0x7f0f0068;
    public static final int import_content_6 = 0x7f0f0069;
    public static final int import_content_7 = 0x7f0f006a;
    public static final int import_content_8 = 0x7f0f006b;
    public static final int import_content_9 = 0x7f0f006c;
    /**
     * The three import_title_ fields have single-digit suffixes, so text order and numeric order
     * agree here. They are consecutive: _1 is 0x7f0f006d, _2 is 0x7f0f006e and _3 is 0x7f0f006f.
     */
    public static final int import_title_1 = 0x7f0f006d;
    public static final int import_title_2 = 0x7f0f006e;
    public static final int import_title_3 = 0x7f0f006f;
    public static final int in_the_queue_please_wait = 0x7f0f0070;
    public static final int index_adapter_sticky_title = 0x7f0f0071;
    public static final int index_empty_tip = 0x7f0f0072;
    public static final int indicator_color_error = 0x7f0f0073;
    /**
     * The intent_ fields fill 0x7f0f0074 through 0x7f0f0085, 18 values in name order.
     * intent_tip_auto_start and the three intent_tip_description_ fields sit inside that span
     * rather than as a group of their own, because that is where their names sort.
     */
    public static final int intent_app_access = 0x7f0f0074;
    public static final int intent_auto_start = 0x7f0f0075;
    public static final int intent_background_app_management = 0x7f0f0076;
    public static final int intent_battery_optimization = 0x7f0f0077;
    public static final int intent_cozy_tip = 0x7f0f0078;
    public static final int intent_god = 0x7f0f0079;
    public static final int intent_lenovo_battery_usage = 0x7f0f007a;
    public static final int intent_lock_screen_cleanup = 0x7f0f007b;
    public static final int intent_power_sleeping_mode = 0x7f0f007c;
    public static final int intent_protected_apps = 0x7f0f007d;
    public static final int intent_setting = 0x7f0f007e;
    public static final int intent_tip_auto_start = 0x7f0f007f;
    public static final int intent_tip_description_open_relevant_setting = 0x7f0f0080;
    public static final int intent_tip_description_set_open = 0x7f0f0081;
    public static final int intent_tip_description_set_unlimited = 0x7f0f0082;
    public static final int intent_unmonitored_apps = 0x7f0f0083;
    public static final int intent_vivo_battery_usage = 0x7f0f0084;
    public static final int intent_zet_god = 0x7f0f0085;
    public static final int is_fix = 0x7f0f0086;
    /**
     * The four jg_channel_name_p_ fields are in alphabetical order of their last word (default,
     * high, low, min) and hold 0x7f0f0087 through 0x7f0f008a. The order of the values is only that
     * alphabetical order.
     */
    public static final int jg_channel_name_p_default = 0x7f0f0087;
    public static final int jg_channel_name_p_high = 0x7f0f0088;
    public static final int jg_channel_name_p_low = 0x7f0f0089;
    public static final int jg_channel_name_p_min = 0x7f0f008a;
    /**
     * The nine library_roundedimageview_ fields hold 0x7f0f008b through 0x7f0f0093. A name that
     * extends another sorts right after it, so _author is 0x7f0f008b and _authorWebsite is
     * 0x7f0f008c.
     */
    public static final int library_roundedimageview_author = 0x7f0f008b;
    public static final int library_roundedimageview_authorWebsite = 0x7f0f008c;
    public static final int library_roundedimageview_isOpenSource = 0x7f0f008d;
    public static final int library_roundedimageview_libraryDescription = 0x7f0f008e;
    public static final int library_roundedimageview_libraryName = 0x7f0f008f;
    public static final int library_roundedimageview_libraryVersion = 0x7f0f0090;
    public static final int library_roundedimageview_libraryWebsite = 0x7f0f0091;
    public static final int library_roundedimageview_licenseId = 0x7f0f0092;
    public static final int library_roundedimageview_repositoryLink = 0x7f0f0093;
    public static final int listen_list_title = 0x7f0f0094;
    public static final int load_record_ing = 0x7f0f0095;
    public static final int loading = 0x7f0f0096;
    public static final int loading_go_auth = 0x7f0f0097;
    public static final int loading_go_pay = 0x7f0f0098;
    public static final int login_can_change_text = 0x7f0f0099;
    public static final int login_tip1 = 0x7f0f009a;
    public static final int main_title = 0x7f0f009b;
    /**
     * The mtrl_ fields take the 34 values from 0x7f0f009c to 0x7f0f00bd. The mtrl_picker_ names
     * among them run from 0x7f0f009f to 0x7f0f00bd, and their values follow the words in the
     * names, not any order in which the items might be shown.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f0f009c;
    public static final int mtrl_chip_close_icon_content_description = 0x7f0f009d;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f0f009e;
    public static final int mtrl_picker_a11y_next_month = 0x7f0f009f;
    public static final int mtrl_picker_a11y_prev_month = 0x7f0f00a0;
    public static final int mtrl_picker_announce_current_selection = 0x7f0f00a1;
    public static final int mtrl_picker_cancel = 0x7f0f00a2;
    public static final int mtrl_picker_confirm = 0x7f0f00a3;
    public static final int mtrl_picker_date_header_selected = 0x7f0f00a4;
    public static final int mtrl_picker_date_header_title = 0x7f0f00a5;
    public static final int mtrl_picker_date_header_unselected = 0x7f0f00a6;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f0f00a7;
    public static final int mtrl_picker_invalid_format = 0x7f0f00a8;
    public static final int mtrl_picker_invalid_format_example = 0x7f0f00a9;
    public static final int mtrl_picker_invalid_format_use = 0x7f0f00aa;
    public static final int mtrl_picker_invalid_range = 0x7f0f00ab;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f0f00ac;
    public static final int mtrl_picker_out_of_range = 0x7f0f00ad;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f0f00ae;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f0f00af;
    public static final int mtrl_picker_range_header_selected = 0x7f0f00b0;
    public static final int mtrl_picker_range_header_title = 0x7f0f00b1;
    public static final int mtrl_picker_range_header_unselected = 0x7f0f00b2;
    public static final int mtrl_picker_save = 0x7f0f00b3;
    public static final int mtrl_picker_text_input_date_hint = 0x7f0f00b4;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f0f00b5;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f0f00b6;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f0f00b7;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f0f00b8;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f0f00b9;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f0f00ba;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f0f00bb;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f0f00bc;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f0f00bd;
    /**
     * net_error_no_change (0x7f0f00be) and network_not_connect_try_later (0x7f0f00bf) are adjacent
     * because 'net_' sorts before 'netw'. The shorter prefix wins because '_' (0x5F) comes before
     * 'w' (0x77) in code-point order.
     */
    public static final int net_error_no_change = 0x7f0f00be;
    public static final int network_not_connect_try_later = 0x7f0f00bf;
    public static final int no_app_found = 0x7f0f00c0;
    /**
     * The no_..._limits family mirrors the get_..._limits family above with its own consecutive
     * values. no_camera_limits is 0x7f0f00c1 and no_camera_limits2 is 0x7f0f00c2. A new name
     * sorting between two of these would need values that are already taken, so it cannot join
     * this run without renumbering the fields after it.
     */
    public static final int no_camera_limits = 0x7f0f00c1;
    public static final int no_camera_limits2 = 0x7f0f00c2;
    public static final int no_fail = 0x7f0f00c3;
    public static final int no_file_id = 0x7f0f00c4;
    public static final int no_file_need_down = 0x7f0f00c5;
    public static final int no_load_this_file = 0x7f0f00c6;
    public static final int no_net = 0x7f0f00c7;
    public static final int no_position_limits = 0x7f0f00c8;
    public static final int no_position_limits2 = 0x7f0f00c9;
    public static final int no_record_limits = 0x7f0f00ca;
    public static final int no_record_limits2 = 0x7f0f00cb;
    public static final int no_record_storage_limits = 0x7f0f00cc;
    public static final int no_record_storage_limits2 = 0x7f0f00cd;
    public static final int no_storage_limits = 0x7f0f00ce;
    public static final int no_storage_limits2 = 0x7f0f00cf;
    public static final int noise_cancel_need_load_file = 0x7f0f00d0;
    public static final int notification_manager = 0x7f0f00d1;
    /**
     * ok (0x7f0f00d2) and ok_btn_string (0x7f0f00d3) are separate constants, as are confirm_hint,
     * mtrl_picker_confirm and selector_confirm elsewhere. Two ids being close together says
     * nothing about what they share.
     */
    public static final int ok = 0x7f0f00d2;
    public static final int ok_btn_string = 0x7f0f00d3;
    public static final int password_toggle_content_description = 0x7f0f00d4;
    /**
     * The four path_password_ fields run from 0x7f0f00d5 to 0x7f0f00d8. The last of them ends the
     * stretch before the next gap, at 0x7f0f00d9.
     */
    public static final int path_password_eye = 0x7f0f00d5;
    public static final int path_password_eye_mask_strike_through = 0x7f0f00d6;
    public static final int path_password_eye_mask_visible = 0x7f0f00d7;
    public static final int path_password_strike_through = 0x7f0f00d8;
    /**
     * The values step from 0x7f0f00d8 to 0x7f0f00da here, skipping 0x7f0f00d9, which
     * phone_information_txt in the top group holds. From here each value is two more than its
     * place in the run counted from zero.
     */
    public static final int please_select_un_transcribed_file = 0x7f0f00da;
    /**
     * The name lists image formats, but the field is just the int 0x7f0f00db. It is not a pattern
     * or a set of extensions that code could read.
     */
    public static final int png_jpg_jpeg_bmp_gif = 0x7f0f00db;
    public static final int predict_time_complete = 0x7f0f00dc;
    /**
     * The values jump from 0x7f0f00dc to 0x7f0f00e4, skipping 0x7f0f00e4 - 0x7f0f00dc - 1 = 7
     * values. Those are the seven privacy_policy fields at the top. From this field to the end,
     * each value is nine more than its place in the run counted from zero. For example,
     * privacy_policy_withdraw_content is 0x7f0f00e5.
     */
    public static final int privacy_policy_disagree_alert = 0x7f0f00e4;
    public static final int privacy_policy_withdraw_content = 0x7f0f00e5;
    /**
     * The name ends in _url, but the field holds the int 0x7f0f00e6 and nothing else. The same
     * holds for device_finger_print_url (0x7f0f003c) and app_share_url (0x7f0f001e). None of them
     * is an address, and code that needs the text has to look it up with this value.
     */
    public static final int public_key_url = 0x7f0f00e6;
    public static final int restore_file_in_progress = 0x7f0f00e7;
    public static final int revise_notice = 0x7f0f00e8;
    public static final int search_adapter_collected_title = 0x7f0f00e9;
    public static final int search_adapter_uncollected_title = 0x7f0f00ea;
    public static final int search_empty_hint = 0x7f0f00eb;
    public static final int search_menu_title = 0x7f0f00ec;
    /**
     * The selector_ fields hold 0x7f0f00ed through 0x7f0f00f9. The three selector_this_ fields end
     * the group in alphabetical order (month, today, week) at 0x7f0f00f7, 0x7f0f00f8 and
     * 0x7f0f00f9.
     */
    public static final int selector_all_image = 0x7f0f00ed;
    public static final int selector_cancel = 0x7f0f00ee;
    public static final int selector_confirm = 0x7f0f00ef;
    public static final int selector_hint = 0x7f0f00f0;
    public static final int selector_image = 0x7f0f00f1;
    public static final int selector_image_num = 0x7f0f00f2;
    public static final int selector_permissions_hint = 0x7f0f00f3;
    public static final int selector_preview = 0x7f0f00f4;
    public static final int selector_select = 0x7f0f00f5;
    public static final int selector_send = 0x7f0f00f6;
    public static final int selector_this_month = 0x7f0f00f7;
    public static final int selector_this_today = 0x7f0f00f8;
    public static final int selector_this_week = 0x7f0f00f9;
    public static final int setting_login_tip1 = 0x7f0f00fa;
    public static final int setting_login_tip2 = 0x7f0f00fb;
    public static final int setting_logout = 0x7f0f00fc;
    public static final int setting_recognize_amount = 0x7f0f00fd;
    public static final int setting_storage_name = 0x7f0f00fe;
    public static final int should_down_record = 0x7f0f00ff;
    public static final int shouye_title = 0x7f0f0100;
    /**
     * The speech_srl_footer_ fields (0x7f0f0101 to 0x7f0f0107) and speech_srl_header_ fields
     * (0x7f0f0108 to 0x7f0f010f) are not the fields named srl_component_falsify and
     * srl_content_empty. Those sit much later at 0x7f0f024e and 0x7f0f024f, because names without
     * the speech_ prefix sort after every speech_ name.
     */
    public static final int speech_srl_footer_failed = 0x7f0f0101;
    public static final int speech_srl_footer_finish = 0x7f0f0102;
    public static final int speech_srl_footer_loading = 0x7f0f0103;
    public static final int speech_srl_footer_nothing = 0x7f0f0104;
    public static final int speech_srl_footer_pulling = 0x7f0f0105;
    public static final int speech_srl_footer_refreshing = 0x7f0f0106;
    public static final int speech_srl_footer_release = 0x7f0f0107;
    public static final int speech_srl_header_failed = 0x7f0f0108;
    public static final int speech_srl_header_finish = 0x7f0f0109;
    public static final int speech_srl_header_loading = 0x7f0f010a;
    public static final int speech_srl_header_pulling = 0x7f0f010b;
    public static final int speech_srl_header_refreshing = 0x7f0f010c;
    public static final int speech_srl_header_release = 0x7f0f010d;
    public static final int speech_srl_header_secondary = 0x7f0f010e;
    public static final int speech_srl_header_update = 0x7f0f010f;
    /**
     * The speech_text_ group is the second largest here. It holds 318 fields with consecutive
     * values from 0x7f0f0110 to 0x7f0f024d, since 0x24d - 0x110 + 1 = 318. Many names in it repeat
     * a suffix found in the text_ group, such as speech_text_cannot_generation at 0x7f0f0136 and
     * text_cannot_generation at 0x7f0f0284. The prefix is part of the name and picks a different
     * value.
     */
    public static final int speech_text_abstract = 0x7f0f0110;
    public static final int speech_text_abstract_generate_failed = 0x7f0f0111;
    public static final int speech_text_abstract_generating = 0x7f0f0112;
    public static final int speech_text_abstract_generating_wait = 0x7f0f0113;
    public static final int speech_text_abstract_template = 0x7f0f0114;
    public static final int speech_text_abstract_vip_hint = 0x7f0f0115;
    public static final int speech_text_account_tip = 0x7f0f0116;
    public static final int speech_text_add_customer_service = 0x7f0f0117;
    public static final int speech_text_add_listen = 0x7f0f0118;
    public static final int speech_text_ai_abstract = 0x7f0f0119;
    public static final int speech_text_ai_abstract_vip = 0x7f0f011a;
    public static final int speech_text_ai_office_assistant = 0x7f0f011b;
    public static final int speech_text_ai_summary_desc = 0x7f0f011c;
    public static final int speech_text_alipay = 0x7f0f011d;
    public static final int speech_text_already_discount = 0x7f0f011e;
    public static final int speech_text_already_sign_in = 0x7f0f011f;
    public static final int speech_text_app_import = 0x7f0f0120;
    public static final int speech_text_audio_duration_invalid = 0x7f0f0121;
    public static final int speech_text_audio_record = 0x7f0f0122;
    public static final int speech_text_audio_size_invalid = 0x7f0f0123;
    public static final int speech_text_audio_storage = 0x7f0f0124;
    public static final int speech_text_audio_transfer_text = 0x7f0f0125;
    public static final int speech_text_av_import_help_pop_content1 = 0x7f0f0126;
    public static final int speech_text_av_import_help_pop_content2 = 0x7f0f0127;
    public static final int speech_text_av_import_help_pop_title1 = 0x7f0f0128;
    public static final int speech_text_av_import_help_pop_title2 = 0x7f0f0129;
    public static final int speech_text_av_link_resolution = 0x7f0f012a;
    public static final int speech_text_av_resolution = 0x7f0f012b;
    public static final int speech_text_available = 0x7f0f012c;
    public static final int speech_text_available_time = 0x7f0f012d;
    public static final int speech_text_back = 0x7f0f012e;
    public static final int speech_text_be_vip = 0x7f0f012f;
    public static final int speech_text_buy = 0x7f0f0130;
    public static final int speech_text_buy_time_card = 0x7f0f0131;
    public static final int speech_text_buy_time_card_notice1 = 0x7f0f0132;
    public static final int speech_text_buy_time_card_notice2 = 0x7f0f0133;
    public static final int speech_text_buy_time_card_notice_title = 0x7f0f0134;
    public static final int speech_text_buy_vip = 0x7f0f0135;
    /**
     * Same suffix, different constant. This field is 0x7f0f0136, and text_cannot_generation
     * further down is 0x7f0f0284.
     */
    public static final int speech_text_cannot_generation = 0x7f0f0136;
    public static final int speech_text_change_by_coin = 0x7f0f0137;
    public static final int speech_text_classify_listen_menu = 0x7f0f0138;
    public static final int speech_text_clean = 0x7f0f0139;
    public static final int speech_text_clean_data_not_vip = 0x7f0f013a;
    public static final int speech_text_clean_data_vip = 0x7f0f013b;
    public static final int speech_text_coin_detail_gain_and_cost = 0x7f0f013c;
    public static final int speech_text_coin_detail_title = 0x7f0f013d;
    public static final int speech_text_coin_unavailable = 0x7f0f013e;
    public static final int speech_text_confirm_account = 0x7f0f013f;
    public static final int speech_text_confirm_and_pay = 0x7f0f0140;
    public static final int speech_text_confirm_and_renew = 0x7f0f0141;
    public static final int speech_text_congratulation = 0x7f0f0142;
    public static final int speech_text_congratulation_be_vip = 0x7f0f0143;
    public static final int speech_text_consider_again = 0x7f0f0144;
    public static final int speech_text_contact_customer_service = 0x7f0f0145;
    public static final int speech_text_continue_cancel_account = 0x7f0f0146;
    public static final int speech_text_continue_transfer = 0x7f0f0147;
    public static final int speech_text_cooperation = 0x7f0f0148;
    public static final int speech_text_copy_all_text = 0x7f0f0149;
    public static final int speech_text_copy_link = 0x7f0f014a;
    public static final int speech_text_copy_url = 0x7f0f014b;
    public static final int speech_text_copy_url_experience_more = 0x7f0f014c;
    public static final int speech_text_create_order = 0x7f0f014d;
    public static final int speech_text_daily_checked_in = 0x7f0f014e;
    public static final int speech_text_days = 0x7f0f014f;
    public static final int speech_text_delete_file = 0x7f0f0150;
    public static final int speech_text_delete_permanent = 0x7f0f0151;
    /**
     * The separator after "permanent" in this identifier is the full-width low line U+FF3F, not an
     * ASCII underscore. Java accepts it as an identifier character, so code must type that exact
     * character to reach this field, whose value is 0x7f0f0152. With a plain underscore the name
     * would not resolve, and compilation would fail.
     */
    public static final int speech_text_delete_permanent＿release_storage = 0x7f0f0152;
    public static final int speech_text_delete_success_move_trash = 0x7f0f0153;
    public static final int speech_text_dialog_already_sign_in = 0x7f0f0154;
    public static final int speech_text_direct_buy = 0x7f0f0155;
    public static final int speech_text_disclaimer = 0x7f0f0156;
    public static final int speech_text_discount = 0x7f0f0157;
    public static final int speech_text_document_translate = 0x7f0f0158;
    public static final int speech_text_done = 0x7f0f0159;
    public static final int speech_text_earn_bean_change_time = 0x7f0f015a;
    public static final int speech_text_earn_time = 0x7f0f015b;
    public static final int speech_text_edit_guide = 0x7f0f015c;
    public static final int speech_text_effective_time = 0x7f0f015d;
    public static final int speech_text_enter_voiceclub = 0x7f0f015e;
    public static final int speech_text_exchange = 0x7f0f015f;
    public static final int speech_text_exchange_add = 0x7f0f0160;
    public static final int speech_text_exchange_failed = 0x7f0f0161;
    public static final int speech_text_exchange_gift = 0x7f0f0162;
    public static final int speech_text_exchange_gift_dialog_desc = 0x7f0f0163;
    public static final int speech_text_exchange_gift_dialog_input_hint = 0x7f0f0164;
    public static final int speech_text_exchange_gift_dialog_title = 0x7f0f0165;
    public static final int speech_text_exchange_immediately = 0x7f0f0166;
    public static final int speech_text_exchange_make_sure = 0x7f0f0167;
    public static final int speech_text_exchange_minus = 0x7f0f0168;
    public static final int speech_text_expect_more_rights = 0x7f0f0169;
    public static final int speech_text_experience_limit_time = 0x7f0f016a;
    public static final int speech_text_export_guide = 0x7f0f016b;
    public static final int speech_text_fast_speed_desc = 0x7f0f016c;
    public static final int speech_text_finish_time = 0x7f0f016d;
    public static final int speech_text_get_more_time = 0x7f0f016e;
    public static final int speech_text_give_up_cancel_account = 0x7f0f016f;
    public static final int speech_text_give_up_cancel_account_title = 0x7f0f0170;
    public static final int speech_text_go_pro = 0x7f0f0171;
    /**
     * speech_text_hour and speech_text_hour2 are 0x7f0f0172 and 0x7f0f0173, while text_hour and
     * text_hour2 are 0x7f0f02f1 and 0x7f0f02f2. The minute names follow the same pattern:
     * speech_text_minute is 0x7f0f0191 and text_minute is 0x7f0f0319. Each pair is adjacent only
     * because "hour" sorts before "hour2".
     */
    public static final int speech_text_hour = 0x7f0f0172;
    public static final int speech_text_hour2 = 0x7f0f0173;
    public static final int speech_text_import_audio_to_text = 0x7f0f0174;
    public static final int speech_text_import_by_baidu_disk = 0x7f0f0175;
    public static final int speech_text_import_by_baidu_disk_step1 = 0x7f0f0176;
    public static final int speech_text_import_by_baidu_disk_step2 = 0x7f0f0177;
    public static final int speech_text_import_by_baidu_disk_step3 = 0x7f0f0178;
    public static final int speech_text_import_by_baidu_disk_step4 = 0x7f0f0179;
    public static final int speech_text_import_by_own_record_app = 0x7f0f017a;
    public static final int speech_text_import_by_own_record_app_step1 = 0x7f0f017b;
    public static final int speech_text_import_by_own_record_app_step2 = 0x7f0f017c;
    public static final int speech_text_import_by_social_software = 0x7f0f017d;
    public static final int speech_text_import_by_social_software_step1 = 0x7f0f017e;
    public static final int speech_text_import_by_social_software_step2 = 0x7f0f017f;
    public static final int speech_text_import_by_third_app = 0x7f0f0180;
    public static final int speech_text_import_instruction = 0x7f0f0181;
    public static final int speech_text_import_local_file = 0x7f0f0182;
    public static final int speech_text_input_channel = 0x7f0f0183;
    public static final int speech_text_input_identity = 0x7f0f0184;
    public static final int speech_text_input_invite_code = 0x7f0f0185;
    public static final int speech_text_input_rss = 0x7f0f0186;
    public static final int speech_text_input_rss_link = 0x7f0f0187;
    public static final int speech_text_intelligent_abstract_template = 0x7f0f0188;
    public static final int speech_text_introduce = 0x7f0f0189;
    public static final int speech_text_invite_advertisement = 0x7f0f018a;
    public static final int speech_text_invite_code_invalid = 0x7f0f018b;
    public static final int speech_text_invite_experience = 0x7f0f018c;
    public static final int speech_text_invite_hint = 0x7f0f018d;
    /**
     * The digit in the name is part of the identifier and plays no part in the value 0x7f0f018e.
     * That value comes only from where the name sorts among the speech_text_invite_ names.
     */
    public static final int speech_text_invite_reveive_5_hour_time_card = 0x7f0f018e;
    public static final int speech_text_join = 0x7f0f018f;
    public static final int speech_text_join_immediately = 0x7f0f0190;
    public static final int speech_text_minute = 0x7f0f0191;
    public static final int speech_text_minute2 = 0x7f0f0192;
    public static final int speech_text_month_recognize_amount = 0x7f0f0193;
    public static final int speech_text_month_sign_in = 0x7f0f0194;
    public static final int speech_text_months = 0x7f0f0195;
    public static final int speech_text_move_success = 0x7f0f0196;
    public static final int speech_text_move_trash = 0x7f0f0197;
    public static final int speech_text_my_available_time = 0x7f0f0198;
    public static final int speech_text_my_yue_dou = 0x7f0f0199;
    public static final int speech_text_next = 0x7f0f019a;
    public static final int speech_text_no = 0x7f0f019b;
    public static final int speech_text_no_storage = 0x7f0f019c;
    public static final int speech_text_no_vip = 0x7f0f019d;
    public static final int speech_text_no_vip_preview_time = 0x7f0f019e;
    public static final int speech_text_open_vip = 0x7f0f019f;
    public static final int speech_text_open_vip_accept = 0x7f0f01a0;
    public static final int speech_text_open_vip_experience = 0x7f0f01a1;
    public static final int speech_text_open_vip_hint = 0x7f0f01a2;
    public static final int speech_text_open_vip_preview_pause_time = 0x7f0f01a3;
    public static final int speech_text_open_vip_preview_time = 0x7f0f01a4;
    public static final int speech_text_open_vip_transfer = 0x7f0f01a5;
    public static final int speech_text_order = 0x7f0f01a6;
    /**
     * The speech_text_order_ fields go from 0x7f0f01a7 to 0x7f0f01ae. The four order_status_
     * variants (cancel, finish, pay, provide) are alphabetical at 0x7f0f01aa to 0x7f0f01ad. Their
     * order says nothing about any sequence of order states.
     */
    public static final int speech_text_order_detail = 0x7f0f01a7;
    public static final int speech_text_order_number = 0x7f0f01a8;
    public static final int speech_text_order_status = 0x7f0f01a9;
    public static final int speech_text_order_status_cancel = 0x7f0f01aa;
    public static final int speech_text_order_status_finish = 0x7f0f01ab;
    public static final int speech_text_order_status_pay = 0x7f0f01ac;
    public static final int speech_text_order_status_provide = 0x7f0f01ad;
    public static final int speech_text_order_time = 0x7f0f01ae;
    public static final int speech_text_original_price = 0x7f0f01af;
    public static final int speech_text_pay_channel = 0x7f0f01b0;
    public static final int speech_text_pay_immediately = 0x7f0f01b1;
    public static final int speech_text_pay_money = 0x7f0f01b2;
    public static final int speech_text_pay_order = 0x7f0f01b3;
    public static final int speech_text_pay_order_record = 0x7f0f01b4;
    public static final int speech_text_pay_wechat = 0x7f0f01b5;
    public static final int speech_text_period_of_validity = 0x7f0f01b6;
    public static final int speech_text_process_failed = 0x7f0f01b7;
    public static final int speech_text_profession = 0x7f0f01b8;
    public static final int speech_text_provide_time_card = 0x7f0f01b9;
    public static final int speech_text_purchase_failed = 0x7f0f01ba;
    public static final int speech_text_qq_friends = 0x7f0f01bb;
    public static final int speech_text_question_channel = 0x7f0f01bc;
    public static final int speech_text_question_channel_other = 0x7f0f01bd;
    public static final int speech_text_question_identity = 0x7f0f01be;
    public static final int speech_text_question_identity_desc = 0x7f0f01bf;
    public static final int speech_text_re_input_link = 0x7f0f01c0;
    public static final int speech_text_real_time_translation_pause_content = 0x7f0f01c1;
    public static final int speech_text_real_time_translation_pause_title = 0x7f0f01c2;
    public static final int speech_text_receive_gift_time_card = 0x7f0f01c3;
    public static final int speech_text_receive_gift_yue_dou = 0x7f0f01c4;
    public static final int speech_text_receive_happy = 0x7f0f01c5;
    public static final int speech_text_receive_one_click = 0x7f0f01c6;
    public static final int speech_text_receive_tomorrow = 0x7f0f01c7;
    public static final int speech_text_record_hint = 0x7f0f01c8;
    public static final int speech_text_record_hint_vip = 0x7f0f01c9;
    public static final int speech_text_record_immediately = 0x7f0f01ca;
    public static final int speech_text_record_pausing = 0x7f0f01cb;
    public static final int speech_text_record_save = 0x7f0f01cc;
    public static final int speech_text_record_transfer_continue = 0x7f0f01cd;
    public static final int speech_text_recording = 0x7f0f01ce;
    public static final int speech_text_regenerate_abstract = 0x7f0f01cf;
    public static final int speech_text_renew_vip = 0x7f0f01d0;
    public static final int speech_text_renew_vip_success = 0x7f0f01d1;
    public static final int speech_text_resolution_list = 0x7f0f01d2;
    public static final int speech_text_resolution_result = 0x7f0f01d3;
    public static final int speech_text_resolving = 0x7f0f01d4;
    public static final int speech_text_rewards_desc = 0x7f0f01d5;
    public static final int speech_text_rights = 0x7f0f01d6;
    public static final int speech_text_rights_contrast = 0x7f0f01d7;
    public static final int speech_text_rss_introduction = 0x7f0f01d8;
    public static final int speech_text_rss_link_resolution = 0x7f0f01d9;
    public static final int speech_text_rss_link_resolution_introduction = 0x7f0f01da;
    public static final int speech_text_rss_save_hint = 0x7f0f01db;
    public static final int speech_text_save_and_transfer = 0x7f0f01dc;
    public static final int speech_text_save_image = 0x7f0f01dd;
    public static final int speech_text_save_photo_fail = 0x7f0f01de;
    public static final int speech_text_save_photo_success = 0x7f0f01df;
    public static final int speech_text_save_qr_code = 0x7f0f01e0;
    public static final int speech_text_save_to_listen = 0x7f0f01e1;
    public static final int speech_text_saving = 0x7f0f01e2;
    public static final int speech_text_scan_add_customer_service = 0x7f0f01e3;
    public static final int speech_text_select_import_file_way = 0x7f0f01e4;
    public static final int speech_text_select_language_guide = 0x7f0f01e5;
    public static final int speech_text_select_one = 0x7f0f01e6;
    public static final int speech_text_select_record_guide = 0x7f0f01e7;
    public static final int speech_text_setting_open_vip_hint = 0x7f0f01e8;
    public static final int speech_text_setting_vip_benefits = 0x7f0f01e9;
    public static final int speech_text_share = 0x7f0f01ea;
    public static final int speech_text_share_description = 0x7f0f01eb;
    public static final int speech_text_share_image = 0x7f0f01ec;
    public static final int speech_text_share_success = 0x7f0f01ed;
    public static final int speech_text_share_title = 0x7f0f01ee;
    public static final int speech_text_show_translate = 0x7f0f01ef;
    public static final int speech_text_sign_in = 0x7f0f01f0;
    public static final int speech_text_sign_in_content = 0x7f0f01f1;
    /**
     * The sign_in fields take 0x7f0f01f0 through 0x7f0f01f5. The _double variants sit next to the
     * names they extend because each longer name sorts right after its prefix.
     */
    public static final int speech_text_sign_in_double = 0x7f0f01f2;
    public static final int speech_text_sign_in_gift = 0x7f0f01f3;
    public static final int speech_text_sign_in_gift_double = 0x7f0f01f4;
    public static final int speech_text_sign_in_title = 0x7f0f01f5;
    public static final int speech_text_skip = 0x7f0f01f6;
    public static final int speech_text_speaker_separate_many_people = 0x7f0f01f7;
    public static final int speech_text_speaker_separate_not_use = 0x7f0f01f8;
    public static final int speech_text_speaker_separate_two_people = 0x7f0f01f9;
    public static final int speech_text_start_rss_link_resolution = 0x7f0f01fa;
    public static final int speech_text_storage_not_available = 0x7f0f01fb;
    public static final int speech_text_storage_tip_dialog_content = 0x7f0f01fc;
    public static final int speech_text_storage_tip_dialog_open_vip = 0x7f0f01fd;
    public static final int speech_text_store_tip_content = 0x7f0f01fe;
    public static final int speech_text_store_tip_content1 = 0x7f0f01ff;
    public static final int speech_text_store_tip_title = 0x7f0f0200;
    public static final int speech_text_submit_success = 0x7f0f0201;
    public static final int speech_text_support_multiple_formats = 0x7f0f0202;
    public static final int speech_text_switch_inner = 0x7f0f0203;
    public static final int speech_text_switch_language = 0x7f0f0204;
    public static final int speech_text_switch_mic = 0x7f0f0205;
    public static final int speech_text_text_and_translation = 0x7f0f0206;
    public static final int speech_text_third_app_import = 0x7f0f0207;
    public static final int speech_text_third_app_import_hint = 0x7f0f0208;
    public static final int speech_text_time_available = 0x7f0f0209;
    public static final int speech_text_time_card = 0x7f0f020a;
    public static final int speech_text_time_card_left = 0x7f0f020b;
    public static final int speech_text_time_desc = 0x7f0f020c;
    public static final int speech_text_time_not_enough = 0x7f0f020d;
    public static final int speech_text_time_total = 0x7f0f020e;
    public static final int speech_text_time_used = 0x7f0f020f;
    /**
     * transfer_1_hour (0x7f0f0210) sorts before transfer_5_min (0x7f0f0211) because the digit '1'
     * comes before '5' as a character. The numbers in the names have no relation to the values.
     */
    public static final int speech_text_transfer_1_hour = 0x7f0f0210;
    public static final int speech_text_transfer_5_min = 0x7f0f0211;
    public static final int speech_text_transfer_dialog_content = 0x7f0f0212;
    public static final int speech_text_transfer_dialog_hint = 0x7f0f0213;
    public static final int speech_text_transfer_dialog_ok = 0x7f0f0214;
    public static final int speech_text_transfer_in_time = 0x7f0f0215;
    public static final int speech_text_transfer_limit = 0x7f0f0216;
    public static final int speech_text_transfer_limit_no_vip = 0x7f0f0217;
    public static final int speech_text_transfer_limit_vip = 0x7f0f0218;
    public static final int speech_text_transfer_open_vip_dialog_content = 0x7f0f0219;
    public static final int speech_text_transfer_open_vip_dialog_title = 0x7f0f021a;
    public static final int speech_text_transfer_record = 0x7f0f021b;
    public static final int speech_text_transfer_speed = 0x7f0f021c;
    public static final int speech_text_transfer_speed_no_vip = 0x7f0f021d;
    public static final int speech_text_transfer_speed_vip = 0x7f0f021e;
    public static final int speech_text_translate = 0x7f0f021f;
    public static final int speech_text_translate_failed = 0x7f0f0220;
    public static final int speech_text_translate_failed_and_retry = 0x7f0f0221;
    public static final int speech_text_translate_guide = 0x7f0f0222;
    public static final int speech_text_translate_no_vip = 0x7f0f0223;
    public static final int speech_text_translate_synchronize = 0x7f0f0224;
    public static final int speech_text_translate_vip = 0x7f0f0225;
    public static final int speech_text_translating = 0x7f0f0226;
    public static final int speech_text_translation_only = 0x7f0f0227;
    public static final int speech_text_trash_tip_content = 0x7f0f0228;
    public static final int speech_text_upload_error_contact = 0x7f0f0229;
    public static final int speech_text_use_template = 0x7f0f022a;
    /**
     * The user_guide_step fields run from 0x7f0f022b to 0x7f0f0233. The stride between steps is
     * not fixed: step0 has button, content and title (0x7f0f022b to 0x7f0f022d), while steps 1 to
     * 3 have only button and content. So step1_button is 0x7f0f022e but step2_button is
     * 0x7f0f0230. Multiplying a step number gives the wrong field, so code walking the steps must
     * name each field.
     */
    public static final int speech_text_user_guide_step0_button = 0x7f0f022b;
    public static final int speech_text_user_guide_step0_content = 0x7f0f022c;
    public static final int speech_text_user_guide_step0_title = 0x7f0f022d;
    public static final int speech_text_user_guide_step1_button = 0x7f0f022e;
    public static final int speech_text_user_guide_step1_content = 0x7f0f022f;
    public static final int speech_text_user_guide_step2_button = 0x7f0f0230;
    public static final int speech_text_user_guide_step2_content = 0x7f0f0231;
    public static final int speech_text_user_guide_step3_button = 0x7f0f0232;
    public static final int speech_text_user_guide_step3_content = 0x7f0f0233;
    public static final int speech_text_using_inner_record = 0x7f0f0234;
    public static final int speech_text_view_vip_rights = 0x7f0f0235;
    public static final int speech_text_vip = 0x7f0f0236;
    public static final int speech_text_vip_agreement = 0x7f0f0237;
    public static final int speech_text_vip_preview_time = 0x7f0f0238;
    public static final int speech_text_vip_rights = 0x7f0f0239;
    public static final int speech_text_vip_rights_desc = 0x7f0f023a;
    public static final int speech_text_vip_rights_value = 0x7f0f023b;
    public static final int speech_text_vip_storage_desc = 0x7f0f023c;
    public static final int speech_text_vip_storage_value = 0x7f0f023d;
    public static final int speech_text_vip_time_desc = 0x7f0f023e;
    public static final int speech_text_vip_time_value = 0x7f0f023f;
    public static final int speech_text_vip_transfer_experience = 0x7f0f0240;
    public static final int speech_text_voice_club_assistant = 0x7f0f0241;
    public static final int speech_text_voice_club_vip = 0x7f0f0242;
    public static final int speech_text_web_url_edit_hint = 0x7f0f0243;
    public static final int speech_text_wechat = 0x7f0f0244;
    public static final int speech_text_wechat_friends_circle = 0x7f0f0245;
    public static final int speech_text_week_recognize_amount = 0x7f0f0246;
    public static final int speech_text_welcom = 0x7f0f0247;
    public static final int speech_text_what_profession = 0x7f0f0248;
    public static final int speech_text_word = 0x7f0f0249;
    public static final int speech_text_years = 0x7f0f024a;
    public static final int speech_text_yue_dou_shopping_mall = 0x7f0f024b;
    public static final int speech_text_yue_dou_tip_content = 0x7f0f024c;
    public static final int speech_text_yue_dou_tip_title = 0x7f0f024d;
    /**
     * srl_component_falsify (0x7f0f024e) and srl_content_empty (0x7f0f024f) start the names that
     * sort after the speech_ groups. The break at 0x7f0f024d marks the end of the speech_text_
     * span.
     */
    public static final int srl_component_falsify = 0x7f0f024e;
    public static final int srl_content_empty = 0x7f0f024f;
    public static final int status_bar_notification_info_overflow = 0x7f0f0250;
    public static final int stick_record_hint = 0x7f0f0251;
    public static final int sticky_create_dialog_edit_hint = 0x7f0f0252;
    public static final int sticky_create_net_wrong = 0x7f0f0253;
    /**
     * The string_ fields (0x7f0f0254 to 0x7f0f0256) are separate from the names with the same
     * words elsewhere. string_translating (0x7f0f0255) and speech_text_translating (0x7f0f0226)
     * are different ints.
     */
    public static final int string_abstract = 0x7f0f0254;
    public static final int string_translating = 0x7f0f0255;
    public static final int string_znzy = 0x7f0f0256;
    public static final int summit_modify_in_progress = 0x7f0f0257;
    public static final int support_recycler_click_load_more = 0x7f0f0258;
    public static final int support_recycler_data_empty = 0x7f0f0259;
    public static final int support_recycler_load_error = 0x7f0f025a;
    public static final int support_recycler_load_more_message = 0x7f0f025b;
    public static final int support_recycler_more_not = 0x7f0f025c;
    /**
     * The text_ group is the largest here. It holds 389 fields with consecutive values from
     * 0x7f0f025d to 0x7f0f03e1, since 0x3e1 - 0x25d + 1 = 389. Near-duplicate names such as
     * text_delete_success (0x7f0f02a7) and speech_text_delete_success_move_trash (0x7f0f0153) are
     * unrelated constants, so each use must name the exact field wanted.
     */
    public static final int text_about = 0x7f0f025d;
    public static final int text_about_our = 0x7f0f025e;
    public static final int text_abstract_generation = 0x7f0f025f;
    public static final int text_account = 0x7f0f0260;
    public static final int text_account_fail = 0x7f0f0261;
    public static final int text_account_ing = 0x7f0f0262;
    public static final int text_account_successful = 0x7f0f0263;
    public static final int text_account_tip = 0x7f0f0264;
    public static final int text_account_tip1 = 0x7f0f0265;
    public static final int text_account_tip2 = 0x7f0f0266;
    public static final int text_account_tip3 = 0x7f0f0267;
    public static final int text_account_tip4 = 0x7f0f0268;
    public static final int text_add_feedback_success = 0x7f0f0269;
    public static final int text_add_mark_fail = 0x7f0f026a;
    public static final int text_additional_notice = 0x7f0f026b;
    public static final int text_address = 0x7f0f026c;
    public static final int text_advanced_setup = 0x7f0f026d;
    public static final int text_agree1 = 0x7f0f026e;
    public static final int text_all = 0x7f0f026f;
    public static final int text_all_cancel = 0x7f0f0270;
    public static final int text_all_copy = 0x7f0f0271;
    public static final int text_all_time = 0x7f0f0272;
    public static final int text_and = 0x7f0f0273;
    public static final int text_anytime_access = 0x7f0f0274;
    public static final int text_audio_files = 0x7f0f0275;
    public static final int text_audio_keywords = 0x7f0f0276;
    public static final int text_audio_name = 0x7f0f0277;
    public static final int text_audio_player = 0x7f0f0278;
    public static final int text_audio_size = 0x7f0f0279;
    public static final int text_audio_tip1 = 0x7f0f027a;
    public static final int text_audio_uploaded = 0x7f0f027b;
    public static final int text_audio_uploading = 0x7f0f027c;
    public static final int text_audio_wo_text = 0x7f0f027d;
    public static final int text_auto_transfer = 0x7f0f027e;
    public static final int text_avatar = 0x7f0f027f;
    public static final int text_balance = 0x7f0f0280;
    /**
     * text_can_not_exceed_1 (0x7f0f0281) and text_can_not_exceed_3 (0x7f0f0282) are adjacent even
     * though their suffixes are two apart. There is no _2 field, so the numbers in the names
     * cannot be used to find a value.
     */
    public static final int text_can_not_exceed_1 = 0x7f0f0281;
    public static final int text_can_not_exceed_3 = 0x7f0f0282;
    public static final int text_cancel = 0x7f0f0283;
    public static final int text_cannot_generation = 0x7f0f0284;
    public static final int text_cannot_include = 0x7f0f0285;
    public static final int text_character = 0x7f0f0286;
    public static final int text_chinese = 0x7f0f0287;
    public static final int text_chinese_to = 0x7f0f0288;
    public static final int text_chose_all = 0x7f0f0289;
    public static final int text_chose_none = 0x7f0f028a;
    public static final int text_chose_translate = 0x7f0f028b;
    public static final int text_claim = 0x7f0f028c;
    public static final int text_close = 0x7f0f028d;
    public static final int text_close1 = 0x7f0f028e;
    public static final int text_cloud_file = 0x7f0f028f;
    public static final int text_confirm_delete = 0x7f0f0290;
    public static final int text_confirm_download = 0x7f0f0291;
    public static final int text_contact_information = 0x7f0f0292;
    public static final int text_continue = 0x7f0f0293;
    public static final int text_continye_record = 0x7f0f0294;
    public static final int text_convert_to_text = 0x7f0f0295;
    public static final int text_convert_to_text_upload = 0x7f0f0296;
    public static final int text_converting = 0x7f0f0297;
    public static final int text_copy = 0x7f0f0298;
    public static final int text_copy_all_txt = 0x7f0f0299;
    public static final int text_copy_finish = 0x7f0f029a;
    public static final int text_copy_link = 0x7f0f029b;
    public static final int text_copy_web_link = 0x7f0f029c;
    public static final int text_creat_time = 0x7f0f029d;
    public static final int text_creat_time1 = 0x7f0f029e;
    public static final int text_create_listen_list = 0x7f0f029f;
    public static final int text_credit_time = 0x7f0f02a0;
    public static final int text_day = 0x7f0f02a1;
    public static final int text_delete = 0x7f0f02a2;
    public static final int text_delete_ing_list = 0x7f0f02a3;
    public static final int text_delete_list_tip = 0x7f0f02a4;
    public static final int text_delete_mark_fail = 0x7f0f02a5;
    public static final int text_delete_marks = 0x7f0f02a6;
    public static final int text_delete_success = 0x7f0f02a7;
    public static final int text_delete_tip_1 = 0x7f0f02a8;
    public static final int text_deng = 0x7f0f02a9;
    public static final int text_detail = 0x7f0f02aa;
    public static final int text_determine = 0x7f0f02ab;
    public static final int text_disagree_1 = 0x7f0f02ac;
    public static final int text_disagree_2 = 0x7f0f02ad;
    public static final int text_do_not_exit_app = 0x7f0f02ae;
    public static final int text_dont_resubmit = 0x7f0f02af;
    public static final int text_dowbload_2_locality = 0x7f0f02b0;
    public static final int text_dowload_consumption = 0x7f0f02b1;
    public static final int text_download_content = 0x7f0f02b2;
    public static final int text_download_now = 0x7f0f02b3;
    public static final int text_download_setting = 0x7f0f02b4;
    public static final int text_download_tip1 = 0x7f0f02b5;
    public static final int text_download_tip2 = 0x7f0f02b6;
    public static final int text_download_tip3 = 0x7f0f02b7;
    public static final int text_download_use_flow = 0x7f0f02b8;
    public static final int text_downloading = 0x7f0f02b9;
    public static final int text_earn_time_card = 0x7f0f02ba;
    public static final int text_edit = 0x7f0f02bb;
    public static final int text_edit_speaker_fail = 0x7f0f02bc;
    public static final int text_editing = 0x7f0f02bd;
    public static final int text_english = 0x7f0f02be;
    public static final int text_english_to = 0x7f0f02bf;
    public static final int text_enter_the_name = 0x7f0f02c0;
    public static final int text_exit = 0x7f0f02c1;
    public static final int text_exit_tip = 0x7f0f02c2;
    public static final int text_experience = 0x7f0f02c3;
    public static final int text_expired = 0x7f0f02c4;
    public static final int text_export = 0x7f0f02c5;
    public static final int text_export_fail = 0x7f0f02c6;
    public static final int text_export_setting = 0x7f0f02c7;
    public static final int text_export_success = 0x7f0f02c8;
    public static final int text_export_txt = 0x7f0f02c9;
    public static final int text_export_voice = 0x7f0f02ca;
    public static final int text_export_word = 0x7f0f02cb;
    public static final int text_export_word_txt = 0x7f0f02cc;
    public static final int text_feed_land = 0x7f0f02cd;
    public static final int text_feed_result = 0x7f0f02ce;
    public static final int text_feedback_describe = 0x7f0f02cf;
    public static final int text_feedback_que = 0x7f0f02d0;
    public static final int text_feedback_type = 0x7f0f02d1;
    public static final int text_field = 0x7f0f02d2;
    public static final int text_filapath_error = 0x7f0f02d3;
    public static final int text_file_format = 0x7f0f02d4;
    public static final int text_file_info = 0x7f0f02d5;
    public static final int text_file_lost = 0x7f0f02d6;
    public static final int text_file_name_error = 0x7f0f02d7;
    public static final int text_file_name_tip = 0x7f0f02d8;
    public static final int text_file_not_upload = 0x7f0f02d9;
    /**
     * The four text_file_select fields are consecutive, from 0x7f0f02da for 1 to 0x7f0f02dd for 4.
     * Because all suffixes are single digits, text_file_selectN equals 0x7f0f02d9 plus N for N
     * from 1 to 4.
     */
    public static final int text_file_select1 = 0x7f0f02da;
    public static final int text_file_select2 = 0x7f0f02db;
    public static final int text_file_select3 = 0x7f0f02dc;
    public static final int text_file_select4 = 0x7f0f02dd;
    public static final int text_file_status = 0x7f0f02de;
    public static final int text_fill_invite_code = 0x7f0f02df;
    public static final int text_filter = 0x7f0f02e0;
    public static final int text_filter_modal = 0x7f0f02e1;
    public static final int text_finished = 0x7f0f02e2;
    public static final int text_format = 0x7f0f02e3;
    public static final int text_format1 = 0x7f0f02e4;
    public static final int text_free_time = 0x7f0f02e5;
    public static final int text_from = 0x7f0f02e6;
    public static final int text_from_user = 0x7f0f02e7;
    public static final int text_generation_announce = 0x7f0f02e8;
    public static final int text_generation_fail = 0x7f0f02e9;
    public static final int text_give_a_good = 0x7f0f02ea;
    public static final int text_hard_loading = 0x7f0f02eb;
    public static final int text_has_download = 0x7f0f02ec;
    public static final int text_has_finished = 0x7f0f02ed;
    public static final int text_have_saved = 0x7f0f02ee;
    public static final int text_help_101 = 0x7f0f02ef;
    public static final int text_help_document = 0x7f0f02f0;
    /**
     * text_hour and text_hour2 (0x7f0f02f1, 0x7f0f02f2) are not the speech_text_hour pair
     * (0x7f0f0172, 0x7f0f0173). Each pair has its own values, so swapping one name for the other
     * changes which int is passed.
     */
    public static final int text_hour = 0x7f0f02f1;
    public static final int text_hour2 = 0x7f0f02f2;
    public static final int text_i_agree = 0x7f0f02f3;
    public static final int text_id_is_copy = 0x7f0f02f4;
    public static final int text_if_need_upload = 0x7f0f02f5;
    public static final int text_import = 0x7f0f02f6;
    public static final int text_in_use = 0x7f0f02f7;
    public static final int text_input_describe = 0x7f0f02f8;
    public static final int text_input_new_audio_name = 0x7f0f02f9;
    public static final int text_input_record = 0x7f0f02fa;
    public static final int text_insufficent_storage_space = 0x7f0f02fb;
    public static final int text_insufficient_res = 0x7f0f02fc;
    public static final int text_invite_friends = 0x7f0f02fd;
    public static final int text_invite_gift = 0x7f0f02fe;
    public static final int text_is_delete_file = 0x7f0f02ff;
    public static final int text_is_generation = 0x7f0f0300;
    public static final int text_is_generation_wait = 0x7f0f0301;
    public static final int text_is_queuing_delete = 0x7f0f0302;
    public static final int text_is_queuing_delete1 = 0x7f0f0303;
    public static final int text_is_submitting = 0x7f0f0304;
    public static final int text_isdownloading_delete = 0x7f0f0305;
    public static final int text_istring_delete = 0x7f0f0306;
    public static final int text_istring_delete1 = 0x7f0f0307;
    public static final int text_join_qq = 0x7f0f0308;
    public static final int text_knowledge_audio = 0x7f0f0309;
    public static final int text_language = 0x7f0f030a;
    public static final int text_length1 = 0x7f0f030b;
    public static final int text_less_than_1 = 0x7f0f030c;
    public static final int text_light = 0x7f0f030d;
    public static final int text_link_is_copy = 0x7f0f030e;
    public static final int text_listen = 0x7f0f030f;
    public static final int text_listen_list_title = 0x7f0f0310;
    public static final int text_loading = 0x7f0f0311;
    public static final int text_loading_more = 0x7f0f0312;
    public static final int text_local_file = 0x7f0f0313;
    public static final int text_local_voice = 0x7f0f0314;
    public static final int text_login_by_phone_num = 0x7f0f0315;
    public static final int text_max_time_3 = 0x7f0f0316;
    public static final int text_mine_feedback = 0x7f0f0317;
    public static final int text_mine_message = 0x7f0f0318;
    public static final int text_minute = 0x7f0f0319;
    public static final int text_minute2 = 0x7f0f031a;
    public static final int text_modify = 0x7f0f031b;
    public static final int text_modify_all = 0x7f0f031c;
    public static final int text_modify_faile = 0x7f0f031d;
    public static final int text_modify_successful = 0x7f0f031e;
    public static final int text_month = 0x7f0f031f;
    public static final int text_more = 0x7f0f0320;
    public static final int text_more_sync = 0x7f0f0321;
    public static final int text_move_successful = 0x7f0f0322;
    public static final int text_move_to = 0x7f0f0323;
    public static final int text_msg_send = 0x7f0f0324;
    public static final int text_my_invited_code = 0x7f0f0325;
    public static final int text_my_order = 0x7f0f0326;
    public static final int text_my_referrals = 0x7f0f0327;
    public static final int text_name = 0x7f0f0328;
    public static final int text_name_cannot_be_empty = 0x7f0f0329;
    public static final int text_need_upload = 0x7f0f032a;
    public static final int text_network_error = 0x7f0f032b;
    public static final int text_new_name_no_null = 0x7f0f032c;
    public static final int text_next_tip = 0x7f0f032d;
    public static final int text_nickname = 0x7f0f032e;
    public static final int text_no_audio = 0x7f0f032f;
    public static final int text_no_audio_file = 0x7f0f0330;
    public static final int text_no_feedback_describe = 0x7f0f0331;
    public static final int text_no_feedback_que = 0x7f0f0332;
    public static final int text_no_feedback_type = 0x7f0f0333;
    public static final int text_no_file = 0x7f0f0334;
    public static final int text_no_information = 0x7f0f0335;
    public static final int text_no_market = 0x7f0f0336;
    public static final int text_no_more = 0x7f0f0337;
    public static final int text_no_more_2 = 0x7f0f0338;
    public static final int text_no_notice = 0x7f0f0339;
    public static final int text_no_permission = 0x7f0f033a;
    public static final int text_no_qq = 0x7f0f033b;
    public static final int text_no_wifi = 0x7f0f033c;
    public static final int text_not_need = 0x7f0f033d;
    public static final int text_not_supported = 0x7f0f033e;
    public static final int text_obtain_channel = 0x7f0f033f;
    public static final int text_obtain_time = 0x7f0f0340;
    /**
     * text_one_tr (0x7f0f0341) and text_only_one_change (0x7f0f0342) are adjacent because "one"
     * sorts before "onl". Close values mean close names and nothing more.
     */
    public static final int text_one_tr = 0x7f0f0341;
    public static final int text_only_one_change = 0x7f0f0342;
    public static final int text_only_support = 0x7f0f0343;
    public static final int text_open = 0x7f0f0344;
    public static final int text_order = 0x7f0f0345;
    public static final int text_order_number = 0x7f0f0346;
    public static final int text_overdue_time = 0x7f0f0347;
    public static final int text_period_of_validity = 0x7f0f0348;
    public static final int text_permanent_delete = 0x7f0f0349;
    public static final int text_personal_data = 0x7f0f034a;
    public static final int text_phone_info = 0x7f0f034b;
    public static final int text_phone_info_tip = 0x7f0f034c;
    public static final int text_phone_pad_more = 0x7f0f034d;
    public static final int text_please_input_list_name = 0x7f0f034e;
    public static final int text_please_read_and_agree = 0x7f0f034f;
    public static final int text_policy = 0x7f0f0350;
    public static final int text_preview_effect = 0x7f0f0351;
    public static final int text_privacy = 0x7f0f0352;
    public static final int text_processing = 0x7f0f0353;
    public static final int text_qdsc_marks = 0x7f0f0354;
    public static final int text_qqq = 0x7f0f0355;
    public static final int text_quit = 0x7f0f0356;
    public static final int text_re_convert = 0x7f0f0357;
    public static final int text_re_record = 0x7f0f0358;
    public static final int text_re_upload = 0x7f0f0359;
    public static final int text_read_all = 0x7f0f035a;
    public static final int text_read_setting = 0x7f0f035b;
    public static final int text_recogniztion = 0x7f0f035c;
    public static final int text_record = 0x7f0f035d;
    public static final int text_record_info = 0x7f0f035e;
    public static final int text_record_is_not_save = 0x7f0f035f;
    public static final int text_recycle_bin = 0x7f0f0360;
    public static final int text_rename = 0x7f0f0361;
    public static final int text_rename_list_name = 0x7f0f0362;
    public static final int text_replace_avatara = 0x7f0f0363;
    public static final int text_residue = 0x7f0f0364;
    public static final int text_restore = 0x7f0f0365;
    public static final int text_restore_success = 0x7f0f0366;
    public static final int text_retry = 0x7f0f0367;
    public static final int text_sampling_rate = 0x7f0f0368;
    public static final int text_satisfaction = 0x7f0f0369;
    public static final int text_save = 0x7f0f036a;
    public static final int text_save_falil = 0x7f0f036b;
    public static final int text_save_list = 0x7f0f036c;
    public static final int text_save_successful = 0x7f0f036d;
    public static final int text_saving_data = 0x7f0f036e;
    public static final int text_saving_short = 0x7f0f036f;
    public static final int text_select_a_avatar_u_like = 0x7f0f0370;
    public static final int text_select_keyword = 0x7f0f0371;
    public static final int text_select_phont_album = 0x7f0f0372;
    public static final int text_setting = 0x7f0f0373;
    public static final int text_setting_avatar_fail = 0x7f0f0374;
    public static final int text_setting_nickname = 0x7f0f0375;
    public static final int text_share = 0x7f0f0376;
    public static final int text_share_from = 0x7f0f0377;
    public static final int text_share_gift_title = 0x7f0f0378;
    public static final int text_share_him = 0x7f0f0379;
    public static final int text_share_image = 0x7f0f037a;
    public static final int text_share_link = 0x7f0f037b;
    public static final int text_share_listen_list = 0x7f0f037c;
    public static final int text_share_to_your_small_frends = 0x7f0f037d;
    public static final int text_share_yuelu = 0x7f0f037e;
    public static final int text_show_speaker = 0x7f0f037f;
    public static final int text_show_time_stamp = 0x7f0f0380;
    public static final int text_show_unread = 0x7f0f0381;
    public static final int text_sign = 0x7f0f0382;
    /**
     * text_size (0x7f0f0383), text_size1 (0x7f0f0384) and text_size_1 (0x7f0f0385) are three
     * distinct constants. The last two differ only by an underscore. text_size_1 to text_size_4
     * then run from 0x7f0f0385 to 0x7f0f0388, and text_size_within_500 follows at 0x7f0f0389.
     */
    public static final int text_size = 0x7f0f0383;
    public static final int text_size1 = 0x7f0f0384;
    public static final int text_size_1 = 0x7f0f0385;
    public static final int text_size_2 = 0x7f0f0386;
    public static final int text_size_3 = 0x7f0f0387;
    public static final int text_size_4 = 0x7f0f0388;
    public static final int text_size_within_500 = 0x7f0f0389;
    public static final int text_sort = 0x7f0f038a;
    public static final int text_speaker_distinction = 0x7f0f038b;
    public static final int text_speakers = 0x7f0f038c;
    public static final int text_speed_play = 0x7f0f038d;
    public static final int text_speed_setting = 0x7f0f038e;
    public static final int text_start = 0x7f0f038f;
    public static final int text_start_record = 0x7f0f0390;
    public static final int text_start_recore = 0x7f0f0391;
    public static final int text_start_translate = 0x7f0f0392;
    public static final int text_start_upgrade = 0x7f0f0393;
    public static final int text_stop = 0x7f0f0394;
    public static final int text_submit = 0x7f0f0395;
    public static final int text_submit_now = 0x7f0f0396;
    public static final int text_submit_transfer = 0x7f0f0397;
    public static final int text_suggest = 0x7f0f0398;
    public static final int text_super_record = 0x7f0f0399;
    public static final int text_sure_delete = 0x7f0f039a;
    public static final int text_take = 0x7f0f039b;
    public static final int text_test60 = 0x7f0f039c;
    public static final int text_text_only = 0x7f0f039d;
    public static final int text_text_was_sync = 0x7f0f039e;
    public static final int text_text_yuelu = 0x7f0f039f;
    public static final int text_time_card = 0x7f0f03a0;
    public static final int text_time_card_number = 0x7f0f03a1;
    public static final int text_time_card_time = 0x7f0f03a2;
    public static final int text_time_care_detail = 0x7f0f03a3;
    public static final int text_time_is_not_enough = 0x7f0f03a4;
    public static final int text_time_len = 0x7f0f03a5;
    public static final int text_tip = 0x7f0f03a6;
    public static final int text_to_login = 0x7f0f03a7;
    public static final int text_to_max_duration = 0x7f0f03a8;
    public static final int text_to_set = 0x7f0f03a9;
    public static final int text_today = 0x7f0f03aa;
    public static final int text_total = 0x7f0f03ab;
    public static final int text_total_of_1_file = 0x7f0f03ac;
    public static final int text_transfer = 0x7f0f03ad;
    public static final int text_transfer_ing_not_delete = 0x7f0f03ae;
    public static final int text_transfer_settlement = 0x7f0f03af;
    public static final int text_txt_export = 0x7f0f03b0;
    public static final int text_type = 0x7f0f03b1;
    public static final int text_type_jrcj = 0x7f0f03b2;
    public static final int text_type_kj = 0x7f0f03b3;
    /**
     * The text_type_language_ fields go from 0x7f0f03b4 to 0x7f0f03bb. The suffix _1 comes first
     * because digits sort before letters. The two-letter suffixes then follow in alphabetical
     * order, and the values carry nothing more than that order.
     */
    public static final int text_type_language_1 = 0x7f0f03b4;
    public static final int text_type_language_dy = 0x7f0f03b5;
    public static final int text_type_language_en = 0x7f0f03b6;
    public static final int text_type_language_fy = 0x7f0f03b7;
    public static final int text_type_language_ry = 0x7f0f03b8;
    public static final int text_type_language_wh = 0x7f0f03b9;
    public static final int text_type_language_xby = 0x7f0f03ba;
    public static final int text_type_language_yn = 0x7f0f03bb;
    public static final int text_type_ty = 0x7f0f03bc;
    public static final int text_u_come_later = 0x7f0f03bd;
    public static final int text_u_speak_i_writer = 0x7f0f03be;
    public static final int text_unnamed = 0x7f0f03bf;
    public static final int text_update_time1 = 0x7f0f03c0;
    public static final int text_upload = 0x7f0f03c1;
    public static final int text_upload_audio = 0x7f0f03c2;
    public static final int text_upload_by_flow = 0x7f0f03c3;
    public static final int text_upload_fail = 0x7f0f03c4;
    public static final int text_upload_language = 0x7f0f03c5;
    public static final int text_upload_tip = 0x7f0f03c6;
    public static final int text_uploading = 0x7f0f03c7;
    public static final int text_user_id = 0x7f0f03c8;
    public static final int text_user_name = 0x7f0f03c9;
    public static final int text_users_share = 0x7f0f03ca;
    public static final int text_valid_days = 0x7f0f03cb;
    public static final int text_version_upgrade = 0x7f0f03cc;
    public static final int text_video = 0x7f0f03cd;
    public static final int text_video_size = 0x7f0f03ce;
    public static final int text_view = 0x7f0f03cf;
    public static final int text_view_link = 0x7f0f03d0;
    public static final int text_voice = 0x7f0f03d1;
    public static final int text_voice_download = 0x7f0f03d2;
    public static final int text_voice_file_absent = 0x7f0f03d3;
    public static final int text_voice_is_downloading = 0x7f0f03d4;
    public static final int text_voice_name = 0x7f0f03d5;
    public static final int text_voice_numbers = 0x7f0f03d6;
    public static final int text_voice_quick = 0x7f0f03d7;
    public static final int text_voice_short = 0x7f0f03d8;
    /**
     * text_wait_upload is 0x7f0f03d9. From here the text_ group ends at text_zihao (0x7f0f03e1),
     * and the remaining lowercase names that sort after "text_" take the last fifteen values.
     */
    public static final int text_wait_upload = 0x7f0f03d9;
    public static final int text_want_delete_pic = 0x7f0f03da;
    public static final int text_web = 0x7f0f03db;
    public static final int text_word_export = 0x7f0f03dc;
    public static final int text_yes_need = 0x7f0f03dd;
    public static final int text_yestoday = 0x7f0f03de;
    public static final int text_yuelu = 0x7f0f03df;
    public static final int text_yuelu_test = 0x7f0f03e0;
    public static final int text_zihao = 0x7f0f03e1;
    public static final int this_format_is_not_supported = 0x7f0f03e2;
    public static final int time_complete = 0x7f0f03e3;
    public static final int tips = 0x7f0f03e4;
    /**
     * transfer_fail_and_fail_cause is 0x7f0f03e5. It is not part of the text_transfer group at
     * 0x7f0f03ad to 0x7f0f03af, even though the words overlap, because names without the text_
     * prefix sort after all text_ names.
     */
    public static final int transfer_fail_and_fail_cause = 0x7f0f03e5;
    public static final int transition_2_play_page = 0x7f0f03e6;
    public static final int upload_mission_group_failed = 0x7f0f03e7;
    public static final int upload_mission_group_uploading = 0x7f0f03e8;
    /**
     * The upload_mission_group_ fields (failed, uploading, waiting) hold 0x7f0f03e7 to 0x7f0f03e9
     * in alphabetical order. Code mapping a state to one of these needs an explicit choice, since
     * the values do not follow any order of states.
     */
    public static final int upload_mission_group_waiting = 0x7f0f03e9;
    public static final int uploading_progress_info = 0x7f0f03ea;
    public static final int user_logout = 0x7f0f03eb;
    public static final int when_this_duration_less_than_zero = 0x7f0f03ec;
    /**
     * The four zxz_ fields close the class with the highest values, from 0x7f0f03ed to 0x7f0f03f0.
     * 0x7f0f03f0 is the top of the range. Counting 0x7f0f0000 through 0x7f0f03f0 gives 1009
     * values, one for each of the 1009 fields, so every value in that range is in use.
     */
    public static final int zxz_ddpd = 0x7f0f03ed;
    public static final int zxz_ddyy = 0x7f0f03ee;
    public static final int zxz_sbyy = 0x7f0f03ef;
    public static final int zxz_yjhs = 0x7f0f03f0;

    /**
     * This is the only constructor, and it is private. Outside this class `new R$string()` does
     * not compile, and nothing inside calls it, so no instance ever exists. The fields are all
     * static, so none of them needs an instance.
     */
    private R$string() {}
}
