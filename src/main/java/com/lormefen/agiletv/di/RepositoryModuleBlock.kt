package com.lormefen.agiletv.di

import com.lormefen.agiletv.data.cache.memory.MemoryCacheDataSource
import com.lormefen.agiletv.data.local.FakeLocalDataSource
import com.lormefen.agiletv.data.remote.BraveheartRemoteDataSource
import com.lormefen.agiletv.data.remote.ConnectivityRemoteDataSource
import com.lormefen.agiletv.data.remote.ItaasRemoteDataSource
import com.lormefen.agiletv.data.remote.RegisterRemoteDataSource
import com.lormefen.agiletv.data.repository.impl.BraveheartRepositoryImpl
import com.lormefen.agiletv.data.repository.impl.ConnectivityRepositoryImpl
import com.lormefen.agiletv.data.repository.impl.DttRepositoryImpl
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
  // Returns the same referenced value on every resolution, while the Impl bindings below build a
  // new repository each time.
  factory<AgilePubFrontalRepository> { AgilePubFrontalRepositoryFactory }
  factory<AgileRepository> { AgileRepositoryFactory }
  factory<AgileConfigRepository> { AgileConfigRepositoryFactory }
  factory<AppsRepository> { AppsRepositoryFactory }
  factory<BraveheartRepository> {
    BraveheartRepositoryImpl(
        remoteDataSource = get<BraveheartRemoteDataSource>(),
        localDataSource = get<FakeLocalDataSource>(),
        memoryDataSource = get<MemoryCacheDataSource>(named("MemoryDataSourceCache")),

    )

  }
  factory<ConnectivityRepository> {
    ConnectivityRepositoryImpl(get<ConnectivityRemoteDataSource>())
  }
  factory<DttRepository> {
      DttRepositoryImpl(
          getDataSource = get<MemoryCacheDataSource>(named("MemoryDataSourceCache")),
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
  factory<OrchestratorRepository> { OrchestratorRepositoryFactory }
}
