package com.lormefen.agiletv.di

import com.lormefen.agiletv.chromecast.dialog.closedcaptions.viewmodel.ClosedCaptionsViewModel
import com.lormefen.agiletv.presentation.ui.categories.viewmodel.TabsSelectorViewModel
import com.lormefen.agiletv.presentation.ui.common.viewmodel.EmptyViewModel
import com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailMoreViewModel
import com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.ActionDialogViewModel
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.PinDialogViewModel
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.PlayerOnBoardingDialogViewModel
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.PlayerTracksDialogViewModel
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.RecordingsDialogViewModel
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.ReminderDialogViewModel
import com.lormefen.agiletv.presentation.ui.epg.viewModel.FullGuideEPGViewModel
import com.lormefen.agiletv.presentation.ui.epg.viewModel.SchedulesPageViewModel
import com.lormefen.agiletv.presentation.ui.login.viewmodel.LoginViewModel
import com.lormefen.agiletv.presentation.ui.main.viewmodel.MainViewModel
import com.lormefen.agiletv.presentation.ui.navigation.viewmodel.MosaicViewModel
import com.lormefen.agiletv.presentation.ui.navigation.viewmodel.NavigationViewModel
import com.lormefen.agiletv.presentation.ui.onboarding.viewmodel.OnboardingPagerViewModel
import com.lormefen.agiletv.presentation.ui.onboarding.viewmodel.OnboardingViewModel
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.HomeSettingsViewModel
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileChangePinViewModel
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileChannelViewModel
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileCreateViewModel
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileParentControlViewModel
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfilesSettingsViewModel
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.SettingsViewModel
import com.lormefen.agiletv.presentation.ui.search.viewModel.SearchViewModel
import com.lormefen.agiletv.presentation.ui.settings.viewmodel.LanguagesViewModel
import com.lormefen.agiletv.presentation.ui.settings.viewmodel.SubscriptionsFragmentViewModel
import com.lormefen.agiletv.presentation.ui.splash.viewmodel.SplashViewModel
import org.koin.dsl.module

/**
 * Every entry is a factory, so Koin builds a new instance each time one is requested and keeps no
 * reference to it. Two screens asking for the same type get separate objects and share no state
 * through this module. Koin runs these lambdas only when an instance is requested, so the order of
 * the lines does not matter.
 */
val viewModelModule = module {
    // No constructor here takes arguments, so nothing is pulled from the Koin graph. If a view
    // model gains a constructor dependency, its lambda here must change too, for example to
    // factory { SplashViewModel(get()) }. Otherwise the call will not compile.
    factory { SplashViewModel() }
    factory { ActionDialogViewModel() }
    factory { MainViewModel() }
    factory { MosaicViewModel() }
    factory { NavigationViewModel() }
    factory { RecordingsDialogViewModel() }
    factory { PinDialogViewModel() }
    factory { PlayerTracksDialogViewModel() }
    factory { ReminderDialogViewModel() }
    factory { DetailMoreViewModel() }
    factory { DetailViewModel() }
    factory { HomeSettingsViewModel() }
    factory { LoginViewModel() }
    factory { FullGuideEPGViewModel() }
    factory { SchedulesPageViewModel() }
    factory { SearchViewModel() }
    factory { PlayerViewModel() }
    factory { ProfileCreateViewModel() }
    factory { ProfilesSettingsViewModel() }
    factory { SettingsViewModel() }
    factory { ProfileParentControlViewModel() }
    factory { LanguagesViewModel() }
    factory { ProfileChangePinViewModel() }
    factory { ProfileChannelViewModel() }
    factory { SubscriptionsFragmentViewModel() }
    factory { OnboardingPagerViewModel() }
    factory { OnboardingViewModel() }
    factory { PlayerOnBoardingDialogViewModel() }
    factory { ClosedCaptionsViewModel() }
    factory { TabsSelectorViewModel() }
    factory { EmptyViewModel() }
}
