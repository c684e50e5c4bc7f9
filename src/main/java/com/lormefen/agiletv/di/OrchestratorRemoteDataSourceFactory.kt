/*
 * Creates the orchestrator remote data source, wiring in analytics, the connectivity checker, the
 * orchestrator API and Gson, each resolved from the Koin scope in the constructor's positional
 * order.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.data.api.OrchestratorAPI
import com.lormefen.agiletv.data.remote.OrchestratorRemoteDataSource
import com.lormefen.agiletv.data.remote.impl.OrchestratorRemoteDataSourceImpl
import com.lormefen.agiletv.utils.ConnectivityChecker
import com.google.gson.Gson

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OrchestratorRemoteDataSourceFactory : Function2<Scope, ParametersHolder, OrchestratorRemoteDataSource> {
    /**
     * It uses the same four kinds of collaborator as the config factory, and parameters passed at
     * injection are ignored.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): OrchestratorRemoteDataSource =
        OrchestratorRemoteDataSourceImpl(
            scope.get<AnalyticsYoubora>(),
            scope.get<ConnectivityChecker>(),
            scope.get<OrchestratorAPI>(),
            scope.get<Gson>()
        )
}
