/*
 * Names the event kinds that ApplicationEventBus posts and emits.
 */
package com.lormefen.agiletv.data.utils

class FlowEventBus {
    enum class ApplicationEvent {
        BOOKMARK_CHANGED,
        REFRESH_EPG_LOCAL_DATA,
        SERVICE_DOWN,
    }
}
