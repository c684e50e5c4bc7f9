/*
 * Settings screen for a profile's audio and subtitle language choices. The profile id comes from
 * navigation arguments. The view model is seeded with that profile's saved language config from
 * PreferencesHelper, using the no-subtitle string as the default. Every track picked in either
 * list goes back to the view model together with the profile id. Both lists use TracksAdapter with
 * this fragment as the listener.
 */
package com.lormefen.agiletv.presentation.ui.settings.view

import android.os.Bundle

import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController

import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.FragmentSettingsLanguageBinding
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.player.Track
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.common.PlayerTrackListener
import com.lormefen.agiletv.presentation.ui.player.adapter.TracksAdapter
import com.lormefen.agiletv.presentation.ui.settings.viewmodel.LanguagesViewModel

class LanguagesFragment : BaseFragment<FragmentSettingsLanguageBinding, LanguagesViewModel>(
    R.layout.fragment_settings_language, LanguagesViewModel::class
), PlayerTrackListener {

    /**
     * Stays null until getFragmentArgs runs. A null id is passed as is to PreferencesHelper and
     * the view model.
     */
    private var profileId: String? = null

    companion object {

    }

    private val safeArgs: LanguagesFragmentArgs by navArgs()

    override fun getFragmentArgs(args: Bundle) {
        profileId = safeArgs.profileId
    }

    override fun onTrackSelected(track: Track) {
        mViewModel.updateProfileLangConfig(track, profileId)
    }

    override fun observeViewModel(viewModel: LanguagesViewModel) {
        viewModel.setTrackConfig(PreferencesHelper.getProfileLangConfig(profileId, requireContext().getString(R.string.player_sub_none)))
    }

    override fun setUpDataBinding(binding: FragmentSettingsLanguageBinding, viewModel: LanguagesViewModel) {
        binding.run {
            lifecycleOwner = viewLifecycleOwner
            lifecycle.addObserver(viewModel)
            //Assigning the View Model in Binding XML
            this.viewModel = viewModel

            audioList.adapter = TracksAdapter(this@LanguagesFragment)
            subtitleList.adapter = TracksAdapter(this@LanguagesFragment)

            // Removing the animators makes rows redraw in place, without change animations.
            subtitleList.itemAnimator = null
            audioList.itemAnimator = null

            toolbar.setupWithNavController(getNavController())
        }
    }

    override fun getNavController(): NavController = findNavController()

    override fun isInternetConnectionRequired(): Boolean = true
}
