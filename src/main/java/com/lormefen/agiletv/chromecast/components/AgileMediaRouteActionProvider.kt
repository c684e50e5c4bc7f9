/*
 * Supplies the Cast action-bar entry with a route button whose click depends on whether a Cast
 * session is connected. When connected, the click keeps the standard MediaRouteButton behaviour;
 * otherwise it opens the app's own bottom-sheet dialog through NavigationActions. Both helpers are
 * resolved through Koin on first use.
 */
package com.lormefen.agiletv.chromecast.components

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import androidx.mediarouter.app.MediaRouteActionProvider
import androidx.mediarouter.app.MediaRouteButton
import androidx.navigation.findNavController
import com.lormefen.agiletv.R
import com.lormefen.agiletv.chromecast.utils.ChromecastUtils
import com.lormefen.agiletv.presentation.ui.dialog.model.DialogConfig
import com.lormefen.agiletv.presentation.ui.navigation.utils.NavigationActions
import com.lormefen.agiletv.utils.injectChromecastUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * A MediaRouteActionProvider that creates a [CastButton].
 */
class AgileMediaRouteActionProvider(private val mContext: Context) :
    MediaRouteActionProvider(mContext) {

    @SuppressLint("PrivateResource")
    override fun onCreateMediaRouteButton(): MediaRouteButton {
        // The button shares the provider's context; attrs and defStyleAttr keep their defaults.
        return CastButton(context = mContext)
    }

    /**
     * A subclass of MediaRouteButton that is [KoinComponent].
     */
    inner class CastButton(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = androidx.mediarouter.R.attr.mediaRouteButtonStyle
    ) : MediaRouteButton(context, attrs, defStyleAttr), KoinComponent {

        private val chromecastUtils: ChromecastUtils by injectChromecastUtils()

        /**
         * Resolved lazily, so findNavController() first runs on a click while disconnected; a
         * context that isn't a FragmentActivity is passed as null.
         */
        private val navigationActions: NavigationActions by inject {
            val context = mContext
            parametersOf(
                context as? FragmentActivity,
                findNavController()
            )
        }

        /**
         * Always reports the click as handled. Example: with no session, the sheet opens full
         * screen in landscape and as a normal sheet in portrait, with the cast-device title and a
         * cast button.
         */
        override fun performClick(): Boolean {
            if (chromecastUtils.isConnected()) {
                super.performClick()
            } else {
                val dialogConfig = DialogConfig(
                    title = mContext.getString(R.string.dialog_cast_device_title),
                    showCastButton = true
                )

                navigationActions.onShowBottomSheetDialog(
                    fullScreen = mContext.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE,
                    fromCastButton = true,
                    customDialogConfig = dialogConfig
                )
            }
            return true
        }
    }
}
