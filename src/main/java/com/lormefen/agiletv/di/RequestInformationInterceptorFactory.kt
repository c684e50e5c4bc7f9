/*
 * Creates a new RequestInformationInterceptor with no dependencies on each call; both OkHttp
 * client factories resolve it from the scope as an application interceptor.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.interceptor.RequestInformationInterceptor
import kotlin.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RequestInformationInterceptorFactory :
    Function2<Scope, ParametersHolder, RequestInformationInterceptor> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): RequestInformationInterceptor = RequestInformationInterceptor()
}
