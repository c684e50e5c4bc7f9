/*
 * Binds each repository interface to its implementation as a Koin factory, so every injection
 * creates a new repository object, while the data sources it wraps come from whatever definitions
 * provide them. Some constructors use untyped get() calls resolved from parameter types; others
 * name the data source type or qualifier explicitly.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.cache.memory.MemoryCacheDataSource
import com.lormefen.agiletv.data.local.FakeLocalDataSource
import com.lormefen.agiletv.data.remote.BraveheartRemoteDataSource
import com.lormefen.agiletv.data.remote.ConnectivityRemoteDataSource
import com.lormefen.agiletv.data.remote.ItaasRemoteDataSource
import com.lormefen.agiletv.data.remote.RegisterRemoteDataSource
import com.lormefen.agiletv.data.repository.impl.AgileConfigRepositoryImpl
import com.lormefen.agiletv.data.repository.impl.AgilePubFrontalRepositoryImpl
import com.lormefen.agiletv.data.repository.impl.AgileRepositoryImpl
import com.lormefen.agiletv.data.repository.impl.AppsRepositoryImpl
import com.lormefen.agiletv.data.repository.impl.BraveheartRepositoryImpl
import com.lormefen.agiletv.data.repository.impl.ConnectivityRepositoryImpl
import com.lormefen.agiletv.data.repository.impl.DttRepositoryImpl
import com.lormefen.agiletv.data.repository.impl.OrchestratorRepositoryImpl
import com.lormefen.agiletv.data.repository.impl.ItaasRepositoryImpl
import com.lormefen.agiletv.data.repository.impl.RegisterRepositoryImpl
import com.lormefen.agiletv.domain.repository.AgileConfigRepository
import com.lormefen.agiletv.domain.repository.AgilePubFrontalRepository
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.repository.AppsRepository
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.domain.repository.ConnectivityRepository
import com.lormefen.agiletv.domain.repository.DttRepository
import com.lormefen.agiletv.domain.repository.ItaasRepository
import com.lormefen.agiletv.domain.repository.OrchestratorRepository
import com.lormefen.agiletv.domain.repository.RegisterRepository
import com.lormefen.agiletv.utils.tv.TvUtil
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

val repositoryModule = module {
  // Both arguments are resolved from the constructor's parameter types, so changing their order or
  // types changes which definitions Koin must find.
  factory<AgilePubFrontalRepository> { AgilePubFrontalRepositoryImpl(get(), get()) }
  factory<AgileRepository> { AgileRepositoryImpl(get()) }
  factory<AgileConfigRepository> { AgileConfigRepositoryImpl(get()) }
  factory<AppsRepository> { AppsRepositoryImpl(get()) }
  // Combines remote, fake local and memory sources; the memory source is looked up under the
  // MemoryDataSourceCache qualifier, so an unqualified MemoryCacheDataSource definition would not
  // satisfy it.
  factory<BraveheartRepository> {
    BraveheartRepositoryImpl(
        remote = get<BraveheartRemoteDataSource>(),
        local = get<FakeLocalDataSource>(),
        memory = get<MemoryCacheDataSource>(named("MemoryDataSourceCache")),

    )

  }
  factory<ConnectivityRepository> {
    ConnectivityRepositoryImpl(get<ConnectivityRemoteDataSource>())
  }
  // Uses the same qualified memory source lookup as the Braveheart binding; TvUtil is passed as
  // the object itself, and androidContext() fails unless Koin was started with an Android context.
  factory<DttRepository> {
      DttRepositoryImpl(
          memory = get<MemoryCacheDataSource>(named("MemoryDataSourceCache")),
          tvUtil = TvUtil,
          context = androidContext()
      )
  }
  factory<ItaasRepository> {
    ItaasRepositoryImpl(
        get<ItaasRemoteDataSource>(),
        get<FakeLocalDataSource>(),
    )
  }
  factory<RegisterRepository> {
    RegisterRepositoryImpl(get<RegisterRemoteDataSource>())
  }
  // Resolved purely from parameter types, like the AgilePubFrontal binding.
  factory<OrchestratorRepository> { OrchestratorRepositoryImpl(get(), get()) }
}
