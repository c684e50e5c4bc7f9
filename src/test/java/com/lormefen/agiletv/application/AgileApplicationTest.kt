package com.lormefen.agiletv.application

import com.lormefen.agiletv.BackendStandIn
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.WorkManager
import com.branovex.android.PlayerSDK
import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.featureflags.FeatureFlagManager
import com.lormefen.agiletv.presentation.common.NetworkCallback
import com.lormefen.agiletv.presentation.common.NetworkConnectivityListener
import com.lormefen.agiletv.utils.CustomLicenseLoader
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * No application is named in a config here; the first assertion shows that Robolectric builds
 * AgileApplication.
 */
@RunWith(RobolectricTestRunner::class)
class AgileApplicationTest {

  // Each test creates the application again; Koin is process-wide.
  @After
  fun stopKoinOfThisStart() = stopKoin()

  @Test
  fun startsKoinThePlayerSdkBehindItsLicenceAndTheBackendsFeatureFlags() {
    val application = RuntimeEnvironment.getApplication()
    assertTrue(application is AgileApplication)
    // The application's static instance is the same object Robolectric built.
    assertSame(application, AgileApplication.getApplicationInstance())

    val koin = GlobalContext.get()
    assertTrue(PlayerSDK.licenseLoader is CustomLicenseLoader)
    // The SDK stays uninitialised (its native libraries are not here, and license.properties holds no key); the app starts anyway.
    assertThrows(Throwable::class.java) { PlayerSDK.waitForInitialization() }
    // The flags were polled from the backend stand-in while the start planted the remote log tree.
    assertTrue(koin.get<FeatureFlagManager>().isAnalyticsRequestsObfuscatedEnabled())
    // These gets are checks in themselves: Koin throws if a definition is missing or cannot be
    // built.
    koin.get<CoroutineScope>(named("ApplicationScope"))
    koin.get<AnalyticsYoubora>()
    koin.get<WorkManager>()
    assertTrue(AppConfiguration.agileUrl.startsWith(BackendStandIn.server.baseUrl()))
  }

  @Test
  fun reportsAConnectionTypeChangeFromTheTypeBeforeIt() {
    // A blocking queue because the listener may be called on another thread; poll waits up to 20 s
    // for each report.
    val reports = LinkedBlockingQueue<Pair<String?, String?>>()
    GlobalContext.get().get<NetworkCallback>().addNetworkListener(object : NetworkConnectivityListener {
      override fun onConnectivityChanged(hasConnectivity: Boolean) {}
      override fun onConnectivityTypeChanged(from: String?, to: String?, hasConnectivity: Boolean) { reports.add(from to to) }
      override fun onConnectivityRecovered() {}
    })
    // The system tells the app's default-network callback of a Wi-Fi network, which then moves to Ethernet.
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    // One network object is used for both capability changes, so the second report compares
    // against the first.
    val network = ShadowNetwork.newInstance(1)
    // Capabilities that carry just the given transport.
    fun over(transport: Int) = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) }
    // onAvailable goes to every registered callback before any capability change, as the system
    // would send them.
    shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
    shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(network, over(NetworkCapabilities.TRANSPORT_WIFI)) }
    // The first report has null as its earlier type, since no type was known before Wi-Fi.
    assertEquals(null to "Wi-Fi", reports.poll(20, TimeUnit.SECONDS))
    shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(network, over(NetworkCapabilities.TRANSPORT_ETHERNET)) }
    assertEquals("Wi-Fi" to "Ethernet", reports.poll(20, TimeUnit.SECONDS))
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
