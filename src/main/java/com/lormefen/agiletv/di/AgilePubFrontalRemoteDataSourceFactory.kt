/*
 * Koin definition function that creates the pub frontal remote data source from an API client and
 * a Gson instance taken from the scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.api.AgilePubFrontalAPI
import com.lormefen.agiletv.data.remote.AgilePubFrontalRemoteDataSource
import com.lormefen.agiletv.data.remote.impl.AgilePubFrontalRemoteDataSourceImpl
import com.google.gson.Gson

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AgilePubFrontalRemoteDataSourceFactory : Function2<Scope, ParametersHolder, AgilePubFrontalRemoteDataSource> {
    /**
     * Only the API and Gson are resolved here, and any parameters passed at injection time are not
     * read.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): AgilePubFrontalRemoteDataSource =
        AgilePubFrontalRemoteDataSourceImpl(
            scope.get<AgilePubFrontalAPI>(),
            scope.get<Gson>()
        )
}
