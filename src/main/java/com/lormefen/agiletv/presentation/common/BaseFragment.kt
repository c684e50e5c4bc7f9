/*
 * A generic base fragment that inflates a data-bound layout, obtains its ViewModel through Koin
 * and hands both to subclasses through setUpDataBinding and observeViewModel. Connectivity is
 * tracked in networkLost, which is seeded in onCreate and onResume and updated by the
 * NetworkStatusListener callbacks. checkIfNetworkLost acts on it only while this fragment is top
 * of the stack, either by toggling an offline overlay or by showing a persistent snackbar.
 * Lifecycle order matters: onAttach sets navigationActions before any click handler uses it,
 * onCreate sets mViewModel before onCreateView binds it, and the back stack listener added in
 * onViewCreated is removed in onDestroyView.
 */
package com.lormefen.agiletv.presentation.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.lormefen.agiletv.R
import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.analytics.events.AnalyticsEventType
import com.lormefen.agiletv.databinding.LayoutNoInternetConnectionBinding
import com.lormefen.agiletv.presentation.ui.main.view.MainActivity
import com.lormefen.agiletv.presentation.ui.navigation.utils.NavigationActions
import com.lormefen.agiletv.utils.addOnBackStackChangedListener
import com.lormefen.agiletv.utils.getFragmentStack
import com.lormefen.agiletv.utils.hideSystemBars
import com.lormefen.agiletv.utils.isPIPModeEnabled
import com.lormefen.agiletv.utils.isTopFragment
import com.lormefen.agiletv.utils.removeOnBackStackChangedListener
import com.lormefen.agiletv.utils.showMessageSnackBar
import com.lormefen.agiletv.utils.showSystemBars
import com.github.pwittchen.swipe.library.rx2.SwipeListener
import com.google.android.material.snackbar.Snackbar
import org.koin.android.compat.SharedViewModelCompat
import org.koin.android.compat.ViewModelCompat
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf
import kotlin.reflect.KClass

/**
 * Generic over the binding and ViewModel types; layoutId is inflated in onCreateView and
 * viewModelClass selects which ViewModel Koin returns.
 */
