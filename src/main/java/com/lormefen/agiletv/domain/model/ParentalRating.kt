/*
 * Converts parental ratings between three string encodings (an itaas code, an agile label and a
 * numeric value string) and ranks them by that number. Single-encoding lookups fall back to SC on
 * null or no match. The fromAnyTo* conversions accept any encoding. The rank comparisons feed
 * checkRestrictedContent, which reads the current profile's level from PreferencesHelper.
 */
package com.lormefen.agiletv.domain.model

import com.lormefen.agiletv.domain.datasource.PreferencesHelper

enum class ParentalRating(
    val itaas: String,
    val agile: String,
    val value: String
) {
    SC("AGE_SC", "SC", "9"),
    INF("UNDEFINED", "UNDEFINED", "1"),
    TP("AGE_TP", "TP", "2"),
    PLUS_SEVEN("AGE_7", "+7", "3"),
    PLUS_TWELVE("AGE_12", "+12", "5"),
    PLUS_SIXTEEN("AGE_16", "+16", "7"),
    PLUS_EIGHTEEN("AGE_18", "+18", "8"),
    X("AGE_X", "X", "10");

    companion object {
        val defaultValue get() = SC.value
        val defaultAgile get() = PLUS_EIGHTEEN.agile

        fun fromItaas(value: String?) = values().firstOrNull { it.itaas == value } ?: SC
        fun fromAgile(value: String?) = values().firstOrNull { it.agile == value } ?: SC
        fun fromValue(value: String?) = values().firstOrNull { it.value == value } ?: SC

        /**
         * An unmatched non-null input comes back unchanged; only null falls through to "AGE_SC".
         */
        fun fromAnyToItaas(value: String?) =
            values().firstOrNull { it.value == value || it.itaas == value || it.agile == value }?.itaas
                ?: value ?: SC.itaas

        fun fromItaasToValue(value: String?) = fromItaas(value).value
        fun fromAnyToAgile(value: String?) =
            values().firstOrNull { it.value == value || it.itaas == value || it.agile == value }?.agile
                ?: value ?: SC.agile

        /**
         * Every constant's value parses, and unknown input resolves to SC, so "+7" ranks 3 and
         * "garbage" ranks 9.
         */
        private fun fromAnyToValueAsInt(value: String?) =
            fromAny(value).value.toIntOrNull() ?: -1

        fun fromAgileToValue(value: String?) = fromAgile(value).value
        fun fromValueToItaas(value: String?) = fromValue(value).itaas
        fun fromValueToAgile(value: String?) = fromValue(value).agile

        fun fromAny(value: String?) =
            values().firstOrNull { it.value == value || it.itaas == value || it.agile == value }
                ?: SC

        /**
         * Two nulls compare equal, and a null against SC's "SC" does not.
         */
        fun compareAgileProfiles(from: ParentalRating?, to: ParentalRating?): Boolean =
            (from?.agile == to?.agile)

        // Keeps TP and +7 ratings as given; anything else is capped to +7.
        fun restrictParentalContent(ratingValue: String): String =
            if (setOf(TP, PLUS_SEVEN).contains(fromAny(ratingValue))) ratingValue
            else PLUS_SEVEN.itaas

        /**
         * Returns the stored level string of the lowest-ranked profile, not a normalized one, or
         * "8" for an empty list.
         */
        fun lesserParental(profiles: List<ProfileBO>): String =
            profiles.minByOrNull { fromAnyToValueAsInt(it.parentalLevel) }?.parentalLevel
                ?: PLUS_EIGHTEEN.value

        // SC is compared as if it were +18.
        fun compareRestrictedParentalControl(
            parentalLevel: String?,
            otherParentalLevel: String?
        ): Boolean =
            fromAnyToValueAsInt(if (parentalLevel == SC.value) PLUS_EIGHTEEN.value else parentalLevel) <
                    fromAnyToValueAsInt(if (otherParentalLevel == SC.value) PLUS_EIGHTEEN.value else otherParentalLevel)

        /**
         * True when the profile's level ranks strictly below the item's; with no profile, null
         * resolves to SC's rank 9.
         */
        fun checkRestrictedContent(itemValue: String?): Boolean {
            val userParentalLevel = PreferencesHelper.profile?.parentalLevel

            return compareRestrictedParentalControl(userParentalLevel, itemValue)
        }
    }
}
