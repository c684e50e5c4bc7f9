package com.lormefen.agiletv.presentation.ui.splash

import com.lormefen.agiletv.BackendStandIn
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import com.lormefen.agiletv.R
import com.lormefen.agiletv.presentation.ui.login.view.LoginActivity
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

  private var splash: ActivityController<SplashActivity>? = null
  private var login: ActivityController<LoginActivity>? = null

  // Each test creates the application again, while Koin and the process lifecycle are process-wide:
  // the splash is closed and the process left in the background (after the lifecycle's delay).
  @After
  fun leaveTheApp() {
    login?.pause()?.stop()?.destroy()
    splash?.pause()?.stop()?.destroy()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    stopKoin()
  }

  @Test
  fun aFreshInstallHandsOnFromTheSplashToTheLogin() {
    val application = RuntimeEnvironment.getApplication()
    // Nothing is stored: the connection probe falls back to the backend setting's host and port.
    // Robolectric installs no manifest provider: this one hands the process lifecycle to the app.
    Robolectric.setupContentProvider(InitializationProvider::class.java, "com.lormefen.agiletv.androidx-startup")
    splash = Robolectric.buildActivity(SplashActivity::class.java).setup()

    // The device reports its default network, validated and in the foreground.
    val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = connectivityManager.activeNetwork!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND)
    shadowOf(connectivityManager).networkCallbacks.forEach {
      it.onAvailable(network)
      it.onCapabilitiesChanged(network, capabilities)
    }

    val deadline = System.currentTimeMillis() + 20_000
    var next = shadowOf(application).nextStartedActivity
    while (next == null && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(50)
      next = shadowOf(application).nextStartedActivity
    }
    assertNotNull(next)
    assertEquals(LoginActivity::class.java.name, next.component?.className)
    // The process start launched the feature-flag worker.
    val work = WorkManager.getInstance(application)
      .getWorkInfosForUniqueWork("com.lormefen.agiletv.utils.job.FeatureFlagsWorker.Companion").get()
    assertEquals(1, work.size)

    // The login names its fields and its remember-me box.
    val screen = Robolectric.buildActivity(LoginActivity::class.java, next).setup().also { login = it }.get()
    assertEquals("E-mail", screen.findViewById<EditText>(R.id.login_user_input).hint?.toString())
    assertEquals("Password", screen.findViewById<EditText>(R.id.login_password_input).hint?.toString())
    assertEquals("Remember me", screen.findViewById<TextView>(R.id.checkbox).text.toString())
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
