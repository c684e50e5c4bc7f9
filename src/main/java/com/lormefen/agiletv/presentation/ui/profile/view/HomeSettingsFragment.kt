/*
 * Profile list and settings menu screen, which hands profile switching to the view model and
 * reacts to its events. setUpDataBinding fills the adapter with menu items and loads profiles, and
 * it reloads them when the network comes back. Tapping a profile either opens profile creation or
 * asks the view model to check the PIN. The view model then answers through three events: ask for
 * a PIN, go home, or open profile configuration. Switching to a profile ends in profileDidChange,
 * which tells the host listener and then leaves the screen.
 */
package com.lormefen.agiletv.presentation.ui.profile.view

import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.DividerItemDecoration

import com.lormefen.agiletv.R
import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.databinding.FragmentHomeSettingsBinding
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ProfileBO
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.common.OnProfileSelectedListener
import com.lormefen.agiletv.presentation.common.PinValidationListener
import com.lormefen.agiletv.presentation.common.SettingsItemListener
import com.lormefen.agiletv.presentation.ui.dialog.enums.PinDialogType
import com.lormefen.agiletv.presentation.ui.dialog.view.PinDialog
import com.lormefen.agiletv.presentation.ui.profile.adapter.HomeProfileAdapter
import com.lormefen.agiletv.presentation.ui.profile.item.SettingAction
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.HomeSettingsViewModel
import com.lormefen.agiletv.utils.showDialog
import com.lormefen.agiletv.utils.livedata.LiveEventObserver

class HomeSettingsFragment :
    BaseFragment<FragmentHomeSettingsBinding, HomeSettingsViewModel>(
        R.layout.fragment_home_settings,
        HomeSettingsViewModel::class
    ), SettingsItemListener, OnProfileSelectedListener {

    /**
     * Assigned in setUpDataBinding, so it must not be read before the binding is set up.
     */
    private lateinit var homeProfileAdapter: HomeProfileAdapter

    override fun observeViewModel(viewModel: HomeSettingsViewModel) {

        with(viewModel) {
            // The event carries the profile to switch to, and showPinDialog decides whether a PIN
            // is actually asked.
            requestPin.observe(viewLifecycleOwner, LiveEventObserver { profile ->
                showPinDialog(profile)
            })

            // Only a true value switches the profile; false is ignored.
            navigateToHome.observe(viewLifecycleOwner, LiveEventObserver { success ->
                if (success) {
                    profileDidChange()
                }
            })

            navigateToProfileConfiguration.observe(
                viewLifecycleOwner,
                LiveEventObserver { success ->
                    if (success) {
                        // The profile is read from the view model when the event fires, not taken
                        // from the event, so a null selection does nothing. Admin profiles open
                        // the profiles settings, and others open editing of that profile by id.
                        viewModel.selectedProfile?.let { profile ->
                            if (profile.isAdmin()) {
                                navigationActions.openProfilesSettings()
                            } else {
                                navigationActions.openCreateOrEditProfile(profileId = profile.id)
                            }
                        }
                    }
                }
            )
        }
    }

    override fun setUpDataBinding(binding: FragmentHomeSettingsBinding, viewModel: HomeSettingsViewModel) {
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // Registers against the fragment lifecycle, not viewLifecycleOwner, so the view model gets
        // the fragment's own lifecycle callbacks.
        lifecycle.addObserver(viewModel)

        binding.homeSettingsToolbar.setupWithNavController(getNavController())
        binding.onProfileSelectedListener = this
        val rvHomeList = binding.rvHomeList
        homeProfileAdapter = HomeProfileAdapter(this)
        // Menu items are added once, before the adapter is attached to the list.
        homeProfileAdapter.addDataSet(mViewModel.getProfileMenuItems())
        rvHomeList.adapter = homeProfileAdapter
        rvHomeList.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        // Applies the binding values now, before loadProfiles starts updating the view model.
        binding.executePendingBindings()
        viewModel.loadProfiles()
    }

    override fun getNavController(): NavController = findNavController()

    override fun isInternetConnectionRequired(): Boolean = true

    override fun onChangeMenuVisibility() {
        changeNavMenuVisibility(true, 0)
    }

    override fun onNetworkRecovered() {
        super.onNetworkRecovered()
        // The screen requires a connection, so profiles are fetched again once the network
        // returns.
        mViewModel.loadProfiles()
    }

    /**
     * The add-profile entry opens creation with no id. Tapping the profile that is already
     * selected does nothing.
     */
    override fun onProfileSelected(profile: ProfileBO) {
        if (profile.isAddProfile()) {
            navigationActions.openCreateOrEditProfile()
        } else if (!profile.isSelected) {
            mViewModel.checkPinValidation(profile)
        }
    }

    override fun onSettingsItemSelectedProfile(item: SettingAction) {
        // The action is dropped if no host listener is set.
        listener?.onSettingsItemSelected(item.action)
    }

    private fun showPinDialog(profile: ProfileBO) {
        // Only a profile other than the stored one asks for a PIN, and the stored one switches at
        // once. With no stored profile, the compared id is null, so any profile with an id gets
        // the dialog.
        if (profile.id != PreferencesHelper.getProfile()?.id) {
            showDialog(
                PinDialog.newInstance(
                    dialogType = PinDialogType.VerifyAndSaveUser,
                    profile = profile,
                    listener = object : PinValidationListener {
                        override fun onPinValidated(isValid: Boolean) {
                            // An invalid PIN leaves everything as it is here.
                            if (isValid) {
                                AgileApplication.setBlocked(false)
                                profileDidChange()
                            }
                        }
                    }
                )
            )
        } else {
            AgileApplication.setBlocked(false)
            profileDidChange()
        }
    }

    private fun profileDidChange() {
        // The host is notified before the screen is popped.
        listener?.onProfileDidChange()
        activityOnBackPressed()
    }


}
