/*
 * Builds a ProfileChannelViewModel for Koin entirely from unqualified lookups in the given scope.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileChannelViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileChannelViewModelDefinition : Function2<Scope, ParametersHolder,
    ProfileChannelViewModel> {
  /**
   * The context is resolved by its parameter type rather than through androidApplication(). Each
   * use case likewise resolves its default binding, and any missing one throws.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): ProfileChannelViewModel =
      ProfileChannelViewModel(applicationContext = scope.get(null, null),
      getAllChannels = scope.get(null, null),
      favoriteChannelsManagementUseCase = scope.get(null, null),
      lockManagementUseCase = scope.get(null, null)
  )
}
