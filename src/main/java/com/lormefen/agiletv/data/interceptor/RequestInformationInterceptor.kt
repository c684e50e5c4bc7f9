/*
 * Stamps every outgoing request with a fixed User-Agent, a fresh random X-Request-ID, and the boss
 * and product ids read from PreferencesHelper at call time.
 */
package com.lormefen.agiletv.data.interceptor

import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class RequestInformationInterceptor : Interceptor {
    fun buildUserAgent(): String =
        StringBuilder().apply {
            append(
                BAR_STR,
                COMPANY_STR,
                COLON_STR,
                AGILE_STR,
                BAR_STR,
                PLATFORM_STR,
                COLON_STR,
                ANDROID_STR,
                BAR_STR,
                CLIENT_STR,
                COLON_STR,
                ANDROID_STR,
                BAR_STR,
                VERSION_STR,
                COLON_STR,
                "1.6.0.2",
                BAR_STR,
            )
        }.toString()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        // addHeader appends rather than replaces, so a header already set upstream is sent twice.
        // A new UUID on each call lets every request be told apart.
        val builder: Request.Builder =
            request.newBuilder()
                .addHeader("User-Agent", buildUserAgent())
                .addHeader("X-Request-ID", UUID.randomUUID().toString())
                .addHeader("X-Boss-ID", PreferencesHelper.getBossId())
                .addHeader("X-Product-ID", PreferencesHelper.getProductId())

        val newRequest: Request = builder.build()

        return chain.proceed(newRequest)
    }

    private companion object {
        const val BAR_STR = "|"
        const val COLON_STR = ":"
        const val AGILE_STR = "StreamCo"
        const val COMPANY_STR = "company"
        const val PLATFORM_STR = "platform"
        const val ANDROID_STR = "Android"
        const val CLIENT_STR = "client"
        const val VERSION_STR = "version"
    }
}
