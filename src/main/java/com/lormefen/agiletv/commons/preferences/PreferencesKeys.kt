/*
 * Names every preference key used with Preferences. The PreferencesKeys overloads there pass the
 * key string, which getFullKey prefixes before storage, and the comment groups only organize the
 * constants.
 */
package com.lormefen.agiletv.commons.preferences

/**
 * The key string, not the constant name, is what gets stored. Changing a string leaves values
 * saved under the old string unreachable.
 */
enum class PreferencesKeys(val key: String) {
    AGILE_GROUP_ID("agile_group_id"),
    /**
     * The stored string differs from the constant name here, as it also does for
     * SETTINGS_FAV_CHANNEL_LIST, PROVIDER_PIDS and USER_PROFILES_LANG.
     */
    AGILE_ONBOARDING_DONE("agile_onboard_done"),
    AGILE_PROVINCE_ID("agile_province_id"),
    AGILE_USER_ID("agile_user_id"),
    BRAVEHEART_LOGIN("bh_login"),
    COMPLETE_ONBOARDING_DONE("onboard_done"),
    MULTICAST_AVAILABLE("multicast_available"),
    MULTICAST_ENABLED("multicast_enabled"),
    MULTICAST_NETWORK("multicast_network"),
    PRODUCT_ID("product_id"),
    RAKUTEN_ONBOARDING_DONE("rakuten_onboard_done"),
    STATIC_ROWS_CONFIGURATIONS("static_rows_configuration"),

    // user
    ADMIN_PIN("admin_pin"),
    ADMIN_PROFILE("admin_profile"),
    AGILE_AUTH_STATE("agile_auth_state"),
    AGILE_DRM_INFO("agile_drm_info"),
    AGILE_DRM_DEVICE_DATA("agile_drm_device_data"),
    MUST_REQUEST_PROFILE("must_request_profile"),
    ONBOARDING_USER_DATA("onboarding_user_data"),
    USER_ACTIVE("user_active"),
    USER_BOSSID("user_bossID"),
    USER_CALLCENTER("user_callcenter"),
    USER_CREDENTIALS("user_credentials"),
    USER_NIF("user_nif"),
    USER_PROFILE("user_profile"),
    USER_MAC("user_mac"),
    USER_PROFILES_LANG("user_profile_lang"),
    DRM_ID("drm_id"),


    // dialogs
    BUTTONS_HINT("buttons_hint"),
    CATEGORIES_SPLASH_DIALOG("categories_splash_dialog"),
    DELETE_DIALOG("delete_dialog"),
    RAKUTEN_LOGIN_REMINDER("rakuten_login_reminder"),
    SAFE_MODE_REMINDER("safe_mode_reminder"),
    SETTINGS_TDT_DIAGNOSIS("settings_tdt_diagnosis"),
    SIDE_MENU_EXPLANATION("side_menu_explanation"),

    // data
    ACTIVE_PREMIUM_SUBSCRIPTIONS("active_premium_subscriptions"),
    ACTIVE_SUBSCRIPTIONS("active_subscriptions"),
    SETTINGS_FAV_CHANNEL_LIST("fav_channels"),
    TV_NOTIFICATIONS("tv_notifications"),
    UNSEEN_NOTIFICATIONS("unseen_notifications"),
    ALL_PROVIDERS("all_providers"),
    LAST_USED_VERSION_ON_CREATE("last_used_version_on_create"),
    PROVIDER_PIDS("itaas_provider_pids"),
    TAG_BREADCRUMB("tag_breadcrumb"),
    ALLOWED_CHANNELS("allowed_channels"),
    CHANNELS_DATA("channels_data"),
    /**
     * Preferences.read(String, String) treats this key specially: it is never migrated from Hawk
     * or written back on a miss.
     */
    LAST_CHANNEL("last_channel"),
    REFRESH_CHANNELS("refresh_channels"),
    REFRESH_CHANNELS_LOGO("refresh_channels_logo"),
    TOP_CHANNELS("top_channels"),
    BRANOVEX_PLAYLIST("branovex_playlist"),

    AGILE_CONFIG("agile_config"),
    REFRESH_CONFIG("refresh_config"),

    AGILE_IMAGE_SERVICE_URL("agile_image_service_url"),

    CACHED_FEATURE_FLAGS("cached_feature_flags"),

    UPDATE_REQUESTED_DATE("update_requested_date"),
    CLEAR_CACHE_TIME("clear_cache_time");

    /**
     * Returning the key makes string templates and concatenation produce the stored name, such as
     * "last_channel", and not "LAST_CHANNEL".
     */
    override fun toString(): String = key
}
