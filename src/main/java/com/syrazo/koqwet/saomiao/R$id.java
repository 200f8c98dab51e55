/*
 * Maps each of 1458 names to its own int value. The values start at 2131230720 and rise by exactly
 * one from each field to the next, ending at 2131232177, so no two names share a value. Fields are
 * listed in code-point order of their names: the uppercase-initial names come first, then the
 * lowercase ones. Within a name, an underscore (95) sorts after every digit and uppercase letter
 * but before every lowercase letter. The type holds only static constants, so it has no state to
 * set up and no call order to respect; callers simply reference a field by name.
 */
package com.syrazo.koqwet.saomiao;

/**
 * Every field is a static final int with a literal initialiser, which makes it a Java compile-time
 * constant. Java resolves uses of such constants when the using class is compiled, so a value
 * edited here reaches other classes only once they are recompiled as well. Being constant
 * expressions, the fields can also serve as case labels in a switch, and because all the values
 * differ, such a switch never hits a duplicate-label error.
 */
public final class R$id {
  /**
   * Base of the sequence: the field at zero-based position k holds 2131230720 + k. For example,
   * CTRL, seven places on, holds 2131230727, and accelerate, 21 places on, holds 2131230741.
   */
  public static final int ALT = 2131230720;
  
  public static final int BOTTOM_END = 2131230721;
  
  public static final int BOTTOM_START = 2131230722;
  
  /**
   * Sorts after BOTTOM_START even though it may look alphabetically earlier, because at the second
   * character 'a' (97) follows 'O' (79) in code-point order; case is not folded when ordering.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131230723;
  
  public static final int BaseQuickAdapter_dragging_support = 2131230724;
  
  public static final int BaseQuickAdapter_swiping_support = 2131230725;
  
  public static final int BaseQuickAdapter_viewholder_support = 2131230726;
  
  /**
   * Worked check of the position rule: this is the field at position 7, and 2131230720 + 7 =
   * 2131230727.
   */
  public static final int CTRL = 2131230727;
  
  public static final int FUNCTION = 2131230728;
  
  public static final int META = 2131230729;
  
  public static final int NO_DEBUG = 2131230730;
  
  public static final int SEPARATOR_COLON = 2131230731;
  
  /**
   * A name that is another name plus a suffix sorts directly after that name, so SEPARATOR_COLON
   * (2131230731) is followed by this one at 2131230732.
   */
  public static final int SEPARATOR_COLON1 = 2131230732;
  
  /**
   * Comes after SEPARATOR_COLON1 because the first character that differs is 'T' (84) against 'C'
   * (67).
   */
  public static final int SEPARATOR_TEXT = 2131230733;
  
  public static final int SHIFT = 2131230734;
  
  public static final int SHOW_ALL = 2131230735;
  
  public static final int SHOW_PATH = 2131230736;
  
  public static final int SHOW_PROGRESS = 2131230737;
  
  public static final int SYM = 2131230738;
  
  public static final int TOP_END = 2131230739;
  
  /**
   * Last of the 21 uppercase-initial fields, which occupy 2131230720 through 2131230740.
   */
  public static final int TOP_START = 2131230740;
  
  /**
   * First lowercase-initial field; every lowercase-initial name follows every uppercase-initial
   * one, since 'a' (97) is above 'Z' (90).
   */
  public static final int accelerate = 2131230741;
  
  public static final int accessibility_action_clickable_span = 2131230742;
  
  /**
   * Starts a run of 32 numbered fields with suffixes 0 to 31, filling 2131230743 through
   * 2131230774. They are ordered by text, not by number.
   */
  public static final int accessibility_custom_action_0 = 2131230743;
  
  public static final int accessibility_custom_action_1 = 2131230744;
  
  /**
   * Text order puts suffix 10 directly after suffix 1: _1 is 2131230744 and _10 is 2131230745,
   * while _2 comes only after _19. Treating the suffix as an offset from _0 therefore gives wrong
   * values, so look the field up by name.
   */
  public static final int accessibility_custom_action_10 = 2131230745;
  
  public static final int accessibility_custom_action_11 = 2131230746;
  
  public static final int accessibility_custom_action_12 = 2131230747;
  
  public static final int accessibility_custom_action_13 = 2131230748;
  
  public static final int accessibility_custom_action_14 = 2131230749;
  
  public static final int accessibility_custom_action_15 = 2131230750;
  
  public static final int accessibility_custom_action_16 = 2131230751;
  
  public static final int accessibility_custom_action_17 = 2131230752;
  
  public static final int accessibility_custom_action_18 = 2131230753;
  
  public static final int accessibility_custom_action_19 = 2131230754;
  
  /**
   * Worked value under text ordering: _2 follows _19 (2131230754) and so holds 2131230755, which
   * is thirteen above _0 rather than two.
   */
  public static final int accessibility_custom_action_2 = 2131230755;
  
  public static final int accessibility_custom_action_20 = 2131230756;
  
  public static final int accessibility_custom_action_21 = 2131230757;
  
  public static final int accessibility_custom_action_22 = 2131230758;
  
  public static final int accessibility_custom_action_23 = 2131230759;
  
  public static final int accessibility_custom_action_24 = 2131230760;
  
  public static final int accessibility_custom_action_25 = 2131230761;
  
  public static final int accessibility_custom_action_26 = 2131230762;
  
  public static final int accessibility_custom_action_27 = 2131230763;
  
  public static final int accessibility_custom_action_28 = 2131230764;
  
  public static final int accessibility_custom_action_29 = 2131230765;
  
  public static final int accessibility_custom_action_3 = 2131230766;
  
  public static final int accessibility_custom_action_30 = 2131230767;
  
  public static final int accessibility_custom_action_31 = 2131230768;
  
  public static final int accessibility_custom_action_4 = 2131230769;
  
  public static final int accessibility_custom_action_5 = 2131230770;
  
  public static final int accessibility_custom_action_6 = 2131230771;
  
  public static final int accessibility_custom_action_7 = 2131230772;
  
  public static final int accessibility_custom_action_8 = 2131230773;
  
  /**
   * Closes the numbered run, since '9' (57) is the highest leading digit among the suffixes; it
   * holds 2131230774.
   */
  public static final int accessibility_custom_action_9 = 2131230774;
  
  /**
   * Follows the accessibility names because "acc" precedes "act" ('c' 99 < 't' 116). It precedes
   * actionDown because the digit '0' (48) sorts before 'D' (68).
   */
  public static final int action0 = 2131230775;
  
  public static final int actionDown = 2131230776;
  
  public static final int actionDownUp = 2131230777;
  
  public static final int actionUp = 2131230778;
  
  /**
   * An underscore (95) sorts after any uppercase letter, so action_bar lands after actionDown,
   * actionDownUp and actionUp rather than before them.
   */
  public static final int action_bar = 2131230779;
  
  public static final int action_bar_activity_content = 2131230780;
  
  public static final int action_bar_container = 2131230781;
  
  public static final int action_bar_root = 2131230782;
  
  public static final int action_bar_spinner = 2131230783;
  
  public static final int action_bar_subtitle = 2131230784;
  
  public static final int action_bar_title = 2131230785;
  
  public static final int action_container = 2131230786;
  
  public static final int action_context_bar = 2131230787;
  
  public static final int action_divider = 2131230788;
  
  public static final int action_image = 2131230789;
  
  public static final int action_menu_divider = 2131230790;
  
  public static final int action_menu_presenter = 2131230791;
  
  public static final int action_mode_bar = 2131230792;
  
  public static final int action_mode_bar_stub = 2131230793;
  
  public static final int action_mode_close_button = 2131230794;
  
  public static final int action_settings = 2131230795;
  
  public static final int action_text = 2131230796;
  
  /**
   * Has 's' (115) where the action_ names have '_' (95), so it comes after all of them, at
   * 2131230797.
   */
  public static final int actions = 2131230797;
  
  public static final int activity_chooser_view_content = 2131230798;
  
  public static final int add = 2131230799;
  
  public static final int agree = 2131230800;
  
  public static final int agreeLayout = 2131230801;
  
  public static final int alertTitle = 2131230802;
  
  public static final int aligned = 2131230803;
  
  public static final int all = 2131230804;
  
  public static final int allStates = 2131230805;
  
  public static final int always = 2131230806;
  
  public static final int animateToEnd = 2131230807;
  
  public static final int animateToStart = 2131230808;
  
  public static final int antiClockwise = 2131230809;
  
  public static final int anticipate = 2131230810;
  
  public static final int arc = 2131230811;
  
  public static final int asConfigured = 2131230812;
  
  public static final int async = 2131230813;
  
  public static final int atv_code_color = 2131230814;
  
  public static final int atv_code_model = 2131230815;
  
  public static final int atv_code_save = 2131230816;
  
  public static final int auto = 2131230817;
  
  public static final int autoComplete = 2131230818;
  
  public static final int autoCompleteToEnd = 2131230819;
  
  public static final int autoCompleteToStart = 2131230820;
  
  public static final int back = 2131230821;
  
  public static final int back_tiny = 2131230822;
  
  public static final int bannerView = 2131230823;
  
  public static final int bar_bottom = 2131230824;
  
  public static final int barrier = 2131230825;
  
  public static final int baseline = 2131230826;
  
  public static final int battery_level = 2131230827;
  
  public static final int battery_time_layout = 2131230828;
  
  public static final int beginOnFirstDraw = 2131230829;
  
  public static final int beginning = 2131230830;
  
  public static final int bestChoice = 2131230831;
  
  public static final int bg = 2131230832;
  
  public static final int blocking = 2131230833;
  
  public static final int blurView2 = 2131230834;
  
  public static final int bottom = 2131230835;
  
  public static final int bottom_progress = 2131230836;
  
  public static final int bottom_seek_progress = 2131230837;
  
  public static final int bottom_sheet = 2131230838;
  
  public static final int bounce = 2131230839;
  
  public static final int bounceBoth = 2131230840;
  
  public static final int bounceEnd = 2131230841;
  
  public static final int bounceStart = 2131230842;
  
  public static final int brightness_progressbar = 2131230843;
  
  public static final int bt_form_submit = 2131230844;
  
  public static final int btmbar = 2131230845;
  
  public static final int btnCancel = 2131230846;
  
  public static final int btnSubmit = 2131230847;
  
  public static final int btn_to_edit = 2131230848;
  
  public static final int btn_update_cancel = 2131230849;
  
  public static final int btn_update_sure = 2131230850;
  
  public static final int buttom_button = 2131230851;
  
  public static final int buttonPanel = 2131230852;
  
  public static final int buy = 2131230853;
  
  public static final int buyNow = 2131230854;
  
  public static final int cache_measures = 2131230855;
  
  public static final int call_return = 2131230856;
  
