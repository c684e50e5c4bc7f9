package com.lormefen.agiletv.data.interceptor

import com.lormefen.agiletv.data.utils.generateTraceparent
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tags every request with a fresh "traceparent" header, so one call can be followed across the
 * backend services.
 */
class TraceparentInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header(TRACEPARENT_HEADER, generateTraceparent())
            .build()
        return chain.proceed(request)
    }

    companion object {
        const val TRACEPARENT_HEADER = "traceparent"
    }
}
