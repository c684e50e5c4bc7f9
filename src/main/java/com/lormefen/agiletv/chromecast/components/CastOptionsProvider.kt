/*
 * Builds the Cast framework configuration: which receiver app to launch, how the media
 * notification and expanded controller behave, and that the receiver stops when the session ends.
 * The receiver ID comes from a string resource chosen by build type. The notification takes its
 * three actions from the shared list. The media intent receiver and image picker are this
 * package's own classes, and no extra session providers are registered.
 */
package com.lormefen.agiletv.chromecast.components

import android.content.Context
import androidx.annotation.NonNull
import com.lormefen.agiletv.R
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.chromecast.ui.ExpandedControlsActivity
import com.google.android.gms.cast.LaunchOptions
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.MediaIntentReceiver
import com.google.android.gms.cast.framework.media.NotificationOptions

@Suppress("KDocUnresolvedReference")
/**
 * To complete the receiver setup and its interaction with the sender application, the receiver
 * must be configured with the following:
 * + Receiver Application ID: Chromecast Application ID
 */
class CastOptionsProvider : OptionsProvider {

    companion object {
        /**
         * Order matters, because the compact-view indices below are positions in this list.
         */
        private val agileButtonActions = listOf(
            MediaIntentReceiver.ACTION_REWIND,
            MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
            MediaIntentReceiver.ACTION_STOP_CASTING
        )
    }

    @NonNull
    override fun getCastOptions(@NonNull context: Context): CastOptions {

        // Debug builds read chromecast_id_pre and all other builds read chromecast_id_prod.
        val rId = if (AppConfiguration.isDebugBuildType()) {
            R.string.chromecast_id_pre
        } else {
            R.string.chromecast_id_prod
        }

        val receiverApplicationId = context.getString(rId)

        // indexOf yields 0, 1 and 2, so all three actions also appear in the notification's
        // compact view.
        val buttonActionsResIds = intArrayOf(
            agileButtonActions.indexOf(MediaIntentReceiver.ACTION_REWIND),
            agileButtonActions.indexOf(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK),
            agileButtonActions.indexOf(MediaIntentReceiver.ACTION_STOP_CASTING)
        )

        // The 10000 ms skip step matches the minus-10 rewind icon, and tapping the notification
        // opens ExpandedControlsActivity.
        val notificationOptions = NotificationOptions.Builder()
            .setActions(agileButtonActions, buttonActionsResIds)
            .setRewind10DrawableResId(R.drawable.ic_icon_trickplay_minus_10)
            .setSkipStepMs(10000L)
            .setTargetActivityClassName(ExpandedControlsActivity::class.java.name)
            .build()

        val castMediaOptions = CastMediaOptions.Builder()
            .setNotificationOptions(notificationOptions)
            .setImagePicker(ChromecastImagePicker())
            .setMediaIntentReceiverClassName(ChromecastActionReceiver::class.java.name)
            .setExpandedControllerActivityClassName(ExpandedControlsActivity::class.java.name)
            .build()

        // Relaunches the receiver app even when it is already running on the device.
        val launchOptions = LaunchOptions.Builder()
            .setRelaunchIfRunning(true)
            .build()

        return CastOptions.Builder()
            .setReceiverApplicationId(receiverApplicationId)
            .setLaunchOptions(launchOptions)
            .setCastMediaOptions(castMediaOptions)
            .setStopReceiverApplicationWhenEndingSession(true)
            .build()
    }

    /**
     * Null registers no session providers besides the Cast one.
     */
    override fun getAdditionalSessionProviders(@NonNull context: Context): MutableList<SessionProvider>? {
        return null
    }
}
