/*
 * Gives requests whose encoded path starts with the configured prefix one timeout in seconds for
 * connect, read and write, and leaves other requests on the chain's existing timeouts.
 */
package com.lormefen.agiletv.data.interceptor

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class TimeoutInterceptor(private val requestUrl: String, private val timeout: Int) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        // The match is a plain prefix check, so a prefix of /auth matches /auth/token but not
        // /v1/auth.
        return if (original.url.encodedPath.startsWith(requestUrl)) {
            chain.withConnectTimeout(timeout, TimeUnit.SECONDS)
                .withReadTimeout(timeout, TimeUnit.SECONDS)
                .withWriteTimeout(timeout, TimeUnit.SECONDS)
                .proceed(original)
        } else {
            chain.proceed(original)
        }
    }
}