  public static final int call_return_linear = 2131230857;
  
  public static final int cancel = 2131230858;
  
  public static final int cancel_action = 2131230859;
  
  public static final int cancel_button = 2131230860;
  
  public static final int cancel_linear = 2131230861;
  
  public static final int cancel_tv = 2131230862;
  
  /**
   * Another check of the position rule: position 143 gives 2131230720 + 143 = 2131230863.
   */
  public static final int cardview = 2131230863;
  
  public static final int carryVelocity = 2131230864;
  
  public static final int center = 2131230865;
  
  public static final int center_horizontal = 2131230866;
  
  public static final int center_vertical = 2131230867;
  
  public static final int chain = 2131230868;
  
  public static final int chains = 2131230869;
  
  public static final int change = 2131230870;
  
  public static final int changePassword = 2131230871;
  
  public static final int change_password_layout = 2131230872;
  
  public static final int chart_content_lin = 2131230873;
  
  public static final int chart_from_container = 2131230874;
  
  public static final int chart_to_container = 2131230875;
  
  public static final int chat_content_iv = 2131230876;
  
  public static final int chat_content_iv_download = 2131230877;
  
  public static final int chat_content_pb_progress = 2131230878;
  
  /**
   * The suffix 1 places this directly after its unsuffixed prefix: that one is 2131230878 and this
   * one is 2131230879.
   */
  public static final int chat_content_pb_progress1 = 2131230879;
  
  public static final int chat_content_tv = 2131230880;
  
  public static final int chat_content_tv_name = 2131230881;
  
  public static final int chat_content_tv_size = 2131230882;
  
  public static final int chat_content_tv_status = 2131230883;
  
  public static final int chat_edittext_layout = 2131230884;
  
  public static final int chat_emoji_normal = 2131230885;
  
  public static final int chat_from_layout_img = 2131230886;
  
  public static final int chat_input = 2131230887;
  
  public static final int chat_iv_robot_useful = 2131230888;
  
  public static final int chat_iv_robot_useless = 2131230889;
  
  public static final int chat_layout_img = 2131230890;
  
  public static final int chat_list = 2131230891;
  
  public static final int chat_ll_robot_useful = 2131230892;
  
  public static final int chat_ll_robot_useless = 2131230893;
  
  public static final int chat_more = 2131230894;
  
  public static final int chat_press_to_speak = 2131230895;
  
  public static final int chat_queue_ll = 2131230896;
  
  public static final int chat_queue_tv = 2131230897;
  
  public static final int chat_rl_robot = 2131230898;
  
  public static final int chat_rl_robot_result = 2131230899;
  
  public static final int chat_root_rl = 2131230900;
  
  public static final int chat_send = 2131230901;
  
  public static final int chat_set_mode_keyboard = 2131230902;
  
  public static final int chat_set_mode_voice = 2131230903;
  
  public static final int chat_title = 2131230904;
  
  public static final int chat_to_layout_img = 2131230905;
  
  public static final int chat_to_text_layout = 2131230906;
  
  public static final int chat_to_video_icon = 2131230907;
  
  public static final int chat_tv_back = 2131230908;
  
  public static final int chat_tv_convert = 2131230909;
  
  public static final int chat_tv_robot_result = 2131230910;
  
  public static final int chat_tv_robot_useful = 2131230911;
  
  public static final int chat_tv_robot_useless = 2131230912;
  
  public static final int chat_webview = 2131230913;
  
  /**
   * Comes after chat_webview, not before it: at the fifth character '_' (95) sorts below 'f'
   * (102), so every chat_ name comes first.
   */
  public static final int chatfrom_tv_name = 2131230914;
  
  public static final int chatting_avatar_iv = 2131230915;
  
  public static final int chatting_content_itv = 2131230916;
  
  public static final int chatting_state_iv = 2131230917;
  
  public static final int chatting_text_root = 2131230918;
  
  public static final int chatting_time_tv = 2131230919;
  
  public static final int chatting_tv_to_investigate = 2131230920;
  
  public static final int chatting_unread_flag = 2131230921;
  
  public static final int chatting_voice_anim = 2131230922;
  
  public static final int chatting_voice_play_anim_tv = 2131230923;
  
  public static final int chatting_voice_second_tv = 2131230924;
  
  public static final int chatting_withdraw_tv = 2131230925;
  
  /**
   * Lands after the chatting_ names because "chatt" is shared and then 'i' (105) precedes 'o'
   * (111).
   */
  public static final int chatto_content_layout = 2131230926;
  
  public static final int check_edit = 2131230927;
  
  public static final int check_robot_float = 2131230928;
  
  public static final int checkbox = 2131230929;
  
  public static final int checked = 2131230930;
  
  public static final int chevron = 2131230931;
  
  public static final int chip = 2131230932;
  
  public static final int chip1 = 2131230933;
  
  public static final int chip2 = 2131230934;
  
  public static final int chip3 = 2131230935;
  
  public static final int chip_group = 2131230936;
  
  public static final int chronometer = 2131230937;
  
  public static final int circle_center = 2131230938;
  
  public static final int cl = 2131230939;
  
  public static final int cl_qr = 2131230940;
  
  public static final int cl_vip = 2131230941;
  
  public static final int clarity = 2131230942;
  
  public static final int classic = 2131230943;
  
  public static final int clear_text = 2131230944;
  
  public static final int clip_horizontal = 2131230945;
  
  public static final int clip_vertical = 2131230946;
  
  public static final int clockwise = 2131230947;
  
  public static final int close = 2131230948;
  
  public static final int closest = 2131230949;
  
  public static final int collapseActionView = 2131230950;
  
  public static final int color_bg = 2131230951;
  
  public static final int color_front = 2131230952;
  
  public static final int column = 2131230953;
  
  public static final int column_reverse = 2131230954;
  
  public static final int compatible = 2131230955;
  
  public static final int confirm_button = 2131230956;
  
  public static final int confirm_tv = 2131230957;
  
  public static final int constraint = 2131230958;
  
  public static final int container = 2131230959;
  
  public static final int container_mediaPicker = 2131230960;
  
  public static final int content = 2131230961;
  
  public static final int contentPanel = 2131230962;
  
  public static final int content_container = 2131230963;
  
  public static final int content_view = 2131230964;
  
  public static final int contiguous = 2131230965;
  
  public static final int continueVip = 2131230966;
  
  /**
   * Sits after continueVip because "continu" is shared and then 'e' (101) precedes 'o' (111).
   */
  public static final int continuousVelocity = 2131230967;
  
  public static final int coordinator = 2131230968;
  
  public static final int cos = 2131230969;
  
  public static final int counterclockwise = 2131230970;
  
  public static final int current = 2131230971;
  
  public static final int currentState = 2131230972;
  
  public static final int custom = 2131230973;
  
  public static final int customPanel = 2131230974;
  
  public static final int cut = 2131230975;
  
  public static final int dash_line = 2131230976;
  
  public static final int dash_line_1 = 2131230977;
  
  public static final int dash_line_2 = 2131230978;
  
  public static final int dash_line_3 = 2131230979;
  
  public static final int dataBinding = 2131230980;
  
  public static final int date_picker_actions = 2131230981;
  
  public static final int day = 2131230982;
  
  public static final int decelerate = 2131230983;
  
  public static final int decelerateAndComplete = 2131230984;
  
  public static final int decor_content_parent = 2131230985;
  
  public static final int default_activity_button = 2131230986;
  
  public static final int delAccount = 2131230987;
  
  public static final int delete_tv = 2131230988;
  
  public static final int deltaRelative = 2131230989;
  
  public static final int dependency_ordering = 2131230990;
  
  public static final int design_bottom_sheet = 2131230991;
  
  public static final int design_menu_item_action_area = 2131230992;
  
  public static final int design_menu_item_action_area_stub = 2131230993;
  
  public static final int design_menu_item_text = 2131230994;
  
  public static final int design_navigation_view = 2131230995;
  
  public static final int dialog_button = 2131230996;
  
  public static final int dialog_color_picker_colorPicker = 2131230997;
  
  public static final int dialog_color_picker_opacity = 2131230998;
  
  public static final int dialog_color_picker_sure = 2131230999;
  
  /**
   * Position 280, so its value is 2131230720 + 280 = 2131231000.
   */
  public static final int dialog_color_picker_svbar = 2131231000;
  
  public static final int dialog_color_picker_title = 2131231001;
  
  public static final int dialog_color_picker_tv_opacity = 2131231002;
  
  public static final int dialog_color_picker_tv_sv = 2131231003;
  
  public static final int dialog_recorder_iv_rd = 2131231004;
  
  public static final int dialog_recorder_iv_voice = 2131231005;
  
  public static final int dialog_recorder_tv = 2131231006;
  
  public static final int dialog_recorder_tv_time = 2131231007;
  
  public static final int dimensions = 2131231008;
  
  public static final int direct = 2131231009;
  
  public static final int direct_seeding = 2131231010;
  
  public static final int direct_seeding_linear = 2131231011;
  
  public static final int disableHome = 2131231012;
  
  public static final int disableIntraAutoTransition = 2131231013;
  
  public static final int disablePostScroll = 2131231014;
  
  public static final int disableScroll = 2131231015;
  
  public static final int disjoint = 2131231016;
  
  public static final int disposable = 2131231017;
  
  public static final int downTimeView = 2131231018;
  
  public static final int downTimeViewTip = 2131231019;
  
  public static final int dragAnticlockwise = 2131231020;
  
  public static final int dragClockwise = 2131231021;
  
  public static final int dragDown = 2131231022;
  
  public static final int dragEnd = 2131231023;
  
  public static final int dragLeft = 2131231024;
  
  public static final int dragRight = 2131231025;
  
  public static final int dragStart = 2131231026;
  
  public static final int dragUp = 2131231027;
  
  public static final int drop_single = 2131231028;
  
  public static final int dropdown_menu = 2131231029;
  
  public static final int duration_image_tip = 2131231030;
  
  public static final int duration_progressbar = 2131231031;
  
  public static final int easeIn = 2131231032;
  
  public static final int easeInOut = 2131231033;
  
  public static final int easeOut = 2131231034;
  
  public static final int east = 2131231035;
  
  public static final int edit_query = 2131231036;
  
  public static final int elastic = 2131231037;
  
  public static final int empty_view_button = 2131231038;
  
  public static final int empty_view_detail = 2131231039;
  
  public static final int empty_view_loading = 2131231040;
  
  public static final int empty_view_title = 2131231041;
  
  public static final int enable_service_text = 2131231042;
  
  public static final int end = 2131231043;
  
  public static final int endToStart = 2131231044;
  
  public static final int end_padder = 2131231045;
  
  public static final int enhance_tab_view = 2131231046;
  
