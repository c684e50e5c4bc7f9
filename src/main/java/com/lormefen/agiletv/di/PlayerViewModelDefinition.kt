/*
 * Builds a PlayerViewModel for Koin from the Android application, seventeen unqualified scope
 * lookups, one named dispatcher and a ChromecastUtils instance. Kotlin evaluates these arguments
 * in the written order, so the first missing definition throws and the later lookups are never
 * made.
 */
package com.lormefen.agiletv.di

import com.lormefen.agiletv.chromecast.utils.ChromecastUtils
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object PlayerViewModelDefinition : Function2<Scope, ParametersHolder, PlayerViewModel> {
  /**
   * ioDispatcher is the only argument looked up with a qualifier, named("ioDispatcher"), so it
   * needs a definition registered under exactly that name. chromecastUtils does not come from the
   * scope; it comes from ChromecastUtils.get().
   */
  override operator fun invoke(scope: Scope, parameters: ParametersHolder): PlayerViewModel =
      PlayerViewModel(applicationContext = scope.androidApplication(),
      adServiceUseCase = scope.get(null, null),
      changeBookmarkStatusUseCase = scope.get(null, null),
      checkAdAvailableUseCase = scope.get(null, null),
      favoriteChannelsManagementUseCase = scope.get(null, null),
      getAllChannelsUseCase = scope.get(null, null),
      getChannelLockUseCase = scope.get(null, null),
      getDetailUseCase = scope.get(null, null),
      getNextContentUseCase = scope.get(null, null),
      getNowNextChannelsUseCase = scope.get(null, null),
      getPlainBookmarksUseCase = scope.get(null, null),
      getPlayUrlUseCase = scope.get(null, null),
      getRecordingsUseCase = scope.get(null, null),
      ioDispatcher = scope.get(named("ioDispatcher"), null),
      recordingsManagementUseCase = scope.get(null, null),
      registerDeviceUseCase = scope.get(null, null),
      removeContentUseCase = scope.get(null, null),
      schedulesCache = scope.get(null, null),
      tagsManagementUseCase = scope.get(null, null),
      chromecastUtils = ChromecastUtils.get()
  )
}
