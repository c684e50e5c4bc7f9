/*
 * Maps row tag strings to row kinds, with a lookup that ignores case and falls back to UNKNOWN.
 */
package com.lormefen.agiletv.domain.model.enums

import com.lormefen.agiletv.commons.utils.EMPTY

enum class RowType(val tag: String) {

    APPS("applications"),
    BANNER("banner"),
    CATCHUP_LOADED("catchup_loaded"),
    /**
     * This is the one camelCase tag, but because lookup ignores case, "catchupreference" matches
     * it too.
     */
    CATCHUP_REFERENCE("CatchupReference"),
    CAST("cast"),
    CHILD_LIST("child_list"),

    CONFIGURATION_SEARCH("conf_search"),
    CONFIGURATION_SIMILAR("conf_similares"),
    CONFIGURATION_CAST("conf_cast"),
    CONFIGURATION_EDITORIAL("conf_editorial"),

    CONTACT_INFO("contact_info"),
    CONTENTS("contents"),
    EDITORIAL("editorial"),
    EDITORIAL_FAKE("editorial_fake"),
    FAVORITES("favorites"),
    GENRES("genres"),
    LIVE("live"),
    MYTV("mi_tv"),

    MENU("menu"),

    PARENTAL_SUBSCRIPTION("subscription_parental"),
    PREMIUM_PROVIDERS("premium_providers"),
    PROVIDERS("providers"),
    RECOMMENDED("recommended"),
    SEARCH("search"),
    SIMILAR_CONTENTS("similar_contents"),
    SUBSCRIPTION("subscription"),
    SUBSCRIPTION_CATCHUP("subscription_catchup"),
    TOPICS("topics"),

    UNKNOWN(String.EMPTY);

    companion object {
        /**
         * equals with ignoreCase set to true makes "Catchup_Loaded" give CATCHUP_LOADED; null
         * gives UNKNOWN because a non-null tag never equals null.
         */
        fun byTag(value: String?) = values().firstOrNull { it.tag.equals(value, true) } ?: UNKNOWN
    }
}
