/*
 * Hosts a ViewPager2 with two pages, audio then subtitles, whose tabs are labelled through
 * TabLayoutMediator. The dialog is also the binding's confirmation listener and closes when the
 * positive action is pressed.
 */
package com.lormefen.agiletv.chromecast.dialog.closedcaptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lormefen.agiletv.R
import com.lormefen.agiletv.chromecast.dialog.closedcaptions.view.ClosedCaptionsFragment
import com.lormefen.agiletv.databinding.DialogClosedCaptionsBinding
import com.lormefen.agiletv.domain.model.enums.TrackType
import com.lormefen.agiletv.presentation.common.ConfirmationDialogListener
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Audio and subtitle tracks of the cast media: one tab per track type, each a ClosedCaptionsFragment.
 */
class ClosedCaptionsDialog : DialogFragment(), ConfirmationDialogListener {

    /**
     * The order sets both the pages and the tabs; any type other than AUDIO gets the subtitle
     * label.
     */
    private val trackTypes = listOf(TrackType.AUDIO, TrackType.SUBTITLE)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<DialogClosedCaptionsBinding>(
            inflater, R.layout.dialog_closed_captions, container, false
        )
        binding.onPressedListener = this
        // Hosted by this dialog, so the pages are its child fragments and FragmentStateAdapter
        // saves and restores their state.
        binding.pagerClosedCaptions.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = trackTypes.size

            // Each position gets a new fragment for its track type.
            override fun createFragment(position: Int): Fragment = ClosedCaptionsFragment.newInstance(trackTypes[position])
        }
        // Attached after the adapter is set, because TabLayoutMediator needs the adapter when
        // attach runs.
        TabLayoutMediator(binding.tabLayout, binding.pagerClosedCaptions) { tab, position ->
            tab.text = getString(
                if (trackTypes[position] == TrackType.AUDIO) R.string.player_audio_language else R.string.player_sub_language
            )
        }.attach()
        return binding.root
    }

    /**
     * The positive action only closes the dialog.
     */
    override fun onPositivePressed() {
        dismiss()
    }
}
