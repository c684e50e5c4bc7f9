/*
 * Builds the config remote data source for Koin by resolving its four collaborators from the
 * calling scope and passing them to the implementation's constructor in positional order.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.data.api.AgileConfigAPI
import com.lormefen.agiletv.data.remote.AgileConfigRemoteDataSource
import com.lormefen.agiletv.data.remote.impl.AgileConfigRemoteDataSourceImpl
import com.lormefen.agiletv.utils.ConnectivityChecker
import com.google.gson.Gson

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AgileConfigRemoteDataSourceFactory : Function2<Scope, ParametersHolder, AgileConfigRemoteDataSource> {
    /**
     * The parameters holder is ignored, so callers cannot override any dependency at injection
     * time, and a missing definition makes the scope lookup fail.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): AgileConfigRemoteDataSource =
        AgileConfigRemoteDataSourceImpl(
            scope.get<AnalyticsYoubora>(),
            scope.get<ConnectivityChecker>(),
            scope.get<AgileConfigAPI>(),
            scope.get<Gson>()
        )
}
