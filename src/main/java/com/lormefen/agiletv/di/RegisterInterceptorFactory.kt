/*
 * Supplies a RegisterInterceptor built with no arguments on each invocation, needing nothing from
 * the scope and ignoring any passed parameters.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.interceptor.RegisterInterceptor
import kotlin.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RegisterInterceptorFactory : Function2<Scope, ParametersHolder, RegisterInterceptor> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): RegisterInterceptor = RegisterInterceptor()
}
