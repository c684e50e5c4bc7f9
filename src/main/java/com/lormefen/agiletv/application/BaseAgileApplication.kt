/*
 * Boots process-wide services when the app process is created and then reacts to the whole app
 * moving between foreground and background. onCreate runs setup in a fixed order: preferences,
 * time zones, leak tracking, the lifecycle observer, Koin, the player SDK, logging and finally the
 * network callback. Most fields resolve lazily from Koin, so they are only usable after
 * initializeKoin has run. On each process start it opens an analytics session and enqueues the
 * workers. On each stop it cancels those workers and disconnects the remote database. On destroy
 * it releases the network callback and any feature flag client.
 */
package com.lormefen.agiletv.application

import android.app.Application
import android.net.ConnectivityManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.WorkManager
import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.analytics.di.analyticsModule
import com.lormefen.agiletv.analytics.events.AnalyticsEventType
import com.lormefen.agiletv.commons.di.preferencesModule
import com.lormefen.agiletv.commons.preferences.Preferences
import com.lormefen.agiletv.di.applicationModule
import com.lormefen.agiletv.di.dispatchersModule
import com.lormefen.agiletv.di.memoryCacheModule
import com.lormefen.agiletv.di.remoteDatabaseModule
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import com.lormefen.agiletv.featureflags.FeatureFlagClient
import com.lormefen.agiletv.featureflags.FeatureFlagManager
import com.lormefen.agiletv.featureflags.di.featureFlagsModule
import com.lormefen.agiletv.presentation.common.NetworkCallback
import com.lormefen.agiletv.presentation.common.NetworkConnectivityListener
import com.lormefen.agiletv.utils.CrashlyticsTree
import com.lormefen.agiletv.utils.CustomLicenseLoader
import com.lormefen.agiletv.utils.getDeviceId
import com.lormefen.agiletv.utils.getNetworkTransportFriendlyName
import com.lormefen.agiletv.utils.getSignalStrengthCompat
import com.lormefen.agiletv.utils.initializeLeakCanary
import com.lormefen.agiletv.utils.job.FeatureFlagsWorker
import com.lormefen.agiletv.utils.job.RemindersPeriodicWorker
import com.lormefen.agiletv.utils.logs.RemoteTimberLogsTree
import com.lormefen.agiletv.utils.remoteDatabase.RemoteDatabase
import com.branovex.android.PlayerSDK
import com.branovex.android.exoplayer2.ext.amlnativeplayer.IPTVPlugin
import com.branovex.sdk.debug.DebugPlugin
import com.branovex.sdk.ima.ImaPlugin
import com.branovex.sdk.okhttp.OkHttpPlugin
import com.branovex.sdk.subtitles.SubtitlesPlugin
import com.jakewharton.threetenabp.AndroidThreeTen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.unloadKoinModules
import org.koin.core.logger.EmptyLogger
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import timber.log.Timber

/**
 * Subclasses supply their own Koin modules, which are loaded before the shared ones and are the
 * only ones reInitializeKoin reloads; the class also observes the process lifecycle through
 * ProcessLifecycleOwner.
 */
abstract class BaseAgileApplication(private val modules: List<Module>) : Application(), DefaultLifecycleObserver {
    /**
     * Looked up on every access, so it throws if Koin has not been started yet.
     */
    protected val koin: Koin
        get() = GlobalContext.get()
    /**
     * Resolved on first use, which must come after initializeKoin; registerNetworkCallback in
     * onCreate is the first thing to touch connectivityManager and networkCallback.
     */
    val applicationScope: CoroutineScope by lazy { koin.get<CoroutineScope>(named("ApplicationScope")) }
    protected val analytics: AnalyticsYoubora by lazy { koin.get<AnalyticsYoubora>() }
    private val connectivityManager: ConnectivityManager by lazy { koin.get<ConnectivityManager>() }
    private val featureFlagManager: FeatureFlagManager by lazy { koin.get<FeatureFlagManager>() }
    private val remoteDatabase: RemoteDatabase by lazy { koin.get<RemoteDatabase>() }
    private val remoteTimberLogsTree: RemoteTimberLogsTree by lazy { koin.get<RemoteTimberLogsTree>() }
    private val networkCallback: NetworkCallback by lazy { koin.get<NetworkCallback>() }
    /**
     * Makes INIT_FROM_SPLASH fire only once per process, although a new session is opened on every
     * onStart.
     */
    private var splashReported = false