  public static final int enterAlways = 2131231047;
  
  public static final int enterAlwaysCollapsed = 2131231048;
  
  public static final int erp_field_data_et_value = 2131231049;
  
  public static final int erp_field_file_upload_pb = 2131231050;
  
  public static final int erp_field_file_upload_tv_filename = 2131231051;
  
  public static final int erp_field_file_upload_tv_filesize = 2131231052;
  
  public static final int erp_field_file_upload_tv_precent = 2131231053;
  
  /**
   * Opens the et names; every camel-case one, up to etRatio, comes before et_account because '_'
   * (95) is above every uppercase letter.
   */
  public static final int etCommonBarcode = 2131231054;
  
  /**
   * Distinct from et_content further on: this field is 2131231055 and that one is 2131231065, so
   * the spelling style of the name selects a different integer.
   */
  public static final int etContent = 2131231055;
  
  public static final int etDPI = 2131231056;
  
  /**
   * Text order again: etEan13 precedes etEan8 because '1' (49) is below '8' (56); the numeric size
   * of the suffix plays no part.
   */
  public static final int etEan13 = 2131231057;
  
  public static final int etEan8 = 2131231058;
  
  public static final int etFeedBackContent = 2131231059;
  
  public static final int etHeight = 2131231060;
  
  public static final int etNickName = 2131231061;
  
  public static final int etRatio = 2131231062;
  
  public static final int et_account = 2131231063;
  
  public static final int et_barcode_text = 2131231064;
  
  /**
   * Ten positions after etContent (2131231055), so this holds 2131231065; the two names are not
   * interchangeable.
   */
  public static final int et_content = 2131231065;
  
  public static final int et_mulit = 2131231066;
  
  public static final int et_password = 2131231067;
  
  public static final int et_password1 = 2131231068;
  
  public static final int et_qrcode_card_email = 2131231069;
  
  public static final int et_qrcode_card_phone = 2131231070;
  
  public static final int et_qrcode_company = 2131231071;
  
  public static final int et_qrcode_email = 2131231072;
  
  public static final int et_qrcode_name = 2131231073;
  
  public static final int et_qrcode_phone = 2131231074;
  
  public static final int et_qrcode_position = 2131231075;
  
  public static final int et_qrcode_text = 2131231076;
  
  public static final int et_qrcode_web = 2131231077;
  
  public static final int et_qrcode_wifi = 2131231078;
  
  public static final int et_qrcode_wifi_pwd = 2131231079;
  
  public static final int et_search = 2131231080;
  
  public static final int et_single = 2131231081;
  
  public static final int exitUntilCollapsed = 2131231082;
  
  public static final int expand_activities_button = 2131231083;
  
  public static final int expanded_menu = 2131231084;
  
  public static final int fade = 2131231085;
  
  public static final int fast = 2131231086;
  
  public static final int fastest = 2131231087;
  
  public static final int file_icon = 2131231088;
  
  public static final int fill = 2131231089;
  
  public static final int fillCenter = 2131231090;
  
  public static final int fillEnd = 2131231091;
  
  public static final int fillStart = 2131231092;
  
  public static final int fill_horizontal = 2131231093;
  
  public static final int fill_vertical = 2131231094;
  
  public static final int filled = 2131231095;
  
  public static final int fitCenter = 2131231096;
  
  public static final int fitEnd = 2131231097;
  
  public static final int fitStart = 2131231098;
  
  public static final int fitToContents = 2131231099;
  
  public static final int fixed = 2131231100;
  
  public static final int fl_code = 2131231101;
  
  public static final int fl_download = 2131231102;
  
  public static final int fl_qr = 2131231103;
  
  public static final int flex_end = 2131231104;
  
  public static final int flex_start = 2131231105;
  
  public static final int flip = 2131231106;
  
  public static final int float_button = 2131231107;
  
  public static final int floating = 2131231108;
  
  public static final int fm_center_progress_container = 2131231109;
  
  public static final int font_size_value = 2131231110;
  
  public static final int forever = 2131231111;
  
  public static final int fragment_container_view_tag = 2131231112;
  
  public static final int frg_history_vp = 2131231113;
  
  public static final int frost = 2131231114;
  
  public static final int fullscreen = 2131231115;
  
  public static final int ghost_view = 2131231116;
  
  public static final int ghost_view_holder = 2131231117;
  
  public static final int gif_view = 2131231118;
  
  public static final int glide_custom_view_target_tag = 2131231119;
  
  public static final int gone = 2131231120;
  
  public static final int graph = 2131231121;
  
  public static final int graph_wrap = 2131231122;
  
  public static final int grid = 2131231123;
  
  public static final int group_divider = 2131231124;
  
  public static final int group_list_item_accessoryView = 2131231125;
  
  public static final int group_list_item_detailTextView = 2131231126;
  
  public static final int group_list_item_holder_after_title = 2131231127;
  
  public static final int group_list_item_holder_before_accessory = 2131231128;
  
  public static final int group_list_item_imageView = 2131231129;
  
  public static final int group_list_item_textView = 2131231130;
  
  public static final int group_list_item_tips_dot = 2131231131;
  
  public static final int group_list_item_tips_new = 2131231132;
  
  public static final int group_list_section_header_textView = 2131231133;
  
  public static final int grouping = 2131231134;
  
  public static final int groups = 2131231135;
  
  public static final int guideline = 2131231136;
  
  public static final int header = 2131231137;
  
  public static final int header_title = 2131231138;
  
  public static final int hideable = 2131231139;
  
  public static final int home = 2131231140;
  
  public static final int homeAsUp = 2131231141;
  
  public static final int home_vp = 2131231142;
  
  public static final int honorRequest = 2131231143;
  
  public static final int horizontal = 2131231144;
  
  public static final int horizontal_only = 2131231145;
  
  public static final int hour = 2131231146;
  
  /**
   * Starts a run of ten hwid_ fields, 2131231147 through 2131231156.
   */
  public static final int hwid_button_theme_full_title = 2131231147;
  
  public static final int hwid_button_theme_no_title = 2131231148;
  
  public static final int hwid_color_policy_black = 2131231149;
  
  public static final int hwid_color_policy_gray = 2131231150;
  
  public static final int hwid_color_policy_red = 2131231151;
  
  public static final int hwid_color_policy_white = 2131231152;
  
  public static final int hwid_color_policy_white_with_border = 2131231153;
  
  public static final int hwid_corner_radius_large = 2131231154;
  
  public static final int hwid_corner_radius_medium = 2131231155;
  
  public static final int hwid_corner_radius_small = 2131231156;
  
  public static final int ib_center = 2131231157;
  
  public static final int ib_copy = 2131231158;
  
  public static final int ib_flashlight = 2131231159;
  
  public static final int ib_generate_barcode = 2131231160;
  
  public static final int ib_generate_many_barcode = 2131231161;
  
  public static final int ib_generate_many_qrcode = 2131231162;
  
  public static final int ib_generate_qrcode = 2131231163;
  
  public static final int ib_logo = 2131231164;
  
  public static final int ib_pic = 2131231165;
  
  public static final int ib_scan = 2131231166;
  
  public static final int ib_share = 2131231167;
  
  public static final int icon = 2131231168;
  
  public static final int icon_group = 2131231169;
  
  public static final int id_btn_submit = 2131231170;
  
  public static final int id_dialog_loading_msg = 2131231171;
  
  public static final int id_dialog_question_title = 2131231172;
  
  public static final int id_et_content = 2131231173;
  
  public static final int ifRoom = 2131231174;
  
  public static final int ignore = 2131231175;
  
  public static final int ignoreRequest = 2131231176;
  
  public static final int image = 2131231177;
  
  public static final int img1 = 2131231178;
  
  public static final int img2 = 2131231179;
  
  public static final int img3 = 2131231180;
  
  public static final int imgCycle = 2131231181;
  
  public static final int img_arr = 2131231182;
  
  public static final int img_border = 2131231183;
  
  public static final int img_download = 2131231184;
  
  public static final int img_robot = 2131231185;
  
  public static final int immediateStop = 2131231186;
  
  public static final int immersion_navigation_bar_view = 2131231187;
  
  public static final int include_time = 2131231188;
  
  public static final int included = 2131231189;
  
  public static final int incompressible = 2131231190;
  
  public static final int indicator_container = 2131231191;
  
  public static final int info = 2131231192;
  
  public static final int input = 2131231193;
  
  public static final int investigate_btn_ll = 2131231194;
  
  public static final int investigate_cancel_btn = 2131231195;
  
  public static final int investigate_et = 2131231196;
  
  public static final int investigate_item_tv_name = 2131231197;
  
  public static final int investigate_list = 2131231198;
  
  public static final int investigate_list_tv_name = 2131231199;
  
  public static final int investigate_rg = 2131231200;
  
  public static final int investigate_save_btn = 2131231201;
  
  public static final int investigate_second_tg = 2131231202;
  
  public static final int investigate_tag_ll = 2131231203;
  
  public static final int investigate_title = 2131231204;
  
  public static final int invisible = 2131231205;
  
  public static final int inviteLeavemsgTip = 2131231206;
  
  public static final int inward = 2131231207;
  
  public static final int italic = 2131231208;
  
  public static final int item_address_img = 2131231209;
  
  public static final int item_address_tv = 2131231210;
  
  public static final int item_img = 2131231211;
  
  public static final int item_line = 2131231212;
  
  public static final int item_touch_helper_previous_elevation = 2131231213;
  
  public static final int item_tv_time = 2131231214;
  
  public static final int item_tv_type = 2131231215;
  
  public static final int item_view_address_lin = 2131231216;
  
  public static final int item_view_address_name = 2131231217;
  
  public static final int item_view_address_select = 2131231218;
  
  public static final int iv = 2131231219;
  
  /**
   * Begins the camel-case iv names, which run through ivWechat; the iv_ names follow only after
   * them, because '_' (95) is above 'W' (87).
   */
  public static final int ivAlipay = 2131231220;
  
  public static final int ivBanner = 2131231221;
  
  public static final int ivBarcodeImg = 2131231222;
  
  public static final int ivBg = 2131231223;
  
  public static final int ivBuy = 2131231224;
  
  public static final int ivCheck = 2131231225;
  
  public static final int ivClose = 2131231226;
  
  public static final int ivDelete = 2131231227;
  
  public static final int ivFeedbackImg = 2131231228;
  
  public static final int ivFlashlight = 2131231229;
  
  public static final int ivFrame = 2131231230;
  
  public static final int ivGoodsImg = 2131231231;
  
  public static final int ivGoodsImgPreview = 2131231232;
  
  public static final int ivHead = 2131231233;
  
  public static final int ivImg = 2131231234;
  
  public static final int ivLogoImg = 2131231235;
  
  public static final int ivToastIcon = 2131231236;
  
