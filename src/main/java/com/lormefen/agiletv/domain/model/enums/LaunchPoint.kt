/*
 * Four origins: three player channel actions and the EPG.
 */
package com.lormefen.agiletv.domain.model.enums

enum class LaunchPoint {
    PLAYER_CHANNEL_INFO,
    PLAYER_CHANNEL_NUMBER,
    PLAYER_CHANNEL_SURF,
    EPG
}
