package com.lormefen.agiletv.utils.livedata

/**
 * Used as a wrapper for data that is exposed via a LiveData that represents an event.
 */
open class LiveEvent<out T>(private val content: T) {

    /**
     * The first call returns the content and marks it handled; later calls return null.
     */
    fun getContentIfNotHandled(): T? = if (hasBeenHandled) null
    else {
        hasBeenHandled = true
        content
    }

    fun peekContent(): T = content

    private var hasBeenHandled = false
}