  public static final int ivTopBackground = 2131231237;
  
  public static final int ivVipBanner = 2131231238;
  
  public static final int ivVipContent = 2131231239;
  
  public static final int ivVipTag = 2131231240;
  
  public static final int ivWechat = 2131231241;
  
  /**
   * First iv_ name, holding 2131231242, one above ivWechat (2131231241) under the underscore rule.
   */
  public static final int iv_accept_call = 2131231242;
  
  public static final int iv_app_icon = 2131231243;
  
  public static final int iv_bar = 2131231244;
  
  public static final int iv_bottom_close = 2131231245;
  
  public static final int iv_child_img = 2131231246;
  
  public static final int iv_choose_flow = 2131231247;
  
  public static final int iv_closevideo = 2131231248;
  
  public static final int iv_code = 2131231249;
  
  public static final int iv_code_min = 2131231250;
  
  public static final int iv_cpmmon_problem_child = 2131231251;
  
  public static final int iv_delete_emoji = 2131231252;
  
  public static final int iv_delete_file = 2131231253;
  
  public static final int iv_detail_back = 2131231254;
  
  public static final int iv_end_call = 2131231255;
  
  public static final int iv_fast_btn = 2131231256;
  
  public static final int iv_header = 2131231257;
  
  public static final int iv_header_vip = 2131231258;
  
  public static final int iv_img = 2131231259;
  
  public static final int iv_ishelp = 2131231260;
  
  public static final int iv_item = 2131231261;
  
  public static final int iv_item1 = 2131231262;
  
  public static final int iv_item2 = 2131231263;
  
  public static final int iv_kf_closeup = 2131231264;
  
  public static final int iv_logistics_tx_img = 2131231265;
  
  public static final int iv_menu_arrow = 2131231266;
  
  public static final int iv_menu_select = 2131231267;
  
  public static final int iv_order_img = 2131231268;
  
  public static final int iv_play = 2131231269;
  
  public static final int iv_privacy_back = 2131231270;
  
  public static final int iv_qr = 2131231271;
  
  public static final int iv_second_hlep = 2131231272;
  
  public static final int iv_second_unhelp = 2131231273;
  
  public static final int iv_shop_group_img = 2131231274;
  
  public static final int iv_tab_question_logo = 2131231275;
  
  public static final int iv_textrx_video = 2131231276;
  
  public static final int iv_tip = 2131231277;
  
  public static final int iv_unhelp = 2131231278;
  
  public static final int iv_update_logo = 2131231279;
  
  public static final int iv_xbot_fileitem_type = 2131231280;
  
  public static final int jumpToEnd = 2131231281;
  
  public static final int jumpToStart = 2131231282;
  
  public static final int kf_chat_card_content = 2131231283;
  
  public static final int kf_chat_card_icon = 2131231284;
  
  public static final int kf_chat_card_name = 2131231285;
  
  public static final int kf_chat_card_re = 2131231286;
  
  public static final int kf_chat_card_send = 2131231287;
  
  public static final int kf_chat_card_title = 2131231288;
  
  public static final int kf_chat_rich_content = 2131231289;
  
  public static final int kf_chat_rich_iv = 2131231290;
  
  public static final int kf_chat_rich_lin = 2131231291;
  
  public static final int kf_chat_rich_name = 2131231292;
  
  public static final int kf_chat_rich_title = 2131231293;
  
  public static final int kf_chat_rich_tv_lin = 2131231294;
  
  /**
   * Comes before labeled even though both start with the same letter, because 'L' (76) sorts below
   * 'a' (97).
   */
  public static final int lLayout_content = 2131231295;
  
  public static final int labeled = 2131231296;
  
  public static final int layRoot = 2131231297;
  
  public static final int layout = 2131231298;
  
  public static final int layout_bottom = 2131231299;
  
  public static final int layout_top = 2131231300;
  
  public static final int left = 2131231301;
  
  public static final int leftToRight = 2131231302;
  
  public static final int left_button = 2131231303;
  
  public static final int left_center = 2131231304;
  
  public static final int legacy = 2131231305;
  
  public static final int limitDayLayout = 2131231306;
  
  public static final int lin1 = 2131231307;
  
  public static final int lin2 = 2131231308;
  
  public static final int line = 2131231309;
  
  public static final int line1 = 2131231310;
  
  public static final int line2 = 2131231311;
  
  public static final int line3 = 2131231312;
  
  public static final int linear = 2131231313;
  
  public static final int listMode = 2131231314;
  
  public static final int list_item = 2131231315;
  
  public static final int live_progress_cancel = 2131231316;
  
  public static final int ll = 2131231317;
  
  public static final int ll_bar = 2131231318;
  
  public static final int ll_bottom_intercept = 2131231319;
  
  public static final int ll_code_top = 2131231320;
  
  public static final int ll_download = 2131231321;
  
  public static final int ll_end = 2131231322;
  
  public static final int ll_fast = 2131231323;
  
  public static final int ll_file = 2131231324;
  
  public static final int ll_flow = 2131231325;
  
  public static final int ll_flow_multi = 2131231326;
  
  public static final int ll_head = 2131231327;
  
  public static final int ll_hintView = 2131231328;
  
  public static final int ll_invew_help = 2131231329;
  
  public static final int ll_invew_second = 2131231330;
  
  public static final int ll_invite = 2131231331;
  
  public static final int ll_ishelp = 2131231332;
  
  public static final int ll_kf_upbg = 2131231333;
  
  public static final int ll_order_content = 2131231334;
  
  public static final int ll_order_main = 2131231335;
  
  public static final int ll_other_title = 2131231336;
  
  public static final int ll_photo = 2131231337;
  
  public static final int ll_qr = 2131231338;
  
  public static final int ll_qrcode_card = 2131231339;
  
  public static final int ll_qrcode_wifi = 2131231340;
  
  public static final int ll_question = 2131231341;
  
  public static final int ll_quickbtn = 2131231342;
  
  public static final int ll_rating = 2131231343;
  
  public static final int ll_received_new_order_info = 2131231344;
  
  public static final int ll_second_help = 2131231345;
  
  public static final int ll_second_unhelp = 2131231346;
  
  public static final int ll_takepic = 2131231347;
  
  public static final int ll_text_ok = 2131231348;
  
  public static final int ll_unhelp = 2131231349;
  
  public static final int ll_video = 2131231350;
  
  public static final int ll_video_path = 2131231351;
  
  public static final int ll_voiceTotext = 2131231352;
  
  public static final int ll_xbot_file = 2131231353;
  
  public static final int ll_xbot_form = 2131231354;
  
  /**
   * Comes after all the ll_ names rather than among them, because at the third character 'p' (112)
   * is above '_' (95).
   */
  public static final int llpr = 2131231355;
  
  public static final int load_more_load_complete_view = 2131231356;
  
  public static final int load_more_load_end_view = 2131231357;
  
  public static final int load_more_load_fail_view = 2131231358;
  
  public static final int load_more_loading_view = 2131231359;
  
  public static final int loading = 2131231360;
  
  public static final int loading_progress = 2131231361;
  
  public static final int loading_text = 2131231362;
  
  public static final int login = 2131231363;
  
  public static final int loginOut = 2131231364;
  
  public static final int login_account = 2131231365;
  
  public static final int login_code = 2131231366;
  
  public static final int login_code_get = 2131231367;
  
  public static final int login_huawei = 2131231368;
  
  public static final int login_layout = 2131231369;
  
  public static final int login_mobile = 2131231370;
  
  public static final int login_other = 2131231371;
  
  public static final int login_password = 2131231372;
  
  public static final int login_password1 = 2131231373;
  
  public static final int login_password2 = 2131231374;
  
  public static final int login_password_op = 2131231375;
  
  public static final int login_password_op1 = 2131231376;
  
  public static final int login_password_op2 = 2131231377;
  
  public static final int login_policy = 2131231378;
  
  public static final int login_policy_agree = 2131231379;
  
  public static final int login_privacy_policy = 2131231380;
  
  public static final int login_turn_code = 2131231381;
  
  public static final int login_turn_password = 2131231382;
  
  public static final int login_user_agreement = 2131231383;
  
  public static final int login_wechat = 2131231384;
  
  public static final int lv_dislike_custom = 2131231385;
  
  public static final int lv_menu = 2131231386;
  
  public static final int magicIndicator = 2131231387;
  
  public static final int main_rg = 2131231388;
  
  public static final int manufacturer_edit = 2131231389;
  
  public static final int masked = 2131231390;
  
  public static final int match_constraint = 2131231391;
  
  public static final int match_parent = 2131231392;
  
  public static final int material_clock_display = 2131231393;
  
  public static final int material_clock_face = 2131231394;
  
  public static final int material_clock_hand = 2131231395;
  
  public static final int material_clock_period_am_button = 2131231396;
  
  public static final int material_clock_period_pm_button = 2131231397;
  
  public static final int material_clock_period_toggle = 2131231398;
  
  public static final int material_hour_text_input = 2131231399;
  
  public static final int material_hour_tv = 2131231400;
  
  public static final int material_label = 2131231401;
  
  public static final int material_minute_text_input = 2131231402;
  
  public static final int material_minute_tv = 2131231403;
  
  public static final int material_textinput_timepicker = 2131231404;
  
  public static final int material_timepicker_cancel_button = 2131231405;
  
  public static final int material_timepicker_container = 2131231406;
  
  public static final int material_timepicker_edit_text = 2131231407;
  
  public static final int material_timepicker_mode_button = 2131231408;
  
  public static final int material_timepicker_ok_button = 2131231409;
  
  public static final int material_timepicker_view = 2131231410;
  
  public static final int material_value_index = 2131231411;
  
  public static final int mediaPicker_audio_op = 2131231412;
  
  public static final int mediaPicker_back = 2131231413;
  
  public static final int mediaPicker_btn = 2131231414;
  
  public static final int mediaPicker_check = 2131231415;
  
  public static final int mediaPicker_check_mask = 2131231416;
  
  public static final int mediaPicker_cover = 2131231417;
  
  public static final int mediaPicker_duration = 2131231418;
  
  public static final int mediaPicker_info = 2131231419;
  
  public static final int mediaPicker_item = 2131231420;
  
  public static final int mediaPicker_loading = 2131231421;
  
  public static final int mediaPicker_name = 2131231422;
  
  public static final int mediaPicker_num = 2131231423;
  
  public static final int mediaPicker_num_oval = 2131231424;
  
  public static final int mediaPicker_pager = 2131231425;
  
  public static final int mediaPicker_permission_content = 2131231426;
  
  public static final int mediaPicker_permission_title = 2131231427;
  
  public static final int mediaPicker_photo_view = 2131231428;
  
  public static final int mediaPicker_progress = 2131231429;
  
