/*
 * Builds the Koin module that tells the dependency container how to create each domain use case.
 * Most entries are factories, so each request builds a new use case whose constructor arguments
 * come from get() on the same container, usually repositories or helpers bound in other modules.
 * The multicast check is the one single, so every GetAllChannelsUseCase built here gets the same
 * instance of it. Entries written as factory(definition = …) hand Koin a prebuilt definition
 * value, and the others build their use case in an inline lambda. UpdateBranovexPlaylistUseCase
 * also needs the Android context to have been given to Koin when it was started.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.domain.usecase.AdServiceUseCase
import com.lormefen.agiletv.domain.usecase.AddProfileUseCase
import com.lormefen.agiletv.domain.usecase.AgileAuthenticationUseCase
import com.lormefen.agiletv.domain.usecase.ChangeBookmarkStatusUseCase
import com.lormefen.agiletv.domain.usecase.ChangeSubscriptionStatusUseCase
import com.lormefen.agiletv.domain.usecase.ChangeUserUseCase
import com.lormefen.agiletv.domain.usecase.CheckAdAvailableUseCase
import com.lormefen.agiletv.domain.usecase.CheckBackendHealthUseCase
import com.lormefen.agiletv.domain.usecase.CheckMulticastAvailableUseCase
import com.lormefen.agiletv.domain.usecase.CheckVODFilterContentsUseCase
import com.lormefen.agiletv.domain.usecase.ConnectivityValidationUseCase
import com.lormefen.agiletv.domain.usecase.DelProfileUseCase
import com.lormefen.agiletv.domain.usecase.FavoriteChannelsManagementUseCase
import com.lormefen.agiletv.domain.usecase.GetAllChannelsUseCase
import com.lormefen.agiletv.domain.usecase.GetAllRecordingsBySeriesUseCase
import com.lormefen.agiletv.domain.usecase.GetBookmarkDetailUseCase
import com.lormefen.agiletv.domain.usecase.GetBookmarksUseCase
import com.lormefen.agiletv.domain.usecase.GetCatalogUseCase
import com.lormefen.agiletv.domain.usecase.GetChannelLockUseCase
import com.lormefen.agiletv.domain.usecase.GetChannelProgramGuideUseCase
import com.lormefen.agiletv.domain.usecase.GetChannelsDataUseCase
import com.lormefen.agiletv.domain.usecase.GetConfigUseCase
import com.lormefen.agiletv.domain.usecase.GetContentsUseCase
import com.lormefen.agiletv.domain.usecase.GetCredentialsUseCase
import com.lormefen.agiletv.domain.usecase.GetCutvContentsFromAllUserChannelsUseCase
import com.lormefen.agiletv.domain.usecase.GetDRMConfigUseCase
import com.lormefen.agiletv.domain.usecase.GetDetailRelationsUseCase
import com.lormefen.agiletv.domain.usecase.GetDetailUseCase
import com.lormefen.agiletv.domain.usecase.GetDttChannelsForInputUseCase
import com.lormefen.agiletv.domain.usecase.GetIsRestartRequiredUseCase
import com.lormefen.agiletv.domain.usecase.GetLiveSchedulesUseCase
import com.lormefen.agiletv.domain.usecase.GetLiveSeriesLastBookmarkUseCase
import com.lormefen.agiletv.domain.usecase.GetMenuSubcategoriesSortingFieldsUseCase
import com.lormefen.agiletv.domain.usecase.GetMenuSubcategoriesUseCase
import com.lormefen.agiletv.domain.usecase.GetMosaicMyTVUseCase
import com.lormefen.agiletv.domain.usecase.GetMostVisitedContentsUseCase
import com.lormefen.agiletv.domain.usecase.GetNavigationUseCase
import com.lormefen.agiletv.domain.usecase.GetNextContentUseCase
import com.lormefen.agiletv.domain.usecase.GetNifUseCase
import com.lormefen.agiletv.domain.usecase.GetNowNextChannelsUseCase
import com.lormefen.agiletv.domain.usecase.GetOnboardingPromotionsUseCase
import com.lormefen.agiletv.domain.usecase.GetOnboardingUserDataUseCase
import com.lormefen.agiletv.domain.usecase.GetPlainBookmarksUseCase
import com.lormefen.agiletv.domain.usecase.GetPlayUrlUseCase
import com.lormefen.agiletv.domain.usecase.GetPopularInSearchesUseCase
import com.lormefen.agiletv.domain.usecase.GetProvidersUseCase
import com.lormefen.agiletv.domain.usecase.GetRecordingUseCase
import com.lormefen.agiletv.domain.usecase.GetRecordingsUseCase
import com.lormefen.agiletv.domain.usecase.GetRemainingSpaceUseCase
import com.lormefen.agiletv.domain.usecase.GetReminderDetailUseCase
import com.lormefen.agiletv.domain.usecase.GetReminderUseCase
import com.lormefen.agiletv.domain.usecase.GetSeriesEpisodesUseCase
import com.lormefen.agiletv.domain.usecase.GetSubscriptionsUseCase
import com.lormefen.agiletv.domain.usecase.GetTagsUseCase
import com.lormefen.agiletv.domain.usecase.GetUserDataUseCase
import com.lormefen.agiletv.domain.usecase.GetVODEpisodesMediaIdsUseCase
import com.lormefen.agiletv.domain.usecase.LockManagementUseCase
import com.lormefen.agiletv.domain.usecase.LoginBraveheartUseCase
import com.lormefen.agiletv.domain.usecase.ModifyProfileUseCase
import com.lormefen.agiletv.domain.usecase.QueryProfilesUseCase
import com.lormefen.agiletv.domain.usecase.QuerySubPVRUseCase
import com.lormefen.agiletv.domain.usecase.RecordingsManagementUseCase
import com.lormefen.agiletv.domain.usecase.RegisterDeviceUseCase
import com.lormefen.agiletv.domain.usecase.ReminderManagementUseCase
import com.lormefen.agiletv.domain.usecase.RemoveContentUseCase
import com.lormefen.agiletv.domain.usecase.ResetPinEmailUseCase
import com.lormefen.agiletv.domain.usecase.SearchUseCase
import com.lormefen.agiletv.domain.usecase.SubscribeUserUseCase
import com.lormefen.agiletv.domain.usecase.TagsManagementUseCase
import com.lormefen.agiletv.domain.usecase.UpdateBranovexPlaylistUseCase
import com.lormefen.agiletv.domain.usecase.UpdateChannelsPropertiesUseCase
import com.lormefen.agiletv.domain.usecase.UserPinUseCase

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * This module only registers how each use case is built. No lambda runs when the module is loaded;
 * each one runs when its type is first asked for through get() or inject(). The module has no
 * effect until it is passed to startKoin or loadKoinModules. Each factory builds a new instance on
 * every injection.
 */
