/*
 * Reports how long a page of a screen took to load, from start to end.
 */
package com.lormefen.agiletv.analytics.events

interface LoadEvents {
    fun reportLoadEvent(screenName: String, page: Int, start: Long, end: Long)
}
