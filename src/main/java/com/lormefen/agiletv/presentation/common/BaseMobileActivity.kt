/*
 * Base activity for the app's mobile screens, generic over a data-binding class and a view model.
 * onCreate wires everything in a fixed order: back callback, orientation lock, layout, view model,
 * intent args, nav controller, binding, observers, navigation actions. onResume and onPause
 * register and remove, as matched pairs, the application network listener, the navigation tracker
 * and a reminder broadcast receiver, and toggle isForeground. Connectivity callbacks come in
 * through onConnectivityChanged, go to analytics and are passed on to every fragment that
 * implements NetworkStatusListener. Subclasses supply the fragment container id, binding setup and
 * view-model observation, and may take over back presses.
 */
package com.lormefen.agiletv.presentation.common

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.activity.OnBackPressedCallback
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.R as commonsR
import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.commons.utils.isTablet
import com.lormefen.agiletv.presentation.ui.common.viewmodel.BaseViewModel
import com.lormefen.agiletv.presentation.ui.dialog.view.ReminderDialog
import com.lormefen.agiletv.presentation.ui.navigation.utils.NavigationActions
import com.lormefen.agiletv.utils.checkDialogOpened
import com.lormefen.agiletv.utils.getAllFragments
import com.lormefen.agiletv.utils.getNetworkTransportFriendlyName
import com.lormefen.agiletv.utils.getSignalStrengthCompat
import com.lormefen.agiletv.utils.showDialog
import com.lormefen.agiletv.utils.showMessageSnackBar

import kotlin.reflect.KClass

import kotlinx.coroutines.launch

import org.koin.android.compat.ViewModelCompat
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import timber.log.Timber

/**
 * layout is inflated with DataBindingUtil.setContentView, and viewModelClass is resolved through
 * Koin's ViewModelCompat, both in onCreate.
 */
