/*
 * Shows a settings list for the settings type and optional profile id taken from the navigation
 * arguments, and turns view-model events into navigation. setUpDataBinding creates the adapter and
 * wires the toolbar. observeViewModel then starts loading and subscribes to the view model's
 * LiveData. Row taps go back to the view model through handleActionPressed, and the view model
 * answers with wrapped events that open the profile screens or go to the host listener.
 * settingsType and the adapter are lateinit, so getFragmentArgs and setUpDataBinding have to run
 * before observeViewModel uses them.
 */
package com.lormefen.agiletv.presentation.ui.profile.view

import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.DividerItemDecoration

import com.lormefen.agiletv.R
import com.lormefen.agiletv.analytics.events.AnalyticsEventType
import com.lormefen.agiletv.databinding.FragmentSettingsBinding
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.common.SettingsItemListener
import com.lormefen.agiletv.presentation.ui.profile.adapter.HomeProfileAdapter
import com.lormefen.agiletv.presentation.ui.profile.item.SettingAction
import com.lormefen.agiletv.presentation.ui.profile.item.SettingsItem
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.SettingsViewModel

class SettingsFragment : BaseFragment<FragmentSettingsBinding, SettingsViewModel>
    (R.layout.fragment_settings, SettingsViewModel::class), SettingsItemListener {

    private val safeArgs: SettingsFragmentArgs by navArgs()

    /**
     * Reading this before getFragmentArgs has set it throws UninitializedPropertyAccessException.
     */
    private lateinit var settingsType: SettingsItem

    /**
     * Nullable because the navigation argument is nullable; it is passed unchanged to
     * onViewsLoaded.
     */
    private var profileId: String? = null

    private lateinit var settingsProfileAdapter: HomeProfileAdapter

    override fun isInternetConnectionRequired() = true

    override fun getNavController(): NavController = findNavController()

    /**
     * The args parameter is not read; both values come from safeArgs, which navArgs builds from
     * the fragment's arguments when first accessed.
     */
    override fun getFragmentArgs(args: Bundle) {
        settingsType = safeArgs.settingsType
        profileId = safeArgs.profileId
    }

    override fun onSettingsItemSelectedProfile(item: SettingAction) {
        mViewModel.handleActionPressed(item)
    }

    override fun observeViewModel(viewModel: SettingsViewModel) {

        // Loading starts before the observers are attached; LiveData still hands its latest value
        // to each new observer, so nothing set here is lost.
        viewModel.onViewsLoaded(settingsType, profileId)

        viewModel.toolbarTitle.observe(viewLifecycleOwner) { mBinding.settingsToolbar.title = it }

        viewModel.itemsProfileSettings.observe(viewLifecycleOwner) {
            // Uses the adapter created in setUpDataBinding, so items must not arrive before that
            // runs.
            settingsProfileAdapter.addDataSet(it)
        }

        // A handled event or a false flag leads to no navigation.
        viewModel.navigateToCreateProfile.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { isCreateProfile ->
                if (isCreateProfile) {
                    // analytics is nullable; when it is null only the event is skipped, and
                    // navigation still happens.
                    analytics?.onEventPress(AnalyticsEventType.SETTINGS_CREATE_PROFILE)
                    navigationActions.openCreateOrEditProfile()
                }
            }
        }

        // The payload pairs the tapped action with a profile id, and both go to the host listener.
        viewModel.navigateToItemAction.observe(viewLifecycleOwner) { data ->
            data.getContentIfNotHandled()?.let {
                navigateToItemAction(it.first, it.second)
            }
        }

        viewModel.navigateToProfile.observe(viewLifecycleOwner) { data ->
            data.getContentIfNotHandled()?.let { navigateToProfile(it) }
        }
    }

    override fun setUpDataBinding(binding: FragmentSettingsBinding, viewModel: SettingsViewModel) {
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // Registering the view model lets it receive this fragment's lifecycle callbacks.
        lifecycle.addObserver(viewModel)

        val recyclerListSettings = binding.rvHomeListSetting

        with(recyclerListSettings) {

            settingsProfileAdapter = HomeProfileAdapter(this@SettingsFragment)

            adapter = settingsProfileAdapter

            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }

        val settingsToolbarToolbar: Toolbar = binding.settingsToolbar

        // The up button follows the navController back stack; the title is the view model's toolbarTitle.
        settingsToolbarToolbar.setupWithNavController(getNavController())

        // Applies the pending binding values now rather than on the next frame.
        binding.executePendingBindings()
    }

    private fun navigateToItemAction(item: SettingAction, profileId: String?) {
        // If listener is null, the tap is dropped with no effect.
        listener?.onSettingsItemSelected(item.action, profileId)
    }

    private fun navigateToProfile(profileId: String) {
        // This is the same navigation call as the create path, but here it receives a profile id.
        navigationActions.openCreateOrEditProfile(profileId)
    }
}
