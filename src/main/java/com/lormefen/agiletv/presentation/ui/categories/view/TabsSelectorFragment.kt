/*
 * Hosts a category screen that loads sections through the view model and, whenever the view model
 * signals a content refresh, places a rows or grid child fragment into the content view. A single
 * bottom sheet serves two purposes. openDrawer records which purpose in drawerOption before
 * showing the sheet, and onBuildExtraActions and onAction both read that field to pick the items
 * and the accepted action type. After a validated kids pin, safe mode is toggled: the global
 * AgileApplication flags, picture-in-picture, the bottom menu and the child fragment are all
 * updated.
 */
package com.lormefen.agiletv.presentation.ui.categories.view

import androidx.fragment.app.Fragment
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lormefen.agiletv.R
import com.lormefen.agiletv.analytics.events.AnalyticsEventType
import com.lormefen.agiletv.analytics.events.EventAnalyticsType
import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.databinding.FragmentTabsSelectorBinding
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.enums.BackEnd
import com.lormefen.agiletv.domain.model.enums.DisplayMode
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.navigation.MosaicParams
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.common.BaseReceiverFragment
import com.lormefen.agiletv.presentation.common.BottomSheetListener
import com.lormefen.agiletv.presentation.common.OnSafeModeListener
import com.lormefen.agiletv.presentation.common.PinValidationListener
import com.lormefen.agiletv.presentation.ui.categories.viewmodel.TabsSelectorViewModel
import com.lormefen.agiletv.presentation.ui.dialog.enums.ActionDialogType
import com.lormefen.agiletv.presentation.ui.dialog.enums.PinDialogType
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionItem
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionType
import com.lormefen.agiletv.presentation.ui.dialog.model.DialogConfig
import com.lormefen.agiletv.presentation.ui.dialog.view.ActionDialog
import com.lormefen.agiletv.presentation.ui.dialog.view.PinDialog
import com.lormefen.agiletv.presentation.ui.navigation.view.MosaicFragment
import com.lormefen.agiletv.presentation.ui.navigation.view.NavigationFragment
import com.lormefen.agiletv.utils.livedata.LiveEventObserver
import com.lormefen.agiletv.utils.replaceFragment
import com.lormefen.agiletv.utils.setUpStatusBarColor
import com.lormefen.agiletv.utils.setUpToolbarInSafeMode
import com.lormefen.agiletv.utils.showDialog
import com.google.android.material.appbar.MaterialToolbar

/**
 * Fragment that wraps the inner categories navigation
 * */
