/*
 * Passes each URL it receives, unchanged, to the wrapped onFinished function.
 */
package com.lormefen.agiletv.presentation.ui.player.viewmodel

private class ChannelUrlCallback(
    private val onFinished: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(url: String) = onFinished(url)
}
