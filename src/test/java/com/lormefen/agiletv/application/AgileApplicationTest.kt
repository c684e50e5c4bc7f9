package com.lormefen.agiletv.application

import com.lormefen.agiletv.BackendStandIn
import androidx.work.WorkManager
import com.branovex.android.PlayerSDK
import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.featureflags.FeatureFlagManager
import com.lormefen.agiletv.utils.CustomLicenseLoader
import kotlinx.coroutines.CoroutineScope
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AgileApplicationTest {

  // Each test creates the application again; Koin is process-wide.
  @After
  fun stopKoinOfThisStart() = stopKoin()

  @Test
  fun startsKoinThePlayerSdkBehindItsLicenceAndTheBackendsFeatureFlags() {
    val application = RuntimeEnvironment.getApplication()
    assertTrue(application is AgileApplication)
    assertSame(application, AgileApplication.getApplicationInstance())

    val koin = GlobalContext.get()
    assertTrue(PlayerSDK.licenseLoader is CustomLicenseLoader)
    // The SDK stays uninitialised (its native libraries are not here, and license.properties holds no key); the app starts anyway.
    assertThrows(Throwable::class.java) { PlayerSDK.waitForInitialization() }
    // The flags were polled from the backend stand-in while the start planted the remote log tree.
    assertTrue(koin.get<FeatureFlagManager>().isAnalyticsRequestsObfuscatedEnabled())
    koin.get<CoroutineScope>(named("ApplicationScope"))
    koin.get<AnalyticsYoubora>()
    koin.get<WorkManager>()
    assertTrue(AppConfiguration.agileUrl.startsWith(BackendStandIn.server.baseUrl()))
  }

  companion object {
    @JvmStatic
    @BeforeClass
    fun startBackend() = BackendStandIn.start()

    @JvmStatic
    @AfterClass
    fun stopBackend() = BackendStandIn.stop()
  }
}