  public static final int mediaPicker_recycler = 2131231430;
  
  public static final int mediaPicker_tip = 2131231431;
  
  public static final int mediaPicker_tip1 = 2131231432;
  
  public static final int mediaPicker_topBar = 2131231433;
  
  public static final int mediaPicker_topBar_back = 2131231434;
  
  public static final int mediaPicker_topBar_sure = 2131231435;
  
  public static final int mediaPicker_video = 2131231436;
  
  public static final int media_actions = 2131231437;
  
  public static final int message = 2131231438;
  
  public static final int message_content = 2131231439;
  
  public static final int message_tv = 2131231440;
  
  public static final int middle = 2131231441;
  
  public static final int min = 2131231442;
  
  public static final int mini = 2131231443;
  
  public static final int mini_content_protection = 2131231444;
  
  public static final int month = 2131231445;
  
  public static final int month_grid = 2131231446;
  
  public static final int month_navigation_bar = 2131231447;
  
  public static final int month_navigation_fragment_toggle = 2131231448;
  
  public static final int month_navigation_next = 2131231449;
  
  public static final int month_navigation_previous = 2131231450;
  
  public static final int month_title = 2131231451;
  
  public static final int motion_base = 2131231452;
  
  public static final int mtrl_anchor_parent = 2131231453;
  
  public static final int mtrl_calendar_day_selector_frame = 2131231454;
  
  public static final int mtrl_calendar_days_of_week = 2131231455;
  
  public static final int mtrl_calendar_frame = 2131231456;
  
  public static final int mtrl_calendar_main_pane = 2131231457;
  
  public static final int mtrl_calendar_months = 2131231458;
  
  public static final int mtrl_calendar_selection_frame = 2131231459;
  
  public static final int mtrl_calendar_text_input_frame = 2131231460;
  
  public static final int mtrl_calendar_year_selector_frame = 2131231461;
  
  public static final int mtrl_card_checked_layer_id = 2131231462;
  
  public static final int mtrl_child_content_container = 2131231463;
  
  public static final int mtrl_internal_children_alpha_tag = 2131231464;
  
  public static final int mtrl_motion_snapshot_view = 2131231465;
  
  public static final int mtrl_picker_fullscreen = 2131231466;
  
  public static final int mtrl_picker_header = 2131231467;
  
  public static final int mtrl_picker_header_selection_text = 2131231468;
  
  public static final int mtrl_picker_header_title_and_selection = 2131231469;
  
  public static final int mtrl_picker_header_toggle = 2131231470;
  
  public static final int mtrl_picker_text_input_date = 2131231471;
  
  public static final int mtrl_picker_text_input_range_end = 2131231472;
  
  public static final int mtrl_picker_text_input_range_start = 2131231473;
  
  public static final int mtrl_picker_title_text = 2131231474;
  
  public static final int mtrl_view_tag_bottom_padding = 2131231475;
  
  public static final int mtv_tagview = 2131231476;
  
  public static final int mulit_checkbox = 2131231477;
  
  public static final int multiply = 2131231478;
  
  public static final int navigation_bar_item_icon_view = 2131231479;
  
  public static final int navigation_bar_item_labels_group = 2131231480;
  
  public static final int navigation_bar_item_large_label_view = 2131231481;
  
  public static final int navigation_bar_item_small_label_view = 2131231482;
  
  public static final int navigation_header_container = 2131231483;
  
  public static final int negativeButton = 2131231484;
  
  /**
   * Follows negativeButton: "neg" is shared, then 'a' (97) precedes 't' (116).
   */
  public static final int negtive = 2131231485;
  
  public static final int never = 2131231486;
  
  public static final int neverCompleteToEnd = 2131231487;
  
  public static final int neverCompleteToStart = 2131231488;
  
  public static final int nick = 2131231489;
  
  public static final int noScroll = 2131231490;
  
  public static final int noState = 2131231491;
  
  public static final int no_user_tips_rv = 2131231492;
  
  public static final int none = 2131231493;
  
  public static final int normal = 2131231494;
  
  public static final int north = 2131231495;
  
  public static final int notification_background = 2131231496;
  
  public static final int notification_main_column = 2131231497;
  
  public static final int notification_main_column_container = 2131231498;
  
  public static final int nowrap = 2131231499;
  
  public static final int off = 2131231500;
  
  public static final int offline_ll_custom = 2131231501;
  
  public static final int offline_ll_custom_field = 2131231502;
  
  public static final int on = 2131231503;
  
  public static final int onAttachStateChangeListener = 2131231504;
  
  public static final int onDateChanged = 2131231505;
  
  public static final int openVip = 2131231506;
  
  public static final int options1 = 2131231507;
  
  public static final int options2 = 2131231508;
  
  public static final int options3 = 2131231509;
  
  public static final int optionspicker = 2131231510;
  
  public static final int ordinary_call = 2131231511;
  
  public static final int ordinary_call_linear = 2131231512;
  
  public static final int originalPrice1 = 2131231513;
  
  public static final int other_name = 2131231514;
  
  public static final int outline = 2131231515;
  
  public static final int outmost_container = 2131231516;
  
  public static final int outward = 2131231517;
  
  public static final int overshoot = 2131231518;
  
  public static final int packed = 2131231519;
  
  public static final int pager = 2131231520;
  
  public static final int panel_addition = 2131231521;
  
  public static final int panel_container = 2131231522;
  
  public static final int panel_emotion = 2131231523;
  
  public static final int panel_switch_layout = 2131231524;
  
  public static final int parallax = 2131231525;
  
  public static final int parent = 2131231526;
  
  public static final int parentPanel = 2131231527;
  
  public static final int parentRelative = 2131231528;
  
  public static final int parent_matrix = 2131231529;
  
  public static final int password1Op = 2131231530;
  
  public static final int passwordOp = 2131231531;
  
  public static final int password_toggle = 2131231532;
  
  public static final int path = 2131231533;
  
  public static final int pathRelative = 2131231534;
  
  public static final int pb_loading = 2131231535;
  
  public static final int pb_voice_text = 2131231536;
  
  public static final int peekHeight = 2131231537;
  
  public static final int percent = 2131231538;
  
  public static final int performance = 2131231539;
  
  public static final int permission_list = 2131231540;
  
  public static final int photo_view = 2131231541;
  
  public static final int pin = 2131231542;
  
  public static final int point = 2131231543;
  
  public static final int popular = 2131231544;
  
  public static final int position = 2131231545;
  
  public static final int positive = 2131231546;
  
  public static final int positiveButton = 2131231547;
  
  public static final int postLayout = 2131231548;
  
  public static final int poster = 2131231549;
  
  public static final int prefix_edit = 2131231550;
  
  public static final int previewView = 2131231551;
  
  public static final int price1 = 2131231552;
  
  public static final int privacy_webview = 2131231553;
  
  public static final int privateRule = 2131231554;
  
  public static final int product_edit = 2131231555;
  
  public static final int progress_bar = 2131231556;
  
  public static final int progress_circular = 2131231557;
  
  public static final int progress_horizontal = 2131231558;
  
  public static final int progress_view = 2131231559;
  
  public static final int qib_flashlight = 2131231560;
  
  public static final int qib_make = 2131231561;
  
  public static final int qib_save = 2131231562;
  
  public static final int qmui_activity_fragment_container_id = 2131231563;
  
  public static final int qmui_arch_reused_layout = 2131231564;
  
  public static final int qmui_arch_swipe_layout_in_back = 2131231565;
  
  public static final int qmui_arch_swipe_offset_helper = 2131231566;
  
  public static final int qmui_bottom_sheet_cancel = 2131231567;
  
  public static final int qmui_bottom_sheet_title = 2131231568;
  
  public static final int qmui_click_debounce_action = 2131231569;
  
  public static final int qmui_click_timestamp = 2131231570;
  
  public static final int qmui_dialog_content_id = 2131231571;
  
  public static final int qmui_dialog_edit_input = 2131231572;
  
  public static final int qmui_dialog_edit_right_icon = 2131231573;
  
  public static final int qmui_dialog_operator_layout_id = 2131231574;
  
  public static final int qmui_dialog_title_id = 2131231575;
  
  public static final int qmui_do_not_intercept_keyboard_inset = 2131231576;
  
  public static final int qmui_nav_fragment_container_id = 2131231577;
  
  public static final int qmui_popup_close_btn_id = 2131231578;
  
  public static final int qmui_skin_adapter = 2131231579;
  
  public static final int qmui_skin_apply_listener = 2131231580;
  
  public static final int qmui_skin_current = 2131231581;
  
  public static final int qmui_skin_default_attr_provider = 2131231582;
  
  public static final int qmui_skin_skip_for_maker = 2131231583;
  
  public static final int qmui_skin_value = 2131231584;
  
  public static final int qmui_tab_segment_item_id = 2131231585;
  
  public static final int qmui_topbar_item_left_back = 2131231586;
  
  public static final int qmui_view_can_not_cache_tag = 2131231587;
  
  public static final int qmui_view_offset_helper = 2131231588;
  
  public static final int qmui_window_inset_keyboard_area_consumer = 2131231589;
  
  public static final int qtv_cancel = 2131231590;
  
  /**
   * qtv_code128 precedes qtv_code39 because '1' (49) is below '3' (51); likewise qtv_ean13
   * precedes qtv_ean8.
   */
  public static final int qtv_code128 = 2131231591;
  
  public static final int qtv_code39 = 2131231592;
  
  public static final int qtv_ean13 = 2131231593;
  
  public static final int qtv_ean8 = 2131231594;
  
  public static final int qtv_format = 2131231595;
  
  public static final int qtv_logo_album = 2131231596;
  
  public static final int qtv_logo_none = 2131231597;
  
  public static final int qtv_paid = 2131231598;
  
  public static final int qtv_save_all = 2131231599;
  
  public static final int qtv_save_cancel = 2131231600;
  
  public static final int qtv_save_pdf = 2131231601;
  
  public static final int qtv_save_pic = 2131231602;
  
  public static final int qtv_unpaid = 2131231603;
  
  public static final int qtv_upca = 2131231604;
  
  public static final int qtv_upce = 2131231605;
  
  public static final int qtvtxt = 2131231606;
  
  public static final int radio = 2131231607;
  
  public static final int ratio = 2131231608;
  
  public static final int ratting_bar = 2131231609;
  
  public static final int rbAlipay = 2131231610;
  
  public static final int rbWechat = 2131231611;
  
  public static final int rb_position1 = 2131231612;
  
  public static final int rb_position2 = 2131231613;
  
  public static final int rb_position3 = 2131231614;
  
  public static final int rb_tab1 = 2131231615;
  
  public static final int rb_tab2 = 2131231616;
  
  public static final int reclcle_question = 2131231617;
  
