package com.lormefen.agiletv.presentation.ui.player.viewmodel

/** True if either of the first two sources reports an error. */
internal object ImageErrorCombiner : (List<Boolean>) -> Boolean {
  override fun invoke(sources: List<Boolean>): Boolean {
    // Missing entries count as false, so an empty or one-element list still works.
    val mediaItemImageError = sources.getOrNull(0) ?: false
    val networkModulesImageError = sources.getOrNull(1) ?: false
    return mediaItemImageError || networkModulesImageError
  }
}