abstract class BaseFragment<TBinding : ViewDataBinding, TViewModel : ViewModel>(
    private val layoutId: Int,
    private val viewModelClass: KClass<TViewModel>
) : Fragment(), NetworkStatusListener, SwipeListener {

    /**
     * Assigned in onAttach, so it is available to every later callback; subclasses may replace it
     * through the protected setter.
     */
    lateinit var navigationActions: NavigationActions
        protected set

    protected open fun getNavController(): NavController? = null

    /**
     * Resolved from the Koin scope on first access only, with synchronized initialisation.
     */
    val analytics: AnalyticsYoubora by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }

    /*get concrete navigation listener if exists and available*/
    var listener: NavigationListener? = null
        private set

    /**
     * Binding object representing access to the views in the fragment
     */
    lateinit var mBinding: TBinding
        private set

    /**
     * Reference of the ViewModel instance associated with this fragment
     */
    lateinit var mViewModel: TViewModel
        private set

    /**
     * Kept so that onDestroyView can unregister exactly the listener that onViewCreated
     * registered.
     */
    private var onBackStackChangedListener: FragmentManager.OnBackStackChangedListener? = null

    /**
     * Holds the last offline snackbar so that recovery or onPause can dismiss it.
     */
    private var networkSnackBar: Snackbar? = null

    /**
     * Either the inflated layout or its offline wrapper; checkIfNetworkLost searches it for the
     * overlay and finds nothing once it is cleared.
     */
    private var fragView: View? = null

    /*first overridden method in fragment life cycle, will set here our dependencies of navigation actions manager
    and navigation listener (if we have some).*/
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setNavigationActions()
        // Tries the host context first, then the first child of a parent NavHostFragment, then the
        // parent fragment itself. A failed cast yields null, and a thrown error (for example
        // get(0) on an empty list) is caught and also yields null.
        listener = try {
            (this.context as? NavigationListener)
                ?: ((parentFragment as? NavHostFragment)?.childFragmentManager?.fragments?.get(0)
                    ?: parentFragment) as? NavigationListener
        } catch (ex: Throwable) {
            null
        }
    }


    /**
     * Called when the fragment is created, it initialises the viewmodel
     * and other resources used in the fragment life cycle
     * @param savedInstanceState previous saved state if the fragment was stopped from the
     * stack and needs to be recreated
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeds the flag early; isConnected treats a host that is not a BaseMobileActivity as
        // connected.
        networkLost = !isConnected()
        // The activity-scoped check runs first, so it wins if a subclass returns true from both.
        mViewModel = when {
            isActivitySharedViewModel() -> ViewModelCompat.getViewModel(requireActivity(), viewModelClass.java)
            isParentFragmentSharedViewModel() -> SharedViewModelCompat.getSharedViewModel(
                requireParentFragment(),
                viewModelClass.java
            )
            else -> ViewModelCompat.getViewModel(this, viewModelClass.java)
        }

        // getFragmentArgs is only called for a non-null, non-empty bundle.
        arguments?.let {
            if (!it.isEmpty) {
                getFragmentArgs(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflatedView = inflater.inflate(layoutId, container, false)
        // layoutId must be a data binding layout; otherwise bind returns null, mBinding stays
        // unset and the setUpDataBinding call below fails.
        DataBindingUtil.bind<TBinding>(inflatedView)?.also { mBinding = it }
        fragView = when {
            // The offline layout is added after the content, so it stacks above it inside the
            // full-size FrameLayout.
            isInternetConnectionRequired() -> {
                val container = FrameLayout(requireContext()).also {
                    it.layoutParams =
                        FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    it.addView(inflatedView)
                }

                val networkError = DataBindingUtil.inflate<LayoutNoInternetConnectionBinding>(
                    layoutInflater,
                    R.layout.layout_no_internet_connection,
                    null,
                    false
                ).apply {
                    // Relies on navigationActions already being set in onAttach.
                    onBackPressedListener = View.OnClickListener { navigationActions.popBackStack() }
                    onGoToNetworkSettingsListener =
                        View.OnClickListener { navigationActions.openSystemNetworkSettings() }
                }

                container.addView(networkError.root)

                container
            }
            else -> inflatedView
        }

        setUpDataBinding(mBinding, mViewModel)
        observeViewModel(mViewModel)

        // Safe to unwrap because both branches above assign a view.
        return fragView!!
    }

    override fun onDestroyView() {
        fragView = null
        // Unregisters the listener so it no longer calls onVisibilityChanged after the view is
        // gone.
        onBackStackChangedListener?.let { removeOnBackStackChangedListener(it) }
        onBackStackChangedListener = null
        super.onDestroyView()
    }

    override fun onDetach() {
        // After detach, hidePip and showPip become no-ops.
        listener = null
        super.onDetach()
    }

    /**
     * Sets up bindings with the xml layout
     * @param binding binding object
     * @param viewModel viewmodel instance
     */
    protected abstract fun setUpDataBinding(binding: TBinding, viewModel: TViewModel)

    /**
     * Subscribe to the viewmodel LiveData
     * @param viewModel viewmodel instance
     */
    protected abstract fun observeViewModel(viewModel: TViewModel)

    protected open fun getFragmentArgs(args: Bundle) {}

    protected open fun isActivitySharedViewModel() = false

    protected open fun isParentFragmentSharedViewModel() = false

    /**
     * Readable by subclasses but written only here, through the network callbacks, onCreate and
     * onResume.
     */
    protected var networkLost: Boolean = false
        private set

    protected open fun isBottomBarVisible() = false

    /**
     * Sends the concrete class's simple name on every resume; it can be null for anonymous
     * classes.
     */
    open fun reportEventNavigation() {
        this.analytics?.onEventNavigation(
            AnalyticsEventType.SCREEN_NAVIGATION,
            this::class.simpleName
        )
    }

    protected open fun isInternetConnectionRequired() = false

    /**
     * Example for a screen that needs the network: on loss the nav menu is hidden and the overlay
     * shown, and on recovery the menu follows isBottomBarVisible and the overlay is hidden. Other
     * screens get a persistent snackbar on loss and have it dismissed on recovery.
     */
    private fun checkIfNetworkLost() {
        if (isTopFragment()) {
            if (isInternetConnectionRequired()) {
                if (networkLost) changeNavMenuVisibility(false) else onChangeMenuVisibility()
                fragView?.findViewById<View>(R.id.no_internet_connection_container)?.also {
                    it.isVisible = networkLost
                }
            } else {
                if (networkLost) networkSnackBar = showNetworkSnackBar() else networkSnackBar?.dismiss()
                onChangeMenuVisibility()
            }
        }
    }

    /**
     * Does nothing if the host is not an AppCompatActivity.
     */
    protected fun setActivityActionBar(toolbar: Toolbar, showTitleEnabled: Boolean = false, hide: Boolean = false) {
        (activity as? AppCompatActivity)?.let {
            it.setSupportActionBar(toolbar)
            it.supportActionBar?.apply {
                setDisplayShowTitleEnabled(showTitleEnabled)
                if (hide) {
                    hide()
                }
            }
        }
    }

    /**
     * Needs mBinding, so it can only be used once the view has been created.
     */
    fun showSnackBar(textId: Int) {
        mBinding.root.showMessageSnackBar(
            activity, SnackBarOptions(textId)
        )
    }

    private fun setNavigationActions() {
        // Passes the activity and getNavController(), which is null unless overridden; since this
        // runs in onAttach, an override must not depend on views.
        navigationActions = getKoinScope().get { parametersOf(requireActivity(), getNavController()) }
    }

    private fun showNetworkSnackBar(): Snackbar? {
        // Anchors to the activity's content root rather than the fragment view, and returns null
        // when no activity is attached.
        return activity?.findViewById<View>(android.R.id.content)?.let { rootView ->
            rootView.showMessageSnackBar(
                activity,
                options = SnackBarOptions(
                    textId = R.string.no_internet_connection_message,
                    hideSoftInputMethod = true,
                    isPersistent = true,
                    height = resources.getDimension(R.dimen.no_internet_connection_snackbar_height)
                        .toInt(),
                    actionList = mapOf(
                        R.string.no_internet_connection_go_settings_action to View.OnClickListener {
                            // Lets the user jump to the system network settings from the snackbar
                            // action.
                            navigationActions.openSystemNetworkSettings()
                        }
                    )
                )
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // The snackbar is persistent and attached to the activity, so it is dismissed here so it
        // does not stay over the next screen; onResume shows it again if still offline.
        networkSnackBar?.dismiss()
    }

    override fun onNetworkAvailable() {
        super.onNetworkAvailable()
        // Available and recovered are handled the same way, clearing the flag and re-checking.
        networkLost = false
        checkIfNetworkLost()
    }

    override fun onNetworkLost() {
        super.onNetworkLost()
        // Sets the flag before checking, so checkIfNetworkLost sees the new state.
        networkLost = true
        checkIfNetworkLost()
    }

    override fun onNetworkRecovered() {
        super.onNetworkRecovered()
        networkLost = false
        checkIfNetworkLost()
    }

    open fun onChangeMenuVisibility() {
        changeNavMenuVisibility(isBottomBarVisible())
    }

    /**
     * Only a MainActivity host has a nav menu; other hosts ignore the call.
     */
    protected fun changeNavMenuVisibility(isVisible: Boolean, selectedItem: Int? = null) {
        (activity as? MainActivity)?.also { it.changeNavMenuVisibility(isVisible, selectedItem)  }
    }

    protected open fun isVisibilityChangedObserverEnabled() = true

    /**
     * Only becoming visible triggers a check; becoming hidden does nothing here.
     */
    open fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            checkIfNetworkLost()
        }
    }

    /**
     * Refreshes networkLost from the activity before the visibility check, because connectivity
     * may have changed while the fragment was paused.
     */
    override fun onResume() {
        super.onResume()
        reportEventNavigation()
        networkLost = !isConnected()
        onVisibilityChanged(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isVisibilityChangedObserverEnabled()) {
            // Example: with stack [A, B], A receives false and B receives true; an empty stack
            // gives false.
            onBackStackChangedListener = FragmentManager.OnBackStackChangedListener {
                this.getFragmentStack()
                    .let { onVisibilityChanged(it.isNotEmpty() && it[it.size - 1] == this) }
            }.also { addOnBackStackChangedListener(it) }
        }
    }

    /**
     * The swipe callbacks consume nothing and do nothing by default; subclasses override the ones
     * they need.
     */
    override fun onSwipedDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onSwipedLeft(event: MotionEvent): Boolean {
        return false
    }

    override fun onSwipedRight(event: MotionEvent): Boolean {
        return false
    }

    override fun onSwipedUp(event: MotionEvent): Boolean {
        return false
    }

    override fun onSwipingDown(event: MotionEvent) {
    }

    override fun onSwipingLeft(event: MotionEvent) {
    }

    override fun onSwipingRight(event: MotionEvent) {
    }

    override fun onSwipingUp(event: MotionEvent) {
    }

    protected fun hidePip() {
        // Forwarded to the navigation listener; no-op when none was found in onAttach.
        listener?.onChangePipVisibility(isVisible = false)
    }

    protected fun isPIPModeEnabled(): Boolean {
        return activity?.isPIPModeEnabled() == true
    }

    protected fun showPip() {
        listener?.onChangePipVisibility(isVisible = true)
    }

    protected fun hideSystemBars() {
        // Uses mBinding.root, so the view must already exist.
        activity?.window?.let { it.hideSystemBars(mBinding.root) }
    }

    protected fun showSystemBars() {
        activity?.window?.let { it.showSystemBars(mBinding.root) }
    }

    /**
     * Uses the activity's custom back handling when it is enabled, otherwise the default; does
     * nothing for other hosts.
     */
    fun activityOnBackPressed() {
        (activity as? BaseMobileActivity<*, *>)?.also { if (it.enableCustomBackPressed) it.onCustomBackPressed() else it.superOnBackPressed()  }
    }

    /**
     * requireActivity throws if the fragment is not attached.
     */
    protected fun isConnected() = (requireActivity() as? BaseMobileActivity<*, *>)?.isConnected() ?: true

}
