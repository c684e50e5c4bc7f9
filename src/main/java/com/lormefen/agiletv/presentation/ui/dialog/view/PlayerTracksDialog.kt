/*
 * Shows the player's audio and subtitle track lists in a dialog, with the host screen supplying
 * the tracks and receiving the choices. onAttach finds that host as a PlayerTrackListener.
 * observeViewModel then loads its lists into the view model, and setUpDataBinding routes taps in
 * both adapters through handleTrackSelection back to the host. Key callbacks from the adapters
 * move focus between the two lists and the preferences button. On non-TV devices the window is
 * made non-focusable in onViewCreated and the flag is cleared again in onDismiss.
 */
package com.lormefen.agiletv.presentation.ui.dialog.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import androidx.navigation.fragment.NavHostFragment

import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.DialogPlayerLanguageBinding
import com.lormefen.agiletv.domain.model.player.Track
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import com.lormefen.agiletv.presentation.common.BaseDialogFragment
import com.lormefen.agiletv.presentation.common.OnKeyDownListener
import com.lormefen.agiletv.presentation.common.OnKeyLeftListener
import com.lormefen.agiletv.presentation.common.OnKeyRightListener
import com.lormefen.agiletv.presentation.common.PlayerTrackListener
import com.lormefen.agiletv.presentation.ui.dialog.enums.TracksDialogType
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.PlayerTracksDialogViewModel
import com.lormefen.agiletv.presentation.ui.player.adapter.TracksAdapter
import com.lormefen.agiletv.utils.livedata.LiveEventObserver

class PlayerTracksDialog : BaseDialogFragment<DialogPlayerLanguageBinding, PlayerTracksDialogViewModel>(
    R.layout.dialog_player_language, PlayerTracksDialogViewModel::class
), OnKeyDownListener, OnKeyLeftListener, OnKeyRightListener {

    private var listener: PlayerTrackListener? = null

    companion object {}

    override fun observeViewModel(viewModel: PlayerTracksDialogViewModel) {

        // Tracks are read from the host once, when observers are set up; with no listener both
        // arguments are null.
        viewModel.setTracks(listener?.getAudioList(), listener?.getSubtitleList())

        viewModel.onClose.observe(viewLifecycleOwner, LiveEventObserver {done ->
            if (done) {
                dismiss()
            }
        })

        viewModel.onOpenPrefs.observe(viewLifecycleOwner, LiveEventObserver { done ->
            if (done) {
                // The lists are emptied while preferences are open and refetched from the listener
                // when onBack fires.
                viewModel.setTracks(null, null)
                listener?.openLanguagePreferences()
            }
        })

        // Back from preferences
        viewModel.onBack.observe(viewLifecycleOwner, LiveEventObserver { _ ->
            viewModel.setTracks(listener?.getAudioList(), listener?.getSubtitleList())
        })
    }

    override fun setUpDataBinding(binding: DialogPlayerLanguageBinding, viewModel: PlayerTracksDialogViewModel) {

        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        lifecycle.addObserver(viewModel)

        val adapterListener: PlayerTrackListener = object : PlayerTrackListener {
            override fun onTrackSelected(track: Track) {

                handleTrackSelection(track)
            }
        }
        // Both adapters share one selection callback, so an audio or subtitle pick follows the
        // same path through handleTrackSelection.
        binding.audioList.adapter = TracksAdapter(adapterListener, this, keyRightListener = this)

        binding.subtitleList.adapter = TracksAdapter(adapterListener, this, this)
    }

    private fun handleTrackSelection(track: Track) {

        listener?.onTrackSelected(track)

        // Only in DEFAULT_LANGUAGE mode does a pick also change the profile's language config,
        // after the host has already been told.
        if (mViewModel.dialogType.value == TracksDialogType.DEFAULT_LANGUAGE) {
            mViewModel.updateProfileLangConfig(track, null)
        }
    }

    override fun onAttach(context: Context) {

        super.onAttach(context)

        // Lookup order is the activity first, then the first fragment inside a NavHostFragment
        // parent, then the parent fragment itself. runCatching turns a failure, such as get(0) on
        // an empty fragment list, into a null listener.
        listener = runCatching {
            this.context as? PlayerTrackListener
                ?: ((parentFragment as? NavHostFragment)?.childFragmentManager?.fragments?.get(0)
                    ?: parentFragment) as? PlayerTrackListener
        }.getOrNull()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The style must be set before super.onCreateDialog builds the dialog, or it would not
        // apply.
        setStyle(STYLE_NORMAL, R.style.player_tracks_dialog_style)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDetach() {

        super.onDetach()
        // Clearing the reference stops callbacks to a host the fragment is no longer attached to.
        listener = null
    }

    override fun onDismiss(dialog: DialogInterface) {

        super.onDismiss(dialog)

        // This undoes the FLAG_NOT_FOCUSABLE set in onViewCreated under the same non-TV condition.
        if (!isAndroidTVDevice()) {
            @Suppress("DEPRECATION")
            this.dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }

        listener?.onDismiss(true)
    }

    override fun onKeyDown(event: KeyEvent): Boolean {

        // Down is always consumed and sends focus to the preferences button.
        mBinding.btnLanguagePreferences.requestFocus()

        return true
    }

    override fun onKeyLeft(event: KeyEvent): Boolean {

        mBinding.audioList.requestFocus()

        return true
    }

    override fun onKeyRight(event: KeyEvent): Boolean {

        mBinding.subtitleList.requestFocus()

        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // On non-TV devices the dialog window does not take input focus, so key input goes to the
        // window behind it.
        if (!isAndroidTVDevice()) {
            @Suppress("DEPRECATION")
            this.dialog?.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }
}
