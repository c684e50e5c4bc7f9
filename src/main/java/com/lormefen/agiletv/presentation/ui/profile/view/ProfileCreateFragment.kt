/*
 * Lets the user edit a profile (name, avatar and the remember switch) and pick from a list of
 * profile settings actions. getFragmentArgs stores the profileId navigation argument, and
 * observeViewModel then passes it to the view model before it subscribes to that view model's
 * settings list, error and delete-request events. Data binding sends edits and switch changes to
 * the view model. A parental-control item needs PIN verification before it is forwarded, and every
 * other item is forwarded at once. A delete request opens a confirmation dialog, and only then
 * does the view model delete the profile and the screen pop back.
 */
package com.lormefen.agiletv.presentation.ui.profile.view

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.widget.addTextChangedListener
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.DividerItemDecoration
import com.lormefen.agiletv.R
import com.lormefen.agiletv.analytics.events.AnalyticsEventType
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.ProfileBO
import com.lormefen.agiletv.domain.model.enums.ProfileIcon
import com.lormefen.agiletv.presentation.common.ActionDialogListener
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.common.PinValidationListener
import com.lormefen.agiletv.presentation.common.ProfileListener
import com.lormefen.agiletv.presentation.common.SettingsItemListener
import com.lormefen.agiletv.presentation.ui.dialog.enums.ActionDialogType
import com.lormefen.agiletv.presentation.ui.dialog.enums.PinDialogType
import com.lormefen.agiletv.presentation.ui.dialog.view.ActionDialog
import com.lormefen.agiletv.presentation.ui.dialog.view.ChangeProfileAvatarDialog
import com.lormefen.agiletv.presentation.ui.dialog.view.PinDialog
import com.lormefen.agiletv.presentation.ui.profile.adapter.HomeProfileAdapter
import com.lormefen.agiletv.presentation.ui.profile.item.SettingAction
import com.lormefen.agiletv.presentation.ui.profile.item.SettingsAction
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileCreateViewModel
import com.lormefen.agiletv.utils.hideKeyboard
import com.lormefen.agiletv.utils.livedata.LiveEventObserver
import com.lormefen.agiletv.utils.showDialog
import com.lormefen.agiletv.databinding.FragmentProfileCreateBinding

