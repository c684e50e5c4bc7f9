/*
 * Provider tiers, with a lookup that defaults to STANDARD.
 */
package com.lormefen.agiletv.domain.model.enums

import java.util.Locale

enum class ProviderType(val value: String) {
    PREMIUM("PREMIUM"),
    STANDARD("STANDARD");

    companion object {
        /**
         * Input is uppercased with the default locale, so "premium" gives PREMIUM; null or unknown
         * values give STANDARD.
         */
        fun getByType(providerType: String?): ProviderType =
                values().firstOrNull { it.value == providerType?.uppercase(Locale.getDefault()) } ?: STANDARD
    }
}
