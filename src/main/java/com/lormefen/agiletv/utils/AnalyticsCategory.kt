package com.lormefen.agiletv.utils

/**
 * Google analytiques categories
 * @property category has the correct equivalent name
 */
enum class AnalyticsCategory(val category: String) {

    /**
     * Each string is sent as the event name, so renaming one changes the reported events.
     */
    SEARCH("Search"),
    HOME("Home"),
    MOVIE("Movie"),
    SERIES("Series"),
    SEASON("Season"),
    EPISODE("Episode"),
    GENRE("Genre"),
    PERSON("Person"),
    DEEPLINK("Deeplink"),
    REQUEST("Request"),
    DETAILED_REQUEST("DetailedRequest")
}