class ProfileCreateFragment :
    BaseFragment<FragmentProfileCreateBinding, ProfileCreateViewModel>(
        layoutId = R.layout.fragment_profile_create,
        viewModelClass = ProfileCreateViewModel::class),
    ProfileListener,
    SettingsItemListener {

    /**
     * Filled in getFragmentArgs from the navigation arguments and passed unchanged to setProfile,
     * so a null id reaches the view model as null.
     */
    private var currentProfileId: String? = null
    private val safeArgs: ProfileCreateFragmentArgs by navArgs()
    private lateinit var profileTypeAdapter: HomeProfileAdapter
    /**
     * Holds the last tapped settings item, because the PIN dialog callback only gets a validity
     * flag and needs this to know where to navigate.
     */
    private var selectedItemAction: SettingAction? = null

    override fun getFragmentArgs(args: Bundle) {
        currentProfileId = safeArgs.profileId
    }

    override fun getNavController(): NavController = findNavController()

    override fun isInternetConnectionRequired(): Boolean = true

    override fun onAvatarSelectedPressed(avatar: ProfileIcon) {
        mViewModel.onAvatarChanged(avatar)
    }

    override fun onSelectAvatarPressed() {
        showDialog(
            ChangeProfileAvatarDialog.newInstance(this)
        )
    }

    override fun onSavePressed() {
        mViewModel.onSavePressed()
        // Clearing focus fires the etName focus listener, which removes the hint and hides the
        // keyboard after saving.
        mBinding.etName.clearFocus()
    }

    override fun onSettingsItemSelectedProfile(item: SettingAction) {
        this.selectedItemAction = item
        // Parental control first asks for the selected profile's PIN, and nothing happens if
        // selectedProfile is null. All other actions are forwarded at once.
        when(item.action){
            SettingsAction.MANAGE_PARENTAL -> {
                analytics?.onEventPress(AnalyticsEventType.SETTINGS_PARENTAL_CONTROL)
                mViewModel.selectedProfile?.let {
                    showPinDialog(it)
                }
            }
            else -> navigateToAction(item)
        }
    }

    override fun observeViewModel(viewModel: ProfileCreateViewModel) {
        // The profile id is handed over before any observer is attached.
        viewModel.setProfile(currentProfileId)

        viewModel.error.observe(
            viewLifecycleOwner,
            LiveEventObserver {
                when {
                    it -> context?.let {}
                }
            })

        // profileTypeAdapter is lateinit, so this observer relies on setUpDataBinding having
        // already assigned it.
        viewModel.itemsProfileSettings.observe(viewLifecycleOwner) { list ->
            profileTypeAdapter.addDataSet(list)
        }

        viewModel.requestDeleteProfile.observe(viewLifecycleOwner, LiveEventObserver {
            // Only a true event opens the delete confirmation.
            if (it) {
                onRequestDeleteProfile()
            }
        })
    }

    private fun onRequestDeleteProfile() {
        analytics?.onEventPress(AnalyticsEventType.SETTINGS_DELETE_PROFILE)
        // The analytics event is still logged when the profile has not loaded yet, but no dialog
        // is shown then.
        mViewModel.profile.value?.let { nonNullProfile ->
            this.showConfirmationDialog(nonNullProfile)
        }
    }

    private fun showConfirmationDialog(profile: ProfileBO) {
        this.showDialog(
            ActionDialog.newInstance(
                type = ActionDialogType.DELETE_PROFILE,
                params = bundleOf("profile_name_arg" to profile.name),
                callback = object : ActionDialogListener{
                    override fun onDialogConfirmed(confirmed: Boolean) {
                        if(confirmed){
                            // The delete result arrives through the callback. Success leaves the
                            // screen, and failure keeps the user here with an error snackbar.
                            mViewModel.deleteProfile { isDeleted ->
                                if (isDeleted) {
                                    navigationActions.popBackStack()
                                } else {
                                    showSnackBar(R.string.toast_deleted_error)
                                }
                            }
                        }
                    }
                })
        )
    }

    override fun setUpDataBinding(
        binding: FragmentProfileCreateBinding,
        viewModel: ProfileCreateViewModel
    ) {
        binding.also {
            it.setOnProfileListener(this)
            it.viewModel = viewModel
            it.lifecycleOwner = this.viewLifecycleOwner
            // The view model observes the fragment's lifecycle, not the view's lifecycle.
            lifecycle.addObserver(viewModel)
            with(it.profileToolbar){
                setupWithNavController(getNavController())
                setNavigationOnClickListener {
                    // Unsaved changes never block leaving the screen; they only trigger a snackbar
                    // before the pop.
                    if(mViewModel.hasPendingChangesToSave()){
                        showSnackBar(R.string.profile_changes_not_saved)
                    }
                    navigationActions.popBackStack()
                }
            }
            with(it.rvTypeProfile){
                // The adapter gets this fragment as its listener, so taps come back to
                // onSettingsItemSelectedProfile.
                profileTypeAdapter = HomeProfileAdapter(this@ProfileCreateFragment)
                adapter = profileTypeAdapter
                addItemDecoration(
                    DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
                )
            }
            with(it.etName){
                // The hint is shown only while the field has focus. Losing focus also hides the
                // soft keyboard.
                onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                    it.textNameInputLayout.hint = if (hasFocus)
                        getString(R.string.text_name_create_profile)
                    else
                        String.EMPTY
                    if (!hasFocus){
                        activity?.let {
                            it.hideKeyboard()
                        }
                    }
                }
                addTextChangedListener {
                    // Every edit sends the full current text, including an empty string when the
                    // field is cleared.
                    viewModel.onNameChanged(it.toString())
                }
            }
            it.rememberSwitch.setOnCheckedChangeListener { _, isChecked ->
                viewModel.onRememberProfileChanged(isChecked)
            }
            it.executePendingBindings()
        }

    }

    private fun showPinDialog(profile: ProfileBO) {
        this.showDialog(
            PinDialog.newInstance(
                dialogType = PinDialogType.VerifyPin,
                profile = profile,
                listener = object : PinValidationListener {
                    override fun onPinValidated(isValid: Boolean) {
                        // A failed PIN check does nothing, so the user stays on this screen.
                        if (isValid) {
                            selectedItemAction?.let { nonNull ->
                                navigateToAction(nonNull)
                            }
                        }
                    }
                })
        )
    }

    private fun navigateToAction(item: SettingAction) {
        // Both the listener and the profile id may be null. A null listener drops the action, and
        // a null id is forwarded as null.
        listener?.onSettingsItemSelected(item.action, mViewModel.profile.value?.id)
    }
}
