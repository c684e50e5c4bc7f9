/*
 * Koin definition function that assembles the Itaas remote data source from analytics, a
 * connectivity checker and the Itaas API client, all resolved from the supplied scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.data.api.ItaasAPI
import com.lormefen.agiletv.data.remote.ItaasRemoteDataSource
import com.lormefen.agiletv.data.remote.impl.ItaasRemoteDataSourceImpl
import com.lormefen.agiletv.utils.ConnectivityChecker

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ItaasRemoteDataSourceFactory : Function2<Scope, ParametersHolder, ItaasRemoteDataSource> {
    /**
     * Extra parameters are not consulted, so every dependency must already be defined in the graph
     * or resolution fails.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): ItaasRemoteDataSource =
        ItaasRemoteDataSourceImpl(
            scope.get<AnalyticsYoubora>(),
            scope.get<ConnectivityChecker>(),
            scope.get<ItaasAPI>()
        )
}
