/*
 * Two cast session events: a session has started or has ended.
 */
package com.lormefen.agiletv.domain.model.enums

enum class ChromecastStateType {
    SESSION_STARTED,
    SESSION_ENDED
}
