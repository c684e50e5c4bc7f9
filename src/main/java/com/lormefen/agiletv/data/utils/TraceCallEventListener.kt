/*
 * Times each OkHttp call from when the factory creates its listener for that call. When the call
 * ends, fails or is canceled, it logs at verbose level the event, the method, the URL and the
 * elapsed milliseconds.
 */
package com.lormefen.agiletv.data.utils

import okhttp3.Call
import okhttp3.EventListener
import java.io.IOException
import timber.log.Timber

/**
 * One listener per call: logs how the call ended and how long it took.
 */
class TraceCallEventListener(private val startNanos: Long) : EventListener() {

    override fun callEnd(call: Call) {
        trace(call, "callEnd")
    }

    override fun callFailed(call: Call, ioe: IOException) {
        trace(call, "callFailed ${ioe.message}")
    }

    override fun canceled(call: Call) {
        trace(call, "canceled")
    }

    private fun trace(call: Call, event: String) {
        val request = call.request()
        // Integer division truncates, so 1_999_999 ns logs as 1ms.
        val elapsedMs = (System.nanoTime() - startNanos) / 1_000_000
        Timber.tag(TAG).v("$event ${request.method} ${request.url} ${elapsedMs}ms")
    }

    companion object {
        private const val TAG = "TraceCall"

        @JvmField
        val FACTORY: EventListener.Factory = EventListener.Factory { TraceCallEventListener(System.nanoTime()) }
    }
}
