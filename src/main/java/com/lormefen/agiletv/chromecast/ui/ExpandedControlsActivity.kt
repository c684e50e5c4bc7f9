/*
 * Customizes the Cast expanded controller screen by binding its views to one
 * ChromecastMediaController taken from Koin. onCreate first looks up every view, then branches on
 * whether the stream is live. For live streams, it loads the caption and mute drawables from a
 * style into button slots 1 and 2, binds them, and hides slots 0 and 3. Otherwise, it moves the
 * seek bar indicators below the cast seek bar. Each view is then bound to its own
 * ChromecastUIController, and the options menu adds a media route button.
 */
package com.lormefen.agiletv.chromecast.ui

import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.lormefen.agiletv.R
import com.lormefen.agiletv.chromecast.components.ChromecastMediaController
import com.lormefen.agiletv.chromecast.components.ChromecastUIController
import com.lormefen.agiletv.chromecast.utils.ChromecastUtils
import com.lormefen.agiletv.presentation.components.PlayerTimeBar
import com.lormefen.agiletv.utils.injectChromecastUtils
import com.lormefen.agiletv.utils.setUpMediaRouteButton
import com.google.android.gms.cast.framework.R as CastFrameworkR
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

class ExpandedControlsActivity : ExpandedControllerActivity() {

    /**
     * Supplies the live-stream check and the current cast session used by onCreate and
     * getStatusMsg.
     */
    private val chromecastUtils: ChromecastUtils by injectChromecastUtils()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The controller is resolved with this activity as its parameter, and every binding below
        // goes through this one instance.
        val mediaController = getKoinScope().get<ChromecastMediaController> { parametersOf(this) }

        // Initialize what we need before binding buttons to UIController
        val mClosedCaption: View = getButtonImageViewAt(0)
        // All four button slots are fetched by index up front, because the live branch re-skins
        // slots 1 and 2 and hides slots 0 and 3.
        val mClosedCaptionTablet: ImageView = getButtonImageViewAt(1)
        val mMuteTablet: ImageView = getButtonImageViewAt(2)
        val mMuteMobile: ImageView = getButtonImageViewAt(3)
        val castSeekBar = findViewById< View>(R.id.cast_seek_bar)
        val seekBarIndicators = findViewById< View>(R.id.seek_bar_indicators)
        val channelLogo = findViewById< ImageView>(R.id.channel_logo)
        val backgroundImageView = findViewById< ImageView>(R.id.background_image_view)
        val mGenre = findViewById< TextView>(R.id.genres)
        val mTitle = findViewById< TextView>(R.id.info_title)
        val mParentalRating = findViewById< ImageView>(R.id.parental_rating)
        val customSeekBar = findViewById< PlayerTimeBar>(R.id.custom_seek_bar)
        val spaceView = findViewById<View>(R.id.space_view)

        // Disabling title name in the action bar
        supportActionBar?.setDisplayShowTitleEnabled(false)

        if (chromecastUtils.isLiveStream()) {
            // The typed array is read for two drawables and must be recycled once both are read.
            val styledAttributes = applicationContext.obtainStyledAttributes(R.style.CustomCastExpandedController,
                CastFrameworkR.styleable.CastExpandedController)

            // Set closed captions button image drawable
            val closedCaptionsDrawable = styledAttributes.getResourceId(CastFrameworkR.styleable.CastExpandedController_castClosedCaptionsButtonDrawable,
                0)
            // getResourceId returns the default 0 when the attribute is unset, so the slot then
            // keeps its current image.
            closedCaptionsDrawable.takeIf { it != 0 }?.let {
                mClosedCaptionTablet.setImageResource(it)
            }
            mediaController.bindViewToClosedCaption(mClosedCaptionTablet)

            // Set mute button image drawable
            val mMuteDrawable = styledAttributes.getResourceId(CastFrameworkR.styleable.CastExpandedController_castMuteToggleButtonDrawable, 0)
            mMuteDrawable.takeIf { it != 0 }?.let {
                mMuteTablet.setImageResource(it)
            }
            mediaController.bindImageViewToMuteToggle(mMuteTablet)
            styledAttributes.recycle()

            // INVISIBLE rather than GONE keeps the hidden buttons' space, so the other controls do
            // not shift.
            mClosedCaption.visibility = View.INVISIBLE
            mMuteMobile.visibility = View.INVISIBLE
        } else {
            // updateLayoutParams casts to RelativeLayout.LayoutParams, so this only works while
            // the indicators sit in a RelativeLayout; otherwise it throws ClassCastException.
            seekBarIndicators.updateLayoutParams<RelativeLayout.LayoutParams> { addRule(RelativeLayout.BELOW, R.id.cast_seek_bar) }
        }

        // These bindings run for live and non-live streams alike, so slot 0 gets its caption
        // binding even when hidden.
        mediaController.apply {
            bindViewToClosedCaption(mClosedCaption)
            bindViewToUIController(seekBarIndicators, ChromecastUIController(mediaController, vodSeekBarIndicator = seekBarIndicators))
            bindViewToUIController(customSeekBar, ChromecastUIController(mediaController, liveSeekBar = customSeekBar))
            bindViewToUIController(castSeekBar, ChromecastUIController(mediaController, vodSeekBar = castSeekBar))
            // Slots 1 and 2 are handed to their UI controllers as the rewind and forward buttons;
            // for live streams they also keep the caption and mute bindings made above.
            bindViewToUIController(mClosedCaptionTablet, ChromecastUIController(mediaController, rewindButton = mClosedCaptionTablet))
            bindViewToUIController(mMuteTablet, ChromecastUIController(mediaController, forwardButton = mMuteTablet))
            bindViewToUIController(mParentalRating, ChromecastUIController(mediaController, parentalRatingLabel = mParentalRating))
            bindViewToUIController(mGenre, ChromecastUIController(mediaController, genresTextView = mGenre))
            bindViewToUIController(channelLogo, ChromecastUIController(mediaController, channelLogoImage = channelLogo))
            bindViewToUIController(spaceView, ChromecastUIController(mediaController, spaceView = spaceView))
            bindViewToUIController(mTitle, ChromecastUIController(mediaController, infoTitleTextView = mTitle))
            bindViewToUIController(backgroundImageView, ChromecastUIController(mediaController, expandedControlsBackground = backgroundImageView))
            // The status message is computed once here, so it is null when no device name is
            // available and is not refreshed later.
            bindViewToUIController(statusTextView, ChromecastUIController(mediaController, expandedStatusTextView = Pair(statusTextView, getStatusMsg())))
            bindImageViewToMuteToggle(mMuteMobile)
        }
    }

    /**
     * Inflates the cast menu and wires menu_item_cast as the media route button; returning true
     * lets the menu show.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_cast, menu)
        setUpMediaRouteButton(menu, R.id.menu_item_cast)
        return true
    }

    /**
     * Formats the framework string cast_casting_to_device with the device's friendly name; a
     * missing session, device or name yields null.
     */
    private fun getStatusMsg(): String? = chromecastUtils.currentCastSession?.castDevice?.friendlyName?.let { friendlyName ->
        baseContext?.getString(
            CastFrameworkR.string.cast_casting_to_device,
            friendlyName
        )
    }
}
