/*
 * Every field in this table is public, static and final, so other code reads it as ViewIds.NAME
 * without creating an instance. Code in other packages must import app.resource.ids.ViewIds or
 * write the qualified name. Each field is set from an int literal, which makes it a compile-time
 * constant, so a switch anywhere in the program can use these names as case labels.
 */
package app.resource.ids;

/**
 * Specifies view ids used in xml resources.
 */
public final class ViewIds {
    /**
     * Values start at 2131361792 and rise by exactly one per field to the end of the class. A
     * field's position in the table is therefore its value minus 2131361792: ALT is at position 0
     * and TOP_START, at 2131361805, is at position 13. Every value is distinct, so no two of these
     * names can clash as duplicate case labels in one switch, which the compiler would reject.
     */
    public static final int ALT = 2131361792;
    /**
     * BOTTOM_END comes before BOTTOM_START because 'E' sorts before 'S'. The whole table compares
     * names character by character by code value, the order String.compareTo gives, and assigns
     * values in that order. Inserting a new name at its sorted place would push every later value
     * up by one.
     */
    public static final int BOTTOM_END = 2131361793;
    /**
     * BOTTOM_START is at position 2 (2131361794). It also comes before CTRL because the first
     * letters decide ('B' before 'C'), whatever the lengths of the names.
     */
    public static final int BOTTOM_START = 2131361794;
    /**
     * All the fully capitalised names sit ahead of every lower-case name because capital letters
     * have smaller code values ('C' is 67, 'a' is 97). CTRL is at position 3, 2131361795.
     */
    public static final int CTRL = 2131361795;
    public static final int FUNCTION = 2131361796;
    /**
     * META is at 2131361797, position 5. Within the capital block, META is placed before NO_DEBUG
     * only because 'M' (77) is below 'N' (78).
     */
    public static final int META = 2131361797;
    /**
     * NO_DEBUG is at 2131361798, position 6. The underscore inside the name matters only when a
     * neighbouring name shares the prefix "NO", and no other field does.
     */
    public static final int NO_DEBUG = 2131361798;
    /**
     * SHIFT (2131361799) comes before SHOW_ALL (2131361800). Both names start with "SH", and at
     * the third character 'I' (73) is below 'O' (79).
     */
    public static final int SHIFT = 2131361799;
    /**
     * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS share the prefix "SHOW_", so they sit together at
     * 2131361800 to 2131361802. Their order is set by the first differing character: 'A' before
     * 'P', then "PA" before "PR".
     */
    public static final int SHOW_ALL = 2131361800;
    public static final int SHOW_PATH = 2131361801;
    public static final int SHOW_PROGRESS = 2131361802;
    /**
     * SYM comes after all the SHOW_ fields because its second character 'Y' (89) is above 'H'
     * (72). It takes 2131361803.
     */
    public static final int SYM = 2131361803;
    /**
     * TOP_END (2131361804) comes before TOP_START for the same 'E' before 'S' reason as the
     * BOTTOM_ pair.
     */
    public static final int TOP_END = 2131361804;
    /**
     * TOP_START is the last fully capitalised name, at position 13. The lower-case block starts at
     * the very next value, with no gap between the two blocks.
     */
    public static final int TOP_START = 2131361805;
    /**
     * accelerate is the first lower-case name, at position 14. It comes before the accessibility
     * names because their fourth characters differ, and 'e' (101) is below 's' (115).
     */
    public static final int accelerate = 2131361806;
    public static final int accessibility_action_clickable_span = 2131361807;
    /**
     * The 32 custom action names, suffixed 0 to 31, take 2131361808 to 2131361839. Their suffixes
     * are compared as text, not as numbers.
     */
    public static final int accessibility_custom_action_0 = 2131361808;
    /**
     * The textual order explains these values: suffix 1 is 2131361809, suffix 10 is 2131361810 and
     * suffix 19 is 2131361819. So the value of a suffixed name cannot be found by adding its
     * number to the base value; read the field itself.
     */
    public static final int accessibility_custom_action_1 = 2131361809;
    public static final int accessibility_custom_action_10 = 2131361810;
    public static final int accessibility_custom_action_11 = 2131361811;
    public static final int accessibility_custom_action_12 = 2131361812;
    public static final int accessibility_custom_action_13 = 2131361813;
    public static final int accessibility_custom_action_14 = 2131361814;
    public static final int accessibility_custom_action_15 = 2131361815;
    public static final int accessibility_custom_action_16 = 2131361816;
    public static final int accessibility_custom_action_17 = 2131361817;
    public static final int accessibility_custom_action_18 = 2131361818;
    public static final int accessibility_custom_action_19 = 2131361819;
    /**
     * Suffix 2 comes only after 10 through 19, at 2131361820, and suffix 3 follows 20 through 29,
     * at 2131361831. Both results come from comparing the digit characters one at a time.
     */
    public static final int accessibility_custom_action_2 = 2131361820;
    public static final int accessibility_custom_action_20 = 2131361821;
    public static final int accessibility_custom_action_21 = 2131361822;
    public static final int accessibility_custom_action_22 = 2131361823;
    public static final int accessibility_custom_action_23 = 2131361824;
    public static final int accessibility_custom_action_24 = 2131361825;
    public static final int accessibility_custom_action_25 = 2131361826;
    public static final int accessibility_custom_action_26 = 2131361827;
    public static final int accessibility_custom_action_27 = 2131361828;
    public static final int accessibility_custom_action_28 = 2131361829;
    public static final int accessibility_custom_action_29 = 2131361830;
    public static final int accessibility_custom_action_3 = 2131361831;
    public static final int accessibility_custom_action_30 = 2131361832;
    /**
     * Suffix 31 (2131361833) comes before suffix 4, because at the first digit '3' is below '4'.
     */
    public static final int accessibility_custom_action_31 = 2131361833;
    public static final int accessibility_custom_action_4 = 2131361834;
    public static final int accessibility_custom_action_5 = 2131361835;
    public static final int accessibility_custom_action_6 = 2131361836;
    public static final int accessibility_custom_action_7 = 2131361837;
    public static final int accessibility_custom_action_8 = 2131361838;
    /**
     * Suffix 9 is the last of the 32-field run, at 2131361839. Every single-digit suffix above 3
     * sorts after all the two-digit suffixes that start with a smaller digit.
     */
    public static final int accessibility_custom_action_9 = 2131361839;
    /**
     * action0 (2131361840) comes before action_bar (2131361841) because the digit '0' (48) is
     * below the underscore (95). Throughout the table, digits sort before underscores, and
     * underscores sort before lower-case letters.
     */
    public static final int action0 = 2131361840;
    /**
     * The action_bar names stay together from 2131361841 to 2131361847, and action_bar itself
     * comes first. When one name is a prefix of another, the shorter one sorts first.
     */
    public static final int action_bar = 2131361841;
    public static final int action_bar_activity_content = 2131361842;
    public static final int action_bar_container = 2131361843;
    public static final int action_bar_root = 2131361844;
    public static final int action_bar_spinner = 2131361845;
    public static final int action_bar_subtitle = 2131361846;
    public static final int action_bar_title = 2131361847;
    public static final int action_container = 2131361848;
    public static final int action_context_bar = 2131361849;
    public static final int action_divider = 2131361850;
    public static final int action_edit = 2131361851;
    public static final int action_image = 2131361852;
    public static final int action_menu_divider = 2131361853;
    public static final int action_menu_presenter = 2131361854;
    public static final int action_mode_bar = 2131361855;
    public static final int action_mode_bar_stub = 2131361856;
    public static final int action_mode_close_button = 2131361857;
    public static final int action_save = 2131361858;
    public static final int action_text = 2131361859;
    /**
     * actions (2131361860) comes after every action_ name. At the seventh character, the
     * underscore (95) is below 's' (115).
     */
    public static final int actions = 2131361860;
    public static final int activity_chooser_view_content = 2131361861;
    public static final int activity_main_tv_footer_call = 2131361862;
    public static final int add = 2131361863;
    public static final int add_button = 2131361864;
    public static final int address_description = 2131361865;
    public static final int address_title = 2131361866;
    public static final int adjust_height = 2131361867;
    public static final int adjust_width = 2131361868;
    /**
     * alertTitle comes before alignBounds because at the third character 'e' is below 'i'. A
     * capital letter inside a name affects the order only when the names before it are identical.
     */
    public static final int alertTitle = 2131361869;
    public static final int alignBounds = 2131361870;
    public static final int alignMargins = 2131361871;
    public static final int aligned = 2131361872;
    /**
     * all (2131361873) comes before always (2131361874) because "al" decides the first two places
     * and then 'l' is below 'w'. It is not because all is shorter.
     */
    public static final int all = 2131361873;
    public static final int always = 2131361874;
    public static final int amu_text = 2131361875;
    public static final int animateToEnd = 2131361876;
    public static final int animateToStart = 2131361877;
    public static final int arrivalTextView = 2131361878;
    public static final int arrival_container = 2131361879;
    public static final int asConfigured = 2131361880;
    public static final int async = 2131361881;
    public static final int auto = 2131361882;
    /**
     * autoComplete, autoCompleteToEnd and autoCompleteToStart follow auto in that order. Each is
     * the previous name plus more characters, or differs at 'E' versus 'S'.
     */
    public static final int autoComplete = 2131361883;
    public static final int autoCompleteToEnd = 2131361884;
    public static final int autoCompleteToStart = 2131361885;
    public static final int background_call_ripple_animation = 2131361886;
    public static final int barrier = 2131361887;
    public static final int baseline = 2131361888;
    public static final int beginning = 2131361889;
    public static final int blocking = 2131361890;
    public static final int bottom = 2131361891;
    public static final int bottom_sheet_call = 2131361892;
    public static final int bottom_taxi_coming = 2131361893;
    public static final int bottom_taxi_transfer = 2131361894;
    public static final int bounce = 2131361895;
    /**
     * buttonPanel (2131361896) comes before every button_ name because 'P' (80) is below the
     * underscore (95). The button_ run that follows covers 28 values, 2131361897 to 2131361924.
     */
    public static final int buttonPanel = 2131361896;
    public static final int button_add_card = 2131361897;
    public static final int button_address_add = 2131361898;
    public static final int button_call_reservation = 2131361899;
    public static final int button_call_search_cancel = 2131361900;
    public static final int button_call_switch_points = 2131361901;
    public static final int button_call_taxi = 2131361902;
    public static final int button_call_timeout_discard = 2131361903;
    public static final int button_call_timeout_retry = 2131361904;
    public static final int button_call_transfer_drop_passenger = 2131361905;
    public static final int button_detail_delete = 2131361906;
    public static final int button_end_trip_pay = 2131361907;
    public static final int button_feedback_send = 2131361908;
    public static final int button_map_chooser_select = 2131361909;
    public static final int button_navigation_header_call_taxi = 2131361910;
    public static final int button_profile_logout = 2131361911;
    public static final int button_promotion_add = 2131361912;
    public static final int button_review_confirm = 2131361913;
    public static final int button_tip_add = 2131361914;
    public static final int button_trip_calculator_arrival = 2131361915;
    public static final int button_trip_calculator_call_taxi = 2131361916;
    public static final int button_trip_calculator_departure = 2131361917;
    public static final int button_trip_calculator_switch_points = 2131361918;
    public static final int button_voice_accept = 2131361919;
    public static final int button_voice_discard = 2131361920;
    public static final int button_voice_end = 2131361921;
    public static final int button_voice_reject = 2131361922;
    public static final int button_welcome_login = 2131361923;
    /**
     * button_welcome_register (2131361924) closes the button_ run. The next name, cancel_action,
     * begins with 'c', so it follows at once.
     */
    public static final int button_welcome_register = 2131361924;
    public static final int cancel_action = 2131361925;
    public static final int cancel_button = 2131361926;
    /**
     * cardView (2131361927) comes before card_number_first (2131361928) because 'V' (86) is below
     * the underscore. The cardview_ run, 2131361932 to 2131361947 with 16 fields, comes after the
     * card_number_ fields because lower-case 'v' (118) is above the underscore.
     */
    public static final int cardView = 2131361927;
    public static final int card_number_first = 2131361928;
    public static final int card_number_fourth = 2131361929;
    public static final int card_number_second = 2131361930;
    public static final int card_number_third = 2131361931;
    /**
     * The cardview_ names are kept apart from cardView by case alone. The two spellings are
     * different identifiers with different values, so a lookup must match the case exactly.
     */
    public static final int cardview_call_arrival = 2131361932;
    public static final int cardview_call_calculation = 2131361933;
    public static final int cardview_call_departure = 2131361934;
    public static final int cardview_call_eta = 2131361935;
    public static final int cardview_call_payment_method = 2131361936;
    public static final int cardview_call_switch_points = 2131361937;
    public static final int cardview_call_taxi_search_bottom = 2131361938;
    public static final int cardview_call_vehicle_type = 2131361939;
    public static final int cardview_end_trip_tip = 2131361940;
    public static final int cardview_end_trip_tip_result = 2131361941;
    public static final int cardview_end_trip_transfer_info = 2131361942;
    public static final int cardview_search_favs = 2131361943;
    public static final int cardview_search_results = 2131361944;
    public static final int cardview_trip_calculator_black = 2131361945;
    public static final int cardview_trip_calculator_turquoise = 2131361946;
    public static final int cardview_trip_calculator_yellow = 2131361947;
    /**
     * center, centerCrop, center_horizontal and center_vertical take 2131361948 to 2131361951. The
     * bare name comes first, then 'C' (67) before the underscore (95), then 'h' before 'v'.
     */
    public static final int center = 2131361948;
    public static final int centerCrop = 2131361949;
    public static final int center_horizontal = 2131361950;
    public static final int center_vertical = 2131361951;
    public static final int chain = 2131361952;
    public static final int chains = 2131361953;
    public static final int checkbox = 2131361954;
    public static final int checkbox_review_forward = 2131361955;
    public static final int checkbox_review_no_match = 2131361956;
    public static final int checked = 2131361957;
    /**
     * chip, then chip1 to chip3, then chip_group. The digit suffixes (2131361959 to 2131361961)
     * come before the underscore suffix, at 2131361962.
     */
    public static final int chip = 2131361958;
    public static final int chip1 = 2131361959;
    public static final int chip2 = 2131361960;
    public static final int chip3 = 2131361961;
    public static final int chip_group = 2131361962;
    public static final int chronometer = 2131361963;
    public static final int chronometer_voice = 2131361964;
    public static final int circular = 2131361965;
    public static final int clear_text = 2131361966;
    public static final int clip_horizontal = 2131361967;
    public static final int clip_vertical = 2131361968;
    public static final int collapseActionView = 2131361969;
    public static final int color = 2131361970;
    public static final int confirm_button = 2131361971;
    public static final int constraintlayout_payment_content = 2131361972;
    public static final int container = 2131361973;
    public static final int content = 2131361974;
    public static final int contentPanel = 2131361975;
    /**
     * coordinator (2131361976) comes before the coordinator_ names, and those come before the
     * coordinatorlayout_ names. At the character after "coordinator", the underscore sorts below
     * 'l'.
     */
    public static final int coordinator = 2131361976;
    public static final int coordinator_call_root = 2131361977;
    public static final int coordinator_credit_card_root = 2131361978;
    public static final int coordinator_search_map_root = 2131361979;
    public static final int coordinatorlayout_address_root = 2131361980;
    public static final int coordinatorlayout_login_root = 2131361981;
    public static final int coordinatorlayout_main_root = 2131361982;
    /**
     * cos (2131361983) follows the coordinator names because at the third character 'o' is below
     * 's'. Names that share "co" are ordered by their third letter.
     */
    public static final int cos = 2131361983;
    public static final int credit_card_agreement = 2131361984;
    public static final int custom = 2131361985;
    public static final int customPanel = 2131361986;
    public static final int cut = 2131361987;
    public static final int dark = 2131361988;
    public static final int date_picker_actions = 2131361989;
    public static final int decelerate = 2131361990;
    public static final int decelerateAndComplete = 2131361991;
    public static final int decor_content_parent = 2131361992;
    public static final int default_activity_button = 2131361993;
    public static final int deltaRelative = 2131361994;
    public static final int departureTextView = 2131361995;
    /**
     * depature_container (2131361996) comes right after departureTextView. At the fifth character,
     * 'r' in the earlier name is below 't'.
     */
    public static final int depature_container = 2131361996;
    public static final int design_bottom_sheet = 2131361997;
    public static final int design_menu_item_action_area = 2131361998;
    public static final int design_menu_item_action_area_stub = 2131361999;
    public static final int design_menu_item_text = 2131362000;
    public static final int design_navigation_view = 2131362001;
    public static final int destinationLayout = 2131362002;
    public static final int destinationTitleTextView = 2131362003;
    public static final int destinationsRecyclerView = 2131362004;
    public static final int dialog_button = 2131362005;
    public static final int dimensions = 2131362006;
    public static final int direct = 2131362007;
    public static final int disableHome = 2131362008;
    public static final int disablePostScroll = 2131362009;
    public static final int disableScroll = 2131362010;
    public static final int dragDown = 2131362011;
    public static final int dragEnd = 2131362012;
    public static final int dragLeft = 2131362013;
    public static final int dragRight = 2131362014;
    public static final int dragStart = 2131362015;
    public static final int dragUp = 2131362016;
    public static final int drawer_layout_main = 2131362017;
    public static final int drop = 2131362018;
    public static final int dropdown_menu = 2131362019;
    public static final int dynamic = 2131362020;
    public static final int easeIn = 2131362021;
    public static final int easeInOut = 2131362022;
    public static final int easeOut = 2131362023;
    public static final int edit_query = 2131362024;
    public static final int edittext_map_chooser_search = 2131362025;
    public static final int edittext_review_comment = 2131362026;
    public static final int edittext_search_bar = 2131362027;
    /**
     * end, endImageView and end_padder take 2131362028 to 2131362030, because 'I' (73) is below
     * the underscore.
     */
    public static final int end = 2131362028;
    public static final int endImageView = 2131362029;
    public static final int end_padder = 2131362030;
    public static final int enterAlways = 2131362031;
    public static final int enterAlwaysCollapsed = 2131362032;
    public static final int exitUntilCollapsed = 2131362033;
    public static final int expand_activities_button = 2131362034;
    public static final int expanded_menu = 2131362035;
    /**
     * The five fab_ names occupy 2131362036 to 2131362040.
     */
    public static final int fab_call_drop_passenger = 2131362036;
    public static final int fab_call_mylocation = 2131362037;
    public static final int fab_call_taxi_location = 2131362038;
    public static final int fab_search_location = 2131362039;
    public static final int fab_search_map_done = 2131362040;
    public static final int fade = 2131362041;
    /**
     * fill (2131362042), then fillRipple, fill_horizontal, fill_vertical and filled. 'R' (82)
     * sorts below the underscore, and the underscore below 'e'.
     */
    public static final int fill = 2131362042;
    public static final int fillRipple = 2131362043;
    public static final int fill_horizontal = 2131362044;
    public static final int fill_vertical = 2131362045;
    public static final int filled = 2131362046;
    public static final int fitCenter = 2131362047;
    public static final int fitToContents = 2131362048;
    public static final int fitXY = 2131362049;
    public static final int fixed = 2131362050;
    public static final int flip = 2131362051;
    public static final int floating = 2131362052;
    public static final int forever = 2131362053;
    public static final int fragment_container_view_tag = 2131362054;
    /**
     * The framelayout_ run has 31 fields, 2131362055 to 2131362085. Within it, the segment after
     * the prefix decides the order, so the call_ names precede the credit_card_ names.
     */
    public static final int framelayout_call_arrival = 2131362055;
    public static final int framelayout_call_bottom_sheet_content = 2131362056;
    public static final int framelayout_call_clear_arrival = 2131362057;
    public static final int framelayout_call_full_sheet_content = 2131362058;
    public static final int framelayout_call_menu_container = 2131362059;
    public static final int framelayout_call_search = 2131362060;
    public static final int framelayout_call_taxi_coming_taxi_info = 2131362061;
    public static final int framelayout_credit_card_detail_default_row = 2131362062;
    public static final int framelayout_credit_card_detail_secure_row = 2131362063;
    public static final int framelayout_credit_card_list = 2131362064;
    public static final int framelayout_end_trip_pay = 2131362065;
    public static final int framelayout_feedback_root = 2131362066;
    public static final int framelayout_help_about = 2131362067;
    public static final int framelayout_help_eula = 2131362068;
    public static final int framelayout_help_faq = 2131362069;
    public static final int framelayout_help_feedback = 2131362070;
    public static final int framelayout_help_privacy = 2131362071;
    public static final int framelayout_history_detail_bottom = 2131362072;
    public static final int framelayout_history_root = 2131362073;
    public static final int framelayout_map_chooser_root = 2131362074;
    public static final int framelayout_menu_call_center = 2131362075;
    public static final int framelayout_notification_image_container = 2131362076;
    public static final int framelayout_payment_method_action = 2131362077;
    public static final int framelayout_profile_root = 2131362078;
    public static final int framelayout_promotion_root = 2131362079;
    public static final int framelayout_search_bar = 2131362080;
    public static final int framelayout_search_empty_layout = 2131362081;
    public static final int framelayout_tip_no_tip = 2131362082;
    public static final int framelayout_tip_ten_percent = 2131362083;
    public static final int framelayout_tip_twenty_percent = 2131362084;
    public static final int framelayout_trip_calculator_switch_points = 2131362085;
    public static final int ghost_view = 2131362086;
    public static final int ghost_view_holder = 2131362087;
    public static final int glide_custom_view_target_tag = 2131362088;
    public static final int gone = 2131362089;
    public static final int graph = 2131362090;
    public static final int graph_wrap = 2131362091;
    public static final int gridLayout = 2131362092;
    public static final int group_divider = 2131362093;
    public static final int groups = 2131362094;
    public static final int hideable = 2131362095;
    public static final int home = 2131362096;
    public static final int homeAsUp = 2131362097;
    public static final int honorRequest = 2131362098;
    public static final int horizontal = 2131362099;
    public static final int hybrid = 2131362100;
    /**
     * icon comes before icon_call_passenger, icon_group and icon_only, which follow in the order
     * of their third segment: 'c', 'g', 'o'.
     */
    public static final int icon = 2131362101;
    public static final int icon_call_passenger = 2131362102;
    public static final int icon_group = 2131362103;
    public static final int icon_only = 2131362104;
    public static final int ifRoom = 2131362105;
    public static final int ignore = 2131362106;
    public static final int ignoreRequest = 2131362107;
    /**
     * image, imageView (2131362109) and then 35 imageview_ fields from 2131362110 to 2131362144.
     * Again, capital 'V' sorts ahead of lower-case 'v'.
     */
    public static final int image = 2131362108;
    public static final int imageView = 2131362109;
    public static final int imageview_call_payment_method = 2131362110;
    public static final int imageview_call_taxi_coming_call = 2131362111;
    public static final int imageview_call_taxi_coming_call_driver_photo = 2131362112;
    public static final int imageview_call_taxi_searching_vehicle_type = 2131362113;
    public static final int imageview_call_transfer_driver_image = 2131362114;
    public static final int imageview_call_vehicle_type = 2131362115;
    public static final int imageview_credit_card_brand = 2131362116;
    public static final int imageview_credit_card_default = 2131362117;
    public static final int imageview_credit_card_detail_default = 2131362118;
    public static final int imageview_credit_card_detail_secure = 2131362119;
    public static final int imageview_credit_card_secure = 2131362120;
    public static final int imageview_credit_card_type = 2131362121;
    public static final int imageview_history_detail_arrival_star = 2131362122;
    public static final int imageview_history_detail_departure_star = 2131362123;
    public static final int imageview_history_detail_driver_photo = 2131362124;
    public static final int imageview_list_item_history_enter = 2131362125;
    public static final int imageview_list_item_history_payment_image = 2131362126;
    public static final int imageview_list_item_history_taxi_image = 2131362127;
    public static final int imageview_list_item_payment_method_icon = 2131362128;
    public static final int imageview_list_item_search_image = 2131362129;
    public static final int imageview_list_item_vehicle_type_taxi_icon = 2131362130;
    public static final int imageview_notification_detail_image = 2131362131;
    public static final int imageview_notification_image = 2131362132;
    public static final int imageview_payment_title_icon = 2131362133;
    public static final int imageview_profile_verified_email = 2131362134;
    public static final int imageview_promotion_detail_image = 2131362135;
    public static final int imageview_review_driver_photo = 2131362136;
    public static final int imageview_taxi_search_payment_method = 2131362137;
    public static final int imageview_tip = 2131362138;
    public static final int imageview_trip_calculator_black = 2131362139;
    public static final int imageview_trip_calculator_turquoise = 2131362140;
    public static final int imageview_trip_calculator_yellow = 2131362141;
    public static final int imageview_voice_mute = 2131362142;
    public static final int imageview_voice_photo = 2131362143;
    public static final int imageview_voice_speaker = 2131362144;
    public static final int indicator_credit_card = 2131362145;
    public static final int info = 2131362146;
    /**
     * The input_ names come before the inputlayout_ names because, after "input", the underscore
     * (95) is below 'l' (108).
     */
    public static final int input_add_card_alias = 2131362147;
    public static final int input_add_card_number = 2131362148;
    public static final int input_add_card_owner_name = 2131362149;
    /**
     * input_card_Name (2131362150) comes before input_card_number (2131362151) only because
     * capital 'N' (78) is below lower-case 'n' (110).
     */
    public static final int input_card_Name = 2131362150;
    public static final int input_card_number = 2131362151;
    /**
     * The inputlayout_ run covers 11 values, 2131362152 to 2131362162, from email to
     * sms_code_code.
     */
    public static final int inputlayout_email = 2131362152;
    public static final int inputlayout_feedback_message = 2131362153;
    public static final int inputlayout_lastname = 2131362154;
    public static final int inputlayout_login_phone = 2131362155;
    public static final int inputlayout_name = 2131362156;
    public static final int inputlayout_phone = 2131362157;
    public static final int inputlayout_register_email = 2131362158;
    public static final int inputlayout_register_last_name = 2131362159;
    public static final int inputlayout_register_name = 2131362160;
    public static final int inputlayout_register_phone = 2131362161;
    public static final int inputlayout_sms_code_code = 2131362162;
    public static final int invisible = 2131362163;
    public static final int italic = 2131362164;
    public static final int item_path_icon = 2131362165;
    public static final int item_touch_helper_previous_elevation = 2131362166;
    public static final int jumpToEnd = 2131362167;
    public static final int jumpToStart = 2131362168;
    public static final int labeled = 2131362169;
    public static final int largeLabel = 2131362170;
    public static final int layout = 2131362171;
    public static final int layout_agreement = 2131362172;
    public static final int layout_content = 2131362173;
    public static final int layout_credit_card_warning = 2131362174;
    public static final int left = 2131362175;
    public static final int light = 2131362176;
    /**
     * line1 is 2131362177 and line3 is 2131362178. There is no line2 field, and no value is left
     * unused for it: values are packed over the names that exist, with no reserved slots.
     */
    public static final int line1 = 2131362177;
    public static final int line3 = 2131362178;
    public static final int linear = 2131362179;
    /**
     * linearLayout (2131362180), linearLayout2 to linearLayout4, and the linearLayout_ names run
     * up to 2131362188.
     */
    public static final int linearLayout = 2131362180;
    public static final int linearLayout2 = 2131362181;
    public static final int linearLayout3 = 2131362182;
    public static final int linearLayout4 = 2131362183;
    public static final int linearLayout_call_bottom_info = 2131362184;
    public static final int linearLayout_call_transfer_bottom_card = 2131362185;
    public static final int linearLayout_history_detail_bottom_sheet = 2131362186;
    public static final int linearLayout_payment_payment_method = 2131362187;
    public static final int linearLayout_payment_title = 2131362188;
    /**
     * The lower-case linearlayout_ run starts here at 2131362189 and covers 26 values, up to
     * 2131362214. Every name with capital 'L' sorts before it, so the two spellings never mix.
     */
    public static final int linearlayout_call_bottom = 2131362189;
    public static final int linearlayout_call_chooser = 2131362190;
    public static final int linearlayout_call_transfer_info = 2131362191;
    public static final int linearlayout_call_trip_started_title = 2131362192;
    public static final int linearlayout_credit_card_add_bottom = 2131362193;
    public static final int linearlayout_credit_card_detail_root = 2131362194;
    public static final int linearlayout_credit_card_list_empty = 2131362195;
    public static final int linearlayout_history_detail_driver = 2131362196;
    public static final int linearlayout_history_detail_payment_method = 2131362197;
    public static final int linearlayout_history_detail_vehicle_type = 2131362198;
    public static final int linearlayout_list_item_vehicle_type_root = 2131362199;
    public static final int linearlayout_main_content = 2131362200;
    public static final int linearlayout_payment_balance = 2131362201;
    public static final int linearlayout_payment_cost = 2131362202;
    public static final int linearlayout_payment_cost_extra = 2131362203;
    public static final int linearlayout_payment_discounted = 2131362204;
    public static final int linearlayout_payment_tip = 2131362205;
    public static final int linearlayout_payment_total = 2131362206;
    public static final int linearlayout_search_destination = 2131362207;
    public static final int linearlayout_select_language = 2131362208;
    public static final int linearlayout_sms_code_resend_container = 2131362209;
    public static final int linearlayout_taxi_coming = 2131362210;
    public static final int linearlayout_trip_calculator_address_container = 2131362211;
    public static final int linearlayout_trip_calculator_bottom_sheet = 2131362212;
    public static final int linearlayout_trip_calculator_result_container = 2131362213;
    public static final int linearlayout_trip_calculator_taxi_container = 2131362214;
    /**
     * listMode (2131362215) comes before the list_base_ names because 'M' (77) is below the
     * underscore. list_item and its search_ variants follow, since 'i' comes after 'b'.
     */
    public static final int listMode = 2131362215;
    public static final int list_base_empty_text = 2131362216;
    public static final int list_base_progressbar = 2131362217;
    public static final int list_base_recyclerview = 2131362218;
    public static final int list_item = 2131362219;
    public static final int list_item_search_primary = 2131362220;
    public static final int list_item_search_secondary = 2131362221;
    public static final int login_button = 2131362222;
    public static final int login_content = 2131362223;
    public static final int login_progressbar = 2131362224;
    public static final int main_appbar = 2131362225;
    public static final int main_collapsing = 2131362226;
    public static final int main_content = 2131362227;
    public static final int map = 2131362228;
    public static final int mapview_history_detail_map = 2131362229;
    public static final int mapview_search_map = 2131362230;
    public static final int masked = 2131362231;
    /**
     * The md_ names form one block of 32 values, 2131362232 to 2131362263, because they share that
     * prefix.
     */
    public static final int md_buttonDefaultNegative = 2131362232;
    public static final int md_buttonDefaultNeutral = 2131362233;
    public static final int md_buttonDefaultPositive = 2131362234;
    /**
     * md_colorA, md_colorALabel and md_colorAValue come before md_colorB because the shorter name
     * sorts first and 'L' is below 'V'. The same pattern repeats for B, G and R.
     */
    public static final int md_colorA = 2131362235;
    public static final int md_colorALabel = 2131362236;
    public static final int md_colorAValue = 2131362237;
    public static final int md_colorB = 2131362238;
    public static final int md_colorBLabel = 2131362239;
    public static final int md_colorBValue = 2131362240;
    /**
     * md_colorChooserCustomFrame (2131362241) sits between the B group and the G group because 'C'
     * comes after 'B' and before 'G'.
     */
    public static final int md_colorChooserCustomFrame = 2131362241;
    public static final int md_colorG = 2131362242;
    public static final int md_colorGLabel = 2131362243;
    public static final int md_colorGValue = 2131362244;
    public static final int md_colorIndicator = 2131362245;
    public static final int md_colorR = 2131362246;
    public static final int md_colorRLabel = 2131362247;
    public static final int md_colorRValue = 2131362248;
    public static final int md_content = 2131362249;
    public static final int md_contentListViewFrame = 2131362250;
    public static final int md_contentRecyclerView = 2131362251;
    public static final int md_contentScrollView = 2131362252;
    public static final int md_control = 2131362253;
    public static final int md_customViewFrame = 2131362254;
    public static final int md_grid = 2131362255;
    public static final int md_hexInput = 2131362256;
    public static final int md_icon = 2131362257;
    public static final int md_label = 2131362258;
    public static final int md_minMax = 2131362259;
    public static final int md_promptCheckbox = 2131362260;
    public static final int md_root = 2131362261;
    public static final int md_title = 2131362262;
    public static final int md_titleFrame = 2131362263;
    public static final int media_actions = 2131362264;
    /**
     * The 13 menu_item_ names occupy 2131362265 to 2131362277. menu_language follows at 2131362278
     * because 'i' sorts below 'l'.
     */
    public static final int menu_item_address = 2131362265;
    public static final int menu_item_card = 2131362266;
    public static final int menu_item_help = 2131362267;
    public static final int menu_item_history = 2131362268;
    public static final int menu_item_invite = 2131362269;
    public static final int menu_item_join = 2131362270;
    public static final int menu_item_maps = 2131362271;
    public static final int menu_item_none = 2131362272;
    public static final int menu_item_notification = 2131362273;
    public static final int menu_item_profile = 2131362274;
    public static final int menu_item_promotion = 2131362275;
    public static final int menu_item_reservation = 2131362276;
    public static final int menu_item_trip_calculator = 2131362277;
    public static final int menu_language = 2131362278;
    public static final int message = 2131362279;
    public static final int middle = 2131362280;
    public static final int mini = 2131362281;
    public static final int month_grid = 2131362282;
    public static final int month_navigation_bar = 2131362283;
    public static final int month_navigation_fragment_toggle = 2131362284;
    public static final int month_navigation_next = 2131362285;
    public static final int month_navigation_previous = 2131362286;
    public static final int month_title = 2131362287;
    public static final int motion_base = 2131362288;
    /**
     * The mtrl_ names form a 21-field run, 2131362289 to 2131362309. It comes after motion_base
     * because 'o' is below 't' at the second character.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131362289;
    public static final int mtrl_calendar_days_of_week = 2131362290;
    public static final int mtrl_calendar_frame = 2131362291;
    public static final int mtrl_calendar_main_pane = 2131362292;
    public static final int mtrl_calendar_months = 2131362293;
    public static final int mtrl_calendar_selection_frame = 2131362294;
    public static final int mtrl_calendar_text_input_frame = 2131362295;
    public static final int mtrl_calendar_year_selector_frame = 2131362296;
    public static final int mtrl_card_checked_layer_id = 2131362297;
    public static final int mtrl_child_content_container = 2131362298;
    public static final int mtrl_internal_children_alpha_tag = 2131362299;
    public static final int mtrl_motion_snapshot_view = 2131362300;
    public static final int mtrl_picker_fullscreen = 2131362301;
    public static final int mtrl_picker_header = 2131362302;
    public static final int mtrl_picker_header_selection_text = 2131362303;
    public static final int mtrl_picker_header_title_and_selection = 2131362304;
    public static final int mtrl_picker_header_toggle = 2131362305;
    public static final int mtrl_picker_text_input_date = 2131362306;
    public static final int mtrl_picker_text_input_range_end = 2131362307;
    public static final int mtrl_picker_text_input_range_start = 2131362308;
    public static final int mtrl_picker_title_text = 2131362309;
    public static final int multiply = 2131362310;
    public static final int navigation_header_container = 2131362311;
    public static final int navigation_view_main = 2131362312;
    public static final int never = 2131362313;
    public static final int noScroll = 2131362314;
    public static final int none = 2131362315;
    public static final int normal = 2131362316;
    public static final int notification_background = 2131362317;
    public static final int notification_main_column = 2131362318;
    public static final int notification_main_column_container = 2131362319;
    /**
     * off (2131362320) comes before on (2131362321) because, after the shared 'o', 'f' is below
     * 'n'.
     */
    public static final int off = 2131362320;
    public static final int on = 2131362321;
    public static final int outline = 2131362322;
    public static final int packed = 2131362323;
    public static final int parallax = 2131362324;
    /**
     * parent, parentPanel, parentRelative and parent_matrix take 2131362325 to 2131362328, in the
     * order 'P' below 'R' below the underscore.
     */
    public static final int parent = 2131362325;
    public static final int parentPanel = 2131362326;
    public static final int parentRelative = 2131362327;
    public static final int parent_matrix = 2131362328;
    public static final int password_toggle = 2131362329;
    public static final int path = 2131362330;
    public static final int pathRelative = 2131362331;
    /**
     * paymentImageView and paymentTextView (2131362332 and 2131362333) come before
     * payment_method_description (2131362334). Both capitals sort below the underscore.
     */
    public static final int paymentImageView = 2131362332;
    public static final int paymentTextView = 2131362333;
    public static final int payment_method_description = 2131362334;
    public static final int payment_method_end_icon = 2131362335;
    public static final int payment_method_icon = 2131362336;
    public static final int payment_method_text = 2131362337;
    public static final int peekHeight = 2131362338;
    public static final int percent = 2131362339;
    public static final int pin = 2131362340;
    /**
     * The places_autocomplete_ names fill 25 consecutive values, 2131362341 to 2131362365. Within
     * the run, names that extend another name, such as the _error variants, follow the shorter
     * name.
     */
    public static final int places_autocomplete_action_bar = 2131362341;
    public static final int places_autocomplete_back_button = 2131362342;
    public static final int places_autocomplete_clear_button = 2131362343;
    public static final int places_autocomplete_content = 2131362344;
    public static final int places_autocomplete_edit_text = 2131362345;
    public static final int places_autocomplete_error = 2131362346;
    public static final int places_autocomplete_error_message = 2131362347;
    public static final int places_autocomplete_error_progress = 2131362348;
    public static final int places_autocomplete_list = 2131362349;
    public static final int places_autocomplete_overlay_content = 2131362350;
    public static final int places_autocomplete_overlay_root = 2131362351;
    public static final int places_autocomplete_powered_by_google = 2131362352;
    public static final int places_autocomplete_powered_by_google_separator = 2131362353;
    public static final int places_autocomplete_prediction_primary_text = 2131362354;
    public static final int places_autocomplete_prediction_secondary_text = 2131362355;
    public static final int places_autocomplete_progress = 2131362356;
    public static final int places_autocomplete_sad_cloud = 2131362357;
    public static final int places_autocomplete_search_bar = 2131362358;
    public static final int places_autocomplete_search_bar_container = 2131362359;
    public static final int places_autocomplete_search_bar_separator = 2131362360;
    public static final int places_autocomplete_search_button = 2131362361;
    public static final int places_autocomplete_search_input = 2131362362;
    public static final int places_autocomplete_separator = 2131362363;
    public static final int places_autocomplete_try_again = 2131362364;
    public static final int places_autocomplete_try_again_progress = 2131362365;
    public static final int plateEditText = 2131362366;
    public static final int position = 2131362367;
    public static final int postLayout = 2131362368;
    /**
     * progress_bar_ names (from 2131362369) come first, then progress_circular (2131362372), then
     * the progressbar_ names (from 2131362374). After "progress", the underscore is below 'b', and
     * at the next character 'b' is below 'c'.
     */
    public static final int progress_bar_end_payment_type = 2131362369;
    public static final int progress_bar_end_trip_pay = 2131362370;
    public static final int progress_bar_review_confirm_loading = 2131362371;
    public static final int progress_circular = 2131362372;
    public static final int progress_horizontal = 2131362373;
    public static final int progressbar_call_eta = 2131362374;
    public static final int progressbar_call_switch_points = 2131362375;
    public static final int progressbar_credit_card_add_button = 2131362376;
    public static final int progressbar_credit_card_loading = 2131362377;
    public static final int progressbar_main = 2131362378;
    public static final int progressbar_payment_loading = 2131362379;
    public static final int progressbar_trip_calculator_switch_points = 2131362380;
    public static final int promotion_amount = 2131362381;
    public static final int promotion_code = 2131362382;
    public static final int promotion_title = 2131362383;
    public static final int promotion_type = 2131362384;
    /**
     * radio (2131362385) is followed by five radio_button_ names, 2131362386 to 2131362390. The
     * payment method entry comes before the tip_ entries because 'l' sorts below 't'.
     */
    public static final int radio = 2131362385;
    public static final int radio_button_list_item_payment_method = 2131362386;
    public static final int radio_button_list_item_vehicle_type = 2131362387;
    public static final int radio_button_tip_no_tip = 2131362388;
    public static final int radio_button_tip_ten_percent = 2131362389;
    public static final int radio_button_tip_twenty_percent = 2131362390;
    public static final int ratingbar_call_taxi_coming_score = 2131362391;
    public static final int ratingbar_call_transfer_score = 2131362392;
    public static final int ratingbar_review_score = 2131362393;
    public static final int ratio = 2131362394;
    public static final int rectangles = 2131362395;
    public static final int recyclerview_base_chooser_list = 2131362396;
    public static final int recyclerview_map_chooser_list = 2131362397;
    public static final int recyclerview_search_list = 2131362398;
    public static final int register_button = 2131362399;
    public static final int relativelayout_add_credit_card_root = 2131362400;
    public static final int relativelayout_call_search_container = 2131362401;
    public static final int relativelayout_credit_card_bottom = 2131362402;
    public static final int relativelayout_search_content = 2131362403;
    public static final int relativelayout_trip_calculator_root = 2131362404;
    public static final int reportImageView = 2131362405;
    public static final int reverseSawtooth = 2131362406;
    public static final int right = 2131362407;
    public static final int right_icon = 2131362408;
    public static final int right_side = 2131362409;
    /**
     * rootView, rounded and row_index_key take 2131362410 to 2131362412. At the third character,
     * 'o' is below 'u', and 'u' is below 'w'.
     */
    public static final int rootView = 2131362410;
    public static final int rounded = 2131362411;
    public static final int row_index_key = 2131362412;
    public static final int satellite = 2131362413;
    public static final int save_non_transition_alpha = 2131362414;
    public static final int save_overlay_view = 2131362415;
    public static final int sawtooth = 2131362416;
    public static final int scale = 2131362417;
    public static final int scale_down = 2131362418;
    public static final int screen = 2131362419;
    /**
     * scroll, scrollIndicatorDown, scrollIndicatorUp, scrollView, scrollable and
     * scrollview_search_content run from 2131362420 to 2131362425, ordered 'I' below 'V' below 'a'
     * below 'v'.
     */
    public static final int scroll = 2131362420;
    public static final int scrollIndicatorDown = 2131362421;
    public static final int scrollIndicatorUp = 2131362422;
    public static final int scrollView = 2131362423;
    public static final int scrollable = 2131362424;
    public static final int scrollview_search_content = 2131362425;
    /**
     * The ten search_ names occupy 2131362426 to 2131362435. They come after the scroll names
     * because 'e' is below 'o' at the third character.
     */
    public static final int search_badge = 2131362426;
    public static final int search_bar = 2131362427;
    public static final int search_button = 2131362428;
    public static final int search_close_btn = 2131362429;
    public static final int search_edit_frame = 2131362430;
    public static final int search_go_btn = 2131362431;
    public static final int search_mag_icon = 2131362432;
    public static final int search_plate = 2131362433;
    public static final int search_src_text = 2131362434;
    public static final int search_voice_btn = 2131362435;
    public static final int select_dialog_listview = 2131362436;
    public static final int selected = 2131362437;
    public static final int shadow = 2131362438;
    public static final int shareRideCardView = 2131362439;
    public static final int shortcut = 2131362440;
    public static final int showCustom = 2131362441;
    public static final int showHome = 2131362442;
    public static final int showTitle = 2131362443;
    public static final int sin = 2131362444;
    public static final int skipCollapsed = 2131362445;
    public static final int slide = 2131362446;
    public static final int smallLabel = 2131362447;
    public static final int sms_code_description = 2131362448;
    public static final int sms_code_resend_button = 2131362449;
    public static final int snackbar_action = 2131362450;
    public static final int snackbar_text = 2131362451;
    public static final int snap = 2131362452;
    public static final int snapMargins = 2131362453;
    public static final int spacer = 2131362454;
    /**
     * The five spinner_ names run 2131362455 to 2131362459, with the credit_card_ entries before
     * the end_ and feedback_ entries.
     */
    public static final int spinner_credit_card_add_month = 2131362455;
    public static final int spinner_credit_card_add_year = 2131362456;
    public static final int spinner_end_payment_type = 2131362457;
    public static final int spinner_feedback_category = 2131362458;
    public static final int spinner_feedback_county = 2131362459;
    public static final int spline = 2131362460;
    public static final int split_action_bar = 2131362461;
    public static final int spread = 2131362462;
    public static final int spread_inside = 2131362463;
    public static final int square = 2131362464;
    public static final int src_atop = 2131362465;
    public static final int src_in = 2131362466;
    public static final int src_over = 2131362467;
    public static final int standard = 2131362468;
    public static final int start = 2131362469;
    public static final int startHorizontal = 2131362470;
    public static final int startVertical = 2131362471;
    public static final int staticLayout = 2131362472;
    public static final int staticPostLayout = 2131362473;
    public static final int status_bar_latest_event_content = 2131362474;
    public static final int stop = 2131362475;
    public static final int stretch = 2131362476;
    public static final int strokeRipple = 2131362477;
    public static final int submenuarrow = 2131362478;
    public static final int submit_area = 2131362479;
    public static final int subtitleTextView = 2131362480;
    public static final int swap = 2131362481;
    public static final int swipelayout_list_base_root = 2131362482;
    public static final int switch_agreement = 2131362483;
    public static final int tabMode = 2131362484;
    /**
     * The eight tag_ names form a contiguous run, 2131362485 to 2131362492.
     */
    public static final int tag_accessibility_actions = 2131362485;
    public static final int tag_accessibility_clickable_spans = 2131362486;
    public static final int tag_accessibility_heading = 2131362487;
    public static final int tag_accessibility_pane_title = 2131362488;
    public static final int tag_screen_reader_focusable = 2131362489;
    public static final int tag_transition_group = 2131362490;
    public static final int tag_unhandled_key_event_manager = 2131362491;
    public static final int tag_unhandled_key_listeners = 2131362492;
    public static final int terrain = 2131362493;
    public static final int test_checkbox_android_button_tint = 2131362494;
    public static final int test_checkbox_app_button_tint = 2131362495;
    public static final int test_radiobutton_android_button_tint = 2131362496;
    public static final int test_radiobutton_app_button_tint = 2131362497;
    /**
     * text (2131362498) heads a mixed group: text2, textEnd, textSpacerNoButtons,
     * textSpacerNoTitle, textStart, the textView names, the text_input_ names, textinput_ and
     * textview_. At the fifth character the order is '2' below 'E' below 'S' below 'V' below the
     * underscore below 'i' below 'v'.
     */
    public static final int text = 2131362498;
    public static final int text2 = 2131362499;
    public static final int textEnd = 2131362500;
    public static final int textSpacerNoButtons = 2131362501;
    public static final int textSpacerNoTitle = 2131362502;
    public static final int textStart = 2131362503;
    /**
     * textView (2131362504) is followed directly by textView2 (2131362505) through textView8
     * (2131362511). There is no textView1, so the step from one to the next is still exactly one.
     */
    public static final int textView = 2131362504;
    public static final int textView2 = 2131362505;
    public static final int textView3 = 2131362506;
    public static final int textView4 = 2131362507;
    public static final int textView5 = 2131362508;
    public static final int textView6 = 2131362509;
    public static final int textView7 = 2131362510;
    public static final int textView8 = 2131362511;
    public static final int text_input_end_icon = 2131362512;
    public static final int text_input_start_icon = 2131362513;
    /**
     * The six textinput_ names take 2131362514 to 2131362519. They come after the text_input_
     * names because the underscore sorts below 'i'.
     */
    public static final int textinput_counter = 2131362514;
    public static final int textinput_error = 2131362515;
    public static final int textinput_helper_text = 2131362516;
    public static final int textinput_placeholder = 2131362517;
    public static final int textinput_prefix_text = 2131362518;
    public static final int textinput_suffix_text = 2131362519;
    /**
     * The textview_ run is the longest single-prefix block: 107 fields from 2131362520 (position
     * 728) to 2131362626.
     */
    public static final int textview_base_chooser_title = 2131362520;
    public static final int textview_call_address = 2131362521;
    public static final int textview_call_arrival_address = 2131362522;
    public static final int textview_call_cost = 2131362523;
    public static final int textview_call_departure_address = 2131362524;
    public static final int textview_call_distance = 2131362525;
    public static final int textview_call_duration = 2131362526;
    public static final int textview_call_eta = 2131362527;
    public static final int textview_call_payment_title = 2131362528;
    public static final int textview_call_taxi_coming_distance = 2131362529;
    public static final int textview_call_taxi_coming_driver_name = 2131362530;
    public static final int textview_call_taxi_coming_rating_score = 2131362531;
    public static final int textview_call_taxi_coming_taxi_plate = 2131362532;
    public static final int textview_call_taxi_coming_time = 2131362533;
    public static final int textview_call_taxi_search_address = 2131362534;
    public static final int textview_call_transfer_address = 2131362535;
    public static final int textview_call_transfer_distance = 2131362536;
    public static final int textview_call_transfer_driver_name = 2131362537;
    public static final int textview_call_transfer_duration = 2131362538;
    public static final int textview_call_transfer_rating_score = 2131362539;
    public static final int textview_call_transfer_taxi_plate = 2131362540;
    public static final int textview_call_vehicle_title = 2131362541;
    public static final int textview_card_bank_name = 2131362542;
    public static final int textview_credit_card_date_error_message = 2131362543;
    public static final int textview_credit_card_detail_secure = 2131362544;
    public static final int textview_credit_card_empty_message = 2131362545;
    public static final int textview_credit_card_empty_submessage = 2131362546;
    public static final int textview_end_trip_distance = 2131362547;
    public static final int textview_end_trip_driver_name = 2131362548;
    public static final int textview_end_trip_duration = 2131362549;
    public static final int textview_end_trip_taxi_plate = 2131362550;
    public static final int textview_end_trip_tip_cost = 2131362551;
    public static final int textview_end_trip_tip_percent = 2131362552;
    public static final int textview_end_trip_tip_title = 2131362553;
    public static final int textview_end_trip_title = 2131362554;
    public static final int textview_faq_answer = 2131362555;
    public static final int textview_faq_question = 2131362556;
    public static final int textview_history_detail_arrival = 2131362557;
    public static final int textview_history_detail_arrival_time = 2131362558;
    public static final int textview_history_detail_arrival_title = 2131362559;
    public static final int textview_history_detail_cost = 2131362560;
    public static final int textview_history_detail_date = 2131362561;
    public static final int textview_history_detail_date_day = 2131362562;
    public static final int textview_history_detail_departure = 2131362563;
    public static final int textview_history_detail_departure_time = 2131362564;
    public static final int textview_history_detail_departure_title = 2131362565;
    public static final int textview_history_detail_distance = 2131362566;
    public static final int textview_history_detail_distance_title = 2131362567;
    public static final int textview_history_detail_driver_name = 2131362568;
    public static final int textview_history_detail_duration = 2131362569;
    public static final int textview_history_detail_duration_title = 2131362570;
    public static final int textview_history_detail_payment_method = 2131362571;
    public static final int textview_history_detail_payment_method_title = 2131362572;
    public static final int textview_history_detail_taxi_plate = 2131362573;
    public static final int textview_history_detail_vehicle_type = 2131362574;
    public static final int textview_history_detail_vehicle_type_title = 2131362575;
    public static final int textview_language = 2131362576;
    public static final int textview_list_item_history_arrival = 2131362577;
    public static final int textview_list_item_history_cost = 2131362578;
    public static final int textview_list_item_history_date = 2131362579;
    public static final int textview_list_item_history_date_day = 2131362580;
    public static final int textview_list_item_history_departure = 2131362581;
    public static final int textview_list_item_history_payment_method = 2131362582;
    public static final int textview_list_item_history_taxi_type = 2131362583;
    public static final int textview_list_item_payment_method_description = 2131362584;
    public static final int textview_list_item_payment_method_title = 2131362585;
    public static final int textview_list_item_vehicle_type_description = 2131362586;
    public static final int textview_list_item_vehicle_type_distance_cost = 2131362587;
    public static final int textview_list_item_vehicle_type_initial_cost = 2131362588;
    public static final int textview_list_item_vehicle_type_minimum_cost = 2131362589;
    public static final int textview_list_item_vehicle_type_title = 2131362590;
    public static final int textview_navigationview_header_name = 2131362591;
    public static final int textview_notification_description = 2131362592;
    public static final int textview_notification_detail_description = 2131362593;
    public static final int textview_notification_detail_detail = 2131362594;
    public static final int textview_notification_detail_title = 2131362595;
    public static final int textview_notification_title = 2131362596;
    public static final int textview_payment_balance = 2131362597;
    public static final int textview_payment_cost = 2131362598;
    public static final int textview_payment_cost_extra = 2131362599;
    public static final int textview_payment_method_action_image = 2131362600;
    public static final int textview_payment_method_action_message = 2131362601;
    public static final int textview_payment_tip = 2131362602;
    public static final int textview_payment_total_cost = 2131362603;
    public static final int textview_payment_total_cost_discounted = 2131362604;
    public static final int textview_promotion_detail_description = 2131362605;
    public static final int textview_promotion_detail_detail = 2131362606;
    public static final int textview_promotion_detail_title = 2131362607;
    public static final int textview_review_driver_name = 2131362608;
    public static final int textview_review_taxi_plate = 2131362609;
    public static final int textview_review_title = 2131362610;
    public static final int textview_search_list_title = 2131362611;
    public static final int textview_search_map_address = 2131362612;
    public static final int textview_sms_code_countdown_timer = 2131362613;
    public static final int textview_timeout_message = 2131362614;
    public static final int textview_tip_cost = 2131362615;
    public static final int textview_tip_cost_title = 2131362616;
    public static final int textview_tip_cost_total = 2131362617;
    public static final int textview_tip_cost_total_title = 2131362618;
    public static final int textview_tip_payment_method_title = 2131362619;
    public static final int textview_tip_ten_percent_cost = 2131362620;
    public static final int textview_tip_twenty_percent_cost = 2131362621;
    public static final int textview_trip_calculator_cost = 2131362622;
    public static final int textview_trip_calculator_distance = 2131362623;
    public static final int textview_trip_calculator_duration = 2131362624;
    public static final int textview_voice_name = 2131362625;
    public static final int textview_voice_status = 2131362626;
    /**
     * thinWorm (2131362627) comes right after the last textview_ name because at the second
     * character 'e' is below 'h'.
     */
    public static final int thinWorm = 2131362627;
    public static final int threed_progressbar = 2131362628;
    public static final int threed_webview = 2131362629;
    public static final int time = 2131362630;
    public static final int timeTextView = 2131362631;
    /**
     * title, titleDividerNoCustom, titleTextView, title_main and title_template take 2131362632 to
     * 2131362636, in the order 'D' below 'T' below the underscore.
     */
    public static final int title = 2131362632;
    public static final int titleDividerNoCustom = 2131362633;
    public static final int titleTextView = 2131362634;
    public static final int title_main = 2131362635;
    public static final int title_template = 2131362636;
    public static final int toggle = 2131362637;
    public static final int toolbar = 2131362638;
    public static final int toolbar_credit_card_add = 2131362639;
    public static final int toolbar_main = 2131362640;
    public static final int toolbar_search = 2131362641;
    public static final int top = 2131362642;
    public static final int topPanel = 2131362643;
    public static final int touch_outside = 2131362644;
    /**
     * transitionToEnd and transitionToStart (2131362645 and 2131362646) come before the
     * transition_ names because 'T' sorts below the underscore.
     */
    public static final int transitionToEnd = 2131362645;
    public static final int transitionToStart = 2131362646;
    public static final int transition_current_scene = 2131362647;
    public static final int transition_layout_save = 2131362648;
    public static final int transition_position = 2131362649;
    public static final int transition_scene_layoutid_cache = 2131362650;
    public static final int transition_transform = 2131362651;
    public static final int triangle = 2131362652;
    public static final int trip_calculator_map = 2131362653;
    /**
     * tvCardName (2131362654) follows trip_calculator_map because at the second character 'r' is
     * below 'v'.
     */
    public static final int tvCardName = 2131362654;
    public static final int unchecked = 2131362655;
    public static final int uniform = 2131362656;
    public static final int unlabeled = 2131362657;
    public static final int up = 2131362658;
    public static final int useLogo = 2131362659;
    public static final int vehicleTypeImageView = 2131362660;
    public static final int vehicleTypeTextView = 2131362661;
    public static final int vertical = 2131362662;
    /**
     * view (2131362663), view2 to view4, view_offset_helper (2131362667) and then
     * viewpager_credit_card (2131362668). Digits come first, then the underscore, then 'p'.
     */
    public static final int view = 2131362663;
    public static final int view2 = 2131362664;
    public static final int view3 = 2131362665;
    public static final int view4 = 2131362666;
    public static final int view_offset_helper = 2131362667;
    public static final int viewpager_credit_card = 2131362668;
    public static final int visible = 2131362669;
    public static final int visible_removing_fragment_view_tag = 2131362670;
    public static final int voice_blank_screen = 2131362671;
    public static final int voice_content = 2131362672;
    public static final int warning_close_button = 2131362673;
    public static final int webview = 2131362674;
    public static final int webview_dialog_base = 2131362675;
    public static final int wide = 2131362676;
    public static final int window = 2131362677;
    public static final int withText = 2131362678;
    public static final int withinBounds = 2131362679;
    public static final int worm = 2131362680;
    /**
     * wrap (2131362681) comes before wrap_content (2131362682) because the shorter name, a prefix
     * of the longer one, sorts first.
     */
    public static final int wrap = 2131362681;
    public static final int wrap_content = 2131362682;
    /**
     * zero_corner_chip (2131362683) comes before every zxing_ name because at the second character
     * 'e' is below 'x'.
     */
    public static final int zero_corner_chip = 2131362683;
    /**
     * The 13 zxing_ names close the table, at 2131362684 to 2131362696. No field name begins with
     * a letter above 'z'.
     */
    public static final int zxing_back_button = 2131362684;
    public static final int zxing_barcode_scanner = 2131362685;
    public static final int zxing_barcode_surface = 2131362686;
    public static final int zxing_camera_closed = 2131362687;
    public static final int zxing_camera_error = 2131362688;
    public static final int zxing_decode = 2131362689;
    public static final int zxing_decode_failed = 2131362690;
    public static final int zxing_decode_succeeded = 2131362691;
    public static final int zxing_possible_result_points = 2131362692;
    public static final int zxing_preview_failed = 2131362693;
    public static final int zxing_prewiew_size_ready = 2131362694;
    public static final int zxing_status_view = 2131362695;
    /**
     * This last value, 2131362696, equals 2131361792 plus 904, so the table holds 905 fields. One
     * more than this value is 2131362697, which is far below Integer.MAX_VALUE (2147483647), so
     * extending the sequence cannot overflow an int. Because these constants are inlined where
     * they are used, any change to the values takes effect in another class only after that class
     * is recompiled.
     */
    public static final int zxing_viewfinder_view = 2131362696;
}
