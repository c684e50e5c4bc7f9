/*
 * Passes the content of each LiveEvent to the callback only the first time that content is taken.
 */
package com.lormefen.agiletv.utils.livedata

import androidx.lifecycle.Observer

class LiveEventObserver<T: Any>(private val onEventUnhandledContent: (T) -> Unit) : Observer<LiveEvent<T>> {
    override fun onChanged(value: LiveEvent<T>) {
        value.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
