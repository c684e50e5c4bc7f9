/*
 * Koin definition function building the register remote data source from analytics, a connectivity
 * checker and the register API taken from the scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.data.api.RegisterAPI
import com.lormefen.agiletv.data.remote.RegisterRemoteDataSource
import com.lormefen.agiletv.data.remote.impl.RegisterRemoteDataSourceImpl
import com.lormefen.agiletv.utils.ConnectivityChecker

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RegisterRemoteDataSourceFactory : Function2<Scope, ParametersHolder, RegisterRemoteDataSource> {
    /**
     * The factory keeps no state of its own, so each invocation repeats the lookups and constructs
     * a new implementation instance.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): RegisterRemoteDataSource =
        RegisterRemoteDataSourceImpl(
            scope.get<AnalyticsYoubora>(),
            scope.get<ConnectivityChecker>(),
            scope.get<RegisterAPI>()
        )
}