abstract class BaseMobileActivity<TBinding: ViewDataBinding, TViewModel: BaseViewModel>(
    private val layout: Int,
    private val viewModelClass: KClass<TViewModel>
): AppCompatActivity(), NetworkStatusListener, NetworkConnectivityListener {

    /**
     * Every use goes through a safe call, so a null tracker skips the analytics step and the rest
     * of the method still runs.
     */
    protected val analytics: AnalyticsYoubora? by inject()
    private val connectivityManager: ConnectivityManager by inject()
    private val navigationTracker: NavigationTracker by inject()

    /**
     * Read in onCreate and onConfigurationChanged, so a subclass that clears it must do so before
     * calling super.onCreate for the first lock to be skipped.
     */
    private var checkOrientationEnabled = true

    /**
     * True only between onResume and onPause; it gates the delayed lost-network check and the
     * reminder dialog.
     */
    private var isForeground = false
    /**
     * Set by onNetworkLost and cleared by onNetworkRecovered, so onConnectivityChanged reports a
     * recovery only after an earlier loss.
     */
    private var networkLost = false

    lateinit var mBinding: TBinding
        private set
    protected lateinit var mViewModel: TViewModel
        private set

    var navController: NavController? = null
        private set
    protected lateinit var navigationActions: NavigationActions
        private set

    /**
     * Phones are pinned with SCREEN_ORIENTATION_NOSENSOR; on tablets requestedOrientation is left
     * as it was.
     */
    private fun checkOrientation() {
        if (!isTablet()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        }
    }

    private fun registerNetworkListener() {
        AgileApplication.getApplicationInstance().registerNetworkListener(this)

        // Any exception from the lookup is logged and treated like having no active network.
        val currentNetwork = try {
            connectivityManager.activeNetwork
        } catch (e: Exception) {
            Timber.e(e)
            null
        }

        // With no network at resume, the check waits 5000 ms and fires onNetworkLost only if the
        // activity is still foreground and the application still reports no connectivity. The
        // posted runnable is not cancelled on pause, which is why it rechecks isForeground.
        if (currentNetwork == null) {
            Handler(Looper.getMainLooper()).postDelayed({
                if (isForeground && !hasConnectivity)
                    onNetworkLost()
            }, 5000)
        }
    }

    /**
     * Gives null when the container fragment is missing or is not a NavHostFragment, or when
     * anything inside throws, so screens without navigation still start.
     */
    private fun setUpNavigation(idRes: Int) = runCatching {
        return@runCatching (supportFragmentManager.findFragmentById(idRes) as? NavHostFragment)?.navController
    }.getOrNull()

    /**
     * Called with true in onPause and false in onResume, so the tracker is attached only while the
     * activity is resumed.
     */
    private fun setUpNavigationTracker(destroy: Boolean = false) {
        if (destroy)
            navController?.removeOnDestinationChangedListener(navigationTracker)
        else
            navController?.addOnDestinationChangedListener(navigationTracker)
    }

    /**
     * Subclasses may override this for other actions, but the receiver filter set in onResume only
     * lets the reminder action through. The dialog opens only when the activity is foreground and
     * no dialog is already showing, and any exception while showing it is swallowed.
     */
    open fun onBroadcastActionReceived(action: String, extras: Bundle?) {
        when (action) {
            INTENT_ACTION_SHOW_REMINDER -> extras?.getString(REMINDER_ID)?.run {
                runCatching {
                    if (isForeground && !this@BaseMobileActivity.checkDialogOpened())
                        showDialog(ReminderDialog.newInstance(this))
                }
            }

            else -> Unit
        }
    }

    /**
     * Registered as not exported in onResume and unregistered in onPause.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.action?.let { onBroadcastActionReceived(it, intent.extras) }
        }
    }

    /**
     * This runs during base-class construction, so an override of enableCustomBackPressed must
     * not read subclass fields, which are not yet initialized at that point.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(enableCustomBackPressed) {
        override fun handleOnBackPressed() {
            onCustomBackPressed()
        }
    }

    /**
     * Reapplies the phone orientation lock after each configuration change.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (checkOrientationEnabled) checkOrientation()
    }

    //#region Lifecycle

    protected override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters here: the binding must exist before setUpDataBinding, args are read before
        // navigation and observers start, and navigationActions receives navController, which may
        // be null.
        super.onCreate(savedInstanceState)

        //Init callback to handle back press events
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        //Set required orientation
        if (checkOrientationEnabled) checkOrientation()

        //Set data binding layout
        mBinding = DataBindingUtil.setContentView(this, layout)
        //Init viewModel
        mViewModel = ViewModelCompat.getViewModel(this, viewModelClass.java)
        //Get activity args
        intent.extras?.takeIf { !it.isEmpty }?.let(this::getActivityArgs)
        //Init navigation controller if any
        navController = setUpNavigation(getFragmentContainer(mBinding))
        //Setup data binding
        setUpDataBinding(mBinding, mViewModel)
        //Start observing ViewModel
        observeViewModel(mViewModel)
        //Setup navigation actions
        navigationActions = getKoinScope().get { parametersOf(this, navController) }
        //Notify to analytics
        analytics?.withActivity(this)
    }

    /**
     * Network status
     */
    override fun onNetworkAvailable() {
        // Passes each network event on to the fragments that implement NetworkStatusListener;
        // other fragments are skipped.
        supportFragmentManager.getAllFragments().filterIsInstance<NetworkStatusListener>().forEach {
            it.onNetworkAvailable()
        }
    }

    override fun onNetworkLost() {
        networkLost = true

        supportFragmentManager.getAllFragments().filterIsInstance<NetworkStatusListener>().forEach {
            it.onNetworkLost()
        }
    }

    override fun onNetworkRecovered() {
        networkLost = false

        supportFragmentManager.getAllFragments().filterIsInstance<NetworkStatusListener>().forEach {
            it.onNetworkRecovered()
        }
    }

    /**
     * Undoes each registration made in onResume. unregisterReceiver relies on that pairing,
     * because it throws for a receiver that is not registered.
     */
    protected override fun onPause() {
        unregisterNetworkListener()
        unregisterReceiver(broadcastReceiver)
        setUpNavigationTracker(true)
        isForeground = false
        super.onPause()
    }

    /**
     * isForeground is set last, so a broadcast or delayed check that arrives during registration
     * is still treated as background.
     */
    protected override fun onResume() {
        registerNetworkListener()
        setUpNavigationTracker(false)
        val filter = IntentFilter().apply {
            addAction(INTENT_ACTION_SHOW_REMINDER)
        }
        ContextCompat.registerReceiver(this, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        isForeground = true
        super.onResume()
    }

    //#endregion

    //#region Utils

    open fun showSnackBar(@StringRes textId: Int) {
        // Uses mBinding, so it throws if called before onCreate has set the layout;
        // isBindingInitialized can guard this.
        mBinding.root.showMessageSnackBar(this, SnackBarOptions(textId))
    }

    fun showSnackBarError(@StringRes textId: Int) {
        mBinding.root.showMessageSnackBar(
            this, SnackBarOptions(
                textId,
                backgroundColor = R.color.red_error,
                textColor = commonsR.color.text_color_primary
            )
        )
    }

    /**
     * Disabling the callback lets the dispatcher fall through to the next handler or the default
     * finish; without it the call would loop back into onCustomBackPressed. The callback is then
     * always re-enabled, whatever enableCustomBackPressed returned.
     */
    fun superOnBackPressed() {
        onBackPressedCallback.isEnabled = false
        onBackPressedDispatcher.onBackPressed()
        onBackPressedCallback.isEnabled = true
    }

    //#endregion

    //#region Network connectivity

    private val hasConnectivity: Boolean get() = AgileApplication.getApplicationInstance().hasConnectivity()

    private fun unregisterNetworkListener() {
        AgileApplication.getApplicationInstance().unregisterNetworkListener(this)
    }

    /**
     * May be called off the main thread, so the work is posted to the UI thread. Example: false
     * sets networkLost; a later true calls onNetworkAvailable and then onNetworkRecovered, while a
     * true with no earlier loss calls only onNetworkAvailable.
     */
    override fun onConnectivityChanged(hasConnectivity: Boolean) {
        runOnUiThread {
            if (hasConnectivity) {
                analytics?.onNetworkAvailable()
                onNetworkAvailable()

                if (networkLost)
                    onNetworkRecovered()
            } else {
                analytics?.onNetworkLost()
                onNetworkLost()
            }
        }
    }

    /**
     * Runs in lifecycleScope, so the report is cancelled if the activity is destroyed first.
     */
    override fun onConnectivityRecovered() {
        lifecycleScope.launch {
            analytics?.onConnectivityRecovered(
                connectivityManager.getNetworkTransportFriendlyName(),
                connectivityManager.getSignalStrengthCompat(applicationContext)
            )
        }
    }

    override fun onConnectivityTypeChanged(from: String?, to: String?, hasConnectivity: Boolean) {
        analytics?.onNetworkTypeChanged(from, to)
    }

    //#endregion

    //#region Templates
    /**
     * This is called when custom back pressed is being used ([enableCustomBackPressed] = true)
     */
    open fun onCustomBackPressed() {

    }
    /**
     * Return true if the callback handling the onBackPressed event should start enabled
     */
    open val enableCustomBackPressed: Boolean get() = false

    /**
     * This should retrieve expected arguments
     */
    protected open fun getActivityArgs(args: Bundle) {

    }

    /**
     * Called once from onCreate after the binding is set up.
     */
    protected abstract fun observeViewModel(viewModel: TViewModel)

    /**
     * Id of the fragment that setUpNavigation looks for as a NavHostFragment.
     */
    @IdRes
    protected abstract fun getFragmentContainer(binding: TBinding): Int

    protected abstract fun setUpDataBinding(binding: TBinding, viewModel: TViewModel)

    //#endregion

    override fun onSupportNavigateUp(): Boolean {
        // The Up button acts as a back press that bypasses the custom callback.
        superOnBackPressed()
        return true
    }

    protected fun setCheckOrientationEnabled(checkOrientationEnabled: Boolean) {
        this.checkOrientationEnabled = checkOrientationEnabled
    }

    protected fun isBindingInitialized() = ::mBinding.isInitialized

    /**
     * Reads the application's current state live; no value is cached.
     */
    fun isConnected() = hasConnectivity

    private companion object {
        /**
         * The reminder broadcast must carry REMINDER_ID as a string extra, or
         * onBroadcastActionReceived ignores it.
         */
        private const val INTENT_ACTION_SHOW_REMINDER = "intent.action.show_reminder"
        private const val REMINDER_ID = "reminderID"
    }
}
