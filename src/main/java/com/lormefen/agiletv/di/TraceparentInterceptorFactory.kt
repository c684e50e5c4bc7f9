/*
 * Returns a fresh TraceparentInterceptor on every invocation; it takes no constructor arguments
 * and draws nothing from the Koin scope or the passed parameters.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.interceptor.TraceparentInterceptor
import kotlin.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TraceparentInterceptorFactory :
    Function2<Scope,ParametersHolder,TraceparentInterceptor> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): TraceparentInterceptor {
        return TraceparentInterceptor()
    }
}