    /**
     * Koin must be started before initializePlayerBranovex, initializeTimber and
     * registerNetworkCallback, because all three resolve their dependencies from it.
     */
    override fun onCreate() {
        super<Application>.onCreate()
        initializePreferences()
        initializeAndroidThreeTen()
        initializeLeakCanary()
        initializeLifecycle()
        initializeKoin()
        initializePlayerBranovex()
        initializeTimber()

        Timber.tag("AgileTVLifecycle").d("onCreate")

        registerNetworkCallback()

        splashReported = false
    }

    private fun initializeAndroidThreeTen() {
        AndroidThreeTen.init(this)
    }

    private fun initializeKoin() {
        startKoin {
            // Overriding is switched on explicitly only on Android TV devices; elsewhere the Koin
            // default applies to duplicate definitions across the lists below.
            if (isAndroidTVDevice()) {
                allowOverride(true)
            }
            androidContext(this@BaseAgileApplication)
            // The subclass modules go in first and the shared modules follow in this order.
            loadKoinModules(modules)
            loadKoinModules(applicationModule)
            loadKoinModules(analyticsModule)
            loadKoinModules(dispatchersModule)
            loadKoinModules(memoryCacheModule)
            loadKoinModules(preferencesModule)
            loadKoinModules(featureFlagsModule)
            loadKoinModules(remoteDatabaseModule)

            // Release builds swap in a logger that discards Koin's output.
            if (AppConfiguration.isDebuggable.not()) {
                logger(EmptyLogger())
            }
        }
    }

    /**
     * Only the subclass modules are unloaded and loaded again, so their instances are recreated on
     * the next get while the shared modules keep their state.
     */
    fun reInitializeKoin() {
        unloadKoinModules(modules)
        loadKoinModules(modules)
    }

    private fun initializeLifecycle() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    private fun initializePreferences() {
        Preferences.init(applicationContext)
    }

    /**
     * Debug and OkHttp plugins are added only in debuggable builds, and every plugin is registered
     * before PlayerSDK.init so that init sees the full set.
     */
    private fun initializePlayerBranovex() {
        if (AppConfiguration.isDebuggable) {
            PlayerSDK.register(koin.get<DebugPlugin>())
            PlayerSDK.register(koin.get<OkHttpPlugin>())
        }
        PlayerSDK.register(koin.get<ImaPlugin>())
        PlayerSDK.register(koin.get<IPTVPlugin>())
        PlayerSDK.register(koin.get<SubtitlesPlugin>())
        PlayerSDK.init(applicationContext, koin.get<CustomLicenseLoader>())
    }

