/*
 * Holds one integer handle per color resource name, which other code passes to Android lookups
 * such as Resources.getColor or ContextCompat.getColor to get the actual color at runtime. There
 * are no methods, no shared mutable state and no required call order; callers only read the
 * constants. Each value follows the standard Android 0xPPTTEEEE layout: package byte 0x7f, type
 * byte 0x06, and a 16-bit entry index that rises by one per line in name order. Every field is a
 * compile-time constant, so javac copies the number into each class that reads it, and such
 * classes keep whatever number they were compiled with.
 */
package com.zenvivo.recorder;

/**
 * Final, with only a private constructor, so it works purely as a namespace for 591 constants,
 * from C_331876ff at 0x7f060000 to yellow_ffff66 at 0x7f06024e (0x24e is 590, plus the zero entry
 * gives 591). Because this is a top-level class whose name contains a dollar sign, Java source
 * refers to it as R$color, not as a nested R.color.
 */
public final class R$color {
    /**
     * Index 0x0000, the first entry. Names are in UTF-16 code-unit order: digits (0x30–0x39), then
     * uppercase letters (0x41–0x5A), then the underscore (0x5F), then lowercase letters
     * (0x61–0x7A). The capital C puts this name ahead of every lowercase name, such as the abc_
     * run. Being compile-time constants, these fields can also serve as case labels in a switch on
     * a color ID.
     */
    public static final int C_331876ff = 0x7f060000;
    /**
     * The two C_ names share their last six characters and differ only in the first two after the
     * underscore; '3' sorts before 'f', so they get indices 0x00 and 0x01. The hex-looking tail is
     * only part of the identifier. The int is a table index, not a packed color, so a resource
     * lookup is needed to obtain any color value.
     */
    public static final int C_ff1876ff = 0x7f060001;
    /**
     * Start of the abc_ run, which covers 0x02 through 0x1a: 25 names, one per line. Code that
     * refers to any of these by field name compiles only while the field exists here, so a missing
     * name shows up as a compile error, not as a fallback at runtime.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060002;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f060003;
    public static final int abc_btn_colored_borderless_text_material = 0x7f060004;
    public static final int abc_btn_colored_text_material = 0x7f060005;
    public static final int abc_color_highlight_material = 0x7f060006;
    public static final int abc_decor_view_status_guard = 0x7f060007;
    public static final int abc_decor_view_status_guard_light = 0x7f060008;
    public static final int abc_hint_foreground_material_dark = 0x7f060009;
    public static final int abc_hint_foreground_material_light = 0x7f06000a;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f06000b;
    public static final int abc_primary_text_disable_only_material_light = 0x7f06000c;
    public static final int abc_primary_text_material_dark = 0x7f06000d;
    public static final int abc_primary_text_material_light = 0x7f06000e;
    /**
     * A name that is a prefix of another sorts first. abc_search_url_text takes 0x0f, then its
     * _normal, _pressed and _selected variants take 0x10, 0x11 and 0x12 in letter order ('n' < 'p'
     * < 's').
     */
    public static final int abc_search_url_text = 0x7f06000f;
    public static final int abc_search_url_text_normal = 0x7f060010;
    public static final int abc_search_url_text_pressed = 0x7f060011;
    public static final int abc_search_url_text_selected = 0x7f060012;
    public static final int abc_secondary_text_material_dark = 0x7f060013;
    public static final int abc_secondary_text_material_light = 0x7f060014;
    /**
     * The abc_tint_ names run from 0x15 to 0x1a. Whether a name resolves to a single color or to a
     * state-dependent list depends on the resource behind the ID, not on anything encoded in this
     * int. That resource therefore decides whether getColor or getColorStateList is the fitting
     * lookup.
     */
    public static final int abc_tint_btn_checkable = 0x7f060015;
    public static final int abc_tint_default = 0x7f060016;
    public static final int abc_tint_edittext = 0x7f060017;
    public static final int abc_tint_seek_thumb = 0x7f060018;
    public static final int abc_tint_spinner = 0x7f060019;
    public static final int abc_tint_switch_track = 0x7f06001a;
    public static final int accent_material_dark = 0x7f06001b;
    public static final int accent_material_light = 0x7f06001c;
    public static final int androidx_core_ripple_material_light = 0x7f06001d;
    public static final int androidx_core_secondary_text_default_material_light = 0x7f06001e;
    /**
     * back_f takes index 0x1f and sorts before background_floating_material_dark. After the shared
     * prefix 'back', '_' (0x5F) is lower than 'g' (0x67).
     */
    public static final int back_f = 0x7f06001f;
    public static final int background_floating_material_dark = 0x7f060020;
    public static final int background_floating_material_light = 0x7f060021;
    public static final int background_material_dark = 0x7f060022;
    public static final int background_material_light = 0x7f060023;
    /**
     * Bare black (0x24) opens a family that runs through black_know (0x52). It goes black, then
     * the blackNN names, then blackCC, then the black_ names. Digits sort below uppercase, and
     * uppercase below '_', so black85 (0x2d) < blackCC (0x2e) < black_0d4b505f (0x2f).
     */
    public static final int black = 0x7f060024;
    public static final int black10 = 0x7f060025;
    public static final int black25 = 0x7f060026;
    public static final int black30 = 0x7f060027;
    public static final int black45 = 0x7f060028;
    /**
     * black5 falls between black45 (0x28) and black50 (0x2a). Against black45, the sixth character
     * decides, '4' < '5'. Against black50, 'black5' is a prefix of 'black50', so the shorter name
     * comes first.
     */
    public static final int black5 = 0x7f060029;
    public static final int black50 = 0x7f06002a;
    public static final int black60 = 0x7f06002b;
    public static final int black75 = 0x7f06002c;
    public static final int black85 = 0x7f06002d;
    public static final int blackCC = 0x7f06002e;
    /**
     * First of the black_ names. As a worked index, 0x7f06002f minus the base 0x7f060000 leaves
     * 0x2f, which is 47, making this the forty-eighth constant when C_331876ff is counted as zero.
     */
    public static final int black_0d4b505f = 0x7f06002f;
    public static final int black_0f1876ff = 0x7f060030;
    public static final int black_14000000 = 0x7f060031;
    public static final int black_1a000000 = 0x7f060032;
    public static final int black_1f232c = 0x7f060033;
    public static final int black_20 = 0x7f060034;
    public static final int black_243041 = 0x7f060035;
    public static final int black_26c9c9c9 = 0x7f060036;
    public static final int black_4 = 0x7f060037;
    public static final int black_40 = 0x7f060038;
    public static final int black_40000000 = 0x7f060039;
    public static final int black_404b5b = 0x7f06003a;
    public static final int black_444444 = 0x7f06003b;
    public static final int black_4f5967 = 0x7f06003c;
    public static final int black_4f5967_40 = 0x7f06003d;
    public static final int black_4f5967_70 = 0x7f06003e;
    public static final int black_50 = 0x7f06003f;
    public static final int black_59000000 = 0x7f060040;
    public static final int black_595a5d = 0x7f060041;
    public static final int black_60 = 0x7f060042;
    public static final int black_73000000 = 0x7f060043;
    public static final int black_774b505f = 0x7f060044;
    public static final int black_84 = 0x7f060045;
    public static final int black_90 = 0x7f060046;
    public static final int black_99 = 0x7f060047;
    /**
     * Uppercase tails sort before lowercase ones. So black_A3000000 (0x48), black_A5000000 (0x49),
     * black_CC1f2733 (0x4a) and black_D9000000 (0x4b) all come before black_a6000000 (0x4c), even
     * though 'a6' would follow 'A5' if case were ignored.
     */
    public static final int black_A3000000 = 0x7f060048;
    public static final int black_A5000000 = 0x7f060049;
    public static final int black_CC1f2733 = 0x7f06004a;
    /**
     * black_D9000000 and black_d9000000, which sits at 0x4f, differ only in letter case. Java
     * identifiers are case-sensitive, so these are two separate fields with two separate IDs, and
     * exchanging one spelling for the other changes which resource is read.
     */
    public static final int black_D9000000 = 0x7f06004b;
    public static final int black_a6000000 = 0x7f06004c;
    public static final int black_aa000000 = 0x7f06004d;
    public static final int black_cc000000 = 0x7f06004e;
    /**
     * Lowercase counterpart of black_D9000000, at 0x7f06004f versus 0x7f06004b. The ints alone do
     * not show whether the two resources hold equal colors; only a lookup of each reveals that.
     */
    public static final int black_d9000000 = 0x7f06004f;
    public static final int black_ff1f232c = 0x7f060050;
    public static final int black_ff4b505f = 0x7f060051;
    public static final int black_know = 0x7f060052;
    public static final int blue_0000ff = 0x7f060053;
    public static final int blue_006bff = 0x7f060054;
    public static final int blue_0a242d = 0x7f060055;
    public static final int blue_141876ff = 0x7f060056;
    public static final int blue_1485ee = 0x7f060057;
    /**
     * Several fields share the tail 1876ff, such as blue_1876ff (0x58), blue_ff1876ff (0x70),
     * speech_color_1876ff (0x18b) and C_ff1876ff (0x01). Each is a separate name with its own ID.
     * Nothing in this class ties them together, and each one is looked up independently.
     */
    public static final int blue_1876ff = 0x7f060058;
    public static final int blue_191876ff = 0x7f060059;
    public static final int blue_195a72 = 0x7f06005a;
    public static final int blue_2e8cff = 0x7f06005b;
    public static final int blue_2f84ff = 0x7f06005c;
    public static final int blue_303f9f = 0x7f06005d;
    public static final int blue_30adff = 0x7f06005e;
    public static final int blue_33b5e5 = 0x7f06005f;
    public static final int blue_3f51b5 = 0x7f060060;
    /**
     * blue_4D1876ff sorts ahead of blue_4f9eff because 'D' (0x44) is lower than 'f' (0x66). The
     * mixed case of the tail affects only where the name sorts, not what the lookup returns.
     */
    public static final int blue_4D1876ff = 0x7f060061;
    public static final int blue_4f9eff = 0x7f060062;
    public static final int blue_5151ff = 0x7f060063;
    public static final int blue_59baff = 0x7f060064;
    public static final int blue_801876ff = 0x7f060065;
    public static final int blue_b9d5ff = 0x7f060066;
    public static final int blue_c2dbff = 0x7f060067;
    public static final int blue_e7f3ff = 0x7f060068;
    /**
     * blue_element (0x69) comes before its suffixed forms, and those suffixes are compared as
     * text, not as numbers. The order is _10 (0x6a), _20 (0x6b), _33 (0x6c), then _5 (0x6d),
     * because the single character '5' is compared against '1', '2' and '3'. _bg (0x6e) comes
     * last, since letters follow digits.
     */
    public static final int blue_element = 0x7f060069;
    public static final int blue_element_10 = 0x7f06006a;
    public static final int blue_element_20 = 0x7f06006b;
    public static final int blue_element_33 = 0x7f06006c;
    public static final int blue_element_5 = 0x7f06006d;
    public static final int blue_element_bg = 0x7f06006e;
    public static final int blue_f0f9fe = 0x7f06006f;
    /**
     * blue_ff1876ff at 0x70 sorts after blue_f0f9fe (0x6f): both start with 'f' after the prefix,
     * and '0' is lower than 'f' in the second place.
     */
    public static final int blue_ff1876ff = 0x7f060070;
    public static final int blue_ff2d93ff = 0x7f060071;
    public static final int blue_ff5bbcff = 0x7f060072;
    public static final int blue_major = 0x7f060073;
    /**
     * The bright_foreground_ names take 0x74 through 0x79. Within each pair the _dark form
     * precedes the _light form ('d' < 'l'), which is the same pattern the other _material_dark /
     * _material_light pairs in this class follow.
     */
    public static final int bright_foreground_disabled_material_dark = 0x7f060074;
    public static final int bright_foreground_disabled_material_light = 0x7f060075;
    public static final int bright_foreground_inverse_material_dark = 0x7f060076;
    public static final int bright_foreground_inverse_material_light = 0x7f060077;
    public static final int bright_foreground_material_dark = 0x7f060078;
    public static final int bright_foreground_material_light = 0x7f060079;
    public static final int button_material_dark = 0x7f06007a;
    public static final int button_material_light = 0x7f06007b;
    /**
     * The c_ run fills 0x7c to 0xb3, which is 56 entries (0xb3 − 0x7c = 55, plus one). Six- and
     * eight-character tails are mixed together and sorted character by character. For example,
     * c_000000 (0x7c) precedes c_007AFF (0x7d) because the third tail character is '0' versus '7'.
     */
    public static final int c_000000 = 0x7f06007c;
    public static final int c_007AFF = 0x7f06007d;
    public static final int c_026CE1 = 0x7f06007e;
    public static final int c_10000000 = 0x7f06007f;
    public static final int c_292A2A = 0x7f060080;
    public static final int c_33FFFFFF = 0x7f060081;
    public static final int c_3AA7FF = 0x7f060082;
    public static final int c_4286F5 = 0x7f060083;
    public static final int c_4775F4 = 0x7f060084;
    public static final int c_4C91FB = 0x7f060085;
    public static final int c_50000000 = 0x7f060086;
    public static final int c_666666 = 0x7f060087;
    public static final int c_70A0CC = 0x7f060088;
    public static final int c_80D8D8D8 = 0x7f060089;
    public static final int c_999999 = 0x7f06008a;
    public static final int c_99999999 = 0x7f06008b;
    public static final int c_99FFFFFF = 0x7f06008c;
    public static final int c_B3000000 = 0x7f06008d;
    public static final int c_BBBBBB = 0x7f06008e;
    public static final int c_CCCCCC = 0x7f06008f;
    public static final int c_D8D8D8 = 0x7f060090;
    public static final int c_E0000000 = 0x7f060091;
    public static final int c_E7E5E5 = 0x7f060092;
    public static final int c_E93B29 = 0x7f060093;
    public static final int c_EA4F37 = 0x7f060094;
    public static final int c_EEEEEE = 0x7f060095;
    public static final int c_FCFCFC = 0x7f060096;
    public static final int c_FF01A1FF = 0x7f060097;
    public static final int c_FF0E0E0E = 0x7f060098;
    public static final int c_FF191919 = 0x7f060099;
    public static final int c_FF333333 = 0x7f06009a;
    public static final int c_FF3B7DF6 = 0x7f06009b;
    public static final int c_FF3C7CF6 = 0x7f06009c;
    public static final int c_FF4775F4 = 0x7f06009d;
    public static final int c_FF48413C = 0x7f06009e;
    public static final int c_FF5A5A5A = 0x7f06009f;
    public static final int c_FF5A6870 = 0x7f0600a0;
    /**
     * c_FF6052 lies among the eight-character c_FF names. After 'c_FF', it is '6' against
     * c_FF5A6870's '5', which puts it after that name. It is then '0' against c_FF616161's '1',
     * which puts it before that name. The result is index 0xa1.
     */
    public static final int c_FF6052 = 0x7f0600a1;
    public static final int c_FF616161 = 0x7f0600a2;
    public static final int c_FF82A3FE = 0x7f0600a3;
    public static final int c_FF838383 = 0x7f0600a4;
    public static final int c_FF89B1F9 = 0x7f0600a5;
    public static final int c_FF999999 = 0x7f0600a6;
    public static final int c_FFA3A3A3 = 0x7f0600a7;
    public static final int c_FFCCCCCC = 0x7f0600a8;
    public static final int c_FFD8E5FD = 0x7f0600a9;
    public static final int c_FFDCDCDC = 0x7f0600aa;
    public static final int c_FFDDDDDD = 0x7f0600ab;
    public static final int c_FFE4EBFE = 0x7f0600ac;
    public static final int c_FFEEEEEE = 0x7f0600ad;
    public static final int c_FFF4F5F5 = 0x7f0600ae;
    public static final int c_FFF68C64 = 0x7f0600af;
    public static final int c_FFF9755E = 0x7f0600b0;
    public static final int c_FFFF6052 = 0x7f0600b1;
    /**
     * c_FFFFFF (0xb2) and c_FFFFFFFF (0xb3) sit next to each other because the shorter name is a
     * prefix of the longer one. They remain two independent fields and IDs, and a one-character
     * slip between similar names still compiles and quietly reads a different resource.
     */
    public static final int c_FFFFFF = 0x7f0600b2;
    public static final int c_FFFFFFFF = 0x7f0600b3;
    /**
     * cardview_ names follow every c_ name. At the second character, 'a' (0x61) is higher than '_'
     * (0x5F).
     */
    public static final int cardview_dark_background = 0x7f0600b4;
    public static final int cardview_light_background = 0x7f0600b5;
    public static final int cardview_shadow_end_color = 0x7f0600b6;
    public static final int cardview_shadow_start_color = 0x7f0600b7;
    public static final int checkbox_themeable_attribute_color = 0x7f0600b8;
    /**
     * colorAccent, colorPrimary and colorPrimaryDark take 0xb9 to 0xbb. The camel case is simply
     * part of the exact, case-sensitive name. colorPrimaryDark follows colorPrimary because it
     * extends it.
     */
    public static final int colorAccent = 0x7f0600b9;
    public static final int colorPrimary = 0x7f0600ba;
    public static final int colorPrimaryDark = 0x7f0600bb;
    public static final int design_bottom_navigation_shadow_color = 0x7f0600bc;
    public static final int design_box_stroke_color = 0x7f0600bd;
    public static final int design_dark_default_color_background = 0x7f0600be;
    public static final int design_dark_default_color_error = 0x7f0600bf;
    public static final int design_dark_default_color_on_background = 0x7f0600c0;
    public static final int design_dark_default_color_on_error = 0x7f0600c1;
    public static final int design_dark_default_color_on_primary = 0x7f0600c2;
    public static final int design_dark_default_color_on_secondary = 0x7f0600c3;
    public static final int design_dark_default_color_on_surface = 0x7f0600c4;
    public static final int design_dark_default_color_primary = 0x7f0600c5;
    public static final int design_dark_default_color_primary_dark = 0x7f0600c6;
    public static final int design_dark_default_color_primary_variant = 0x7f0600c7;
    public static final int design_dark_default_color_secondary = 0x7f0600c8;
    public static final int design_dark_default_color_secondary_variant = 0x7f0600c9;
    public static final int design_dark_default_color_surface = 0x7f0600ca;
    /**
     * design_dark_default_ names (0xbe–0xca) come before design_default_ names (0xcb–0xd7) because
     * 'a' < 'e' at the eighth character. Both runs hold the same 13 suffixes in the same order, so
     * matching entries are exactly 13 apart. For example, _background is at 0xbe and 0xcb, and
     * _surface is at 0xca and 0xd7.
     */
    public static final int design_default_color_background = 0x7f0600cb;
    public static final int design_default_color_error = 0x7f0600cc;
    public static final int design_default_color_on_background = 0x7f0600cd;
    public static final int design_default_color_on_error = 0x7f0600ce;
    public static final int design_default_color_on_primary = 0x7f0600cf;
    public static final int design_default_color_on_secondary = 0x7f0600d0;
    public static final int design_default_color_on_surface = 0x7f0600d1;
    public static final int design_default_color_primary = 0x7f0600d2;
    public static final int design_default_color_primary_dark = 0x7f0600d3;
    public static final int design_default_color_primary_variant = 0x7f0600d4;
    public static final int design_default_color_secondary = 0x7f0600d5;
    public static final int design_default_color_secondary_variant = 0x7f0600d6;
    public static final int design_default_color_surface = 0x7f0600d7;
    public static final int design_error = 0x7f0600d8;
    /**
     * The design_fab_ shadow and stroke names take 0xd9 to 0xdf, ordered by their text. That is
     * why shadow_end, shadow_mid and shadow_start appear alphabetically rather than in
     * start-mid-end order.
     */
    public static final int design_fab_shadow_end_color = 0x7f0600d9;
    public static final int design_fab_shadow_mid_color = 0x7f0600da;
    public static final int design_fab_shadow_start_color = 0x7f0600db;
    public static final int design_fab_stroke_end_inner_color = 0x7f0600dc;
    public static final int design_fab_stroke_end_outer_color = 0x7f0600dd;
    public static final int design_fab_stroke_top_inner_color = 0x7f0600de;
    public static final int design_fab_stroke_top_outer_color = 0x7f0600df;
    public static final int design_icon_tint = 0x7f0600e0;
    public static final int design_snackbar_background_color = 0x7f0600e1;
    public static final int dialogBG = 0x7f0600e2;
    public static final int dim_foreground_disabled_material_dark = 0x7f0600e3;
    public static final int dim_foreground_disabled_material_light = 0x7f0600e4;
    public static final int dim_foreground_material_dark = 0x7f0600e5;
    public static final int dim_foreground_material_light = 0x7f0600e6;
    public static final int divider_color = 0x7f0600e7;
    public static final int divider_ebebeb = 0x7f0600e8;
    public static final int divider_ebecef = 0x7f0600e9;
    public static final int error_color_material_dark = 0x7f0600ea;
    public static final int error_color_material_light = 0x7f0600eb;
    public static final int foreground_material_dark = 0x7f0600ec;
    public static final int foreground_material_light = 0x7f0600ed;
    /**
     * Bare gray (0xee) opens the gray_ run, which ends at gray_ffc3c3c3 (0x109). That is 28 names
     * (0x109 − 0xee = 27, plus one).
     */
    public static final int gray = 0x7f0600ee;
    public static final int gray_262626 = 0x7f0600ef;
    public static final int gray_333333 = 0x7f0600f0;
    public static final int gray_4b505f = 0x7f0600f1;
    public static final int gray_666666 = 0x7f0600f2;
    public static final int gray_66ffffff = 0x7f0600f3;
    public static final int gray_9095a0 = 0x7f0600f4;
    public static final int gray_979797 = 0x7f0600f5;
    public static final int gray_979daa = 0x7f0600f6;
    public static final int gray_999999 = 0x7f0600f7;
    public static final int gray_9fa6b2 = 0x7f0600f8;
    public static final int gray_a6262626 = 0x7f0600f9;
    public static final int gray_a7a5a5 = 0x7f0600fa;
    public static final int gray_b0b0b0 = 0x7f0600fb;
    public static final int gray_cbcbcb = 0x7f0600fc;
    public static final int gray_cccccc = 0x7f0600fd;
    public static final int gray_dddddd = 0x7f0600fe;
    public static final int gray_ddffffdd = 0x7f0600ff;
    /**
     * Here prefix order and character order work together. gray_ddffffdd (0xff) precedes gray_de
     * because 'd' < 'e' in the second tail character, and gray_de (0x100) is a prefix of
     * gray_dedede, so it comes directly before it at 0x101.
     */
    public static final int gray_de = 0x7f060100;
    public static final int gray_dedede = 0x7f060101;
    public static final int gray_e9edf3 = 0x7f060102;
    public static final int gray_fafbfc = 0x7f060103;
    public static final int gray_ff666666 = 0x7f060104;
    public static final int gray_ff6a7297 = 0x7f060105;
    public static final int gray_ff878787 = 0x7f060106;
    public static final int gray_ff999999 = 0x7f060107;
    public static final int gray_ffaaaaaa = 0x7f060108;
    public static final int gray_ffc3c3c3 = 0x7f060109;
    /**
     * green (0x10a) through green_5ec790 (0x10d). Tails of different lengths are ordered character
     * by character, so green_00ff00 comes before green_1471e0a3 based on the first tail character
     * alone.
     */
    public static final int green = 0x7f06010a;
    public static final int green_00ff00 = 0x7f06010b;
    public static final int green_1471e0a3 = 0x7f06010c;
    public static final int green_5ec790 = 0x7f06010d;
    public static final int highlighted_text_material_dark = 0x7f06010e;
    public static final int highlighted_text_material_light = 0x7f06010f;
    /**
     * level_1_text, level_2_text and level_3_text have consecutive IDs 0x110 to 0x112, so for
     * these three the ID equals 0x7f06010f plus n. For example, level_2_text is 0x10f + 2 = 0x111.
     * Reading them through the fields rather than by arithmetic keeps callers independent of this
     * ordering.
     */
    public static final int level_1_text = 0x7f060110;
    public static final int level_2_text = 0x7f060111;
    public static final int level_3_text = 0x7f060112;
    public static final int light_green = 0x7f060113;
    public static final int light_red = 0x7f060114;
    public static final int list_item_bg = 0x7f060115;
    /**
     * material_ names span 0x116 to 0x12a. Numeric suffixes compare as text, so material_grey_100
     * (0x11b) and material_grey_300 (0x11c) come before material_grey_50 (0x11d), which in turn
     * comes before material_grey_600 (0x11e).
     */
    public static final int material_blue_grey_800 = 0x7f060116;
    public static final int material_blue_grey_900 = 0x7f060117;
    public static final int material_blue_grey_950 = 0x7f060118;
    public static final int material_deep_teal_200 = 0x7f060119;
    public static final int material_deep_teal_500 = 0x7f06011a;
    public static final int material_grey_100 = 0x7f06011b;
    public static final int material_grey_300 = 0x7f06011c;
    public static final int material_grey_50 = 0x7f06011d;
    public static final int material_grey_600 = 0x7f06011e;
    public static final int material_grey_800 = 0x7f06011f;
    public static final int material_grey_850 = 0x7f060120;
    public static final int material_grey_900 = 0x7f060121;
    public static final int material_on_background_disabled = 0x7f060122;
    public static final int material_on_background_emphasis_high_type = 0x7f060123;
    public static final int material_on_background_emphasis_medium = 0x7f060124;
    public static final int material_on_primary_disabled = 0x7f060125;
    public static final int material_on_primary_emphasis_high_type = 0x7f060126;
    public static final int material_on_primary_emphasis_medium = 0x7f060127;
    public static final int material_on_surface_disabled = 0x7f060128;
    public static final int material_on_surface_emphasis_high_type = 0x7f060129;
    public static final int material_on_surface_emphasis_medium = 0x7f06012a;
    /**
     * The mtrl_ run spans 0x12b to 0x15e, which is 52 entries (0x15e − 0x12b = 51, plus one). It
     * is the second-largest run after speech_color_ and white_.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f06012b;
    public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f06012c;
    public static final int mtrl_bottom_nav_item_tint = 0x7f06012d;
    public static final int mtrl_bottom_nav_ripple_color = 0x7f06012e;
    public static final int mtrl_btn_bg_color_selector = 0x7f06012f;
    public static final int mtrl_btn_ripple_color = 0x7f060130;
    public static final int mtrl_btn_stroke_color_selector = 0x7f060131;
    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f060132;
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f060133;
    public static final int mtrl_btn_text_color_disabled = 0x7f060134;
    public static final int mtrl_btn_text_color_selector = 0x7f060135;
    public static final int mtrl_btn_transparent_bg_color = 0x7f060136;
    public static final int mtrl_calendar_item_stroke_color = 0x7f060137;
    public static final int mtrl_calendar_selected_range = 0x7f060138;
    public static final int mtrl_card_view_foreground = 0x7f060139;
    public static final int mtrl_card_view_ripple = 0x7f06013a;
    public static final int mtrl_chip_background_color = 0x7f06013b;
    public static final int mtrl_chip_close_icon_tint = 0x7f06013c;
    public static final int mtrl_chip_ripple_color = 0x7f06013d;
    public static final int mtrl_chip_surface_color = 0x7f06013e;
    public static final int mtrl_chip_text_color = 0x7f06013f;
    public static final int mtrl_choice_chip_background_color = 0x7f060140;
    public static final int mtrl_choice_chip_ripple_color = 0x7f060141;
    public static final int mtrl_choice_chip_text_color = 0x7f060142;
    public static final int mtrl_error = 0x7f060143;
    public static final int mtrl_extended_fab_bg_color_selector = 0x7f060144;
    public static final int mtrl_extended_fab_ripple_color = 0x7f060145;
    public static final int mtrl_extended_fab_text_color_selector = 0x7f060146;
    public static final int mtrl_fab_ripple_color = 0x7f060147;
    public static final int mtrl_filled_background_color = 0x7f060148;
    public static final int mtrl_filled_icon_tint = 0x7f060149;
    public static final int mtrl_filled_stroke_color = 0x7f06014a;
    public static final int mtrl_indicator_text_color = 0x7f06014b;
    public static final int mtrl_navigation_item_background_color = 0x7f06014c;
    public static final int mtrl_navigation_item_icon_tint = 0x7f06014d;
    public static final int mtrl_navigation_item_text_color = 0x7f06014e;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f06014f;
    public static final int mtrl_outlined_icon_tint = 0x7f060150;
    public static final int mtrl_outlined_stroke_color = 0x7f060151;
    public static final int mtrl_popupmenu_overlay_color = 0x7f060152;
    public static final int mtrl_scrim_color = 0x7f060153;
    public static final int mtrl_tabs_colored_ripple_color = 0x7f060154;
    public static final int mtrl_tabs_icon_color_selector = 0x7f060155;
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f060156;
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f060157;
    public static final int mtrl_tabs_ripple_color = 0x7f060158;
    public static final int mtrl_text_btn_text_color_selector = 0x7f060159;
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f06015a;
    public static final int mtrl_textinput_disabled_color = 0x7f06015b;
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f06015c;
    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f06015d;
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f06015e;
    /**
     * The three notification_ names take 0x15f to 0x161 and sit between mtrl_ and orange_, since
     * 'n' falls between 'm' and 'o'.
     */
    public static final int notification_action_color_filter = 0x7f06015f;
    public static final int notification_icon_bg_color = 0x7f060160;
    public static final int notification_material_background_media_default_color = 0x7f060161;
    /**
     * orange_element (0x162) precedes orange_element_50 (0x163) because it is its prefix.
     * orange_f99d3c (0x164) follows, since 'f' is higher than 'e' after 'orange_'.
     */
    public static final int orange_element = 0x7f060162;
    public static final int orange_element_50 = 0x7f060163;
    public static final int orange_f99d3c = 0x7f060164;
    public static final int primary_dark_material_dark = 0x7f060165;
    public static final int primary_dark_material_light = 0x7f060166;
    public static final int primary_material_dark = 0x7f060167;
    public static final int primary_material_light = 0x7f060168;
    public static final int primary_text_default_material_dark = 0x7f060169;
    public static final int primary_text_default_material_light = 0x7f06016a;
    public static final int primary_text_disabled_material_dark = 0x7f06016b;
    public static final int primary_text_disabled_material_light = 0x7f06016c;
    /**
     * purple_200 is the only purple entry, at 0x16d. 'pu' sorts after the primary_ names because
     * 'u' > 'r'.
     */
    public static final int purple_200 = 0x7f06016d;
    public static final int red = 0x7f06016e;
    public static final int red_14ea5e5e = 0x7f06016f;
    public static final int red_19fa5151 = 0x7f060170;
    /**
     * The red run goes from bare red (0x16e) to red_ff5b62 (0x17a). red_1Aff5b52 (0x171) follows
     * red_19fa5151 because the second tail character 'A' (0x41) is higher than '9' (0x39), even
     * though uppercase A comes before lowercase hex digits.
     */
    public static final int red_1Aff5b52 = 0x7f060171;
    public static final int red_e93030 = 0x7f060172;
    public static final int red_ea5e5e = 0x7f060173;
    public static final int red_element = 0x7f060174;
    public static final int red_fa5151 = 0x7f060175;
    public static final int red_fd5952 = 0x7f060176;
    public static final int red_ff0000 = 0x7f060177;
    public static final int red_ff324c = 0x7f060178;
    public static final int red_ff5b52 = 0x7f060179;
    public static final int red_ff5b62 = 0x7f06017a;
    public static final int ripple_material_dark = 0x7f06017b;
    public static final int ripple_material_light = 0x7f06017c;
    public static final int secondary_text_default_material_dark = 0x7f06017d;
    public static final int secondary_text_default_material_light = 0x7f06017e;
    public static final int secondary_text_disabled_material_dark = 0x7f06017f;
    public static final int secondary_text_disabled_material_light = 0x7f060180;
    /**
     * speech_color_ is the largest run, 0x181 to 0x223, or 163 entries (0x223 − 0x181 = 162, plus
     * one). Six- and eight-character tails interleave. For example, speech_color_0a000000 (0x184)
     * precedes speech_color_0a0b0d (0x185) because their fourth tail characters are '0' and 'b'.
     */
    public static final int speech_color_000000 = 0x7f060181;
    public static final int speech_color_041226 = 0x7f060182;
    public static final int speech_color_070606 = 0x7f060183;
    public static final int speech_color_0a000000 = 0x7f060184;
    public static final int speech_color_0a0b0d = 0x7f060185;
    public static final int speech_color_0d000000 = 0x7f060186;
    public static final int speech_color_0d1876ff = 0x7f060187;
    public static final int speech_color_111111 = 0x7f060188;
    public static final int speech_color_14a4ff = 0x7f060189;
    /**
     * speech_color_1876fe (0x18a) and speech_color_1876ff (0x18b) differ only in their final
     * character. A mix-up between them compiles without error and reads the neighbouring resource.
     */
    public static final int speech_color_1876fe = 0x7f06018a;
    public static final int speech_color_1876ff = 0x7f06018b;
    public static final int speech_color_1a000000 = 0x7f06018c;
    public static final int speech_color_1a1876ff = 0x7f06018d;
    public static final int speech_color_1c1717 = 0x7f06018e;
    public static final int speech_color_1f000000 = 0x7f06018f;
    public static final int speech_color_1f232c = 0x7f060190;
    public static final int speech_color_243041 = 0x7f060191;
    public static final int speech_color_272727 = 0x7f060192;
    public static final int speech_color_2b7e70 = 0x7f060193;
    public static final int speech_color_2f2f2f = 0x7f060194;
    public static final int speech_color_323232 = 0x7f060195;
    public static final int speech_color_33000000 = 0x7f060196;
    public static final int speech_color_331876ff = 0x7f060197;
    public static final int speech_color_333333 = 0x7f060198;
    public static final int speech_color_3377ff = 0x7f060199;
    public static final int speech_color_33ffc057 = 0x7f06019a;
    public static final int speech_color_3d414b = 0x7f06019b;
    public static final int speech_color_3f3d4b = 0x7f06019c;
    public static final int speech_color_3f5b0d = 0x7f06019d;
    public static final int speech_color_49423c = 0x7f06019e;
    public static final int speech_color_4c4540 = 0x7f06019f;
    public static final int speech_color_4dffffff = 0x7f0601a0;
    public static final int speech_color_4f5967 = 0x7f0601a1;
    public static final int speech_color_515b69 = 0x7f0601a2;
    public static final int speech_color_519efd = 0x7f0601a3;
    public static final int speech_color_52000000 = 0x7f0601a4;
    public static final int speech_color_595959 = 0x7f0601a5;
    public static final int speech_color_5b422b = 0x7f0601a6;
    public static final int speech_color_5f78ff = 0x7f0601a7;
    public static final int speech_color_60ffc057 = 0x7f0601a8;
    public static final int speech_color_637dfe = 0x7f0601a9;
    public static final int speech_color_66000000 = 0x7f0601aa;
    public static final int speech_color_664f5967 = 0x7f0601ab;
    public static final int speech_color_666666 = 0x7f0601ac;
    public static final int speech_color_717171 = 0x7f0601ad;
    public static final int speech_color_73000000 = 0x7f0601ae;
    public static final int speech_color_730a0b0d = 0x7f0601af;
    public static final int speech_color_794131 = 0x7f0601b0;
    public static final int speech_color_80000000 = 0x7f0601b1;
    public static final int speech_color_801876ff = 0x7f0601b2;
    public static final int speech_color_804e13 = 0x7f0601b3;
    public static final int speech_color_805e3e = 0x7f0601b4;
    public static final int speech_color_80804e13 = 0x7f0601b5;
    public static final int speech_color_80ffffff = 0x7f0601b6;
    public static final int speech_color_814600 = 0x7f0601b7;
    public static final int speech_color_8c8c8c = 0x7f0601b8;
    /**
     * speech_color_8ddddddd (0x1b9) sorts before speech_color_9197a0 (0x1ba) on the first tail
     * character alone ('8' < '9'), regardless of tail length.
     */
    public static final int speech_color_8ddddddd = 0x7f0601b9;
    public static final int speech_color_9197a0 = 0x7f0601ba;
    public static final int speech_color_93979a = 0x7f0601bb;
    public static final int speech_color_963fff = 0x7f0601bc;
    public static final int speech_color_98c2fc = 0x7f0601bd;
    public static final int speech_color_99000000 = 0x7f0601be;
    public static final int speech_color_992f2f2f = 0x7f0601bf;
    public static final int speech_color_994f5967 = 0x7f0601c0;
    public static final int speech_color_99804e13 = 0x7f0601c1;
    public static final int speech_color_9ea4b4 = 0x7f0601c2;
    public static final int speech_color_a0ffffff = 0x7f0601c3;
    public static final int speech_color_a3000000 = 0x7f0601c4;
    public static final int speech_color_a6000000 = 0x7f0601c5;
    public static final int speech_color_a8c1f1 = 0x7f0601c6;
    public static final int speech_color_b3000000 = 0x7f0601c7;
    public static final int speech_color_b34f5967 = 0x7f0601c8;
    public static final int speech_color_b3ffe9db = 0x7f0601c9;
    public static final int speech_color_b6e55c = 0x7f0601ca;
    public static final int speech_color_c2dbff = 0x7f0601cb;
    public static final int speech_color_c8d9b7 = 0x7f0601cc;
    public static final int speech_color_cc000000 = 0x7f0601cd;
    public static final int speech_color_d1000000 = 0x7f0601ce;
    public static final int speech_color_d1d2d4 = 0x7f0601cf;
    public static final int speech_color_d6000000 = 0x7f0601d0;
    public static final int speech_color_d7d9db = 0x7f0601d1;
    public static final int speech_color_d8d8d8 = 0x7f0601d2;
    public static final int speech_color_d9000000 = 0x7f0601d3;
    public static final int speech_color_dddddd = 0x7f0601d4;
    public static final int speech_color_dfe3e6 = 0x7f0601d5;
    public static final int speech_color_dfeaff = 0x7f0601d6;
    public static final int speech_color_e0000000 = 0x7f0601d7;
    public static final int speech_color_e0edff = 0x7f0601d8;
    public static final int speech_color_e2f3ff = 0x7f0601d9;
    public static final int speech_color_e5e5e5 = 0x7f0601da;
    public static final int speech_color_e5e6eb = 0x7f0601db;
    public static final int speech_color_e5ebff = 0x7f0601dc;
    public static final int speech_color_e6323232 = 0x7f0601dd;
    public static final int speech_color_e69a59 = 0x7f0601de;
    public static final int speech_color_e7f1fd = 0x7f0601df;
    public static final int speech_color_e8eaee = 0x7f0601e0;
    public static final int speech_color_e8eaef = 0x7f0601e1;
    public static final int speech_color_e9eaea = 0x7f0601e2;
    public static final int speech_color_ebebeb = 0x7f0601e3;
    public static final int speech_color_ebeff4 = 0x7f0601e4;
    public static final int speech_color_ecc591 = 0x7f0601e5;
    public static final int speech_color_edf5ff = 0x7f0601e6;
    public static final int speech_color_eeeeee = 0x7f0601e7;
    public static final int speech_color_efefef = 0x7f0601e8;
    public static final int speech_color_eff2f4 = 0x7f0601e9;
    public static final int speech_color_f08c27 = 0x7f0601ea;
    public static final int speech_color_f0f2f5 = 0x7f0601eb;
    public static final int speech_color_f0f9ff = 0x7f0601ec;
    public static final int speech_color_f14b14 = 0x7f0601ed;
    public static final int speech_color_f1f8ef = 0x7f0601ee;
    /**
     * speech_color_f2454545 (0x1ef) sits among six-character tails starting with f2. After 'f2',
     * its '4' is lower than the '5' or 'f' in the neighbouring names.
     */
    public static final int speech_color_f2454545 = 0x7f0601ef;
    public static final int speech_color_f2f3f3 = 0x7f0601f0;
    public static final int speech_color_f2f3ff = 0x7f0601f1;
    public static final int speech_color_f2f5fa = 0x7f0601f2;
    public static final int speech_color_f3f3f3 = 0x7f0601f3;
    public static final int speech_color_f3f5fb = 0x7f0601f4;
    public static final int speech_color_f4f5f7 = 0x7f0601f5;
    public static final int speech_color_f4f6f8 = 0x7f0601f6;
    public static final int speech_color_f4fbed = 0x7f0601f7;
    public static final int speech_color_f53f3f = 0x7f0601f8;
    public static final int speech_color_f54b5a = 0x7f0601f9;
    public static final int speech_color_f5f5f5 = 0x7f0601fa;
    public static final int speech_color_f5f6f7 = 0x7f0601fb;
    public static final int speech_color_f64646 = 0x7f0601fc;
    public static final int speech_color_f6c655 = 0x7f0601fd;
    public static final int speech_color_f7f8fa = 0x7f0601fe;
    public static final int speech_color_f7f9fa = 0x7f0601ff;
    public static final int speech_color_f9fafc = 0x7f060200;
    public static final int speech_color_fa6400 = 0x7f060201;
    public static final int speech_color_fafbfb = 0x7f060202;
    public static final int speech_color_fdeabc = 0x7f060203;
    public static final int speech_color_fdfdfd = 0x7f060204;
    public static final int speech_color_fedb8c = 0x7f060205;
    public static final int speech_color_fee8d2 = 0x7f060206;
    public static final int speech_color_fef5de = 0x7f060207;
    public static final int speech_color_ff0000 = 0x7f060208;
    public static final int speech_color_ff3c1a = 0x7f060209;
    public static final int speech_color_ff3d1b = 0x7f06020a;
    public static final int speech_color_ff5b24 = 0x7f06020b;
    public static final int speech_color_ff6060 = 0x7f06020c;
    public static final int speech_color_ff914a = 0x7f06020d;
    /**
     * speech_color_ff999999 (0x20e) follows ff914a (0x20d) because, after 'ff9', '9' > '1'. It
     * precedes ffbb53 (0x20f) because, after 'ff', '9' is lower than 'b'.
     */
    public static final int speech_color_ff999999 = 0x7f06020e;
    public static final int speech_color_ffbb53 = 0x7f06020f;
    public static final int speech_color_ffc057 = 0x7f060210;
    public static final int speech_color_ffce6c = 0x7f060211;
    public static final int speech_color_ffd586 = 0x7f060212;
    public static final int speech_color_ffdec4 = 0x7f060213;
    public static final int speech_color_ffdede = 0x7f060214;
    public static final int speech_color_ffe090 = 0x7f060215;
    public static final int speech_color_ffe8ac = 0x7f060216;
    public static final int speech_color_ffe9d8 = 0x7f060217;
    public static final int speech_color_ffebb9 = 0x7f060218;
    public static final int speech_color_ffeccb = 0x7f060219;
    public static final int speech_color_ffefcf = 0x7f06021a;
    public static final int speech_color_ffefde = 0x7f06021b;
    public static final int speech_color_fff0f0 = 0x7f06021c;
    public static final int speech_color_fff3d5 = 0x7f06021d;
    public static final int speech_color_fff4e6 = 0x7f06021e;
    public static final int speech_color_fff5e0 = 0x7f06021f;
    public static final int speech_color_fff8dd = 0x7f060220;
    public static final int speech_color_fffbf4 = 0x7f060221;
    public static final int speech_color_fffedd = 0x7f060222;
    /**
     * Last speech_color_ entry, at 0x223. The switch_ names begin right after it at 0x224, since
     * 'w' > 'p' after the shared 's'.
     */
    public static final int speech_color_ffffff = 0x7f060223;
    /**
     * The six switch_thumb_ names take 0x224 to 0x229, with dark and light forms alternating in
     * letter order.
     */
    public static final int switch_thumb_disabled_material_dark = 0x7f060224;
    public static final int switch_thumb_disabled_material_light = 0x7f060225;
    public static final int switch_thumb_material_dark = 0x7f060226;
    public static final int switch_thumb_material_light = 0x7f060227;
    public static final int switch_thumb_normal_material_dark = 0x7f060228;
    public static final int switch_thumb_normal_material_light = 0x7f060229;
    /**
     * test_mtrl_calendar_day (0x22a) and test_mtrl_calendar_day_selected (0x22b) are plain fields
     * like every other entry. Nothing in this class treats them differently during a lookup.
     */
    public static final int test_mtrl_calendar_day = 0x7f06022a;
    public static final int test_mtrl_calendar_day_selected = 0x7f06022b;
    public static final int text_color_blue_black = 0x7f06022c;
    public static final int theme_background = 0x7f06022d;
    public static final int title_bar_bg = 0x7f06022e;
    public static final int tooltip_background_dark = 0x7f06022f;
    public static final int tooltip_background_light = 0x7f060230;
    /**
     * transparent sits at 0x231, directly before the white_ run. Its name is just a name; the
     * color it resolves to comes from the resource, not from this int.
     */
    public static final int transparent = 0x7f060231;
    /**
     * Bare white (0x232) opens the last large run, which ends at white_ffffffff (0x24c). That is
     * 27 names (0x24c − 0x232 = 26, plus one).
     */
    public static final int white = 0x7f060232;
    public static final int white_00ffffff = 0x7f060233;
    public static final int white_20 = 0x7f060234;
    /**
     * white_33000000 and white_99000000 are ordinary names under the white_ prefix. The prefix
     * only groups them in sort order and is not checked by any lookup.
     */
    public static final int white_33000000 = 0x7f060235;
    public static final int white_99000000 = 0x7f060236;
    public static final int white_ccffffff = 0x7f060237;
    public static final int white_dedfe4 = 0x7f060238;
    public static final int white_e5e5e5 = 0x7f060239;
    public static final int white_e9e9e9 = 0x7f06023a;
    public static final int white_edf1f6 = 0x7f06023b;
    public static final int white_edf4ff = 0x7f06023c;
    public static final int white_eeeeee = 0x7f06023d;
    public static final int white_efefef = 0x7f06023e;
    public static final int white_f0f9fe = 0x7f06023f;
    public static final int white_f1f7ff = 0x7f060240;
    /**
     * white_f2f2f5fa (0x241) comes before white_f2ffffff (0x242) because their third tail
     * characters are '2' and 'f', and digits sort below lowercase letters.
     */
    public static final int white_f2f2f5fa = 0x7f060241;
    public static final int white_f2ffffff = 0x7f060242;
    public static final int white_f5f5f5 = 0x7f060243;
    public static final int white_f7f9fa = 0x7f060244;
    public static final int white_f9fbfd = 0x7f060245;
    public static final int white_f9fdfd = 0x7f060246;
    public static final int white_ffedf4ff = 0x7f060247;
    public static final int white_fff1f9ff = 0x7f060248;
    public static final int white_fff5f8fa = 0x7f060249;
    public static final int white_fff7f8fa = 0x7f06024a;
    public static final int white_fff9fafc = 0x7f06024b;
    public static final int white_ffffffff = 0x7f06024c;
    /**
     * yellow_ffff00 (0x24d) and yellow_ffff66 (0x24e) close the list. After 'yellow_ffff', '0' <
     * '6' orders them.
     */
    public static final int yellow_ffff00 = 0x7f06024d;
    /**
     * The highest value is 0x7f06024e. Every ID stays below 0x80000000, so they are all positive
     * ints, and a plain int comparison orders them the same way as the names. No field here has a
     * value with this package and type byte above 0x024e.
     */
    public static final int yellow_ffff66 = 0x7f06024e;

    /**
     * Empty and private, so code outside this class cannot create an instance. All members are
     * static and are read as R$color.name, and an instance would carry no state anyway.
     */
    private R$color() {
    }
}
