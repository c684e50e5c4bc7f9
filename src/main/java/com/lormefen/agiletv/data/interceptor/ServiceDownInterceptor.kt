/*
 * Posts SERVICE_DOWN on the application event bus in two cases: a response has a 5xx code while
 * offline mode is off, or the call fails with anything other than an IOException. The response or
 * exception is always passed on unchanged.
 */
package com.lormefen.agiletv.data.interceptor

import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.data.utils.ApplicationEventBus
import com.lormefen.agiletv.data.utils.FlowEventBus.ApplicationEvent
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ServiceDownInterceptor(private val bus: ApplicationEventBus) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        try {
            val response = chain.proceed(request)
            val code = response.code
            // Because the range is 500 until 599, 599 is excluded: a 503 posts the event, but a
            // 599 does not.
            if (code in 500 until 599 && !AgileApplication.applicationState.isOfflineModeEnabled) {
                bus.postMessage(ApplicationEvent.SERVICE_DOWN)
            }
            return response
        } catch (exception: Throwable) {
            if (exception !is IOException) {
                bus.postMessage(ApplicationEvent.SERVICE_DOWN)
            }
            throw exception
        }
    }
}
