/*
 * Observer that applies an orientation flag to the hosting activity: true lets the user rotate
 * freely, and false locks to landscape, following the sensor.
 */
package com.lormefen.agiletv.presentation.ui.player.view

import android.content.pm.ActivityInfo
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel

internal class ActivityOrientationObserver(private val model: PlayerViewModel, private val fragment: PlayerFragment) : (Boolean?) -> Unit {
    override fun invoke(orientation: Boolean?) {
        orientation?.let {
            // A null flag, picture-in-picture, full screen, a pending VOD resume or an active cast
            // each leave the requested orientation unchanged.
            if (!model.isPipModeEnabledNow && !fragment.fullScreen && !fragment.isVODShouldBeResumed) {
                if (!model.isChromecastConnected) {
                    fragment.activity?.requestedOrientation = if (orientation) ActivityInfo.SCREEN_ORIENTATION_FULL_USER else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
            }
        }
    }
}
