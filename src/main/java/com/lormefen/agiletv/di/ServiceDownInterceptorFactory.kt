/*
 * Builds a ServiceDownInterceptor around one dependency that Koin resolves by the constructor's
 * parameter type, so a matching definition must exist in the scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.interceptor.ServiceDownInterceptor
import kotlin.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ServiceDownInterceptorFactory : Function2<Scope, ParametersHolder, ServiceDownInterceptor> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): ServiceDownInterceptor {
        return ServiceDownInterceptor(scope.get())
    }
}
