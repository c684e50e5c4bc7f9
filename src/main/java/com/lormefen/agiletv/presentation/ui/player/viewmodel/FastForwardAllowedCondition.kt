package com.lormefen.agiletv.presentation.ui.player.viewmodel

/**
 * Allows fast-forward only if flag 0 is true and either flag 1 is false or flag 2 is true; missing
 * flags count as false, so an empty list yields false.
 */
private object FastForwardAllowedCondition : (List<Boolean>) -> Boolean {
    override fun invoke(input: List<Boolean>): Boolean {
        val hasSeeker = input.getOrNull(0) ?: false
        val playerInPlayback = input.getOrNull(1) ?: false
        val channelIsLive = input.getOrNull(2) ?: false
        return hasSeeker && (!playerInPlayback || channelIsLive)
    }
}
