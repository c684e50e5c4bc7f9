/*
 * Shows a seek bar tied to the cast route's volume. The router comes from the secondary
 * constructor or, after the system recreates the dialog with the no-argument constructor, from the
 * application's MediaRouter. Drags by the user send volume requests to whichever route is selected
 * at that moment.
 */
package com.lormefen.agiletv.chromecast.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.DialogFragment
import androidx.mediarouter.media.MediaRouter
import com.lormefen.agiletv.databinding.DialogVolumeBinding

/**
 * Volume of the cast device: the seek bar shows and sets the volume of the selected route. A
 * dialog the system recreates has no router given, and takes the application's.
 */
class VolumeDialog() : DialogFragment() {

    /**
     * Null when the dialog was created through the no-argument constructor.
     */
    private var mediaRouter: MediaRouter? = null
    private var binding: DialogVolumeBinding? = null

    constructor(mediaRouter: MediaRouter) : this() {
        this.mediaRouter = mediaRouter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogVolumeBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mediaRouter = mediaRouter ?: MediaRouter.getInstance(requireContext().applicationContext)
        val route = mediaRouter.selectedRoute
        binding?.volumeSeekBar?.apply {
            // The range and the starting position come from the selected route once, when the view
            // is created.
            max = route.volumeMax
            progress = route.volume
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // The fromUser check keeps the progress set in code from sending a request.
                    // The route is looked up again, so a route selected after the dialog opened
                    // receives the change.
                    if (fromUser) mediaRouter.selectedRoute.requestSetVolume(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        }
    }

    override fun onDestroyView() {
        // Cleared so the binding does not hold on to the destroyed view.
        binding = null
        super.onDestroyView()
    }
}
