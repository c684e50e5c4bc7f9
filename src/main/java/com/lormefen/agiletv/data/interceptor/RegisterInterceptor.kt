/*
 * Adds a JSON Content-Type header to every request. For the DRM config, secure config and
 * onboarding DRM paths, it also swaps the staging host for the enrolment host in the URL.
 */
package com.lormefen.agiletv.data.interceptor

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class RegisterInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        requestBuilder.addHeader("Content-Type", "application/json")

        // Modificar la URL para usar el servicio register.
        val url = chain.request().url
        // Matching uses contains, so any path that holds one of these strings is redirected. The
        // swap is a text replace over the whole URL and does nothing if the staging host is
        // absent.
        if (url.encodedPath.contains("/api/drm/vmx/v2/config", ignoreCase = false) ||
            url.encodedPath.contains("/api/drm/vmx/v2/secure/config", ignoreCase = false)
        ) {
            requestBuilder.url(
                url.toString().replace("staging.tvplatform.example", "enrolment.tvplatform.example")
                    .toHttpUrl(),
            ).build()
        } else if (url.encodedPath.contains("/api/onboarding/v2/drm", ignoreCase = false)) {
            requestBuilder.url(
                url.toString().replace("staging.tvplatform.example", "enrolment.tvplatform.example")
                    .toHttpUrl(),
            ).build()
        }

        return chain.proceed(requestBuilder.build())
    }

    companion object
}
