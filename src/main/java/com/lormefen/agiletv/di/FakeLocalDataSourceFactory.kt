/*
 * Creates the fake local data source, handing it the AssetManager of the Android application that
 * Koin was started with.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.local.FakeLocalDataSource
import com.lormefen.agiletv.data.local.impl.FakeLocalDataSourceImpl

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FakeLocalDataSourceFactory : Function2<Scope, ParametersHolder, FakeLocalDataSource> {
    /**
     * androidApplication() requires Koin to have been started with an Application, and the
     * parameters are ignored.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): FakeLocalDataSource =
        FakeLocalDataSourceImpl(
            scope.androidApplication().assets
        )
}
