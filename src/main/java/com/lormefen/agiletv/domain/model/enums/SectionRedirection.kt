/*
 * Names navigation targets by section key. Lookup is exact and case-sensitive, so "home" does not
 * match HOME and gives NONE, as null does.
 */
package com.lormefen.agiletv.domain.model.enums

enum class SectionRedirection(val value: String) {
    APPS_GAMES("AppsGames"),
    DOCUMENTARIES("Documentaries"),
    EPG("Epg"),
    GRID("Grid"),
    HOME("Home"),
    KIDS("Kids"),
    LIVE("LiveTv"),
    MORE("More"),
    MOVIES("Movies"),
    MY_TV("MyTV"),
    NONE("None"),
    ON_DEMAND_CATCHUP("OnDemandCatchup"),
    ON_DEMAND_EXPLORE("OnDemandExplore"),
    ON_DEMAND_FEATURED("OnDemandFeatured"),
    SEARCH("Search"),
    SERIES("Series"),
    SETTINGS("Settings");

    companion object {
        /**
         * NONE is also a real constant with value "None", so an explicit "None" and a miss give
         * the same result.
         */
        fun byValue(value: String?): SectionRedirection = values().firstOrNull { it.value == value } ?: NONE
    }
}
