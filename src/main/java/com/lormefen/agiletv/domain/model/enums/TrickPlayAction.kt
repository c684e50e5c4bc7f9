/*
 * Playback control actions: rewind, forward, pause, start over.
 */
package com.lormefen.agiletv.domain.model.enums

enum class TrickPlayAction {
    REWIND, FORWARD, PAUSE, START_OVER
}
