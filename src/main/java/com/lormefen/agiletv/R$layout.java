/*
 * Holds layout resource IDs that code turns into view trees through setContentView or
 * LayoutInflater.inflate; each inflation builds a new set of views from the same layout.
 */
package com.lormefen.agiletv;

/**
 * Every member is static and the class is abstract, so layouts are always named through the class,
 * such as R$layout.activity_main, without any instance.
 */
public abstract class R$layout {
    /**
     * Passing an activity layout to setContentView replaces the activity's whole content view, so
     * any views added to the previous content before that call are dropped.
     */
    public static int activity_clear_stack = 2131558428;
    public static int activity_login = 2131558429;
    public static int activity_main = 2131558430;
    public static int activity_splash = 2131558431;
    public static int bottom_sheet_content = 2131558432;
    public static int custom_button_layout = 2131558454;
    public static int custom_checkbox = 2131558455;
    public static int custom_content_rating_layout = 2131558456;
    /**
     * When a dialog layout is inflated with a null parent, the layout_ attributes on its root are
     * ignored, because those attributes need a parent to be applied; the dialog window then sizes
     * the root itself.
     */
    public static int dialog_action = 2131558475;
    public static int dialog_change_avatar = 2131558476;
    public static int dialog_closed_captions = 2131558477;
    public static int dialog_dates = 2131558478;
    public static int dialog_delete = 2131558479;
    public static int dialog_detail_onboarding = 2131558480;
    public static int dialog_pin_mobile = 2131558481;
    public static int dialog_player_language = 2131558482;
    public static int dialog_player_onboarding = 2131558483;
    public static int dialog_rate_detail = 2131558484;
    public static int dialog_recording_management = 2131558485;
    public static int dialog_reminder = 2131558486;
    public static int dialog_volume = 2131558487;
    public static int empty_contents = 2131558489;
    public static int expandable_textview = 2131558496;
    /**
     * When a fragment layout is inflated in onCreateView, attachToRoot must be false: the fragment
     * manager adds the returned view itself, and a view that already has a parent cannot be added
     * again, so the call would throw.
     */
    public static int fragment_carousel_item = 2131558497;
    public static int fragment_change_pin = 2131558498;
    public static int fragment_clear_stack = 2131558499;
    public static int fragment_closed_captions = 2131558500;
    public static int fragment_detail_content = 2131558501;
    public static int fragment_detail_more_episodes = 2131558502;
    public static int fragment_detail_row_content = 2131558503;
    public static int fragment_featured = 2131558504;
    public static int fragment_full_guide_epg = 2131558505;
    public static int fragment_home_settings = 2131558506;
    public static int fragment_mosaic = 2131558507;
    public static int fragment_navigation = 2131558508;
    public static int fragment_onboarding = 2131558509;
    public static int fragment_onboarding_pager = 2131558510;
    public static int fragment_parental_control = 2131558511;
    public static int fragment_pip_player_view = 2131558512;
    public static int fragment_player = 2131558513;
    public static int fragment_player_view = 2131558514;
    public static int fragment_profile_create = 2131558515;
    public static int fragment_profile_view_channels = 2131558516;
    public static int fragment_profiles_settings = 2131558517;
    public static int fragment_schedules_page = 2131558518;
    public static int fragment_search = 2131558519;
    public static int fragment_settings = 2131558520;
    public static int fragment_settings_language = 2131558521;
    public static int fragment_subscriptions = 2131558522;
    public static int fragment_tabs_selector = 2131558523;
    /**
     * For RecyclerView holders an item layout is inflated with the parent and attachToRoot false,
     * so the root keeps its layout params while the RecyclerView attaches the view; with a null
     * parent, the sizes set on the root are ignored.
     */
    public static int item_app = 2131558524;
    public static int item_artist = 2131558525;
    public static int item_bookmark = 2131558526;
    public static int item_bottom_sheet = 2131558527;
    public static int item_catch_up = 2131558528;
    public static int item_channel_bo = 2131558529;
    public static int item_channel_logo = 2131558530;
    public static int item_channel_mo = 2131558531;
    public static int item_collection = 2131558532;
    public static int item_date = 2131558533;
    public static int item_detail_action = 2131558534;
    public static int item_dialog_button = 2131558535;
    public static int item_dialog_provider = 2131558536;
    public static int item_dialog_provider_picker = 2131558537;
    public static int item_episode = 2131558538;
    public static int item_favorite = 2131558539;
    public static int item_genre = 2131558540;
    public static int item_home_profile = 2131558541;
    public static int item_invisible_dots = 2131558542;
    public static int item_keep_watching = 2131558543;
    public static int item_live = 2131558544;
    public static int item_live_schedule = 2131558545;
    public static int item_live_season = 2131558546;
    public static int item_live_series = 2131558547;
    public static int item_menu_section = 2131558548;
    public static int item_movie = 2131558549;
    public static int item_now_next = 2131558550;
    public static int item_premium_provider = 2131558551;
    public static int item_product_provider = 2131558552;
    public static int item_program = 2131558553;
    public static int item_pvr = 2131558554;
    public static int item_radio_bottom_sheet = 2131558555;
    public static int item_redirection = 2131558556;
    public static int item_scan = 2131558557;
    public static int item_section = 2131558558;
    public static int item_series = 2131558559;
    public static int item_subscription = 2131558560;
    public static int item_topic = 2131558561;
    public static int item_track = 2131558562;
    public static int item_unknown = 2131558563;
    public static int item_youtube = 2131558564;
    public static int item_zapper = 2131558565;
    /**
     * The layout_ entries are partial layouts that can be inflated into a container or included
     * from other layouts; an included layout has its own root, so merging two of them into one
     * parent keeps both roots.
     */
    public static int layout_detail_content = 2131558566;
    public static int layout_detail_content_header = 2131558567;
    public static int layout_detail_list = 2131558568;
    public static int layout_empty = 2131558569;
    public static int layout_loading_balls = 2131558570;
    public static int layout_mail_login = 2131558571;
    public static int layout_no_internet_connection = 2131558572;
    public static int layout_password_login = 2131558573;
    public static int layout_profile = 2131558574;
    public static int layout_profiles = 2131558575;
    public static int next_content_layout = 2131558639;
    public static int pin_input = 2131558655;
    public static int player_time_bar = 2131558656;
    public static int player_view_layout = 2131558657;
    public static int remaining_space_widget = 2131558658;
    /**
     * The row_ layouts are separate IDs for each row kind, so an adapter that shows several row
     * kinds has to map each view type to one of these IDs itself.
     */
    public static int row_carousel = 2131558659;
    public static int row_contact_info = 2131558660;
    public static int row_loader = 2131558661;
    public static int row_providers = 2131558662;
    public static int row_simple = 2131558663;
    public static int skip_ad_layout = 2131558667;
    /**
     * A layout set as a menu item's action view through MenuItem.setActionView(int) is inflated
     * again each time that call is made, so state held in the old view is lost.
     */
    public static int toolbar_navigation_home_action_view = 2131558686;
    public static int video_quality_tracks_layout = 2131558687;
    public static int view_logo = 2131558688;
}
