/*
 * Koin definitions that build the feature-flag chain. A Retrofit UnleashAPI runs over its own
 * OkHttpClient, then come the remote data source and the repository, then the FeatureFlagClient
 * and the FeatureFlagManager. Each get() is filled by Koin from the type its constructor asks for.
 */
package com.lormefen.agiletv.featureflags.di

import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.featureflags.FeatureFlagClient
import com.lormefen.agiletv.featureflags.FeatureFlagManager
import com.lormefen.agiletv.featureflags.data.api.UnleashAPI
import com.lormefen.agiletv.featureflags.data.models.listener.PlayerListener
import com.lormefen.agiletv.featureflags.data.remote.UnleashRemoteDataSource
import com.lormefen.agiletv.featureflags.data.remote.impl.UnleashRemoteDataSourceImpl
import com.lormefen.agiletv.featureflags.data.repository.UnleashRepository
import com.lormefen.agiletv.featureflags.data.repository.impl.UnleashRepositoryImpl
import com.lormefen.agiletv.featureflags.unleash.UnleashFFClient
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Feature flags from the Unleash proxy. The client is a single because it polls once, blocking,
 * when it is built; the manager reads the client on every call.
 */
val featureFlagsModule = module {
    // The qualifier keeps this plain client apart from other OkHttpClient singles such as
    // glide_client; it has no interceptors or timeouts set.
    single<OkHttpClient>(named("unleash_client")) { OkHttpClient() }

    single<UnleashAPI> {
        Retrofit.Builder()
            .baseUrl(AppConfiguration.unleashUrl)
            .client(get(named("unleash_client")))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(UnleashAPI::class.java)
    }

    // factory gives a new instance on every resolution, unlike the single definitions.
    factory<UnleashRemoteDataSource> { UnleashRemoteDataSourceImpl(get()) }

    factory<UnleashRepository> { UnleashRepositoryImpl(get()) }

    // getOrNull passes null when no PlayerListener is defined, so the client still resolves
    // without one.
    single<FeatureFlagClient> { UnleashFFClient(get(), getOrNull<PlayerListener>()) }

    single { FeatureFlagManager(get()) }
}