val useCaseModule = module {
    // The explicit type argument binds the definition under exactly this class, so a request for a
    // supertype or an interface will not find it. Each get() takes its type from the constructor
    // parameter it fills, so the repository type is the one CheckBackendHealthUseCase declares.
    factory<CheckBackendHealthUseCase> { CheckBackendHealthUseCase(repository = get()) }
    factory<GetCatalogUseCase> { GetCatalogUseCase(agilePubFrontalRepository = get()) }
    // The definition argument is a Definition value, not an inline lambda. Koin infers the bound
    // type from what that value returns, and it runs that value on every request, just as it would
    // run a lambda written in place.
    factory(definition = GetChannelsDataUseCaseFactory)
    factory(definition = GetDRMConfigUseCaseFactory)
    factory(definition = LoginBraveheartUseCaseFactory)
    factory(definition = GetConfigFactory)
    factory(definition = AgileAuthenticationUseCaseFactory)
    factory(definition = ChangeUserUseCaseFactory)
    // Declared as single, so one instance is shared by every injection, including each new
    // GetAllChannelsUseCase, and it lives as long as Koin does. Its ConnectivityRepository is
    // resolved once, when the single is first built.
    single(definition = CheckMulticastAvailableUseCaseFactory)
    // These factories each pass one repository by named argument. If no loaded module binds the
    // parameter's type, get() throws when the use case is first requested, not when the module is
    // loaded.
    factory<GetCredentialsUseCase> { GetCredentialsUseCase(repository = get()) }
    factory<GetNifUseCase> { GetNifUseCase(repository = get()) }
    factory<GetOnboardingPromotionsUseCase> { GetOnboardingPromotionsUseCase(agilePubFrontalRepository = get()) }
    factory<GetOnboardingUserDataUseCase> { GetOnboardingUserDataUseCase(repository = get()) }
    factory<RegisterDeviceUseCase> { RegisterDeviceUseCase(registerRepository = get()) }
    factory<SubscribeUserUseCase> { SubscribeUserUseCase(registerRepository = get()) }
    // With no type argument, Koin binds the type the lambda returns, which is
    // UpdateBranovexPlaylistUseCase. androidContext() reads the context given to androidContext in
    // the startKoin block and throws if none was given. That check happens when this use case is
    // requested, not at startup.
    factory {
        UpdateBranovexPlaylistUseCase(
            context = androidContext()
        )
    }
    // Both factories get agileRepository through get(). Each call receives whatever that
    // repository's own definition yields, so whether they share one repository depends on how it
    // is declared, not on these lines.
    factory<ChangeBookmarkStatusUseCase> { ChangeBookmarkStatusUseCase(agileRepository = get()) }
    factory<FavoriteChannelsManagementUseCase> { FavoriteChannelsManagementUseCase(agileRepository = get()) }
    // Its get() calls resolve to the CheckMulticastAvailableUseCase and
    // UpdateBranovexPlaylistUseCase definitions in this module. Koin resolves them when get() runs, so
    // their position in the module does not matter.
    factory<GetAllChannelsUseCase> { GetAllChannelsUseCase(agileRepository = get(), checkMulticastAvailableUseCase = get(), updateBranovexPlaylistUseCase = get()) }
    factory<GetAllRecordingsBySeriesUseCase> { GetAllRecordingsBySeriesUseCase(agileRepository = get()) }
    // rowContentHelper is resolved by type, like the repositories. GetBookmarksUseCase on the next
    // line asks for the same type, so both receive whatever that helper's definition produces.
    factory<GetBookmarkDetailUseCase> { GetBookmarkDetailUseCase(rowContentHelper = get()) }
    factory<GetBookmarksUseCase> { GetBookmarksUseCase(agileRepository = get(), rowContentHelper = get()) }
    // This constructor takes no arguments, but it is still a factory, so every request gets its
    // own new instance and any state it keeps is not shared between callers.
    factory<GetChannelLockUseCase> { GetChannelLockUseCase() }
    // From here to the end, every entry passes a definition value. Reordering these lines changes
    // nothing, because Koin looks definitions up by type only when get() or inject() runs.
    factory(definition = GetChannelProgramGuideUseCaseFactory)
    factory(definition = GetDttChannelsForInputUseCaseFactory)
    factory(definition = GetLiveSeriesLastBookmarkUseCaseFactory)
    factory(definition = GetNextContentUseCaseFactory)
    factory(definition = GetPlainBookmarksUseCaseFactory)
    factory(definition = GetPlayUrlUseCaseFactory)
    factory(definition = GetRecordingUseCaseFactory)
    factory(definition = GetRecordingsUseCaseFactory)
    factory(definition = GetRemainingSpaceUseCaseFactory)
    factory(definition = GetReminderUseCaseFactory)
    factory(definition = GetVODEpisodesMediaIdsUseCaseFactory)
    factory(definition = LockManagementUseCaseFactory)
    factory(definition = QuerySubPVRUseCaseFactory)
    factory(definition = RemoveContentUseCaseFactory)
    factory(definition = RecordingsManagementUseCaseFactory)
    factory(definition = ReminderManagementUseCaseFactory)
    factory(definition = ResetPinEmailUseCaseFactory)
    factory(definition = UpdateChannelsPropertiesUseCaseFactory)
    factory(definition = UserPinUseCaseFactory)
    // Each factory here builds a separate use case per injection. A screen that injects the same
    // type twice gets two instances, not one shared object.
    factory(definition = ChangeSubscriptionStatusUseCaseFactory)
    factory(definition = CheckVODFilterContentsUseCaseFactory)
    factory(definition = GetContentsUseCaseFactory)
    factory(definition = GetCutvContentsFromAllUserChannelsUseCaseFactory)
    factory(definition = GetDetailRelationsUseCaseFactory)
    factory(definition = GetDetailUseCaseFactory)
    factory(definition = GetIsRestartRequiredUseCaseFactory)
    factory(definition = GetLiveSchedulesUseCaseFactory)
    factory(definition = GetMenuSubcategoriesUseCaseFactory)
    // Several names in this stretch drop the UseCase suffix. The type that value returns decides
    // which use case is bound, not the value's name.
    factory(definition = GetMenuSubcategoriesSortingFieldsFactory)
    factory(definition = GetMosaicMyTVFactory)
    factory(definition = GetMostVisitedContentsFactory)
    factory(definition = GetNavigationFactory)
    factory(definition = GetNowNextChannelsFactory)
    factory(definition = GetPopularInSearchesFactory)
    factory(definition = GetProvidersFactory)
    factory(definition = GetReminderDetailFactory)
    factory(definition = GetSeriesEpisodesFactory)
    factory(definition = GetSubscriptionsFactory)
    factory(definition = GetTagsFactory)
    factory(definition = GetUserDataFactory)
    factory(definition = SearchFactory)
    factory(definition = TagsManagementFactory)
    // The four profile entries are independent factories. Requesting one does not build the
    // others, and none of them shares an instance with the rest.
    factory(definition = AddProfileFactory)
    factory(definition = DelProfileUseCaseFactory)
    factory(definition = ModifyProfileUseCaseFactory)
    factory(definition = QueryProfilesUseCaseFactory)
    factory(definition = AdServiceUseCaseFactory)
    factory(definition = CheckAdAvailableUseCaseFactory)
    // If a definition throws while it builds its use case, only the request that triggered it
    // fails, and the exception reaches the caller through get() or inject(). Other definitions in
    // the module are unaffected.
    factory(definition = ConnectivityValidationUseCaseFactory)
}
