/*
 * Hosts the app's main screen, which combines the navigation content, a shared video player, a
 * WebView for confirmed URLs and Chromecast setup. Player layout is driven by the shared
 * PlayerViewModel. Its isPipModeEnabled observer sets padding, the container background and the
 * constraints applied by configureVideoPlayer. onPictureInPictureModeChanged reports system
 * picture-in-picture back to the view model, attaches the player listener and pairs the screen-off
 * receiver. New intents, back presses and settings actions are routed to navigationActions or the
 * base class. Chromecast listeners are added on every resume, removed on stop, and their scopes
 * are closed on destroy.
 */
package com.lormefen.agiletv.presentation.ui.main.view

import android.app.SearchManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.lormefen.agiletv.R
import com.lormefen.agiletv.analytics.events.AnalyticsEventType
import com.lormefen.agiletv.analytics.events.EventAnalyticsType
import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.chromecast.utils.ChromecastUtils
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.datasource.PreferencesMobile
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.enums.ChromecastStateType
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.presentation.common.ActionDialogListener
import com.lormefen.agiletv.presentation.common.BaseMobileActivity
import com.lormefen.agiletv.presentation.common.NavigationListener
import com.lormefen.agiletv.presentation.common.OnChromecastStatusListener
import com.lormefen.agiletv.presentation.common.PlayerEventListener
import com.lormefen.agiletv.presentation.common.PlayerManager
import com.lormefen.agiletv.presentation.common.SnackBarOptions
import com.lormefen.agiletv.presentation.ui.categories.view.TabsSelectorFragment
import com.lormefen.agiletv.presentation.ui.detail.view.DetailContentFragment
import com.lormefen.agiletv.presentation.ui.detail.view.DetailRowContentFragment
import com.lormefen.agiletv.presentation.ui.dialog.enums.ActionDialogType
import com.lormefen.agiletv.presentation.ui.dialog.view.ActionDialog
import com.lormefen.agiletv.presentation.ui.dialog.view.DeleteDialog
import com.lormefen.agiletv.presentation.ui.dialog.view.PlayerTracksDialog
import com.lormefen.agiletv.presentation.ui.main.viewmodel.MainViewModel
import com.lormefen.agiletv.presentation.ui.navigation.view.MosaicFragment
import com.lormefen.agiletv.presentation.ui.navigation.view.NavigationFragment
import com.lormefen.agiletv.presentation.ui.pip.view.PipPlayerFragment
import com.lormefen.agiletv.presentation.ui.player.view.PlayerFragment
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel
import com.lormefen.agiletv.presentation.ui.profile.item.SettingsAction
import com.lormefen.agiletv.presentation.ui.profile.item.SettingsItem
import com.lormefen.agiletv.presentation.ui.profile.view.ProfileChannelViewFragment
import com.lormefen.agiletv.presentation.ui.search.view.SearchFragment
import com.lormefen.agiletv.updatemanager.UpdateManager
import com.lormefen.agiletv.databinding.ActivityMainBinding
import com.lormefen.agiletv.utils.checkDialogOpened
import com.lormefen.agiletv.utils.showDialog
import com.lormefen.agiletv.utils.enterPIPMode
import com.lormefen.agiletv.utils.getPreviousNavigationFragment
import com.lormefen.agiletv.utils.getVisibleNavigationFragment
import com.lormefen.agiletv.utils.injectChromecastUtils
import com.lormefen.agiletv.utils.injectPlayer
import com.lormefen.agiletv.utils.isPIPModeEnabled
import com.lormefen.agiletv.utils.setupWithNavControllerAgile
import com.lormefen.agiletv.utils.showMessageSnackBar
import com.lormefen.agiletv.utils.slideUp
import com.lormefen.agiletv.utils.livedata.LiveEventObserver
import com.google.android.gms.cast.framework.CastContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements the navigation, player-event and Chromecast-status callbacks itself, so the player
 * manager and Chromecast utils call straight back into this activity.
 */
