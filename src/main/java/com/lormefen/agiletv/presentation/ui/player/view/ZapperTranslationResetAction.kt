/*
 * Reapplies the zapper translation for the fragment's current orientation. ChannelWrapperObserver
 * runs it once when the zapper next draws on first playback.
 */
package com.lormefen.agiletv.presentation.ui.player.view

internal class ZapperTranslationResetAction(private val fragment: PlayerFragment): () -> Unit {
    override fun invoke() {
        fragment.setZapperTranslation(fragment.orientation)
    }
}
