/*
 * Extends the Cast mini controller so its icon opens the expanded controller and its progress bar
 * is driven by a ChromecastUIController. Both bindings go through uiMediaController after
 * super.onCreateView has built the view, and nothing is bound when that controller is null.
 */
package com.lormefen.agiletv.chromecast.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import com.lormefen.agiletv.R
import com.lormefen.agiletv.chromecast.components.ChromecastUIController
import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment

class AgileMiniControllerFragment : MiniControllerFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = super.onCreateView(inflater, container, savedInstanceState)

        val mSubtitle = view.findViewById<ProgressBar>(R.id.progressBar)
        val mIcon = view.findViewById<ImageView>(R.id.icon_view)
        val mediaController = uiMediaController
        mediaController?.apply {
            bindViewToLaunchExpandedController(mIcon)
            // The progress bar is both the bound view and the argument the UI controller updates.
            bindViewToUIController(mSubtitle, ChromecastUIController(vodSeekBarMiniController = mSubtitle))
        }
        return view
    }
}
