/*
 * Lists profiles either for editing in settings or for choosing the active profile, depending on
 * the selectorType navigation argument. A tap enters onProfileSelected, which opens profile
 * creation, goes straight to onProfileSelection, or first asks for the PIN through PinDialog. The
 * view model can also ask for that dialog through requestProfilePin. onProfileSelection switches
 * the profile and opens home when the app is blocked, and opens the profile editor otherwise.
 * selectorType is used by every step, so getFragmentArgs must set it before binding or reloading.
 */
package com.lormefen.agiletv.presentation.ui.profile.view

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import com.lormefen.agiletv.R
import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.databinding.FragmentProfilesSettingsBinding
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.ProfileBO
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.common.OnProfileSelectedListener
import com.lormefen.agiletv.presentation.common.PinValidationListener
import com.lormefen.agiletv.presentation.ui.dialog.enums.PinDialogType
import com.lormefen.agiletv.presentation.ui.dialog.view.PinDialog
import com.lormefen.agiletv.presentation.ui.profile.model.ProfileSelectorType
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfilesSettingsViewModel
import com.lormefen.agiletv.utils.livedata.LiveEventObserver
import com.lormefen.agiletv.utils.showDialog

/**
 * Fragment class that controls the profiles setting screen.
 * Extends from BaseFragment<FragmentProfilesSettingsBinding, ProfilesSettingsViewModel>.
 */
class ProfilesSettingsFragment : BaseFragment<FragmentProfilesSettingsBinding, ProfilesSettingsViewModel>(
    layoutId = R.layout.fragment_profiles_settings,
    viewModelClass = ProfilesSettingsViewModel::class),
    OnProfileSelectedListener {

    private val safeArgs: ProfilesSettingsFragmentArgs by navArgs()
    /**
     * Reading this before getFragmentArgs assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var selectorType: ProfileSelectorType

    override fun getNavController(): NavController {
        return findNavController()
    }

    override fun isInternetConnectionRequired() = true

    override fun getFragmentArgs(args: Bundle) {
        selectorType = safeArgs.selectorType
    }

    override fun onNetworkRecovered() {
        super.onNetworkRecovered()
        // Reloads the list with the same selector type once connectivity returns, since this
        // screen requires internet.
        mViewModel.onViewsLoaded(selectorType)
    }

    override fun observeViewModel(viewModel: ProfilesSettingsViewModel) {

        // Lets the view model request PIN confirmation for a profile, reusing the dialog that
        // direct taps open.
        viewModel.requestProfilePin.observe(viewLifecycleOwner, LiveEventObserver { profile -> showConfirmationPinDialog(profile) })
    }

    override fun setUpDataBinding(binding: FragmentProfilesSettingsBinding, viewModel: ProfilesSettingsViewModel) {

        binding.apply {
            this.viewModel = viewModel
            this.profileSelectorType = selectorType
            lifecycleOwner = viewLifecycleOwner
            lifecycle.addObserver(viewModel)
            onProfileSelectedListener = this@ProfilesSettingsFragment

            profilesSettingsToolbar.setupWithNavController(getNavController())

            // Set the back button icon to null if the app is blocked.
            profilesSettingsToolbar.navigationIcon = if(AgileApplication.isBlocked()) {
                null
            } else {
                ContextCompat.getDrawable(profilesSettingsToolbar.context, R.drawable.ic_back_24)
            }

            executePendingBindings()
            // Loads the profiles only after the bindings are flushed, passing selectorType just as
            // onNetworkRecovered does.
            viewModel.onViewsLoaded(selectorType)
        }
    }

    override fun onProfileSelected(profile: ProfileBO) {

        if (profile.isAddProfile()) {

            // Add profile case, directly go to create profile screen
            navigationActions.openCreateOrEditProfile()
        } else {

            // Only SETTINGS skips the checks; every other selector type goes through the PIN and
            // parental checks below.
            when (selectorType) {
                // Settings case, directly go to edit profile screen
                ProfileSelectorType.SETTINGS -> {
                    onProfileSelection(profile)
                }
                // Selector case, check if required pin verification to choose profile,
                // if not required or not necessary go to the app, if required show pin verification dialog
                else -> {

                    val pinRequired = mViewModel.pinRequired(profile)
                    if (!pinRequired) {
                        // Falls back to mViewModel.lesserParental() when PreferencesHelper holds
                        // no current profile.
                        val profileParentalLevel = PreferencesHelper.profile?.parentalLevel
                            ?: mViewModel.lesserParental()
                        // A true result means the target profile needs verification, so control
                        // falls through to the PIN dialog; false selects the profile directly and
                        // returns.
                        val parentalVerificationRequired =
                            ParentalRating.compareRestrictedParentalControl(profileParentalLevel, profile.parentalLevel)

                        if (!parentalVerificationRequired) {
                            onProfileSelection(profile)
                            return
                        }
                    }
                    // Reached when pinRequired is true, or when the parental comparison demands
                    // verification.
                    showConfirmationPinDialog(profile)
                }
            }
        }
    }

    /**
     * Method for on profile selection navigating to the specific screen.
     * For blocked users will navigate to the main screen, and for the non-blocked
     * will navigate to the profile edition screen.
     */
    private fun onProfileSelection(profile: ProfileBO) {

        // When blocked, home opens only from the switchProfile callback, after the switch has been
        // handed to the view model.
        if(AgileApplication.isBlocked()) {
            mViewModel.switchProfile(profile) {
                navigationActions.openNavigationFragment(NavigationType.HOME)
            }
        } else {
            // Non-blocked users reach the editor here, from the selector path as well as from
            // settings.
            navigationActions.openCreateOrEditProfile(profile.id)
        }
    }

    /**
     * Shows a dialog for pin confirmation before proceed.
     */
    private fun showConfirmationPinDialog(profile: ProfileBO) {

        showDialog(
            PinDialog.newInstance(
                dialogType = PinDialogType.VerifyPin,
                profile = profile,
                listener = object: PinValidationListener {

                    override fun onPinValidated(validated: Boolean) {
                        // A false result does nothing and leaves the user on this list.
                        if(validated) {
                            onProfileSelection(profile)
                        }
                    }
                }
            )
        )
    }
}