  public static final int recover_content_tv = 2131231618;
  
  public static final int recover_content_tv_top = 2131231619;
  
  public static final int rectangles = 2131231620;
  
  /**
   * Separate from recycler_view: this field is 2131231621 and that one is 2131231627, so the two
   * are not interchangeable.
   */
  public static final int recyclerView = 2131231621;
  
  public static final int recycler_color = 2131231622;
  
  public static final int recycler_generate_qrcode = 2131231623;
  
  public static final int recycler_make_bars = 2131231624;
  
  public static final int recycler_make_qrs = 2131231625;
  
  public static final int recycler_mine = 2131231626;
  
  /**
   * Six positions after recyclerView (2131231621), so this holds 2131231627.
   */
  public static final int recycler_view = 2131231627;
  
  public static final int refreshLayout = 2131231628;
  
  public static final int register = 2131231629;
  
  public static final int remain_tv = 2131231630;
  
  public static final int replay_text = 2131231631;
  
  public static final int retry_btn = 2131231632;
  
  public static final int retry_layout = 2131231633;
  
  public static final int reverseSawtooth = 2131231634;
  
  public static final int rgPayWay = 2131231635;
  
  public static final int rg_color = 2131231636;
  
  public static final int rg_position = 2131231637;
  
  public static final int rg_type = 2131231638;
  
  public static final int right = 2131231639;
  
  public static final int rightToLeft = 2131231640;
  
  public static final int right_buton = 2131231641;
  
  public static final int right_icon = 2131231642;
  
  public static final int right_side = 2131231643;
  
  /**
   * rlCenter and rlTimeline come before every rl_ name because uppercase letters sort below '_'
   * (95).
   */
  public static final int rlCenter = 2131231644;
  
  public static final int rlTimeline = 2131231645;
  
  /**
   * Comes before rl_bottom because 'O' (79) sorts below 'b' (98), so a capitalised segment after
   * an underscore still comes first.
   */
  public static final int rl_OneQuestion = 2131231646;
  
  public static final int rl_bottom = 2131231647;
  
  public static final int rl_checkbg = 2131231648;
  
  public static final int rl_child_main = 2131231649;
  
  public static final int rl_detailRefresh = 2131231650;
  
  public static final int rl_express_text = 2131231651;
  
  public static final int rl_item = 2131231652;
  
  public static final int rl_logistics = 2131231653;
  
  public static final int rl_menu_head = 2131231654;
  
  public static final int rl_menu_shadow = 2131231655;
  
  public static final int rl_msg_state = 2131231656;
  
  public static final int rl_pb = 2131231657;
  
  public static final int rl_progress_top = 2131231658;
  
  public static final int rl_push_contact = 2131231659;
  
  public static final int rl_refresh = 2131231660;
  
  public static final int rl_shop_main = 2131231661;
  
  public static final int rl_video_progress = 2131231662;
  
  public static final int rl_xbot_fileitem = 2131231663;
  
  public static final int rl_xbot_form_addfile = 2131231664;
  
  public static final int rootView = 2131231665;
  
  public static final int root_layout = 2131231666;
  
  public static final int rounded = 2131231667;
  
  public static final int row = 2131231668;
  
  public static final int row_index_key = 2131231669;
  
  public static final int row_reverse = 2131231670;
  
  public static final int rv = 2131231671;
  
  public static final int rvBarCode = 2131231672;
  
  public static final int rvBarcodeFormat = 2131231673;
  
  public static final int rvEvaluate = 2131231674;
  
  public static final int rvFeedBackImage = 2131231675;
  
  public static final int rvFeedbackHistory = 2131231676;
  
  public static final int rvFeedbackType = 2131231677;
  
  public static final int rvGoodsInfo = 2131231678;
  
  public static final int rvHistoryImg = 2131231679;
  
  public static final int rvTextColor = 2131231680;
  
  public static final int rvVipConfig = 2131231681;
  
  public static final int rv_color = 2131231682;
  
  public static final int rv_font = 2131231683;
  
  public static final int rv_h = 2131231684;
  
  public static final int rv_logistics_rx = 2131231685;
  
  public static final int rv_question = 2131231686;
  
  public static final int rv_question_child = 2131231687;
  
  public static final int rv_robotlist = 2131231688;
  
  public static final int rv_switch = 2131231689;
  
  public static final int rv_tagName = 2131231690;
  
  public static final int rv_tag_label = 2131231691;
  
  public static final int rv_topbar = 2131231692;
  
  public static final int rv_xbotform = 2131231693;
  
  public static final int save_file_path = 2131231694;
  
  public static final int save_non_transition_alpha = 2131231695;
  
  public static final int save_overlay_view = 2131231696;
  
  public static final int sawtooth = 2131231697;
  
  public static final int scale = 2131231698;
  
  public static final int screen = 2131231699;
  
  public static final int scroll = 2131231700;
  
  public static final int scrollIndicatorDown = 2131231701;
  
  public static final int scrollIndicatorUp = 2131231702;
  
  /**
   * Three names nearly coincide here: scrollView is 2131231703, scrollView2 is 2131231704 and
   * scroll_view is 2131231705.
   */
  public static final int scrollView = 2131231703;
  
  /**
   * Sits between scrollView and scroll_view: it extends scrollView, and 'V' (86) still sorts below
   * '_' (95).
   */
  public static final int scrollView2 = 2131231704;
  
  public static final int scroll_view = 2131231705;
  
  public static final int scrollable = 2131231706;
  
  public static final int search_badge = 2131231707;
  
  public static final int search_bar = 2131231708;
  
  public static final int search_button = 2131231709;
  
  public static final int search_close_btn = 2131231710;
  
  public static final int search_edit_frame = 2131231711;
  
  public static final int search_go_btn = 2131231712;
  
  public static final int search_mag_icon = 2131231713;
  
  public static final int search_plate = 2131231714;
  
  public static final int search_src_text = 2131231715;
  
  public static final int search_voice_btn = 2131231716;
  
  public static final int second = 2131231717;
  
  public static final int seekTextSize = 2131231718;
  
  public static final int select_dialog_listview = 2131231719;
  
  public static final int selected = 2131231720;
  
  public static final int selection_type = 2131231721;
  
  public static final int setting_new_i_title = 2131231722;
  
  public static final int sharedValueSet = 2131231723;
  
  public static final int sharedValueUnset = 2131231724;
  
  public static final int shortcut = 2131231725;
  
  public static final int showAd = 2131231726;
  
  public static final int showCustom = 2131231727;
  
  public static final int showHome = 2131231728;
  
  public static final int showTitle = 2131231729;
  
  public static final int sin = 2131231730;
  
  public static final int singleButton = 2131231731;
  
  public static final int singleButtonLayout = 2131231732;
  
  public static final int skipCollapsed = 2131231733;
  
  public static final int skipped = 2131231734;
  
  public static final int sl_fast_btn = 2131231735;
  
  public static final int slide = 2131231736;
  
  public static final int slow = 2131231737;
  
  public static final int slowest = 2131231738;
  
  public static final int snackbar_action = 2131231739;
  
  public static final int snackbar_text = 2131231740;
  
  public static final int snap = 2131231741;
  
  public static final int snapMargins = 2131231742;
  
  public static final int south = 2131231743;
  
  public static final int space_around = 2131231744;
  
  public static final int space_between = 2131231745;
  
  public static final int space_evenly = 2131231746;
  
  public static final int spacer = 2131231747;
  
  public static final int special_effects_controller_view_tag = 2131231748;
  
  public static final int splash_container = 2131231749;
  
  public static final int splashscreen_icon_view = 2131231750;
  
  public static final int spline = 2131231751;
  
  public static final int split_action_bar = 2131231752;
  
  public static final int spread = 2131231753;
  
  public static final int spread_inside = 2131231754;
  
  public static final int spring = 2131231755;
  
  public static final int square = 2131231756;
  
  public static final int src_atop = 2131231757;
  
  public static final int src_in = 2131231758;
  
  public static final int src_over = 2131231759;
  
  public static final int srl_refresh = 2131231760;
  
  public static final int standard = 2131231761;
  
  public static final int start = 2131231762;
  
  public static final int startHorizontal = 2131231763;
  
  public static final int startToEnd = 2131231764;
  
  public static final int startVertical = 2131231765;
  
  public static final int start_layout = 2131231766;
  
  public static final int staticLayout = 2131231767;
  
  public static final int staticPostLayout = 2131231768;
  
  public static final int status_bar_latest_event_content = 2131231769;
  
  public static final int stop = 2131231770;
  
  public static final int stretch = 2131231771;
  
  public static final int submenuarrow = 2131231772;
  
  public static final int submit_area = 2131231773;
  
  public static final int submit_tv = 2131231774;
  
  public static final int supportScrollUp = 2131231775;
  
  public static final int surface_container = 2131231776;
  
  public static final int swipeRefreshLayout = 2131231777;
  
  public static final int switchCompat = 2131231778;
  
  public static final int switcher = 2131231779;
  
  public static final int tabMode = 2131231780;
  
  public static final int tab_item_indicator = 2131231781;
  
  public static final int tab_item_text = 2131231782;
  
  public static final int tag_accessibility_actions = 2131231783;
  
  public static final int tag_accessibility_clickable_spans = 2131231784;
  
  public static final int tag_accessibility_heading = 2131231785;
  
  public static final int tag_accessibility_pane_title = 2131231786;
  
  public static final int tag_on_apply_window_listener = 2131231787;
  
  public static final int tag_on_receive_content_listener = 2131231788;
  
  public static final int tag_on_receive_content_mime_types = 2131231789;
  
  public static final int tag_screen_reader_focusable = 2131231790;
  
  public static final int tag_state_description = 2131231791;
  
  public static final int tag_transition_group = 2131231792;
  
  public static final int tag_unhandled_key_event_manager = 2131231793;
  
  public static final int tag_unhandled_key_listeners = 2131231794;
  
  public static final int tag_window_insets_animation_callback = 2131231795;
  
  public static final int tb_question = 2131231796;
  
  public static final int test_checkbox_android_button_tint = 2131231797;
  
  public static final int test_checkbox_app_button_tint = 2131231798;
  
  public static final int test_radiobutton_android_button_tint = 2131231799;
  
  public static final int test_radiobutton_app_button_tint = 2131231800;
  
  public static final int text = 2131231801;
  
  public static final int text2 = 2131231802;
  
  public static final int textEnd = 2131231803;
  
  public static final int textSpacerNoButtons = 2131231804;
  
  public static final int textSpacerNoTitle = 2131231805;
  
  public static final int textStart = 2131231806;
  
  public static final int textTop = 2131231807;
  
  public static final int textWatcher = 2131231808;
  
  public static final int text_input_end_icon = 2131231809;
  
