/*
 * Distinguishes between two players, with no attached values.
 */
package com.lormefen.agiletv.domain.model.enums

enum class CurrentPlayer {
    BRANOVEX_PLAYER,
    TV_PLAYER
}
