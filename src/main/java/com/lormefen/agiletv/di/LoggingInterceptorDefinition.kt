/*
 * Creates the HTTP logging interceptor: full headers and bodies in debuggable builds, nothing
 * otherwise. As a Koin single, its level is fixed at first resolution, and OkHttpClientDefinition
 * installs it as a network interceptor.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.application.AppConfiguration
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoggingInterceptorDefinition : (Scope, ParametersHolder) -> HttpLoggingInterceptor {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = HttpLoggingInterceptor().apply {
        level =
            if (AppConfiguration.isDebuggable) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
    }
}