class TabsSelectorFragment :
        BaseFragment<FragmentTabsSelectorBinding, TabsSelectorViewModel>(
            layoutId = R.layout.fragment_tabs_selector,
            viewModelClass = TabsSelectorViewModel::class
        ), BottomSheetListener {

    /**
     * Filled lazily from the navigation arguments and read only in getFragmentArgs.
     */
    private val safeArgs: TabsSelectorFragmentArgs by navArgs()

    /**
     * Initial section pid passed to the first load. It is reset to null once a load is requested,
     * so later reloads such as after network recovery pass null instead of re-selecting it.
     */
    private var selectedPid: String? = null

    /**
     * Variable to manage the last open drawer
     */
    private var drawerOption: DrawerOption? = null

    /**
     * Chooses both where the sheet items come from and which BottomSheetActionType onAction
     * accepts.
     */
    private enum class DrawerOption {
        CATEGORIES,
        SORTING_FIELDS
    }

    override fun getNavController(): NavController = findNavController()

    override fun isBottomBarVisible(): Boolean = true

    override fun getFragmentArgs(args: Bundle) {
        selectedPid = safeArgs.selectedPid
    }

    /**
     * An action whose type does not match the open drawer is ignored, and nothing happens when no
     * drawer has been opened yet.
     */
    override fun onAction(action: BottomSheetActionType) {
        when (drawerOption) {
            DrawerOption.CATEGORIES -> {
                if (action is BottomSheetActionType.SectionItemSelected) {
                    mViewModel.onNewSectionSelected(action.pid)
                }
            }
            DrawerOption.SORTING_FIELDS -> {
                if (action is BottomSheetActionType.SortField) {
                    val contentState = mViewModel.getViewState().value
                    // When the current content is a featured row, the view model switches to the
                    // MAIN_GRID subcategory before the sort index is applied.
                    if (contentState?.content != null && contentState.content.isFeaturedRow()) {
                        mViewModel.selectSubcategoryByDisplayMode(DisplayMode.MAIN_GRID)
                    }
                    mViewModel.selectSortField(action.index)
                }
            }
            null -> {}
        }
    }

    override fun onDismiss(canceled: Boolean) {
    }

    override fun onBuildExtraActions(): List<BottomSheetActionItem> {
        return when (drawerOption) {
            // A missing view state yields an empty sheet rather than null.
            DrawerOption.CATEGORIES -> mViewModel.getViewState().value?.categoryItems ?: listOf()
            DrawerOption.SORTING_FIELDS -> mViewModel.getViewState().value?.sortFieldItems ?: listOf()
            else -> listOf()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses the default refresh = true.
        loadSectionItems()
    }

    override fun onNetworkRecovered() {
        super.onNetworkRecovered()

        // Reloads with refresh = false once connectivity returns.
        loadSectionItems(false)
    }

    private fun loadSectionItems(refresh: Boolean = true) {
        // While the network is lost nothing is requested and selectedPid is kept, so the load
        // triggered by onNetworkRecovered still uses it.
        if (!networkLost) {
            mViewModel.loadData(selectedPid, refresh)
            clearInitArgs()
        }
    }

    override fun onResume() {
        super.onResume()

        // Reapplied on every resume because safe mode is global and may have changed while this
        // screen was in the background.
        onChangeMenuVisibility()
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)

        // When visible, the toolbar is styled for the current safe mode; when hidden, the status
        // bar returns to the launcher background color.
        if (isVisible) {
            val toolbar: MaterialToolbar = mBinding.toolbar
            toolbar.setUpToolbarInSafeMode(AgileApplication.isSafeMode)
        } else {
            activity?.setUpStatusBarColor(
                colorRes = R.color.launcher_background
            )
        }
    }

    override fun reportEventNavigation() {
        // If the view model has no label, no navigation event is sent.
        mViewModel.getYouboraLabel()?.let { youboraLabel ->
            analytics?.onEventNavigation(AnalyticsEventType.SCREEN_NAVIGATION, youboraLabel)
        }
    }

    override fun observeViewModel(viewModel: TabsSelectorViewModel) {
        with(viewModel) {
            getRequireContentRefresh().observe(viewLifecycleOwner, LiveEventObserver {
                // A refresh signal only rebuilds the child when a row definition is available.
                getContentRowDefinition()?.let {
                    onUpdateContent(it)
                }
            })

            getOpenSortDialog().observe(viewLifecycleOwner, LiveEventObserver {
                // Only a true value opens the drawer; false is ignored.
                if (it) openDrawer(DrawerOption.SORTING_FIELDS)
            })

            getOpenKidsPinDialog().observe(viewLifecycleOwner, LiveEventObserver {
                if (it) showKidsPinDialog(AgileApplication.isSafeMode)
            })

            getOnNewCategorySelected().observe(viewLifecycleOwner, LiveEventObserver {
                // The reminder is considered only for sections that allow safe mode, and
                // showSafeModeReminderDialog adds a preference check.
                if (isCurrentSectionSelectAllowsSafeMode()) {
                    showSafeModeReminderDialog()
                }
            })

            getOnNewSubCategorySelected().observe(viewLifecycleOwner, LiveEventObserver {
                reportEventNavigation()
            })
        }

    }

    override fun setUpDataBinding(
        binding: FragmentTabsSelectorBinding,
        viewModel: TabsSelectorViewModel
    ) {
        binding.tabsSelectorViewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // Registers the view model as an observer of the fragment's lifecycle, not the view's.
        lifecycle.addObserver(viewModel)

        binding.toolbar.apply {
            setNavigationOnClickListener {
                // Back navigation from the toolbar is blocked while safe mode is on.
                if (!AgileApplication.isSafeMode) {
                    getNavController().popBackStack()
                }
            }

            setOnClickListener { openDrawer(DrawerOption.CATEGORIES) }
        }
    }

    /**
     * FEATURED_ROWS and ROWS build a NavigationFragment only for the PUB_FRONTAL backend.
     * MAIN_GRID and GRID build a MosaicFragment. Any other combination leaves fragment null, so
     * the current child stays in place.
     */
    internal fun onUpdateContent(contentRowDefinition: NavigationRow) {
        var fragment: BaseReceiverFragment<*, *>? = null

        when (contentRowDefinition.displayMode) {
            DisplayMode.FEATURED_ROWS,
            DisplayMode.ROWS -> {
                //rows category content
                when (contentRowDefinition.backend) {
                    BackEnd.PUB_FRONTAL -> {
                        // ENTRY_POINT is a single enum instance, so setting entryPointValue here
                        // changes it for every holder of that constant.
                        val navigationType = NavigationType.ENTRY_POINT.apply {
                            this.entryPointValue = contentRowDefinition.endpoint    //set id row
                        }

                        fragment = NavigationFragment.newInstance(
                            navigationType = navigationType,
                            sortCriteria = contentRowDefinition.orderCriteria,
                            youboraLabel = mViewModel.getYouboraLabel()
                        )
                    }
                    else -> {
                    }
                }

            }

            DisplayMode.MAIN_GRID,
            DisplayMode.GRID -> {
                //grid category content
                fragment = MosaicFragment.newInstance(
                    MosaicParams(
                        navRow = contentRowDefinition,
                        youboraLabel = mViewModel.getYouboraLabel()
                    )
                )
            }
            else -> {}
        }

        fragment?.let {
            // Puts the new child into the content view container.
            replaceFragment(it, mBinding.contentView.id)
        }
    }

    /**
     * Method to define the option to open the drawer and its configuration
     *
     * @param drawer [DrawerOption]
     * */
    private fun openDrawer(drawer: DrawerOption) {
        // Must be set before the sheet is shown, because the sheet asks onBuildExtraActions for
        // its items based on this value.
        drawerOption = drawer
        navigationActions.onShowBottomSheetDialog(
            fullScreen = false,
            customDialogConfig = DialogConfig(
                hasChaptersColumn = true,
                backOnClickListener = true
            )
        )
    }

    /**
     * Allows safe mode state to be published to the current child fragment
     */
    private fun notifySafeModeState() {
        // An exception from looking up the child, or a child that does not implement
        // OnSafeModeListener, gives null, and then no notification is sent.
        val targetFragment = runCatching {
            mBinding.contentView.getFragment<Fragment>() as? OnSafeModeListener
        }.getOrNull()

        targetFragment?.onSafeModeChanged(
            isSafeModeEnabled = AgileApplication.isSafeMode
        )
    }

    /**
     * Toggles the safe mode state and updates the menu state for the whole menu
     *
     * @param isSafeModeEnabled [Boolean]
     */
    private fun onSafeModeChanged(isSafeModeEnabled: Boolean) {
        // Both flags are inverted instead of being set from the parameter, which is only forwarded
        // to the view model. For example, if safe mode is off and the pin is validated,
        // onSafeModeChanged(true) makes isSafeMode true and hides PiP, and no snackbar is shown.
        AgileApplication.apply {
            setBlocked(!isBlocked())
            isSafeMode = !isSafeMode
        }

        if (AgileApplication.isSafeMode) hidePip() else showPip()

        mViewModel.onSafeModeChanged(isSafeModeEnabled)
        if (!AgileApplication.isSafeMode) showSnackBar(R.string.safe_mode_disabled_warning)

        // Runs after the global flag has flipped, so the menu and the child fragment see the new
        // state.
        onChangeMenuVisibility()
        notifySafeModeState()
    }

    override fun onChangeMenuVisibility() {
        // isBottomBarVisible always returns true here, so the menu is shown exactly when safe mode
        // is off.
        changeNavMenuVisibility(!AgileApplication.isSafeMode && isBottomBarVisible(), 0)
    }

    /**
     * Shows the kids [PinDialog]
     */
    private fun showKidsPinDialog(isSafeModeEnabled: Boolean) {
        // With safe mode on, the dialog asks to disable it; with safe mode off, it asks to enable
        // it.
        val pinDialogType = if (isSafeModeEnabled) PinDialogType.KidsDisableSafeMode else PinDialogType.KidsEnableSafeMode

        analytics?.onEventPress(AnalyticsEventType.KIDS_SAFE_MODAL, mapOf(
            EventAnalyticsType.SECTION.name to pinDialogType.name
        ))

        // The dialog cannot be cancelled; the lambda logs a forgot-pin press.
        showDialog(PinDialog.newInstance(pinDialogType,
                { analytics?.onEventPress(AnalyticsEventType.KIDS_FORGOT_PIN) },
                customConfig = DialogConfig(isCancelable = false),
                listener = object : PinValidationListener {
                    override fun onPinValidated(isValidated: Boolean) {
                        if (isValidated) {
                            analytics?.onEventPress(AnalyticsEventType.KIDS_SAFE_MODE, mapOf(
                                EventAnalyticsType.ACTIVE.name to AgileApplication.isSafeMode.toString()
                            ))
                            // An invalid pin leaves all state unchanged.
                            onSafeModeChanged(!isSafeModeEnabled)
                        }
                    }
                }))

    }

    internal fun showSafeModeReminderDialog() {
        // Shown only while the preference flag is set; the dialog is not cancellable, so it must
        // be answered through its actions.
        if (PreferencesHelper.showSafeModeDialog) {
            val fragment = ActionDialog.newInstance(ActionDialogType.SAFE_MODE_REMINDER)
            fragment.isCancelable = false
            showDialog(fragment)
        }
    }

    private fun clearInitArgs() {
        // Makes the initial pid apply only to the first load request that is actually sent.
        selectedPid = null
    }

}
