/*
 * A bottom sheet listing video quality tracks for the user to pick from. onAttach finds a
 * VideoTrackListener in the host; onCreateView then builds a TracksAdapter filled from that
 * listener's list and lays it out with a Flexbox manager taken from the Koin scope. A picked track
 * is passed back through onTrackSelected, and a dismissal through onDismiss(true). The sheet opens
 * fully expanded, its window takes no input focus and it hides the system bars, and onDismiss
 * clears the no-focus flag again.
 */
package com.lormefen.agiletv.presentation.ui.dialog.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.navigation.fragment.NavHostFragment

import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.VideoQualityTracksLayoutBinding
import com.lormefen.agiletv.domain.model.player.Track
import com.lormefen.agiletv.domain.model.player.VideoTrack
import com.lormefen.agiletv.presentation.common.DismissListener
import com.lormefen.agiletv.presentation.common.PlayerTrackListener
import com.lormefen.agiletv.presentation.ui.player.adapter.TracksAdapter
import com.lormefen.agiletv.utils.hideSystemBars
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.koin.android.ext.android.getKoinScope

class VideoQualityTracksDialog : BottomSheetDialogFragment(), PlayerTrackListener {

    /**
     * Lazy, so the Koin scope is resolved only on first use, when the view is built.
     */
    private val flexboxLayoutManager: FlexboxLayoutManager by lazy { getKoinScope().get() }

    private var binding: VideoQualityTracksLayoutBinding? = null

    private var listener: VideoTrackListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Lookup order: the host context; otherwise, if the parent is a NavHostFragment, its first
        // child fragment; otherwise the parent fragment itself. runCatching turns any throw into
        // null, so a NavHostFragment with no children makes get(0) throw, and the listener becomes
        // null instead of falling back to the parent.
        listener = kotlin.runCatching {
            // If the context is the listener use it
            this.context as? VideoTrackListener
                ?: (parentFragment
                    // NavHostFragment -> Fragment
                    ?.let { it as? NavHostFragment }
                    // First element of the childFragmentManager
                    ?.childFragmentManager?.fragments?.get(0)
                    // If there was no hosted fragment use the parent fragment
                    ?: parentFragment) as? VideoTrackListener
        }.getOrNull()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView = inflater.inflate(
            R.layout.video_quality_tracks_layout,
            container,
            false
        )
        setUpDataBinding(contentView)
        return contentView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            if (this is BottomSheetDialog) {
                behavior.run {
                    // With skipCollapsed the sheet opens fully and, when dragged down, hides
                    // without stopping at a collapsed height.
                    skipCollapsed = true
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that no selection or dismissal reaches the host after detaching.
        listener = null
    }

    override fun onTrackSelected(track: Track) {
        listener?.onTrackSelected(track)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.let { window ->
            // Keep the window from taking input focus
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            // Hide the system bars
            window.hideSystemBars(view)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super<BottomSheetDialogFragment>.onDismiss(dialog)
        // Removes the no-focus flag that onViewCreated set on the window.
        this.dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // Reports true for every dismissal, whatever its cause.
        listener?.onDismiss(true)
    }

    private fun setUpDataBinding(view: View) {
        binding = VideoQualityTracksLayoutBinding.bind(view).also {
            it.run {
                recyclerView.run {
                    val tracksAdapter = TracksAdapter(this@VideoQualityTracksDialog)
                        .apply {
                            // The list is read once, while the view is built; a null listener or a
                            // null list leaves the adapter empty.
                            listener?.getVideoList()?.also { tracks ->
                                addDataSet(tracks)
                            }
                        }
                    adapter = tracksAdapter
                    layoutManager = flexboxLayoutManager
                }
            }
        }
    }

    /**
     * Contract the host must implement: it supplies the tracks, receives a picked track and is
     * told when the sheet is dismissed.
     */
    interface VideoTrackListener : DismissListener {
        fun getVideoList(): List<VideoTrack>?
        override fun onDismiss(canceled: Boolean)
        fun onTrackSelected(track: Track)
    }
}
