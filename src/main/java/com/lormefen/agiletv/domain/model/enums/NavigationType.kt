/*
 * Navigation targets, each with an entry point string and an optional local JSON file name.
 * byEntryPoint maps a string back to a target with an exact match and falls back to NONE.
 */
package com.lormefen.agiletv.domain.model.enums

import com.lormefen.agiletv.commons.utils.EMPTY

enum class NavigationType(open val entryPoint: String, var entryPointValue: String = String.EMPTY, val fakeLocalJson: String = String.EMPTY) {
    APPS_AND_GAMES("apps-juegos", fakeLocalJson = "apps_and_games.json"),
    CATCHUP("catchup", fakeLocalJson = "catchup_reference_row.json"),
    CONFIGURATION("configuracion"),
    DOCUMENTARY("documentales"),
    /**
     * This getter returns entryPointValue, so the key byEntryPoint matches here changes whenever
     * that var is set. Because enum constants are singletons, the value is shared by every caller.
     */
    ENTRY_POINT("entryPoint") {override val entryPoint get() = entryPointValue},
    EPG("epg"),
    HOME("home", fakeLocalJson = "home_screen.json"),
    HOME_MENU("home_menu_screen"),
    KIDS("infantil", fakeLocalJson = "kids_screen.json"),
    MORE("more"),
    MOVIES("peliculas"),
    MY_TV("mi-tv", fakeLocalJson = "my_tv.json"),
    PVR("pvr"),
    SEARCH("search"),
    SEASONS("seasons"),
    SERIES("series"),
    SETTINGS_HELP("ayuda", fakeLocalJson = "settings_help_screen.json"),
    NONE(String.EMPTY);

    companion object {
        fun byEntryPoint(entryPoint: String?): NavigationType =
            values().find { it.entryPoint == entryPoint } ?: NONE
    }
}
