/*
 * Lists the actions a settings row can carry, each paired with a service string. Several strings
 * differ from the constant names, as with MANAGE_PARENTAL and SUBSCRIPCION. The unused warnings
 * are suppressed.
 */
package com.lormefen.agiletv.presentation.ui.profile.item

@Suppress("unused")
enum class SettingsAction(val service: String) {
    AGE_FILTER("ageFilter"),
    CONFIG_PROFILE("configProfile"),
    DELETE_PROFILE("deleteProfile"),
    EDIT_DEFAULT_LANGUAGE("editDefaultLanguage"),
    EDIT_PROFILE("editProfile"),
    FAVORITES_ADD("favoritesAdd"),
    HOME("home"),
    HELP("help"),
    MANAGE_PIN("managePin"),
    MANAGE_CHANNELS("manageChannels"),
    MANAGE_CHANNELS_BLOCK("manageChannelsBlock"),
    MANAGE_PARENTAL("manageParentalControl"),
    MANAGE_ACCOUNT("manageAccount"),
    PROFILE_LOGOUT("profileLogout"),
    SUBSCRIPCION("subscription"),
    SETTINGS("settings");
}
