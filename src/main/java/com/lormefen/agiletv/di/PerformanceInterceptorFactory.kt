/*
 * Builds the performance interceptor from the Android context and a feature flag manager resolved
 * by type; androidContext() throws unless Koin was started with an Android context.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.interceptor.PerformanceInterceptor
import kotlin.Function2
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PerformanceInterceptorFactory : Function2<Scope, ParametersHolder, PerformanceInterceptor> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): PerformanceInterceptor = PerformanceInterceptor(
        context = scope.androidContext(),
        featureFlagManager = scope.get()
    )
}