class MainActivity :
    BaseMobileActivity<ActivityMainBinding, MainViewModel>(layout = R.layout.activity_main, viewModelClass = MainViewModel::class),
    NavigationListener, PlayerEventListener, OnChromecastStatusListener {
    /**
     * Activity-scoped instance from Koin. All PiP, live-lock, current-channel and play-URL state
     * used below is read from or written to it.
     */
    private val playerSharedViewModel: PlayerViewModel by viewModel()

    override val enableCustomBackPressed: Boolean
        get() = true
    private val updateManager: UpdateManager by inject()
    private val playerManager: PlayerManager by injectPlayer()
    private val chromecastUtils: ChromecastUtils by injectChromecastUtils()
    /**
     * Read only by onNewIntent. There it chooses between opening HOME and treating a plain
     * relaunch as a back press.
     */
    private var currentNavigationType: NavigationType? = null
    /**
     * Set when the user confirms a URL and consumed by tryWebViewHistoryCleaning after the next
     * page finishes. This keeps earlier pages out of the back list that onCustomBackPressed walks.
     */
    private var cleanWebViewHistoryNeeded = false
    /**
     * Mirrors whether screenBroadcastReceiver is currently registered, so the disable path can
     * tell when unregistering is allowed.
     */
    private var screenReceiverRegistered = false

    // Closes the app when the screen turns off while it is in system picture-in-picture mode
    private val screenBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Screen-off alone is ignored. Only in system picture-in-picture does it end the task.
            if (intent.action == Intent.ACTION_SCREEN_OFF && isPIPModeEnabled()) {
                // Unregisters before finishing the task, so the receiver is not left registered on
                // a finishing activity.
                configureScreenBroadcastReceiver(false)
                playerManager.releasePlayer(true)
                finishAndRemoveTask()
            }
        }
    }

    /**
     * Disabling is skipped when the receiver is not registered, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered. Entry and exit of system PiP
     * drive the pairing.
     */
    private fun configureScreenBroadcastReceiver(isEnabled: Boolean) {
        if (isEnabled) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
            registerReceiver(screenBroadcastReceiver, intentFilter)
            screenReceiverRegistered = true
        } else if (screenReceiverRegistered) {
            unregisterReceiver(screenBroadcastReceiver)
            screenReceiverRegistered = false
        }
    }

    //region PIP_MODE

    fun setPipModeEnabled(enabled: Boolean) {
        // Only forwards the flag to the shared view model and touches no views here.
        playerSharedViewModel.setPipModeEnabled(enabled)
    }

    /**
     * Picks one of three player layouts, and system picture-in-picture wins over the in-app mini
     * player. For example, isPipVisible = true with isSystemPipEnabled = true takes the first
     * branch: the player is pinned to the parent on top, bottom and end with no top margin. With
     * isPipVisible = true and isSystemPipEnabled = false, it is anchored to the mini-player
     * container at a 16:9 ratio. With both false, it is docked under a dimen_56 top margin.
     */
    private fun configureVideoPlayer(
        isPipVisible: Boolean,
        isSystemPipEnabled: Boolean,
        enableAnimation: Boolean = false
    ) {
        val videoPlayer = mBinding.videoPlayer
        when {
            isSystemPipEnabled -> {
                videoPlayer.elevation = videoPlayer.resources.getDimension(R.dimen.dimen_10)
                // Assumes the player's parent is a ConstraintLayout, because the cast throws
                // otherwise. The mutated params are assigned back to the view so that the change
                // is laid out again.
                with(videoPlayer.layoutParams as ConstraintLayout.LayoutParams) {
                    topMargin = 0
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    height = videoPlayer.resources.getDimensionPixelSize(com.lormefen.agiletv.commons.R.dimen.dimen_0)
                    dimensionRatio = null
                    videoPlayer.layoutParams = this
                }
            }
            isPipVisible -> {
                videoPlayer.elevation = videoPlayer.resources.getDimension(R.dimen.dimen_5)
                with(videoPlayer.layoutParams as ConstraintLayout.LayoutParams) {
                    topMargin = videoPlayer.resources.getDimensionPixelSize(R.dimen.dimen_29)
                    // Aligns the player's top with the mini-player container plus the dimen_29
                    // margin. Bottom and end are unset, so the fixed height and the 16:9 ratio
                    // determine the size instead of the parent's edges.
                    topToTop = R.id.pip_fragment_container_view
                    bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    endToEnd = ConstraintLayout.LayoutParams.UNSET
                    height = videoPlayer.resources.getDimensionPixelSize(R.dimen.pip_player_height)
                    dimensionRatio = "16:9"
                    videoPlayer.layoutParams = this
                }
                // Only the isPipModeEnabled observer passes true. Calls from onChangePipVisibility
                // and onPictureInPictureModeChanged use the default false and change the layout
                // without animating.
                if (enableAnimation) videoPlayer.slideUp()
            }
            else -> {
                videoPlayer.elevation = videoPlayer.resources.getDimension(com.lormefen.agiletv.commons.R.dimen.dimen_0)
                with(videoPlayer.layoutParams as ConstraintLayout.LayoutParams) {
                    topMargin = videoPlayer.resources.getDimensionPixelSize(R.dimen.dimen_56)
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    height = videoPlayer.resources.getDimensionPixelSize(com.lormefen.agiletv.commons.R.dimen.dimen_0)
                    dimensionRatio = null
                    videoPlayer.layoutParams = this
                }
            }
        }
    }
    //endregion

    //region ACTIVITY FUNCTIONS

    override fun setUpDataBinding(binding: ActivityMainBinding, model: MainViewModel) {
        // The nav menu is linked to the NavController only when one exists; otherwise the menu is
        // left unbound. Adding the model as a lifecycle observer lets it react to this activity's
        // lifecycle events. executePendingBindings applies the bindings at once instead of on the
        // next frame.
        binding.apply {
            viewModel = model
            navController?.let {
                navMenuHome.setupWithNavControllerAgile(it)
            }
            lifecycleOwner = this@MainActivity
            lifecycle.addObserver(model)
            executePendingBindings()
        }
    }

    override fun observeViewModel(model: MainViewModel) {
        // A schedule lock only closes the app while it is in system picture-in-picture. In any
        // other mode this observer does nothing with the event.
        playerSharedViewModel.liveScheduleLocked.observe(
            this,
            LiveEventObserver { lockScreen ->
                if (lockScreen && isPIPModeEnabled()) {
                    playerManager.releasePlayer(true)
                    finishAndRemoveTask()
                }
            }
        )
        // Handles the in-app mini player. When it is on, the navigation content gets bottom
        // padding equal to the mini-player component height so it is not hidden behind the player.
        // When it is off, the padding comes from dimen_0 and the background resource 0 removes the
        // container background. isPIPModeEnabled() is passed separately, so system
        // picture-in-picture still overrides the mini-player layout.
        playerSharedViewModel.isPipModeEnabled.observe(this) { systemPipMode ->
            mBinding.apply {
                val playerHeight = resources.getDimensionPixelSize(
                    if (systemPipMode) R.dimen.pip_player_component_height
                    else com.lormefen.agiletv.commons.R.dimen.dimen_0
                )
                navigationContent.setPadding(
                    navigationContent.paddingLeft,
                    navigationContent.paddingTop,
                    navigationContent.paddingRight,
                    playerHeight,
                )
                pipFragmentContainerView.setBackgroundResource(
                    if (systemPipMode) R.drawable.pip_container_background
                    else 0
                )
                if (systemPipMode) playerManager.enterInPipMode()
                configureVideoPlayer(
                    isPipVisible = systemPipMode,
                    isSystemPipEnabled = isPIPModeEnabled(),
                    enableAnimation = true,
                )
            }
        }
        // Requested before the observer is attached. LiveData still delivers a value set in
        // between once this activity is at least STARTED.
        model.onProfileRequestIfRequired()
        model.requireProfileRequest.observe(this, LiveEventObserver {
            if (it) navigationActions.openProfilesSelector()
        })
        // A null or blank URL hides the WebView. Any other URL is loaded only after the user
        // confirms it in the GO_TO_WEB dialog.
        model.url.observe(this) { url ->
            if (url.isNullOrBlank()) {
                mBinding.webviewMain.isVisible = false
            } else {
                val dialog = ActionDialog.newInstance(
                    ActionDialogType.GO_TO_WEB,
                    bundleOf("web_url_arg" to url),
                    object : ActionDialogListener {
                        override fun onDialogConfirmed(confirmed: Boolean) {
                            if (confirmed) {
                                // Set before loadUrl, so the onPageFinished of this load clears
                                // cache and history. canGoBack then only sees pages visited after
                                // the confirmed one.
                                cleanWebViewHistoryNeeded = true
                                mBinding.webviewMain.apply {
                                    isVisible = true
                                    loadUrl(url)
                                }
                            } else {
                                // A declined dialog resets the URL to empty, the same path
                                // onCustomBackPressed uses to close the WebView.
                                model.verifyWebView(String.EMPTY)
                            }
                        }
                    }
                )
                showDialog(dialog)
            }
        }
    }

    override fun getFragmentContainer(binding: ActivityMainBinding): Int =
        binding.navigationContent.id

    /**
     * Both orientation settings run before super.onCreate. NOSENSOR keeps the screen from rotating
     * with the device sensor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setCheckOrientationEnabled(false)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        super.onCreate(savedInstanceState)
        AgileApplication.setRunning(true)
        // Update checks run here and in onRestart, not in onStart. They therefore happen once at
        // creation and again on each return from the stopped state, but not twice on first launch.
        updateManager.checkForUpdates()
        initWebView()
    }

    override fun onRestart() {
        super.onRestart()
        updateManager.checkForUpdates()
    }

    /**
     * Chromecast init runs on every resume because onStop removes this activity from the status
     * listener list. The CMS static-row configuration is saved again each time as well.
     */
    override fun onResume() {
        super.onResume()
        initChromecast()
        saveCmsConfiguration()
    }

    /**
     * Discovery is disabled before ChromecastUtils.closeScope, while chromecastUtils can still be
     * used.
     */
    override fun onDestroy() {
        super.onDestroy()
        PlayerManager.closeScope()
        chromecastUtils.enableDisableDiscovery(false)
        ChromecastUtils.closeScope()
    }

    //endregion

    //region NEW_INTENT

    override fun onNewIntent(intent: Intent?) {
        // The base onNewIntent and the running flag are skipped while the app is blocked or in
        // safe mode. The delete and search branches below still run in that state.
        if (!AgileApplication.isBlocked() && !AgileApplication.isSafeMode) {
            super.onNewIntent(intent)
            AgileApplication.setRunning(true)
        }
        // A delete deep link takes its row id from the last path segment. The topmost fragment
        // becomes the dialog callback only if it implements ActionDialogListener; otherwise the
        // callback is null. The dialog is shown after a 500 ms post on the root view.
        if (intent?.data?.host == "delete") {
            val rowId = intent.data?.lastPathSegment
            if (!rowId.isNullOrEmpty()) {
                val lastFragment = supportFragmentManager.fragments.last()
                val dialog = ActionDialog.newInstance(
                    type = ActionDialogType.DELETE_SPACE,
                    params = bundleOf("navigation_row_item_arg" to PvrBO(pid = rowId)),
                    callback = lastFragment as? ActionDialogListener
                )
                mBinding.root.postDelayed({ showDialog(dialog) }, 500)
            }
        } else if (intent?.action == Intent.ACTION_SEARCH) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            if (query != null) {
                // Searches the top-level fragments and one level of their children, and takes the
                // first SearchFragment found. For example, a host fragment whose child is a
                // SearchFragment yields that child. If none is found, the query is dropped.
                val searchFragment = supportFragmentManager.fragments
                    .mapNotNull { it.let { fragment ->
                        (fragment as? SearchFragment) ?: fragment.childFragmentManager.fragments
                            .firstOrNull { it is SearchFragment }
                    } }.getOrNull(0)
                (searchFragment as? SearchFragment)?.setSearchQuery(query)
            }
        } else {
            // A plain relaunch goes to HOME unless a dialog is open or the player has started. If
            // HOME is already shown, it acts as a back press. In both cases, and when nothing is
            // navigated, the profile request check runs again.
            if (!AgileApplication.isBlocked() && !AgileApplication.isSafeMode) {
                if (currentNavigationType != NavigationType.HOME && !checkDialogOpened() && !playerManager.isStarted()) {
                    navigationActions.openNavigationFragment(NavigationType.HOME)
                } else if (currentNavigationType == NavigationType.HOME){
                    onCustomBackPressed()
                }
                mViewModel.onProfileRequestIfRequired()
            }
        }
    }

    //endregion

    //region LISTENERS

    @Deprecated("Deprecated in Java")
    override fun onUserLeaveHint() {
        // Entering system picture-in-picture requires a started player. Any missing
        // current-channel capability defaults to true, so those controls stay enabled. Without a
        // started player the pending play URL is cleared instead.
        checkDialogOpened(true)
        if (playerManager.isStarted()) {
            enterPIPMode(
                isLive = playerSharedViewModel.isLiveVideo(),
                isPlaying = playerManager.isPlaying(),
                canPlayPause = playerSharedViewModel.currentChannel.value?.canPlayPause() ?: true,
                canRewind = playerSharedViewModel.currentChannel.value?.canRewind() ?: true,
                canFastForward = playerSharedViewModel.currentChannel.value?.canFastForward() ?: true,
            )
        } else {
            playerSharedViewModel.clearPlayUrl()
        }
        super.onUserLeaveHint()
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        // The player listener is attached only while in system picture-in-picture, so
        // onPlayCompleted is reached from this path only during it. The screen-off receiver is
        // registered and unregistered on the same transitions.
        playerSharedViewModel.setSystemPipModeEnabled(isInPictureInPictureMode)
        when (isInPictureInPictureMode) {
            true -> playerManager.addListener(this)
            else -> playerManager.removeListener(this)
        }
        configureScreenBroadcastReceiver(isInPictureInPictureMode)
        // Passes the current in-app flag, so leaving system picture-in-picture restores either the
        // mini-player or the docked layout.
        configureVideoPlayer(playerSharedViewModel.isPipModeEnabledNow, isInPictureInPictureMode)
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }

    override fun onPlayCompleted() {
        super.onPlayCompleted()
        // Only non-live content closes the task on completion, and only in system
        // picture-in-picture.
        if (isPIPModeEnabled() && !playerSharedViewModel.isLiveVideo()) {
            finishAndRemoveTask()
        }
    }

    override fun onSessionStateChanged(state: ChromecastStateType) {
        // Any other session state is ignored. Only a session start stops the in-app mini player.
        if (state == ChromecastStateType.SESSION_STARTED) {
            stopPipIfEnabled()
        }
    }

    override fun onProfileDidChange() {
        stopPipIfEnabled()
    }

    /**
     * Only the top margin is adjusted, with the same margins configureVideoPlayer uses. Landscape
     * uses dimen_0, the mini player uses dimen_29 and otherwise dimen_56. It is skipped in system
     * picture-in-picture, so that layout is not disturbed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!isPIPModeEnabled()) {
            mBinding.videoPlayer.apply {
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = when {
                        newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE -> {
                            resources.getDimensionPixelSize(com.lormefen.agiletv.commons.R.dimen.dimen_0)
                        }
                        playerSharedViewModel.isPipModeEnabledNow -> {
                            resources.getDimensionPixelSize(R.dimen.dimen_29)
                        }
                        else -> {
                            resources.getDimensionPixelSize(R.dimen.dimen_56)
                        }
                    }
                    layoutParams = this
                }
            }
        }
    }

    //endregion

    //region NAVIGATION_LISTENER

    override fun showSnackBar(@StringRes textId: Int) {
        // The snack bar is shifted up by the mini-player height only when the mini player is
        // enabled and its fragment is visible. Every other case uses the base snack bar.
        val playerFragment = supportFragmentManager.fragments.filterIsInstance<PipPlayerFragment>().firstOrNull()
        if (playerFragment != null) {
            if (playerSharedViewModel.isPipModeEnabledNow && !playerFragment.isInvisible()) {
                // Falls back to the default snack bar when the PiP one could not be shown
                mBinding.root.showMessageSnackBar(
                    activity = this,
                    options = SnackBarOptions(
                        textId = textId,
                        verticalOffset = resources.getDimension(R.dimen.pip_player_component_height),
                    )
                ) ?: super.showSnackBar(textId)
            } else {
                super.showSnackBar(textId)
            }
        } else {
            super.showSnackBar(textId)
        }
    }

    /**
     * Maps each settings action to a navigation call. Unlisted actions do nothing, but the
     * analytics event below is still sent for every action, using its service value.
     */
    override fun onSettingsItemSelected(action: SettingsAction, profileId: String?) {
        when (action) {
            SettingsAction.HOME -> navigationActions.openNavigationFragment(NavigationType.HOME)
            SettingsAction.HELP -> navigationActions.openNavigationFragment(NavigationType.SETTINGS_HELP)
            SettingsAction.SUBSCRIPCION -> navigationActions.openSubscriptionFragment()
            SettingsAction.CONFIG_PROFILE -> navigationActions.openProfilesSettings()
            SettingsAction.EDIT_PROFILE -> navigationActions.openCreateOrEditProfile(profileId)
            SettingsAction.FAVORITES_ADD -> navigationActions.openProfileChannelView(
                ProfileChannelViewFragment.Action.FAVORITE,
                profileId
            )
            SettingsAction.MANAGE_CHANNELS_BLOCK -> navigationActions.openProfileChannelView(
                ProfileChannelViewFragment.Action.LOCK,
                profileId
            )
            SettingsAction.SETTINGS -> navigationActions.openSettingsFragment(
                SettingsItem.SETTINGS,
                profileId
            )
            SettingsAction.MANAGE_CHANNELS -> navigationActions.openSettingsFragment(
                SettingsItem.MANAGE_CHANNELS,
                profileId
            )
            SettingsAction.MANAGE_PARENTAL -> navigationActions.openSettingsFragment(
                SettingsItem.MANAGE_PARENTAL,
                profileId
            )
            SettingsAction.AGE_FILTER -> navigationActions.openProfileParentControl(profileId)
            SettingsAction.EDIT_DEFAULT_LANGUAGE -> navigationActions.openDefaultLanguageFragment(profileId)
            SettingsAction.MANAGE_PIN -> navigationActions.openChangePinProfileFragment()
            SettingsAction.MANAGE_ACCOUNT -> mViewModel.verifyWebView("https://register.example/config")
            // Logout data is cleared before the login screen starts.
            SettingsAction.PROFILE_LOGOUT -> {
                PreferencesMobile.clearOnLogoutData()
                navigationActions.startLoginActivity()
            }
            else -> {}
        }
        analytics?.onEventPress(
            AnalyticsEventType.SCREEN_SETTINGS,
            mapOf(EventAnalyticsType.SECTION.name to action.service)
        )
    }

    //endregion

    //region UTILS

    private fun initChromecast() {
        // The completion listener is bound to this activity, so Play services drops it when the
        // activity stops. A successful shared CastContext registers this activity for status
        // callbacks, sets the session listener and starts discovery. A failed task and a thrown
        // exception both mark Chromecast unavailable and report the failure message, or an empty
        // string when there is none.
        chromecastUtils.apply {
            try {
                CastContext.getSharedInstance(
                    applicationContext,
                    ContextCompat.getMainExecutor(this@MainActivity)
                ).addOnCompleteListener(this@MainActivity) {
                    if (it.isSuccessful && it.result != null) {
                        chromecastStatusListenerList.add(this@MainActivity)
                        setSessionManagerListener()
                        enableDisableDiscovery(true)
                        analytics?.onInitChromecastSucess()
                    } else {
                        isChromecastAvailable = false
                        analytics?.onInitChromecastFailed(it.exception?.message ?: "")
                    }
                }
            } catch (e: Exception) {
                isChromecastAvailable = false
                analytics?.onInitChromecastFailed(e.message ?: "")
            }
        }
    }

    private fun saveCmsConfiguration() {
        mViewModel.saveStaticRowsConfiguration()
    }

    /**
     * Undoes the listener add made by initChromecast on resume. Discovery stays on until
     * onDestroy.
     */
    override fun onStop() {
        super.onStop()
        chromecastUtils.chromecastStatusListenerList.remove(this)
    }

    /**
     * JavaScript is enabled for every page the WebView loads. Each finished page gives the history
     * cleanup a chance to run.
     */
    private fun initWebView() {
        mBinding.webviewMain.apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    tryWebViewHistoryCleaning()
                }
            }
        }
    }

    /**
     * Runs at most once per confirmed URL, because the flag is cleared here after cache and
     * history are wiped.
     */
    private fun tryWebViewHistoryCleaning() {
        if (cleanWebViewHistoryNeeded) {
            mBinding.webviewMain.apply {
                clearCache(true)
                clearHistory()
                cleanWebViewHistoryNeeded = false
            }
        }
    }

    /**
     * Guards stopPip, so it is called only while the in-app mini player is on.
     */
    private fun stopPipIfEnabled() {
        if (playerSharedViewModel.isPipModeEnabledNow) {
            playerSharedViewModel.stopPip()
        }
    }

    override fun onCustomBackPressed() {
        // While the WebView is shown and the binding exists, back stays inside it: it steps back
        // one page; with no history it resets the URL, which makes the url observer hide the
        // WebView.
        if (isBindingInitialized() && mBinding.webviewMain.isVisible) {
            mBinding.webviewMain.apply {
                if (canGoBack()) goBack() else mViewModel.verifyWebView(String.EMPTY)
            }
            return
        }
        // In blocked or safe mode, back on the tab selector is refused with a snack bar only when
        // there is no previous fragment and safe mode is on. Every other case goes back normally.
        // A MosaicFragment is marked first so it knows the back button caused its exit.
        if (AgileApplication.isBlocked() || AgileApplication.isSafeMode) {
            val visibleFragment = getVisibleNavigationFragment()
            if (visibleFragment is TabsSelectorFragment) {
                if (getPreviousNavigationFragment() == null && AgileApplication.isSafeMode) {
                    showSnackBar(R.string.safe_mode_enabled_block)
                } else {
                    superOnBackPressed()
                }
            } else {
                if (visibleFragment is MosaicFragment) visibleFragment.clickedOnBackButton = true
                superOnBackPressed()
            }

        } else {
            val visibleFragment = getVisibleNavigationFragment()
            when {
                // Before leaving these screens, the nav menu is shown again and the item that
                // matches the previous screen is checked. If the previous screen is a
                // PlayerFragment, it may handle back itself, in which case the base back press is
                // skipped.
                visibleFragment is DetailRowContentFragment || visibleFragment is DetailContentFragment || visibleFragment is MosaicFragment || visibleFragment is NavigationFragment || visibleFragment is DeleteDialog -> {
                    if (visibleFragment is MosaicFragment) visibleFragment.clickedOnBackButton =
                        true
                    val previousFragment = getPreviousNavigationFragment()
                    if (previousFragment is NavigationFragment) {
                        when (previousFragment.mNavType) {
                            NavigationType.HOME -> changeNavMenuVisibility(true, 0)
                            NavigationType.MY_TV -> changeNavMenuVisibility(true, 2)
                            else -> {}
                        }
                    } else if (previousFragment is SearchFragment) {
                        changeNavMenuVisibility(true, 3)
                    } else if (previousFragment is PlayerFragment) {
                        if (previousFragment.handleOnBackPressed()) return
                    }
                }
                // Returning early means the player consumed the back press and the base handling
                // must not run as well.
                visibleFragment is PlayerFragment -> {
                    if (visibleFragment.handleOnBackPressed()) return
                }
                visibleFragment is PlayerTracksDialog -> {
                    // The tracks dialog is dismissed and the base back press still runs
                    // afterwards.
                    visibleFragment.dismiss()
                }
            }
            superOnBackPressed()
        }
    }

    /**
     * The visibility change is posted to the container's message queue, while the checked item is
     * set immediately. selectedItem must be a valid menu index, because getItem throws for an
     * out-of-range position.
     */
    fun changeNavMenuVisibility(isVisible: Boolean, selectedItem: Int?) {
        mBinding.apply {
            mainContainer.post {
                navMenuHome.isVisible = isVisible
            }
            if (selectedItem != null) {
                navMenuHome.menu.getItem(selectedItem).isChecked = true
            }
        }
    }

    //endregion

    companion object {
        /**
         * CLEAR_TOP removes activities above an existing instance in the task, and NEW_TASK allows
         * starting from a non-activity context. Whether an existing instance gets onNewIntent
         * depends on the launch mode declared for this activity.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    /**
     * Ignored unless the in-app mini player is enabled and a PipPlayerFragment exists. Otherwise
     * it shows or hides that fragment and applies the same padding and background rules as the
     * isPipModeEnabled observer. The player layout is reapplied without animation.
     */
    override fun onChangePipVisibility(isVisible: Boolean) {
        if (playerSharedViewModel.isPipModeEnabledNow) {
            val playerFragment =
                supportFragmentManager.fragments.filterIsInstance<PipPlayerFragment>().firstOrNull()
            if (playerFragment != null) {
                when (isVisible) {
                    true -> playerFragment.show()
                    else -> playerFragment.hide()
                }
                mBinding.apply {
                    navigationContent.setPadding(
                        navigationContent.paddingLeft,
                        navigationContent.paddingTop,
                        navigationContent.paddingRight,
                        resources.getDimensionPixelSize(
                            if (isVisible) R.dimen.pip_player_component_height
                            else com.lormefen.agiletv.commons.R.dimen.dimen_0
                        ),
                    )
                    pipFragmentContainerView.setBackgroundResource(
                        if (isVisible) R.drawable.pip_container_background
                        else 0
                    )

                    configureVideoPlayer(
                        isPipVisible = isVisible,
                        isSystemPipEnabled = isPIPModeEnabled(),
                    )
                }
            }
        }
    }

}
