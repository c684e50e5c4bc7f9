/*
 * Acts on the playback toggle. When play is false and no cast is active, it reopens live content
 * for the resume channel or the fragment's channel. It then registers the accelerometer if content
 * is loaded, and otherwise fills the zapper. Any other case disables the orientation sensor and
 * fills the zapper. Both paths end by passing the fragment's orientation to the view model.
 */
package com.lormefen.agiletv.presentation.ui.player.view

import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel

internal class PlaybackToggleObserver(private val model: PlayerViewModel, private val fragment: PlayerFragment) : (Boolean) -> Unit {
    override fun invoke(play: Boolean) {
        if (!play && !model.isChromecastConnected) {
            val resumeParams = model.resumeParams
            // The resume params' channel takes precedence over the fragment's channelId. If both
            // are null, no live content is opened.
            val channelId = resumeParams?.channel?.pid() ?: fragment.channelId
            channelId?.run { fragment.openLiveContent(this) }
            if (fragment.mViewModel.currentContent != null) {
                fragment.registerAccelerometerSensor()
            } else {
                fragment.zapperAdapter?.addDataSet(model.channels)
            }
        } else {
            fragment.disableOrientationSensor()
            fragment.zapperAdapter?.addDataSet(model.channels)
        }
        model.setOrientation(fragment.orientation)
    }
}