  public static final int text_input_error_icon = 2131231810;
  
  public static final int text_input_start_icon = 2131231811;
  
  public static final int textinput_counter = 2131231812;
  
  public static final int textinput_error = 2131231813;
  
  public static final int textinput_helper_text = 2131231814;
  
  public static final int textinput_placeholder = 2131231815;
  
  public static final int textinput_prefix_text = 2131231816;
  
  public static final int textinput_suffix_text = 2131231817;
  
  public static final int time = 2131231818;
  
  public static final int timepicker = 2131231819;
  
  public static final int title = 2131231820;
  
  public static final int titleDividerNoCustom = 2131231821;
  
  public static final int title_bar = 2131231822;
  
  public static final int title_container = 2131231823;
  
  public static final int title_template = 2131231824;
  
  public static final int titlebar_back = 2131231825;
  
  public static final int titlebar_done = 2131231826;
  
  public static final int titlebar_menu = 2131231827;
  
  public static final int titlebar_name = 2131231828;
  
  public static final int toggle = 2131231829;
  
  public static final int toolbar_question = 2131231830;
  
  public static final int top = 2131231831;
  
  public static final int topBar = 2131231832;
  
  public static final int topPanel = 2131231833;
  
  public static final int top_bar_left_image = 2131231834;
  
  public static final int top_bar_left_text = 2131231835;
  
  public static final int top_bar_right_image = 2131231836;
  
  public static final int top_bar_right_image1 = 2131231837;
  
  public static final int top_bar_right_text = 2131231838;
  
  public static final int top_button = 2131231839;
  
  public static final int total = 2131231840;
  
  public static final int touch_outside = 2131231841;
  
  public static final int transitionToEnd = 2131231842;
  
  public static final int transitionToStart = 2131231843;
  
  public static final int transition_current_scene = 2131231844;
  
  public static final int transition_layout_save = 2131231845;
  
  public static final int transition_position = 2131231846;
  
  public static final int transition_scene_layoutid_cache = 2131231847;
  
  public static final int transition_transform = 2131231848;
  
  public static final int triangle = 2131231849;
  
  public static final int tt_appdownloader_action = 2131231850;
  
  public static final int tt_appdownloader_desc = 2131231851;
  
  public static final int tt_appdownloader_download_progress = 2131231852;
  
  public static final int tt_appdownloader_download_progress_new = 2131231853;
  
  public static final int tt_appdownloader_download_size = 2131231854;
  
  public static final int tt_appdownloader_download_status = 2131231855;
  
  public static final int tt_appdownloader_download_success = 2131231856;
  
  public static final int tt_appdownloader_download_success_size = 2131231857;
  
  public static final int tt_appdownloader_download_success_status = 2131231858;
  
  public static final int tt_appdownloader_download_text = 2131231859;
  
  public static final int tt_appdownloader_icon = 2131231860;
  
  public static final int tt_appdownloader_root = 2131231861;
  
  public static final int tv = 2131231862;
  
  public static final int tv1 = 2131231863;
  
  public static final int tv2 = 2131231864;
  
  public static final int tv3 = 2131231865;
  
  /**
   * First camel-case tv name; any name made of tv plus digits comes before it, because digits (48
   * to 57) sort below uppercase letters.
   */
  public static final int tvAcceptStation = 2131231866;
  
  public static final int tvAcceptTime = 2131231867;
  
  public static final int tvActivityTitle = 2131231868;
  
  public static final int tvAddBarCode = 2131231869;
  
  public static final int tvAddQRCode = 2131231870;
  
  public static final int tvAddText = 2131231871;
  
  public static final int tvAlbum = 2131231872;
  
  public static final int tvBarFormat = 2131231873;
  
  public static final int tvBarcodeHistory = 2131231874;
  
  public static final int tvBatchScan = 2131231875;
  
  public static final int tvCancel = 2131231876;
  
  public static final int tvClose = 2131231877;
  
  public static final int tvCodeFormat = 2131231878;
  
  public static final int tvCommit = 2131231879;
  
  public static final int tvContactIM = 2131231880;
  
  public static final int tvContent = 2131231881;
  
  public static final int tvCouponDesc = 2131231882;
  
  public static final int tvCouponPrice = 2131231883;
  
  public static final int tvCouponTimeTip = 2131231884;
  
  public static final int tvCouponTitle = 2131231885;
  
  public static final int tvDeleteLogo = 2131231886;
  
  public static final int tvDeleteText = 2131231887;
  
  public static final int tvDesc = 2131231888;
  
  public static final int tvDiscountDesc = 2131231889;
  
  public static final int tvDiscoverTips = 2131231890;
  
  public static final int tvEditType = 2131231891;
  
  public static final int tvErrorTips = 2131231892;
  
  public static final int tvEvaluateTitle = 2131231893;
  
  public static final int tvFeedbackContent = 2131231894;
  
  public static final int tvFeedbackTime = 2131231895;
  
  public static final int tvFeedbackType = 2131231896;
  
  public static final int tvFileName = 2131231897;
  
  public static final int tvFormatTips = 2131231898;
  
  public static final int tvGenerateBarcode = 2131231899;
  
  public static final int tvGoDetail = 2131231900;
  
  public static final int tvGoVip = 2131231901;
  
  public static final int tvGoodsInfo = 2131231902;
  
  public static final int tvGoodsTitle = 2131231903;
  
  public static final int tvGoodsValue = 2131231904;
  
  public static final int tvHistory = 2131231905;
  
  public static final int tvImageDesc = 2131231906;
  
  public static final int tvLeftBtn = 2131231907;
  
  public static final int tvMsg = 2131231908;
  
  public static final int tvOpenVip = 2131231909;
  
  public static final int tvOriginPrice = 2131231910;
  
  public static final int tvOriginalPrice = 2131231911;
  
  public static final int tvPayWayTitle = 2131231912;
  
  public static final int tvPositive = 2131231913;
  
  public static final int tvPrice = 2131231914;
  
  public static final int tvQrContent = 2131231915;
  
  public static final int tvReplyContent = 2131231916;
  
  public static final int tvReplyTime = 2131231917;
  
  public static final int tvResetColor = 2131231918;
  
  public static final int tvRightBtn = 2131231919;
  
  public static final int tvSave = 2131231920;
  
  public static final int tvSaveCheck = 2131231921;
  
  public static final int tvSaveTxt = 2131231922;
  
  public static final int tvScanBatch = 2131231923;
  
  public static final int tvScanContent = 2131231924;
  
  public static final int tvScanSingle = 2131231925;
  
  public static final int tvSelect = 2131231926;
  
  public static final int tvSelectType = 2131231927;
  
  public static final int tvShareTxt = 2131231928;
  
  public static final int tvTextColor = 2131231929;
  
  public static final int tvTimeTime = 2131231930;
  
  public static final int tvTips = 2131231931;
  
  public static final int tvTipsContent = 2131231932;
  
  /**
   * Differs from tv_title: this field is 2131231933 and that one is 2131232056, 123 positions
   * later.
   */
  public static final int tvTitle = 2131231933;
  
  public static final int tvTitle1 = 2131231934;
  
  public static final int tvTitle2 = 2131231935;
  
  public static final int tvTitle3 = 2131231936;
  
  public static final int tvTitle4 = 2131231937;
  
  public static final int tvTitleCode = 2131231938;
  
  public static final int tvTitleCodeStyle = 2131231939;
  
  public static final int tvTitleDpi = 2131231940;
  
  public static final int tvTitleGoods = 2131231941;
  
  public static final int tvTitleHeight = 2131231942;
  
  public static final int tvTitleRatio = 2131231943;
  
  public static final int tvTitleSet = 2131231944;
  
  public static final int tvTotalPrice = 2131231945;
  
  public static final int tvUnlockOpenVip2 = 2131231946;
  
  public static final int tvUnlockTips2 = 2131231947;
  
  public static final int tvVipContentTitle = 2131231948;
  
  public static final int tvVipDesc = 2131231949;
  
  public static final int tvVipName = 2131231950;
  
  public static final int tvVipOriginalPrice = 2131231951;
  
  public static final int tvVipPrice = 2131231952;
  
  public static final int tvVipPriceUnit = 2131231953;
  
  public static final int tvVipTips = 2131231954;
  
  public static final int tvVipType = 2131231955;
  
  /**
   * The tv_ names start only after tvVipType (2131231955), because 'V' (86) is below '_' (95);
   * this first one holds 2131231956.
   */
  public static final int tv_app_detail = 2131231956;
  
  public static final int tv_app_developer = 2131231957;
  
  public static final int tv_app_name = 2131231958;
  
  public static final int tv_app_privacy = 2131231959;
  
  public static final int tv_app_version = 2131231960;
  
  public static final int tv_backnum = 2131231961;
  
  public static final int tv_bar = 2131231962;
  
  public static final int tv_bar_bottom = 2131231963;
  
  public static final int tv_bar_top = 2131231964;
  
  public static final int tv_big_tip = 2131231965;
  
  public static final int tv_brightness = 2131231966;
  
  public static final int tv_call_cancle = 2131231967;
  
  public static final int tv_callnum = 2131231968;
  
  public static final int tv_cancel = 2131231969;
  
  /**
   * Ends in an underscore and is a prefix of tv_child_num, so it sorts first: 2131231970 against
   * 2131231971.
   */
  public static final int tv_child_ = 2131231970;
  
  public static final int tv_child_num = 2131231971;
  
  public static final int tv_child_price = 2131231972;
  
  public static final int tv_child_second = 2131231973;
  
  public static final int tv_child_state = 2131231974;
  
  public static final int tv_child_title = 2131231975;
  
  public static final int tv_city = 2131231976;
  
  public static final int tv_close_session = 2131231977;
  
  public static final int tv_color = 2131231978;
  
  public static final int tv_commonQuetion = 2131231979;
  
  public static final int tv_common_left = 2131231980;
  
  public static final int tv_common_right = 2131231981;
  
  public static final int tv_common_title = 2131231982;
  
  public static final int tv_content = 2131231983;
  
  public static final int tv_content_t = 2131231984;
  
  public static final int tv_copynum = 2131231985;
  
  public static final int tv_current = 2131231986;
  
  public static final int tv_customer_service = 2131231987;
  
  public static final int tv_date = 2131231988;
  
  public static final int tv_detailQuestion = 2131231989;
  
  public static final int tv_duration = 2131231990;
  
  public static final int tv_empty = 2131231991;
  
  public static final int tv_express_name = 2131231992;
  
  public static final int tv_express_num = 2131231993;
  
  public static final int tv_fast_text = 2131231994;
  
  public static final int tv_flowItem = 2131231995;
  
  public static final int tv_formName = 2131231996;
  
