/*
 * Builds the connectivity remote data source from the app's connectivity checker and the Android
 * ConnectivityManager, both looked up in the Koin scope.
 */
package com.lormefen.agiletv.di

import android.net.ConnectivityManager

import com.lormefen.agiletv.data.remote.ConnectivityRemoteDataSource
import com.lormefen.agiletv.data.remote.impl.ConnectivityRemoteDataSourceImpl
import com.lormefen.agiletv.utils.ConnectivityChecker

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConnectivityRemoteDataSourceFactory : Function2<Scope, ParametersHolder, ConnectivityRemoteDataSource> {
    /**
     * ConnectivityManager must itself be registered as a Koin definition, since it is fetched with
     * get rather than from the context.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): ConnectivityRemoteDataSource =
        ConnectivityRemoteDataSourceImpl(
            scope.get<ConnectivityChecker>(),
            scope.get<ConnectivityManager>()
        )
}
