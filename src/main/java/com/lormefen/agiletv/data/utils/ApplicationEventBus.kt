package com.lormefen.agiletv.data.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ApplicationEventBus {

    private val customCoroutineScope = CoroutineScope(Dispatchers.IO + Job())

    // Replays the last event and buffers up to five more for slow collectors
    private val channel = MutableSharedFlow<FlowEventBus.ApplicationEvent>(1, 5)

    // Read-only view for components that collect posted events
    val events: SharedFlow<FlowEventBus.ApplicationEvent> = channel.asSharedFlow()

    private companion object

    /**
     * Each post emits from its own IO coroutine, so callers never suspend, but posts made close
     * together may arrive out of order.
     */
    fun postMessage(messageEvent: FlowEventBus.ApplicationEvent) {
        customCoroutineScope.launch {
            channel.emit(messageEvent)
        }
    }

}
