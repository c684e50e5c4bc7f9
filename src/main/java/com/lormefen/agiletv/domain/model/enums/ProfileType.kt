/*
 * Profile kinds, each carrying its numeric code as a string, with no lookup helper.
 */
package com.lormefen.agiletv.domain.model.enums

enum class ProfileType(val type: String) {
    UNKNOWN("-1"),
    ADMIN("0"),
    COMMON("1"),
    GUEST("2")
}
