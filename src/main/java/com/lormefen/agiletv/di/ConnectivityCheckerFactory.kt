/*
 * Supplies Koin with a new ConnectivityChecker on each invocation, built without arguments and
 * without using the scope or any passed parameters.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.utils.ConnectivityChecker
import kotlin.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConnectivityCheckerFactory : Function2<Scope, ParametersHolder, ConnectivityChecker> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): ConnectivityChecker = ConnectivityChecker()
}
