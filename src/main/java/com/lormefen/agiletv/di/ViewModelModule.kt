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
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Every entry is a factory, so Koin builds a new instance each time one is requested and keeps no
 * reference to it. Two screens asking for the same type get separate objects and share no state
 * through this module. Koin runs these lambdas only when an instance is requested, so the order of
 * the lines does not matter. Lookups inside the definitions run at that point, and a missing
 * binding fails on first creation rather than when the module loads.
 */
val viewModelModule = module {
    // Each view model is built by its Definition object, which passes the constructor's
    // dependencies by hand, for example a named qualifier; viewModelOf would resolve every
    // constructor argument by type alone. If a view model gains a constructor dependency, its
    // Definition must change too. Otherwise the call will not compile.
    viewModel(definition = SplashViewModelDefinition)
    viewModel(definition = ActionDialogViewModelDefinition)
    viewModel(definition = MainViewModelDefinition)
    viewModel(definition = MosaicViewModelDefinition)
    viewModel(definition = NavigationViewModelDefinition)
    viewModel(definition = RecordingsDialogViewModelDefinition)
    viewModel(definition = PinDialogViewModelDefinition)
    viewModel(definition = PlayerTracksDialogViewModelDefinition)
    viewModel(definition = ReminderDialogViewModelDefinition)
    viewModel(definition = DetailMoreViewModelDefinition)
    viewModel(definition = DetailViewModelDefinition)
    viewModel(definition = HomeSettingsViewModelDefinition)
    viewModel(definition = LoginViewModelDefinition)
    viewModel(definition = FullGuideEPGViewModelDefinition)
    viewModel(definition = SchedulesPageViewModelDefinition)
    // The Detail and Search definitions resolve RowsScrollStateHolder by type.
    viewModel(definition = SearchViewModelDefinition)
    viewModel(definition = PlayerViewModelDefinition)
    viewModel(definition = ProfileCreateViewModelDefinition)
    viewModel(definition = ProfilesSettingsViewModelDefinition)
    viewModel(definition = SettingsViewModelDefinition)
    viewModel(definition = ProfileParentControlViewModelDefinition)
    viewModel(definition = LanguagesViewModelDefinition)
    viewModel(definition = ProfileChangePinViewModelDefinition)
    viewModel(definition = ProfileChannelViewModelDefinition)
    viewModel(definition = SubscriptionsFragmentViewModelDefinition)
    viewModel(definition = OnboardingPagerViewModelDefinition)
    viewModel(definition = OnboardingViewModelDefinition)
    viewModel(definition = PlayerOnBoardingDialogViewModelDefinition)
    viewModel(definition = ClosedCaptionsViewModelDefinition)
    viewModel(definition = TabsSelectorViewModelDefinition)
    viewModel(definition = EmptyViewModelDefinition)
}
