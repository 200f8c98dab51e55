/*
 * Maps each drawable name to a fixed int value through public static final fields, with nothing to
 * call and no state that can change. Every field is a compile-time constant, so Java copies its
 * number into any class that reads it when that class is compiled; a value edited here reaches
 * other classes only after they are recompiled too. Names run in character-code order and the
 * values rise strictly with them, so no two names share a number. The run has gaps, and each gap
 * is noted at the field just after it.
 */
package com.qmuiteam.qmui.arch;

/**
 * Being final, with only a private constructor, the class can be neither subclassed nor
 * instantiated, so its fields are read statically, as in R$drawable.qmui_divider.
 */
public final class R$drawable {
    /**
     * Lowest value in the class. From here each field is exactly one above the one before it, up
     * to abc_spinner_textfield_background_material at 2131165252, which makes 63 consecutive
     * numbers.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    public static final int abc_btn_check_material_anim = 2131165194;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    public static final int abc_ic_voice_search_api_material = 2131165223;
    public static final int abc_item_background_holo_dark = 2131165224;
    public static final int abc_item_background_holo_light = 2131165225;
    public static final int abc_list_divider_material = 2131165226;
    public static final int abc_list_divider_mtrl_alpha = 2131165227;
    public static final int abc_list_focused_holo = 2131165228;
    public static final int abc_list_longpressed_holo = 2131165229;
    public static final int abc_list_pressed_holo_dark = 2131165230;
    public static final int abc_list_pressed_holo_light = 2131165231;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165232;
    public static final int abc_list_selector_background_transition_holo_light = 2131165233;
    public static final int abc_list_selector_disabled_holo_dark = 2131165234;
    public static final int abc_list_selector_disabled_holo_light = 2131165235;
    public static final int abc_list_selector_holo_dark = 2131165236;
    public static final int abc_list_selector_holo_light = 2131165237;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165238;
    public static final int abc_popup_background_mtrl_mult = 2131165239;
    public static final int abc_ratingbar_indicator_material = 2131165240;
    public static final int abc_ratingbar_material = 2131165241;
    public static final int abc_ratingbar_small_material = 2131165242;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165243;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165244;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165245;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165246;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165247;
    public static final int abc_seekbar_thumb_material = 2131165248;
    public static final int abc_seekbar_tick_mark_material = 2131165249;
    public static final int abc_seekbar_track_material = 2131165250;
    public static final int abc_spinner_mtrl_am_alpha = 2131165251;
    public static final int abc_spinner_textfield_background_material = 2131165252;
    /**
     * Value jumps from 2131165252 to 2131165255 here, so a lookup of 2131165253 or 2131165254
     * matches no field in this class.
     */
    public static final int abc_switch_thumb_material = 2131165255;
    public static final int abc_switch_track_mtrl_alpha = 2131165256;
    public static final int abc_tab_indicator_material = 2131165257;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165258;
    public static final int abc_text_cursor_material = 2131165259;
    /**
     * Jump from 2131165259 to 2131165263 leaves 2131165260 through 2131165262 without a name. The
     * abc names sort in plain character order, which puts abc_text_cursor_material before
     * abc_textfield_activated_mtrl_alpha because an underscore sorts before a lowercase letter.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131165263;
    public static final int abc_textfield_default_mtrl_alpha = 2131165264;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165265;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165266;
    public static final int abc_textfield_search_material = 2131165267;
    public static final int abc_vector_test = 2131165268;
    /**
     * Continues directly from abc_vector_test at 2131165268, so the two avd fields take 2131165269
     * and 2131165270.
     */
    public static final int avd_hide_password = 2131165269;
    public static final int avd_show_password = 2131165270;
    /**
     * Jump from 2131165270 to 2131165289 leaves 18 numbers, 2131165271 through 2131165288, with no
     * name here.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165289;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165290;
    public static final int btn_checkbox_unchecked_mtrl = 2131165291;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165292;
    /**
     * Skips 2131165293: the checkbox block ends at 2131165292 and the radio block starts at
     * 2131165294.
     */
    public static final int btn_radio_off_mtrl = 2131165294;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165295;
    public static final int btn_radio_on_mtrl = 2131165296;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165297;
    /**
     * Nine numbers, 2131165298 through 2131165306, lie between the last radio field at 2131165297
     * and this one.
     */
    public static final int design_fab_background = 2131165307;
    public static final int design_ic_visibility = 2131165308;
    public static final int design_ic_visibility_off = 2131165309;
    public static final int design_password_eye = 2131165310;
    public static final int design_snackbar_background = 2131165311;
    /**
     * Largest gap before the last block: 49 numbers, 2131165312 through 2131165360, between
     * design_snackbar_background and this field.
     */
    public static final int ic_mtrl_checked_circle = 2131165361;
    public static final int ic_mtrl_chip_checked_black = 2131165362;
    public static final int ic_mtrl_chip_checked_circle = 2131165363;
    public static final int ic_mtrl_chip_close_circle = 2131165364;
    /**
     * Another 76 numbers, 2131165365 through 2131165440, fall between the chip fields and the mtrl
     * fields.
     */
    public static final int mtrl_dialog_background = 2131165441;
    public static final int mtrl_dropdown_arrow = 2131165442;
    public static final int mtrl_ic_arrow_drop_down = 2131165443;
    public static final int mtrl_ic_arrow_drop_up = 2131165444;
    public static final int mtrl_ic_cancel = 2131165445;
    public static final int mtrl_ic_error = 2131165446;
    /**
     * Skips 2131165447, one past mtrl_ic_error. From this field on, values climb by one through
     * qmui_tips_point at 2131165496, 49 consecutive numbers across the mtrl, navigation,
     * notification, notify and qmui names.
     */
    public static final int mtrl_popupmenu_background = 2131165448;
    public static final int mtrl_popupmenu_background_dark = 2131165449;
    public static final int mtrl_tabs_default_indicator = 2131165450;
    public static final int navigation_empty_icon = 2131165451;
    public static final int notification_action_background = 2131165452;
    public static final int notification_bg = 2131165453;
    public static final int notification_bg_low = 2131165454;
    public static final int notification_bg_low_normal = 2131165455;
    public static final int notification_bg_low_pressed = 2131165456;
    public static final int notification_bg_normal = 2131165457;
    public static final int notification_bg_normal_pressed = 2131165458;
    public static final int notification_icon_background = 2131165459;
    public static final int notification_template_icon_bg = 2131165460;
    public static final int notification_template_icon_low_bg = 2131165461;
    public static final int notification_tile_bg = 2131165462;
    public static final int notify_panel_notification_icon_bg = 2131165463;
    /**
     * The qmui fields fill 2131165464 through 2131165496 without a break, 33 names in all.
     */
    public static final int qmui_divider = 2131165464;
    public static final int qmui_divider_bottom_bitmap = 2131165465;
    public static final int qmui_divider_top_bitmap = 2131165466;
    public static final int qmui_icon_checkbox_checked = 2131165467;
    public static final int qmui_icon_checkbox_normal = 2131165468;
    public static final int qmui_icon_checkmark = 2131165469;
    public static final int qmui_icon_chevron = 2131165470;
    public static final int qmui_icon_notify_done = 2131165471;
    public static final int qmui_icon_notify_error = 2131165472;
    public static final int qmui_icon_notify_info = 2131165473;
    public static final int qmui_icon_popup_close = 2131165474;
    public static final int qmui_icon_popup_close_with_bg = 2131165475;
    public static final int qmui_icon_pull_down = 2131165476;
    public static final int qmui_icon_quick_action_more_arrow_left = 2131165477;
    public static final int qmui_icon_quick_action_more_arrow_right = 2131165478;
    public static final int qmui_icon_scroll_bar = 2131165479;
    public static final int qmui_icon_switch_checked = 2131165480;
    public static final int qmui_icon_switch_normal = 2131165481;
    public static final int qmui_icon_tip_new = 2131165482;
    public static final int qmui_icon_topbar_back = 2131165483;
    public static final int qmui_popup_arrow_down = 2131165484;
    public static final int qmui_popup_bg = 2131165485;
    /**
     * These qmui_s_ names sit after qmui_popup_bg and before qmui_switch_thumb because, in the
     * character order the class follows, an underscore comes before any lowercase letter.
     */
    public static final int qmui_s_checkbox = 2131165486;
    public static final int qmui_s_icon_switch = 2131165487;
    public static final int qmui_s_list_item_bg_1 = 2131165488;
    public static final int qmui_s_list_item_bg_2 = 2131165489;
    public static final int qmui_s_switch_thumb = 2131165490;
    public static final int qmui_s_switch_track = 2131165491;
    public static final int qmui_switch_thumb = 2131165492;
    public static final int qmui_switch_thumb_checked = 2131165493;
    public static final int qmui_switch_track = 2131165494;
    public static final int qmui_switch_track_checked = 2131165495;
    public static final int qmui_tips_point = 2131165496;
    /**
     * Eight numbers, 2131165497 through 2131165504, lie between qmui_tips_point and the four
     * shadow fields, which then take 2131165505 through 2131165508.
     */
    public static final int shadow_bottom = 2131165505;
    public static final int shadow_left = 2131165506;
    public static final int shadow_right = 2131165507;
    public static final int shadow_top = 2131165508;
    /**
     * A gap of 40 numbers, 2131165509 through 2131165548, precedes this field.
     */
    public static final int test_custom_background = 2131165549;
    public static final int tooltip_frame_dark = 2131165550;
    /**
     * Highest value in the class. The span from 2131165190 to 2131165551 covers 362 numbers while
     * 155 fields are declared, so the ten gaps together hold 207 numbers with no name.
     */
    public static final int tooltip_frame_light = 2131165551;

    /**
     * Keeping the only constructor private stops any instance from being made, so the class serves
     * purely as a holder of static constants.
     */
    private R$drawable() {}
}
