/*
 * Holds string resource IDs, each resolved by getString into the text for the device's current
 * locale, and falling back to the default resource when that locale has no entry.
 */
package com.lormefen.agiletv;

/**
 * The fields are static but not final, so they are not compile-time constants: they cannot be
 * switch case labels or annotation values, and each read happens at runtime.
 */
public abstract class R$string {
    /**
     * getString(id) returns the stored text as it is, while getString(id, args) passes it to
     * String.format with the current locale, so a template with placeholders needs arguments of
     * matching order and type, or the call throws.
     */
    public static int app_name = 2131951646;
    /**
     * Artist roles have one entry each, plus a separate unknown entry; a role without its own
     * field has no text here and needs a new entry.
     */
    public static int artist_role_actor = 2131951648;
    public static int artist_role_director = 2131951649;
    public static int artist_role_unknown = 2131951650;
    public static int cancel = 2131951662;
    /**
     * Single-price and multiple-price texts are separate string IDs rather than one plurals
     * resource, so the caller picks between them by count; for example, one provider uses the
     * single-price ID and two or more use the multiple-price ID.
     */
    public static int carousel_providers_multiple_price = 2131951665;
    public static int carousel_providers_single_price = 2131951667;
    public static int carousel_providers_title = 2131951671;
    public static int catchup_emitted = 2131951727;
    public static int channel_only_available_on_tv_action_title = 2131951728;
    public static int channel_only_available_on_tv_description = 2131951729;
    public static int channel_only_available_on_tv_title = 2131951730;
    /**
     * The two chromecast_id entries are separate IDs; only the one a caller passes is read, so the
     * choice between them rests entirely with the calling code.
     */
    public static int chromecast_id_pre = 2131951738;
    public static int chromecast_id_prod = 2131951739;
    public static int detail_available_tab_title = 2131951788;
    public static int detail_broadcasted_today = 2131951791;
    public static int detail_broadcasted_yesterday = 2131951792;
    public static int detail_cast_row_title = 2131951793;
    public static int detail_dislike = 2131951794;
    public static int detail_episode_keep_watching = 2131951795;
    public static int detail_episodes_tab_title = 2131951796;
    public static int detail_favorite = 2131951797;
    public static int detail_futures_tab_title = 2131951798;
    public static int detail_in_favorites = 2131951799;
    public static int detail_keep_watching = 2131951800;
    public static int detail_like = 2131951801;
    public static int detail_like_add = 2131951802;
    /**
     * The date range and expiration texts each come in three variants, plain, recording and
     * recording without article, all with separate IDs, so each call site must pick the variant
     * explicitly; reading one never falls back to another.
     */
    public static int detail_live_date_range = 2131951803;
    public static int detail_live_date_range_recording = 2131951804;
    public static int detail_live_date_range_recording_no_article = 2131951805;
    public static int detail_live_expiration = 2131951806;
    public static int detail_live_expiration_recording = 2131951807;
    public static int detail_live_expiration_recording_no_article = 2131951808;
    public static int detail_more_details_tab_title = 2131951809;
    public static int detail_more_episodes = 2131951810;
    public static int detail_open_with = 2131951811;
    public static int detail_record = 2131951812;
    public static int detail_record_completed = 2131951813;
    public static int detail_record_scheduled = 2131951814;
    public static int detail_record_stop = 2131951815;
    /**
     * The recording dialog texts for episode, season and series are separate IDs, so a new scope
     * of recording needs its own entry rather than a reuse of these.
     */
    public static int detail_recording_dialog_episode = 2131951816;
    public static int detail_recording_dialog_episode_management = 2131951817;
    public static int detail_recording_dialog_live_season_episodes = 2131951818;
    public static int detail_recording_dialog_season = 2131951820;
    public static int detail_recording_dialog_season_management = 2131951821;
    public static int detail_recording_dialog_series = 2131951822;
    public static int detail_recording_dialog_stop_this_season = 2131951823;
    public static int detail_recording_dialog_this_episode = 2131951824;
    public static int detail_recording_dialog_this_season = 2131951825;
    public static int detail_recording_management = 2131951827;
    public static int detail_recording_management_stop_series = 2131951828;
    public static int detail_recording_management_stop_show = 2131951829;
    public static int detail_related_row_title = 2131951830;
    public static int detail_reminder = 2131951831;
    public static int detail_reminder_delete = 2131951832;
    public static int detail_similar_tab_title = 2131951833;
    public static int detail_time_range = 2131951834;
    public static int detail_watch_again = 2131951835;
    public static int detail_watch_again_season_episode = 2131951836;
    public static int detail_watch_last_episode = 2131951837;
    public static int detail_watch_live = 2131951838;
    public static int detail_watch_now = 2131951839;
    public static int detail_watch_start = 2131951840;
    public static int details_watch_next = 2131951850;
    public static int dialog_cast_device_title = 2131951852;
    /**
     * The dialog_ texts are split into titles, descriptions and positive or negative button
     * labels, each with its own ID, so every dialog element is set from its own lookup.
     */
    public static int dialog_confirmation_delete_profile = 2131951860;
    public static int dialog_confirmation_go_to_web = 2131951861;
    public static int dialog_confirmation_message_go_to_web = 2131951862;
    public static int dialog_content_edition_description = 2131951863;
    public static int dialog_content_edition_negative = 2131951864;
    public static int dialog_content_edition_positive = 2131951865;
    public static int dialog_content_edition_title = 2131951866;
    public static int dialog_delete_button = 2131951868;
    public static int dialog_delete_button_negative = 2131951869;
    public static int dialog_delete_button_positive = 2131951870;
    public static int dialog_delete_title = 2131951871;
    public static int dialog_go_to_web = 2131951880;
    public static int dialog_pin_changed = 2131951892;
    public static int dialog_pin_descr_disable = 2131951894;
    public static int dialog_pin_descr_enable = 2131951895;
    public static int dialog_pin_doesnt_match = 2131951896;
    public static int dialog_pin_title = 2131951900;
    public static int dialog_pin_wrong = 2131951901;
    public static int dialog_reset_pin_btn_ko = 2131951909;
    public static int dialog_reset_pin_btn_ok = 2131951910;
    public static int dialog_reset_pin_descr = 2131951911;
    public static int dialog_reset_pin_sent = 2131951913;
    public static int dialog_reset_pin_title = 2131951914;
    public static int dialog_safe_mode_reminder_description = 2131951915;
    public static int dialog_text_onboarding_player_first = 2131951929;
    public static int dialog_text_onboarding_player_second = 2131951930;
    public static int dialog_unlock_channel_title = 2131951933;
    public static int dialog_unlock_program_parental_rating_title = 2131951934;
    /**
     * The digits in error_code_ names are part of the resource name, not the field value; finding
     * an entry by name through Resources.getIdentifier needs the full name and returns 0 when no
     * entry matches.
     */
    public static int error_code_33620481 = 2131951951;
    public static int error_code_83886081 = 2131951967;
    public static int exit_safe_mode_btn = 2131951992;
    /**
     * Though named like icons, the icon_ entries are string-type resources, so they are read with
     * string getters such as getString and not with drawable getters.
     */
    public static int icon_bell_add = 2131952069;
    public static int icon_bell_remove = 2131952070;
    public static int icon_dislike_selected = 2131952074;
    public static int icon_dislike_unselected = 2131952075;
    public static int icon_episodes = 2131952076;
    public static int icon_favorite_selected = 2131952077;
    public static int icon_favorite_unselected = 2131952078;
    public static int icon_like_selected = 2131952084;
    public static int icon_like_unselected = 2131952085;
    public static int icon_pencil = 2131952091;
    public static int icon_play = 2131952092;
    public static int icon_rec = 2131952094;
    public static int icon_rec_delete = 2131952095;
    public static int icon_rec_stop = 2131952096;
    public static int icon_rec_stop_alternative = 2131952097;
    public static int icon_start_over = 2131952103;
    public static int internal_search_live = 2131952109;
    public static int internal_search_person = 2131952110;
    public static int internal_search_vod = 2131952111;
    /**
     * item_title_with_date joins a title and a date in one entry, so their order and separator
     * come from the resource in each locale, not from string concatenation in code.
     */
    public static int item_title_with_date = 2131952112;
    public static int list_empty = 2131952122;
    /**
     * The menu_ texts are string entries, separate from the menu resources, so renaming a menu
     * entry's label changes only what the text lookup returns.
     */
    public static int menu_home = 2131952164;
    public static int menu_live = 2131952166;
    public static int menu_myTv = 2131952168;
    public static int menu_settings = 2131952172;
    public static int mini_info_no_season = 2131952178;
    public static int mini_info_providers_from = 2131952180;
    public static int mini_info_providers_included = 2131952181;
    public static int mini_info_providers_subscribed = 2131952183;
    public static int mini_info_providers_watch_now = 2131952185;
    public static int mini_info_providers_watch_now_expiration = 2131952186;
    public static int mini_info_season = 2131952187;
    public static int mini_info_vod_subtitle = 2131952188;
    public static int mini_info_vod_subtitle_year = 2131952189;
    public static int most_viewed_contents = 2131952190;
    public static int mytv_no_content_message = 2131952261;
    public static int mytv_no_content_title = 2131952262;
    public static int no_internet_connection_go_settings_action = 2131952267;
    public static int no_internet_connection_message = 2131952268;
    public static int offline_mini_info_description = 2131952278;
    public static int offline_mini_info_no_internet_description = 2131952280;
    public static int offline_mini_info_no_internet_title = 2131952281;
    public static int offline_mini_info_title = 2131952282;
    public static int onboarding_catchup_description = 2131952286;
    public static int onboarding_catchup_title = 2131952287;
    public static int onboarding_kids_description = 2131952301;
    public static int onboarding_kids_title = 2131952302;
    public static int onboarding_mytv_description = 2131952311;
    public static int onboarding_mytv_title = 2131952312;
    public static int onboarding_subscriptions_description = 2131952315;
    public static int onboarding_subscriptions_title = 2131952316;
    /**
     * Since the word or is a separate entry, each locale translates it on its own, and the caller
     * joins it with the text around it.
     */
    public static int or = 2131952319;
    /**
     * The audio and subtitle language texts are separate entries from the array resources, so
     * changing the language lists does not change these labels.
     */
    public static int player_audio_language = 2131952329;
    public static int player_audio_original = 2131952330;
    public static int player_channel_blocked_actions = 2131952333;
    public static int player_channel_cant_fast_forward = 2131952335;
    public static int player_channel_cant_pause = 2131952336;
    public static int player_channel_cant_rewind = 2131952337;
    public static int player_channel_locked = 2131952338;
    public static int player_drm_error_message = 2131952339;
    public static int player_full_height_action_disable_mobile = 2131952341;
    public static int player_full_height_action_mobile = 2131952342;
    public static int player_full_width_action_disable_mobile = 2131952343;
    public static int player_full_width_action_mobile = 2131952344;
    public static int player_more_info_live_mobile = 2131952347;
    public static int player_program_locked = 2131952351;
    public static int player_return_to_watch_live = 2131952352;
    public static int player_setting_startover = 2131952355;
    public static int player_start_over_mobile = 2131952360;
    public static int player_sub_language = 2131952361;
    public static int player_sub_none = 2131952362;
    public static int player_unblock_channel_playback = 2131952363;
    public static int player_unblock_program_playback = 2131952364;
    public static int player_video_quality_action_mobile = 2131952365;
    public static int player_video_quality_auto = 2131952366;
    public static int player_video_quality_name = 2131952368;
    public static int profile_changes_not_saved = 2131952386;
    public static int pvr_expiration = 2131952389;
    /**
     * The safe mode texts cover the warning, block, reminder title and two reminder buttons, each
     * with its own ID, so every dialog element is resolved on its own.
     */
    public static int safe_mode_disabled_warning = 2131952440;
    public static int safe_mode_enabled_block = 2131952441;
    public static int safe_mode_reminder_btn_ok = 2131952443;
    public static int safe_mode_reminder_btn_remind_me_later = 2131952444;
    public static int safe_mode_reminder_title = 2131952447;
    public static int schedule_no_information = 2131952448;
    public static int search_no_result = 2131952452;
    public static int search_popular_subtitle = 2131952453;
    public static int search_popular_title = 2131952454;
    /**
     * The settings_ entries are plain labels; any value shown next to them, such as a version,
     * comes from format arguments passed at the call site.
     */
    public static int settings_channel_list_blocked = 2131952462;
    public static int settings_channel_list_selector_favs = 2131952465;
    public static int settings_dtt_channels = 2131952476;
    public static int settings_help = 2131952477;
    public static int settings_language_preferences = 2131952478;
    public static int settings_language_preferences_edit = 2131952480;
    public static int settings_manage_channels_add_favs = 2131952485;
    public static int settings_manage_parental_filters = 2131952491;
    public static int settings_profile_change_pin_confirm = 2131952503;
    public static int settings_profile_change_pin_help_agile = 2131952505;
    public static int settings_profile_change_pin_new = 2131952506;
    public static int settings_profile_change_pin_title = 2131952507;
    public static int settings_profile_config_title = 2131952509;
    public static int settings_profile_create_edit_title = 2131952512;
    public static int settings_profile_create_title = 2131952513;
    public static int settings_profile_edit_parental_control = 2131952518;
    public static int settings_profile_manage_account = 2131952521;
    public static int settings_profile_manage_channels = 2131952522;
    public static int settings_profile_manage_pin = 2131952523;
    public static int settings_profile_select_title = 2131952526;
    public static int settings_profiles = 2131952527;
    public static int settings_subscription_desc = 2131952528;
    public static int settings_subscriptions = 2131952530;
    public static int settings_version_info = 2131952536;
    public static int text_change_remember_mail = 2131952545;
    public static int text_change_remember_mail_change = 2131952546;
    public static int text_change_remember_mail_recover = 2131952547;
    public static int text_name_create_profile = 2131952563;
    public static int text_sign_off = 2131952566;
    public static int text_title_change_pin = 2131952567;
    public static int text_title_season_and_episode = 2131952570;
    /**
     * Toast.makeText also accepts a string ID directly and resolves it through the context, so the
     * toast_ entries can be shown without a getString call.
     */
    public static int toast_delete_app_tip = 2131952577;
    public static int toast_deleted_error = 2131952579;
    public static int toast_deleted_success = 2131952580;
    public static int toast_event_unavailable = 2131952581;
    public static int toast_recording_added = 2131952590;
    public static int toast_recording_not_allowed = 2131952591;
    public static int toast_recording_program_added = 2131952592;
    public static int toast_recording_season_added = 2131952593;
    public static int toast_recording_series_added = 2131952594;
    public static int toast_recording_soon = 2131952595;
    public static int toast_reminder_added = 2131952596;
    public static int toast_stop_success = 2131952598;
    /**
     * today, tomorrow and yesterday are three separate entries; the caller decides which day
     * applies, so other dates need text built elsewhere.
     */
    public static int today = 2131952599;
    public static int tomorrow = 2131952600;
    public static int yesterday = 2131952605;
}
