/*
 * Assembles the main remote data source by resolving analytics, connectivity checking, the API, a
 * cache invalidator and Gson from the Koin scope, in the order the implementation's constructor
 * declares them.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.data.api.AgileAPI
import com.lormefen.agiletv.data.cache.http.CacheInvalidator
import com.lormefen.agiletv.data.remote.AgileRemoteDataSource
import com.lormefen.agiletv.data.remote.impl.AgileRemoteDataSourceImpl
import com.lormefen.agiletv.utils.ConnectivityChecker
import com.google.gson.Gson

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AgileRemoteDataSourceFactory : Function2<Scope, ParametersHolder, AgileRemoteDataSource> {
    /**
     * Each call looks up all five dependencies again from the scope, and whether they are shared
     * instances depends on their own definitions.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): AgileRemoteDataSource =
        AgileRemoteDataSourceImpl(
            scope.get<AnalyticsYoubora>(),
            scope.get<ConnectivityChecker>(),
            scope.get<AgileAPI>(),
            scope.get<CacheInvalidator>(),
            scope.get<Gson>()
        )
}
