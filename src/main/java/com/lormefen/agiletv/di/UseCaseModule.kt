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

import org.koin.dsl.module

/**
 * This module only registers how each use case is built. No lambda runs when the module is loaded;
 * each one runs when its type is first asked for through get() or inject(). The module has no
 * effect until it is passed to startKoin or loadKoinModules.
 */
val useCaseModule = module {
    // factory builds a new instance on every resolution, so two callers never share one use case.
    // Any field a use case keeps lives only as long as the object that asked for it. Changing a
    // line to single would give every caller one shared instance kept for the life of the Koin
    // container, and state left by one caller would then be seen by the next.
    factory{CheckBackendHealthUseCase()}
    factory{GetCatalogUseCase()}
    factory{GetChannelsDataUseCase()}
    factory{GetDRMConfigUseCase()}
    factory{LoginBraveheartUseCase()}
    factory{GetConfigUseCase()}
    factory{AgileAuthenticationUseCase()}
    factory{ChangeUserUseCase()}
    factory{CheckMulticastAvailableUseCase()}
    factory{GetCredentialsUseCase()}
    factory{GetNifUseCase()}
    factory{GetOnboardingPromotionsUseCase()}
    factory{GetOnboardingUserDataUseCase()}
    factory{RegisterDeviceUseCase()}
    factory{SubscribeUserUseCase()}
    factory{UpdateBranovexPlaylistUseCase()}
    factory{ChangeBookmarkStatusUseCase()}
    factory{FavoriteChannelsManagementUseCase()}
    factory{GetAllChannelsUseCase()}
    factory{GetAllRecordingsBySeriesUseCase()}
    factory{GetBookmarkDetailUseCase()}
    factory{GetBookmarksUseCase()}
    factory{GetChannelLockUseCase()}
    factory{GetChannelProgramGuideUseCase()}
    factory{GetDttChannelsForInputUseCase()}
    factory{GetLiveSeriesLastBookmarkUseCase()}
    factory{GetNextContentUseCase()}
    factory{GetPlainBookmarksUseCase()}
    factory{GetPlayUrlUseCase()}
    factory{GetRecordingUseCase()}
    factory{GetRecordingsUseCase()}
    factory{GetRemainingSpaceUseCase()}
    factory{GetReminderUseCase()}
    factory{GetVODEpisodesMediaIdsUseCase()}
    factory{LockManagementUseCase()}
    factory{QuerySubPVRUseCase()}
    factory{RemoveContentUseCase()}
    factory{RecordingsManagementUseCase()}
    factory{ReminderManagementUseCase()}
    factory{ResetPinEmailUseCase()}
    factory{UpdateChannelsPropertiesUseCase()}
    factory{UserPinUseCase()}
    factory{ChangeSubscriptionStatusUseCase()}
    factory{CheckVODFilterContentsUseCase()}
    factory{GetContentsUseCase()}
    factory{GetCutvContentsFromAllUserChannelsUseCase()}
    factory{GetDetailRelationsUseCase()}
    factory{GetDetailUseCase()}
    factory{GetIsRestartRequiredUseCase()}
    factory{GetLiveSchedulesUseCase()}
    factory{GetMenuSubcategoriesUseCase()}
    factory{GetMenuSubcategoriesSortingFieldsUseCase()}
    factory{GetMosaicMyTVUseCase()}
    factory{GetMostVisitedContentsUseCase()}
    factory{GetNavigationUseCase()}
    factory{GetNowNextChannelsUseCase()}
    factory{GetPopularInSearchesUseCase()}
    factory{GetProvidersUseCase()}
    factory{GetReminderDetailUseCase()}
    factory{GetSeriesEpisodesUseCase()}
    factory{GetSubscriptionsUseCase()}
    factory{GetTagsUseCase()}
    factory{GetUserDataUseCase()}
    factory{SearchUseCase()}
    factory{TagsManagementUseCase()}
    // The profile use cases are separate definitions, and each resolution is a fresh object. A
    // change made through one instance is not held in memory by another.
    factory{AddProfileUseCase()}
    factory{DelProfileUseCase()}
    factory{ModifyProfileUseCase()}
    factory{QueryProfilesUseCase()}
    factory{AdServiceUseCase()}
    factory{CheckAdAvailableUseCase()}
    factory{ConnectivityValidationUseCase()}
}