    /**
     * Exactly one of the debug tree or the crash-reporting tree is planted, and the remote logs
     * tree is added on top of it in either kind of build.
     */
    private fun initializeTimber() {
        if (AppConfiguration.isDebuggable) {
            Timber.plant(Timber.DebugTree())
        } else {
            Timber.plant(CrashlyticsTree())
        }

        remoteTimberLogsTree?.let {
            Timber.plant(it)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    /**
     * Runs in the application scope. The device id arrives through a callback, and the transport
     * name is read from connectivityManager as the apply receiver. The values go to the subclass
     * hook first, and only then can the one-time splash event be reported.
     */
    fun initializeYouboraSession() {
        applicationScope.launch {
            connectivityManager.apply {
                getDeviceId { deviceId ->
                    val networkTransport = getNetworkTransportFriendlyName()
                    onNewYouboraSessionCreated(
                        deviceId,
                        networkTransport,
                        getSignalStrengthCompat(applicationContext)
                    )
                    if (!splashReported) {
                        splashReported = true
                        analytics?.onEventPress(AnalyticsEventType.INIT_FROM_SPLASH)
                    }
                }
            }
        }
    }

    /**
     * Does nothing by default; subclasses override it to start their own session with the device
     * id, transport name and signal strength.
     */
    protected open fun onNewYouboraSessionCreated(
        deviceId: String,
        networkTransport: String?,
        signalStrength: String?
    ) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    /**
     * Called when the whole app leaves the foreground, as the counterpart of onStart, so the
     * workers and the database connection do not outlive the visible app.
     */
    override fun onStop(owner: LifecycleOwner) {
        stopWorkers()

        remoteDatabase?.disconnect()

        Timber.tag("AgileTVLifecycle").d("onStop")
    }

    /**
     * Called each time the app returns to the foreground, so a new analytics session and fresh
     * worker executions start on every return.
     */
    override fun onStart(owner: LifecycleOwner) {
        Timber.tag("AgileTVLifecycle").d("onStart")

        initializeYouboraSession()

        launchWorkers()
    }

    /**
     * getOrNull destroys a FeatureFlagClient only if the root scope can already provide one; if
     * none can be provided, the call yields null and nothing is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        unregisterNetworkCallback()
        networkCallback.clear()
        koin.scopeRegistry.rootScope.getOrNull<FeatureFlagClient>()?.destroy()
    }

    /**
     * Failures are logged and swallowed so that onCreate can still finish;
     * unregisterNetworkCallback then copes with a callback that was never registered.
     */
    private fun registerNetworkCallback() {
        try {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } catch (e: RuntimeException) {
            Timber.e(e)
        }
    }

    /**
     * An IllegalArgumentException here means the callback was never registered, for example
     * because registration failed in onCreate.
     */
    private fun unregisterNetworkCallback() {
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: IllegalArgumentException) {
            Timber.e(e)
        }
    }

    /**
     * Listeners are held by networkCallback, which onDestroy clears.
     */
    fun registerNetworkListener(listener: NetworkConnectivityListener) {
        networkCallback.addNetworkListener(listener)
    }

    fun unregisterNetworkListener(listener: NetworkConnectivityListener) {
        networkCallback.removeNetworkListener(listener)
    }

    /**
     * Reads the state tracked by networkCallback rather than querying ConnectivityManager
     * directly.
     */
    fun hasConnectivity() = networkCallback.hasConnectivity


    /**
     * Enqueued on every onStart; stopWorkers cancels them again by unique work name on onStop.
     */
    private fun launchWorkers() {
        val workManager = koin.get<WorkManager>()
        FeatureFlagsWorker.launchNewExecution(workManager)
        RemindersPeriodicWorker.launchNewExecution(workManager)
    }

    private fun stopWorkers() {
        val workManager = koin.get<WorkManager>()
        // The name must equal the unique work name the worker was enqueued under, or nothing is
        // cancelled. For a companion object canonicalName is set, e.g.
        // "com.lormefen.agiletv.utils.job.FeatureFlagsWorker.Companion"; the fallbacks only
        // apply to classes without one.
        workManager.cancelUniqueWork(
            FeatureFlagsWorker.Companion::class.java.canonicalName
                ?: FeatureFlagsWorker.Companion::class.simpleName
                ?: FeatureFlagsWorker.Companion::class.java.simpleName
        )
        workManager.cancelUniqueWork(
            RemindersPeriodicWorker.Companion::class.java.canonicalName
                ?: RemindersPeriodicWorker.Companion::class.simpleName
                ?: RemindersPeriodicWorker.Companion::class.java.simpleName
        )
    }

    companion object {
        /**
         * A single Mutex lives in the companion, so there is one per process no matter how many
         * callers reach it through the class.
         */
        val braveheartMutex = Mutex()
    }
}
