package com.lormefen.agiletv.di

import com.lormefen.agiletv.chromecast.utils.ChromecastUtils
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Koin definition for PlayerViewModel; the Function2 shape matches what Koin invokes with the
 * requesting scope and its parameters.
 */
internal object PlayerViewModelDefinition : Function2<Scope, ParametersHolder, PlayerViewModel> {
  /**
   * Unqualified gets need a binding for each parameter type. The dispatcher must be bound under
   * the name "ioDispatcher", and ChromecastUtils comes from outside the scope.
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): PlayerViewModel =
      PlayerViewModel(application = scope.androidApplication(),
      asuc = scope.get(null, null),
      cbsuc = scope.get(null, null),
      caauc = scope.get(null, null),
      fcmuc = scope.get(null, null),
      gacuc = scope.get(null, null),
      gcluc = scope.get(null, null),
      gduc = scope.get(null, null),
      gncuc = scope.get(null, null),
      gnncuc = scope.get(null, null),
      gpbuc = scope.get(null, null),
      gpuuc = scope.get(null, null),
      gruc = scope.get(null, null),
      dispatcher = scope.get(named("ioDispatcher"), null),
      rmuc = scope.get(null, null),
      rduc = scope.get(null, null),
      rcuc = scope.get(null, null),
      cache = scope.get(null, null),
      tmuc = scope.get(null, null),
      utils = ChromecastUtils.get()
  )
}
