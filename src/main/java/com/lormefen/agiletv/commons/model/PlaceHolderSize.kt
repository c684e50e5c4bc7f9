/*
 * Lists the named placeholder size variants; the enum carries no values beyond its constants.
 */
package com.lormefen.agiletv.commons.model

enum class PlaceHolderSize {
    SMALL,
    MEDIUM,
    DEFAULT,
    FULL,
    MINI_INFO
}
