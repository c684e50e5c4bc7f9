package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.ChangeBookmarkStatusUseCase
import com.lormefen.agiletv.domain.usecase.CheckBackendHealthUseCase
import com.lormefen.agiletv.domain.usecase.CheckMulticastAvailableUseCase
import com.lormefen.agiletv.domain.usecase.FavoriteChannelsManagementUseCase
import com.lormefen.agiletv.domain.usecase.GetAllChannelsUseCase
import com.lormefen.agiletv.domain.usecase.GetAllRecordingsBySeriesUseCase
import com.lormefen.agiletv.domain.usecase.GetBookmarkDetailUseCase
import com.lormefen.agiletv.domain.usecase.GetBookmarksUseCase
import com.lormefen.agiletv.domain.usecase.GetCatalogUseCase
import com.lormefen.agiletv.domain.usecase.GetChannelLockUseCase
import com.lormefen.agiletv.domain.usecase.GetCredentialsUseCase
import com.lormefen.agiletv.domain.usecase.GetNifUseCase
import com.lormefen.agiletv.domain.usecase.GetOnboardingPromotionsUseCase
import com.lormefen.agiletv.domain.usecase.GetOnboardingUserDataUseCase
import com.lormefen.agiletv.domain.usecase.RegisterDeviceUseCase
import com.lormefen.agiletv.domain.usecase.SubscribeUserUseCase
import com.lormefen.agiletv.domain.usecase.UpdateBranovexPlaylistUseCase
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Each factory builds a new instance on every injection.
 */
val useCaseModule = module {
    factory<CheckBackendHealthUseCase> { CheckBackendHealthUseCase(repository = get()) }
    // Its get() calls resolve to the CheckMulticastAvailableUseCase and
    // UpdateBranovexPlaylistUseCase definitions below. Koin resolves them when get() runs, so
    // their position later in the module does not matter.
    factory<GetAllChannelsUseCase> { GetAllChannelsUseCase(repository = get(), checkMulticastUseCase = get(), updateBranovexPlaylistUseCase = get()) }
    factory<GetAllRecordingsBySeriesUseCase> { GetAllRecordingsBySeriesUseCase(repository = get()) }
    factory<GetCatalogUseCase> { GetCatalogUseCase(repository = get()) }
    factory<GetNifUseCase> { GetNifUseCase(repository = get()) }
    factory<GetBookmarksUseCase> { GetBookmarksUseCase(agileRepository = get(), rowContentHelper = get()) }
    factory<GetBookmarkDetailUseCase> { GetBookmarkDetailUseCase(rowContentHelper = get()) }
    factory<ChangeBookmarkStatusUseCase> { ChangeBookmarkStatusUseCase(repository = get()) }
    factory<GetOnboardingPromotionsUseCase> { GetOnboardingPromotionsUseCase(repository = get()) }
    factory<GetOnboardingUserDataUseCase> { GetOnboardingUserDataUseCase(repository = get()) }
    factory<RegisterDeviceUseCase> { RegisterDeviceUseCase(repository = get()) }
    factory<SubscribeUserUseCase> { SubscribeUserUseCase(repository = get()) }
    factory<GetCredentialsUseCase> { GetCredentialsUseCase(repository = get()) }
    factory<FavoriteChannelsManagementUseCase> { FavoriteChannelsManagementUseCase(repository = get()) }
    // Bound to its concrete type with no explicit interface, which is the type the get() for
    // GetAllChannelsUseCase asks for.
    factory {
        UpdateBranovexPlaylistUseCase(
            application = androidContext()
        )
    }
    // Declared as single, so one instance is shared by every injection, including each new
    // GetAllChannelsUseCase, and it lives as long as Koin does. It gets the Application rather
    // than a shorter-lived Context.
    single {
        CheckMulticastAvailableUseCase(context = androidApplication())
    }
    factory<GetChannelLockUseCase> { GetChannelLockUseCase() }
}
