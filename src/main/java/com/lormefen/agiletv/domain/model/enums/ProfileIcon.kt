/*
 * Maps numeric icon ids to profile icons.
 */
package com.lormefen.agiletv.domain.model.enums

enum class ProfileIcon(val value: Int) {
    UNKNOWN(-1),
    CAT(1),
    RABBIT(2),
    FISH(3),
    BIRD(4),
    DOG(5),
    ADD(6);

    companion object {
        /**
         * Non-numeric text throws NumberFormatException from toInt; null or an unlisted id such as
         * "7" gives UNKNOWN.
         */
        fun of(str: String?) = values().firstOrNull { str?.toInt() == it.value } ?: UNKNOWN
    }
}
