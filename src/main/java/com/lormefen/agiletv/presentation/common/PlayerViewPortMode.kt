/*
 * Three viewport modes that a player view can be set to.
 */
package com.lormefen.agiletv.presentation.common

enum class PlayerViewPortMode {
    FULL_WIDTH,
    FULL_HEIGHT,
    DEFAULT,
}
