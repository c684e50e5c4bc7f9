package com.lormefen.agiletv.di

import com.lormefen.agiletv.presentation.ui.home.viewmodel.HomeViewModel
import com.lormefen.agiletv.presentation.ui.navigation.adapter.RowsScrollStateHolder
import com.lormefen.agiletv.presentation.ui.navigation.viewmodel.NavigationSharedViewModel
import com.lormefen.agiletv.presentation.ui.pin.viewmodel.PinDialogueFragmentViewModel
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ChannelsEditorViewModel
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfilesViewModel
import com.lormefen.agiletv.presentation.ui.recording.viewmodel.RecordingManagementViewModel
import com.lormefen.agiletv.presentation.ui.reminder.viewmodel.ReminderManagementViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each entry is a Koin factory, so every request builds a new instance. Lookups inside the
 * definitions run at that point, and a missing binding fails on first creation rather than when
 * the module loads.
 */
fun getViewModelModule(): Module = module {

    viewModelOf(::HomeViewModel)
    // RowsScrollStateHolder is registered like a ViewModel. The Detail and Search definitions also
    // resolve it by type.
    viewModelOf(::RowsScrollStateHolder)
    // viewModelOf resolves every constructor argument by type alone. The Definition objects pass
    // arguments by hand, for example a named qualifier.
    viewModel(definition = SearchViewModelDefinition)
    viewModelOf(::NavigationSharedViewModel)
    viewModelOf(::ReminderManagementViewModel)
    viewModelOf(::RecordingManagementViewModel)
    viewModelOf(::PinDialogueFragmentViewModel)
    viewModel(definition = FullGuideEPGViewModelDefinition)
    viewModel(definition = SchedulesPageViewModelDefinition)
    viewModelOf(::PlayerViewModel)
    viewModel(definition = DetailViewModelDefinition)
    viewModelOf(::ChannelsEditorViewModel)
    viewModel(definition = HomeSettingsViewModelDefinition)
    viewModel(definition = DetailMoreViewModelDefinition)
    viewModel(definition = SplashViewModelDefinition)
    viewModel(definition = LoginViewModelDefinition)
    viewModelOf(::ProfilesViewModel)
}
