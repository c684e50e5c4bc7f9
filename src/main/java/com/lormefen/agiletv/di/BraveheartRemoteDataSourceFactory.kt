/*
 * Koin definition function producing the Braveheart remote data source from analytics, a
 * connectivity checker and the Braveheart API, all resolved from the current scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.data.api.BraveheartAPI
import com.lormefen.agiletv.data.remote.BraveheartRemoteDataSource
import com.lormefen.agiletv.data.remote.impl.BraveheartRemoteDataSourceImpl
import com.lormefen.agiletv.utils.ConnectivityChecker

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BraveheartRemoteDataSourceFactory : Function2<Scope, ParametersHolder, BraveheartRemoteDataSource> {
    /**
     * Unlike several sibling factories, this one passes no Gson, and injection parameters are
     * ignored.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): BraveheartRemoteDataSource =
        BraveheartRemoteDataSourceImpl(
            scope.get<AnalyticsYoubora>(),
            scope.get<ConnectivityChecker>(),
            scope.get<BraveheartAPI>()
        )
}
