/*
 * Registers, inside a named player scope, one PlayerManager that receives analytics, the audio
 * manager and a map of players holding only the Branovex entry, after pulling in
 * basePlayerModule's definitions.
 */
package com.lormefen.agiletv.di

import android.media.AudioManager
import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.domain.model.enums.CurrentPlayer
import com.lormefen.agiletv.presentation.common.Player
import com.lormefen.agiletv.presentation.common.PlayerManager
import com.lormefen.agiletv.presentation.components.BranovexPlayer
import java.util.HashMap
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * A getter, so each read builds a fresh module object.
 */
val playerModule get() = module {
  includes(basePlayerModule)
  scope(named("PlayerScope")) {
    scoped {
      PlayerManager(
        analytics = get<AnalyticsYoubora>(),
        audioManager = get<AudioManager>(),
        players = HashMap<CurrentPlayer, Player>().apply {
          put(
            CurrentPlayer.BRANOVEX_PLAYER,
            get<BranovexPlayer>()
          )
        }
      )
    }
  }
}
