/*
 * Shows the parental control screen for one profile, wiring a data-bound layout to
 * ProfileParentControlViewModel. The profile id is read from the navigation arguments in
 * getFragmentArgs and handed to the view model once binding is set up. Rating taps reach this
 * fragment through OnProfileParentControlSelectedListener and are forwarded to the view model as
 * parental level changes.
 */
package com.lormefen.agiletv.presentation.ui.profile.view

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.FragmentParentalControlBinding
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.common.OnProfileParentControlSelectedListener
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileParentControlViewModel

/**
 * Fragment class that controls the profile parent control screen.
 * Extends from BaseFragment<FragmentParentalControlBinding, ProfileParentControlViewModel>.
 */
class ProfileParentalControlFragment : BaseFragment<FragmentParentalControlBinding , ProfileParentControlViewModel>(
    layoutId = R.layout.fragment_parental_control,
    viewModelClass = ProfileParentControlViewModel::class),
    OnProfileParentControlSelectedListener {

    private val safeArgs: ProfileParentalControlFragmentArgs by navArgs()
    /**
     * Nullable, and stays null unless getFragmentArgs runs before setUpDataBinding; a null value
     * is passed straight to onViewsLoaded.
     */
    private var profileId: String? = null

    override fun getNavController(): NavController {
        return findNavController()
    }

    override fun isInternetConnectionRequired() = true

    override fun getFragmentArgs(args: Bundle) {
        // Reads the value through the navArgs delegate rather than from the Bundle passed in.
        profileId = safeArgs.profileId
    }

    override fun observeViewModel(viewModel: ProfileParentControlViewModel) {}

    override fun setUpDataBinding(binding: FragmentParentalControlBinding, viewModel: ProfileParentControlViewModel) {

        binding.apply {
            this.viewModel = viewModel
            lifecycleOwner = viewLifecycleOwner
            // Inside apply this resolves to the fragment's lifecycle, not the view lifecycle used
            // as the binding's lifecycle owner.
            lifecycle.addObserver(viewModel)
            onRatingListener = this@ProfileParentalControlFragment

            parentalControlToolbar.setupWithNavController(getNavController())
            executePendingBindings()
            // Called after executePendingBindings, so the layout already reflects the bound view
            // model when loading starts.
            viewModel.onViewsLoaded(profileId)
        }
    }

    override fun onParentControlSelected(rating: ParentalRating) {
        mViewModel.onParentLevelChanged(rating)
    }
}
