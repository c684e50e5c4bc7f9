/*
 * Declares two Koin modules that tell the dependency graph how to build data sources, a row
 * content helper and an authentication object. Data sources and the helper are registered as
 * factories, so each injection receives a fresh instance, while authentication is a single
 * instance shared by every consumer.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.AgileAuthentication
import com.lormefen.agiletv.data.local.FakeLocalDataSource
import com.lormefen.agiletv.data.remote.AgileConfigRemoteDataSource
import com.lormefen.agiletv.data.remote.AgilePubFrontalRemoteDataSource
import com.lormefen.agiletv.data.remote.AgileRemoteDataSource
import com.lormefen.agiletv.data.remote.AppsRemoteDataSource
import com.lormefen.agiletv.data.remote.BraveheartRemoteDataSource
import com.lormefen.agiletv.data.remote.ConnectivityRemoteDataSource
import com.lormefen.agiletv.data.remote.ItaasRemoteDataSource
import com.lormefen.agiletv.data.remote.OrchestratorRemoteDataSource
import com.lormefen.agiletv.data.remote.RegisterRemoteDataSource
import com.lormefen.agiletv.data.repository.impl.AgileConfigRepositoryImpl
import com.lormefen.agiletv.data.repository.impl.AgilePubFrontalRepositoryImpl
import com.lormefen.agiletv.data.repository.impl.AgileRepositoryImpl
import com.lormefen.agiletv.data.repository.impl.AppsRepositoryImpl
import com.lormefen.agiletv.data.repository.impl.OrchestratorRepositoryImpl
import com.lormefen.agiletv.domain.datasource.RowContentHelper
import com.lormefen.agiletv.domain.repository.AgileConfigRepository
import com.lormefen.agiletv.domain.repository.AgilePubFrontalRepository
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.repository.AppsRepository
import com.lormefen.agiletv.domain.repository.OrchestratorRepository
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Each entry passes a ready-made definition value instead of an inline lambda; Koin invokes it on
 * every resolution and binds the result under its return type.
 */
internal val dataSourceModule = module {
    factory(definition = FakeLocalDataSourceFactory)
    factory(definition = AgilePubFrontalRemoteDataSourceFactory)
    factory(definition = AgileRemoteDataSourceFactory)
    factory(definition = AgileConfigRemoteDataSourceFactory)
    factory(definition = AppsRemoteDataSourceFactory)
    factory(definition = BraveheartRemoteDataSourceFactory)
    factory(definition = ConnectivityRemoteDataSourceFactory)
    factory(definition = ItaasRemoteDataSourceFactory)
    factory(definition = RegisterRemoteDataSourceFactory)
    factory(definition = OrchestratorRemoteDataSourceFactory)
}

internal val networkUtilsModule = module {
    // Each get() is resolved by the type of the matching constructor parameter, so all six
    // parameter types need a definition in a loaded module or resolution throws.
    factory { RowContentHelper(get(), get(), get(), get(), get(), get()) }
    // androidContext() only works when Koin was started with an Android context; otherwise this
    // lookup fails when the instance is first requested.
    single { AgileAuthentication(androidContext(), get(), get()) }
}

