package com.lormefen.agiletv.domain.model.enums

/**
 * Enum describing the sub section to redirect.
 * @param value Raw string identifier of the sub section.
 */
enum class SubsectionRedirection(val value: String) {
    NONE("None"),
    PROFILES_CONFIGURATION("profilesConfiguration"),
    HELP("help"),
    SUBSCRIPTION_LIST("subscriptionList"),
    CHANNEL_TUNNING("channelTunning");
    companion object {
        /**
         * Looks up by raw value, not constant name. A null or unmatched value falls back to NONE.
         */
        fun valueOf(value: String?): SubsectionRedirection = SubsectionRedirection.values().find { it.value == value } ?: NONE
    }
}
