/*
 * Categories for analytics records, from logs and crashes to clicks and navigation.
 */
package com.lormefen.agiletv.analytics.events

enum class EventType {
    LOG,
    EVENT,
    UIEVENT,
    PLAYER_ERROR,
    CRASH,
    CLICK,
    NAVIGATION,
}
