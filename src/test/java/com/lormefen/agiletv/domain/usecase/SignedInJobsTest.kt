package com.lormefen.agiletv.domain.usecase

import android.os.Looper
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.commons.preferences.Preferences
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.MovieBO
import com.lormefen.agiletv.domain.model.SeriesBO
import com.lormefen.agiletv.domain.model.enums.ChannelType
import com.lormefen.agiletv.domain.model.enums.DrmScheme
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.utils.getUserContentAndPremiumSubscriptions
import com.lormefen.agiletv.presentation.ui.login.viewmodel.LoginViewModel
import com.lormefen.stubs.backend.BackendServer
import com.lormefen.stubs.keystore.AndroidKeyStoreProvider
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs of a signed-in user, reached through the use cases the screens run. */
@RunWith(RobolectricTestRunner::class)
class SignedInJobsTest {

  private val koin get() = GlobalContext.get()

  // Signed in as the login screen does it, with the catalogue the setup screen takes.
  @Before
  fun signIn() {
    val login = koin.get<LoginViewModel>()
    login.email.value = "ana@example.test"
    login.password.value = "ana-secret"
    login.initSession(remember = true)
    val deadline = System.currentTimeMillis() + 20_000
    while (login.authenticated.value == null && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(50)
    }
    assertEquals(true, login.authenticated.value?.peekContent())
    AppConfiguration.catalogName = runBlocking {
      koin.get<GetCatalogUseCase>().run(GetCatalogUseCase.Params(AppConfiguration.versionName))?.catalogName.orEmpty()
    }
  }

  // Koin and the app's preferences are process-wide: the session is wiped for the next test.
  @After
  fun signOut() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    Preferences.sharedPreferences.edit().clear().commit()
    stopKoin()
  }

  @Test
  fun theChannelsAndTheHomeRowsShowTheirData() = runBlocking {
    // The live screen's channels, each with the URL the player is given.
    val channels = koin.get<GetAllChannelsUseCase>()
      .run(GetChannelsDataUseCase.Params(isAdmin = true, userId = PreferencesHelper.getAgileUserId()))
    assertEquals(listOf("LCH0001", "LCH0002", "LCH0003", "LCH0004"), channels.map { it.pid() })
    assertTrue(channels.all { it.channelType() == ChannelType.STREAMING })
    assertEquals("${backend.baseUrl()}/media/LCH0002/manifest.mpd", channels[1].playbackUrl(DrmScheme.WIDEVINE))

    // Each home row loaded as the home screen loads it.
    val home = koin.get<GetNavigationUseCase>().run(
      GetNavigationUseCase.Params(NavigationType.HOME, productId = "PRD_FULL", useRemoteConsolidation = false, serviceUrl = "")
    )!!
    val items = home.rows.associate { row ->
      row.title to koin.get<GetContentsUseCase>().run(
        GetContentsUseCase.Params(
          catalogName = AppConfiguration.catalogName, isSafeMode = false, macCode = "", navigationRow = row,
          navType = NavigationType.HOME, subscriptionAndPremium = getUserContentAndPremiumSubscriptions(),
          isEnableHideKeepWatchingHome = false, isEnableHideKeepWatchingMyTv = false
        )
      ).items
    }
    // On air now: one programme on each of the user's channels.
    val live = items.getValue("Ahora en directo")
    assertEquals(4, live.size)
    assertTrue(live.all { it is LiveBO })
    assertTrue(items.getValue("Películas más vistas").let { it.isNotEmpty() && it.all { item -> item is MovieBO } })
    assertTrue(items.getValue("Series").let { it.isNotEmpty() && it.all { item -> item is SeriesBO } })
    assertTrue(items.getValue("Últimos programas").let { it.isNotEmpty() && it.all { item -> item is CatchUpBO } })
  }

  companion object {
    private lateinit var backend: BackendServer

    @JvmStatic
    @BeforeClass
    fun startBackend() {
      AndroidKeyStoreProvider.install()
      backend = BackendServer.start(0)
      System.setProperty(AppConfiguration.BACKEND_URL_PROPERTY, backend.baseUrl())
    }

    @JvmStatic
    @AfterClass
    fun stopBackend() {
      System.clearProperty(AppConfiguration.BACKEND_URL_PROPERTY)
      backend.stop()
    }
  }
}