  public static final int tv_formNotes = 2131231997;
  
  public static final int tv_formPrompt = 2131231998;
  
  public static final int tv_give_up = 2131231999;
  
  public static final int tv_hintView = 2131232000;
  
  public static final int tv_img_t = 2131232001;
  
  public static final int tv_indicator = 2131232002;
  
  public static final int tv_investigate_content = 2131232003;
  
  public static final int tv_ishelp = 2131232004;
  
  public static final int tv_item = 2131232005;
  
  public static final int tv_keep_text = 2131232006;
  
  public static final int tv_kfdialog_tittle = 2131232007;
  
  public static final int tv_loading = 2131232008;
  
  public static final int tv_login = 2131232009;
  
  public static final int tv_logistics_progress_name = 2131232010;
  
  public static final int tv_logistics_progress_num = 2131232011;
  
  public static final int tv_logistics_progress_title = 2131232012;
  
  public static final int tv_logistics_tx_ = 2131232013;
  
  public static final int tv_logistics_tx_num = 2131232014;
  
  public static final int tv_logistics_tx_price = 2131232015;
  
  public static final int tv_logistics_tx_second = 2131232016;
  
  public static final int tv_logistics_tx_state = 2131232017;
  
  public static final int tv_logistics_tx_title = 2131232018;
  
  public static final int tv_menu_item = 2131232019;
  
  public static final int tv_menu_title = 2131232020;
  
  public static final int tv_multi_count = 2131232021;
  
  public static final int tv_multi_save = 2131232022;
  
  public static final int tv_noData = 2131232023;
  
  public static final int tv_no_data = 2131232024;
  
  public static final int tv_num_pop_num = 2131232025;
  
  public static final int tv_operate = 2131232026;
  
  public static final int tv_order_ = 2131232027;
  
  public static final int tv_order_title = 2131232028;
  
  public static final int tv_permission_description = 2131232029;
  
  public static final int tv_permission_title = 2131232030;
  
  public static final int tv_personal = 2131232031;
  
  public static final int tv_personalize_prompt = 2131232032;
  
  public static final int tv_prompt = 2131232033;
  
  public static final int tv_push_copy = 2131232034;
  
  public static final int tv_push_scan = 2131232035;
  
  public static final int tv_qr = 2131232036;
  
  public static final int tv_qrcode_wifi_security = 2131232037;
  
  public static final int tv_question = 2131232038;
  
  public static final int tv_read_un = 2131232039;
  
  public static final int tv_required = 2131232040;
  
  public static final int tv_robotname = 2131232041;
  
  public static final int tv_second_help = 2131232042;
  
  public static final int tv_second_unhelp = 2131232043;
  
  public static final int tv_seemore = 2131232044;
  
  public static final int tv_send_order = 2131232045;
  
  public static final int tv_service_des = 2131232046;
  
  public static final int tv_setting = 2131232047;
  
  public static final int tv_shop_group_name = 2131232048;
  
  public static final int tv_shop_group_state = 2131232049;
  
  public static final int tv_star_title = 2131232050;
  
  public static final int tv_sure = 2131232051;
  
  public static final int tv_time = 2131232052;
  
  public static final int tv_timer_text = 2131232053;
  
  public static final int tv_tip = 2131232054;
  
  public static final int tv_tips = 2131232055;
  
  /**
   * The underscore form of the title name holds 2131232056, while tvTitle holds 2131231933.
   */
  public static final int tv_title = 2131232056;
  
  public static final int tv_type = 2131232057;
  
  public static final int tv_unhelp = 2131232058;
  
  public static final int tv_update_content = 2131232059;
  
  public static final int tv_update_title = 2131232060;
  
  public static final int tv_video_call = 2131232061;
  
  public static final int tv_vip = 2131232062;
  
  public static final int tv_voice_call = 2131232063;
  
  public static final int tv_volume = 2131232064;
  
  public static final int tv_vototx = 2131232065;
  
  public static final int tv_wechat_pay = 2131232066;
  
  public static final int tv_xbot_fileitem_name = 2131232067;
  
  /**
   * Placed after every tv_ name because 'i' (105) is above '_' (95).
   */
  public static final int tvinput = 2131232068;
  
  public static final int tvname = 2131232069;
  
  public static final int tvy1 = 2131232070;
  
  /**
   * Follows tvy1 because at the second character 'w' (119) is above 'v' (118).
   */
  public static final int twoButtonLayout = 2131232071;
  
  public static final int txt_cancel = 2131232072;
  
  public static final int txt_title = 2131232073;
  
  public static final int type_circle = 2131232074;
  
  public static final int type_rect = 2131232075;
  
  public static final int unchecked = 2131232076;
  
  public static final int uniform = 2131232077;
  
  public static final int unlabeled = 2131232078;
  
  public static final int up = 2131232079;
  
  public static final int uploading_pb = 2131232080;
  
  public static final int useLogo = 2131232081;
  
  public static final int useless_et = 2131232082;
  
  public static final int useless_et_cl = 2131232083;
  
  public static final int useless_ll = 2131232084;
  
  public static final int userRule = 2131232085;
  
  public static final int username = 2131232086;
  
  public static final int vertical = 2131232087;
  
  public static final int vertical_only = 2131232088;
  
  public static final int video_big = 2131232089;
  
  public static final int video_current_time = 2131232090;
  
  public static final int video_item = 2131232091;
  
  public static final int video_quality_wrapper_area = 2131232092;
  
  public static final int viewAddText = 2131232093;
  
  public static final int viewAlipay = 2131232094;
  
  public static final int viewBg = 2131232095;
  
  public static final int viewBottom = 2131232096;
  
  public static final int viewBtn = 2131232097;
  
  public static final int viewContent = 2131232098;
  
  public static final int viewCount = 2131232099;
  
  public static final int viewCountDown = 2131232100;
  
  public static final int viewCoupon = 2131232101;
  
  public static final int viewDark = 2131232102;
  
  public static final int viewGoodsImg = 2131232103;
  
  public static final int viewGoodsInfo = 2131232104;
  
  public static final int viewLockVip = 2131232105;
  
  /**
   * viewPager holds 2131232106, eighteen positions before view_pager at 2131232124.
   */
  public static final int viewPager = 2131232106;
  
  public static final int viewPay = 2131232107;
  
  public static final int viewReply = 2131232108;
  
  public static final int viewSave = 2131232109;
  
  public static final int viewSetInfo = 2131232110;
  
  public static final int viewTime = 2131232111;
  
  public static final int viewTimeTip = 2131232112;
  
  public static final int viewWechat = 2131232113;
  
  public static final int view_bottom_dropdown_addressselect = 2131232114;
  
  public static final int view_bottom_dropdown_cancel = 2131232115;
  
  public static final int view_bottom_dropdown_listview = 2131232116;
  
  public static final int view_bottom_dropdown_save = 2131232117;
  
  public static final int view_bottomline = 2131232118;
  
  public static final int view_dot = 2131232119;
  
  public static final int view_floating_layer = 2131232120;
  
  public static final int view_line = 2131232121;
  
  public static final int view_middle = 2131232122;
  
  public static final int view_offset_helper = 2131232123;
  
  /**
   * Eighteen positions after viewPager (2131232106), so this holds 2131232124.
   */
  public static final int view_pager = 2131232124;
  
  public static final int view_top = 2131232125;
  
  public static final int view_topline = 2131232126;
  
  public static final int view_transition = 2131232127;
  
  public static final int view_tree_lifecycle_owner = 2131232128;
  
  public static final int view_tree_saved_state_registry_owner = 2131232129;
  
  public static final int view_tree_view_model_store_owner = 2131232130;
  
  public static final int viewfinderView = 2131232131;
  
  public static final int viewfinderView2 = 2131232132;
  
  public static final int vipAvailableDays = 2131232133;
  
  public static final int vipLayout = 2131232134;
  
  public static final int vipState = 2131232135;
  
  public static final int vipType = 2131232136;
  
  public static final int visible = 2131232137;
  
  public static final int visible_removing_fragment_view_tag = 2131232138;
  
  public static final int volume_image_tip = 2131232139;
  
  public static final int volume_progressbar = 2131232140;
  
  public static final int vp_tabquestion = 2131232141;
  
  public static final int webView = 2131232142;
  
  public static final int webView1 = 2131232143;
  
  public static final int wechatLogin = 2131232144;
  
  public static final int west = 2131232145;
  
  public static final int withText = 2131232146;
  
  public static final int withinBounds = 2131232147;
  
  public static final int wrap = 2131232148;
  
  public static final int wrap_content = 2131232149;
  
  public static final int wrap_content_constrained = 2131232150;
  
  public static final int wrap_reverse = 2131232151;
  
  public static final int x_left = 2131232152;
  
  public static final int x_right = 2131232153;
  
  public static final int yd_btn_oauth = 2131232154;
  
  public static final int yd_cb_privacy = 2131232155;
  
  public static final int yd_et_number = 2131232156;
  
  public static final int yd_iv_logo = 2131232157;
  
  public static final int yd_iv_navigation = 2131232158;
  
  public static final int yd_ll_protocol = 2131232159;
  
  public static final int yd_ll_root_detail = 2131232160;
  
  public static final int yd_rl_body = 2131232161;
  
  public static final int yd_rl_loading = 2131232162;
  
  public static final int yd_rl_navigation = 2131232163;
  
  public static final int yd_rl_privacy = 2131232164;
  
  public static final int yd_rl_root = 2131232165;
  
  public static final int yd_tv_brand = 2131232166;
  
  public static final int yd_tv_navigation = 2131232167;
  
  public static final int yd_tv_privacy = 2131232168;
  
  public static final int yd_view_loading = 2131232169;
  
  public static final int yd_wv_protocol = 2131232170;
  
  /**
   * Follows the yd_ names because at the second character 'e' (101) is above 'd' (100), so year is
   * 2131232171, right after yd_wv_protocol at 2131232170.
   */
  public static final int year = 2131232171;
  
  public static final int ykf_chat_file_icon = 2131232172;
  
  public static final int ykf_videoview = 2131232173;
  
  /**
   * The ykfsdk_ names come after ykf_videoview because '_' (95) is below 's' (115).
   */
  public static final int ykfsdk_fake_status_bar_view = 2131232174;
  
  public static final int ykfsdk_offline_id_tag = 2131232175;
  
  public static final int ykfsdk_offline_required_tag = 2131232176;
  
  /**
   * Last field, at position 1457: 2131230720 + 1457 = 2131232177, which gives 1458 fields in all.
   */
  public static final int zero_corner_chip = 2131232177;
  
  /**
   * The only constructor is private and empty, so no code outside the class can create an
   * instance. With the class also final, nothing can extend it, and all use goes through the
   * static fields.
   */
  private R$id() {}
}
