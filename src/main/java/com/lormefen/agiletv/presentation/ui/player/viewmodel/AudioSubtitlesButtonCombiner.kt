package com.lormefen.agiletv.presentation.ui.player.viewmodel

/** True if either of the first two sources is true. */
internal object AudioSubtitlesButtonCombiner : (List<Boolean>) -> Boolean {
  override fun invoke(sources: List<Boolean>): Boolean {
    // Missing entries count as false; either source being true is enough.
    val forceShowThumbnail = sources.getOrNull(0) ?: false
    val playerAudioSubtitlesBtn = sources.getOrNull(1) ?: false
    return forceShowThumbnail || playerAudioSubtitlesBtn
  }
}
