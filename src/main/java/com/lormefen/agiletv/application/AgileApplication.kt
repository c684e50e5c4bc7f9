package com.lormefen.agiletv.application

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.work.Configuration
import com.lormefen.agiletv.di.apiModule
import com.lormefen.agiletv.di.chromecastModule
import com.lormefen.agiletv.di.dataSourceModule
import com.lormefen.agiletv.di.mobileHttpCacheModule
import com.lormefen.agiletv.di.networkUtilsModule
import com.lormefen.agiletv.di.playerModule
import com.lormefen.agiletv.di.presentationModule
import com.lormefen.agiletv.di.repositoryModule
import com.lormefen.agiletv.di.useCaseModule
import com.lormefen.agiletv.di.viewModelModule
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.enums.ApplicationState
import com.lormefen.agiletv.updatemanager.di.getUpdateManagerModule
import java.util.Locale

/**
 * The app's Application: the base start sequence with the app's own Koin modules, plus the
 * process-wide UI state read through the companion. WorkManager is initialised on demand from
 * this class's configuration, since no library manifest (and so no WorkManager initializer) is
 * merged into the app's manifest.
 */
class AgileApplication : BaseAgileApplication(
    listOf(
        apiModule,
        dataSourceModule,
        networkUtilsModule,
        repositoryModule,
        useCaseModule,
        viewModelModule,
        presentationModule,
        playerModule,
        chromecastModule,
        mobileHttpCacheModule,
        getUpdateManagerModule(),
    )
), Configuration.Provider {

    /** The activity last resumed and not yet destroyed; null while the app has none. */
    var topBaseActivity: Activity? = null
        private set

    override fun onCreate() {
        // Set before the base start, since anything resolved during it may read the companion.
        instance = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                topBaseActivity = activity
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (topBaseActivity === activity) topBaseActivity = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
        super.onCreate()
    }

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    override fun onNewYouboraSessionCreated(
        deviceId: String,
        networkTransport: String?,
        signalStrength: String?
    ) {
        analytics.onSessionStart(
            appVersion = AppConfiguration.versionName,
            areaId = PreferencesHelper.getAgileProvinceId(),
            devicePlatform = AppConfiguration.devicePlatform,
            deviceLanguage = Locale.getDefault().language,
            deviceFirmware = Build.DISPLAY,
            networkTransport = networkTransport,
            playerUUID = deviceId,
            operator = PreferencesHelper.getBossId(),
            productId = PreferencesHelper.getProductId(),
            screenName = SESSION_SCREEN_NAME,
            signalStrength = signalStrength,
            user = PreferencesHelper.getAgileUserId(),
        )
    }

    companion object {
        private const val SESSION_SCREEN_NAME = "Splash"

        private lateinit var instance: AgileApplication

        fun getApplicationInstance(): AgileApplication = instance

        val applicationContext: Context
            get() = instance.applicationContext

        /** Normal until an outage is seen; the offline-mode screens read it. */
        var applicationState: ApplicationState = ApplicationState.Normal

        /** Kids/safe mode of the navigation. */
        var isSafeMode: Boolean = false

        /** The UI stays locked until a profile is chosen. */
        private var blocked: Boolean = false

        fun isBlocked(): Boolean = blocked

        fun setBlocked(blocked: Boolean) {
            this.blocked = blocked
        }

        /** Set once the main screen runs, cleared on restart. */
        private var running: Boolean = false

        fun setRunning(running: Boolean) {
            this.running = running
        }
    }
}
