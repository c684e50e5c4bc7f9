/*
 * Creates the apps remote data source, which needs only the Android context held by the Koin
 * application.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.remote.AppsRemoteDataSource
import com.lormefen.agiletv.data.remote.impl.AppsRemoteDataSourceImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppsRemoteDataSourceFactory : Function2<Scope, ParametersHolder, AppsRemoteDataSource> {
    /**
     * androidContext() fails if the Koin setup never registered a context, and the parameters
     * holder is unused.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): AppsRemoteDataSource =
        AppsRemoteDataSourceImpl(scope.androidContext())
}
