package com.lormefen.agiletv.chromecast

import com.lormefen.agiletv.BackendStandIn
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lormefen.agiletv.R
import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.chromecast.components.CastOptionsProvider
import com.lormefen.agiletv.chromecast.components.ChromecastMediaController
import com.lormefen.agiletv.chromecast.dialog.VolumeDialog
import com.lormefen.agiletv.chromecast.dialog.closedcaptions.ClosedCaptionsDialog
import com.lormefen.agiletv.chromecast.utils.ChromecastUtils
import com.lormefen.agiletv.chromecast.utils.playStream as playStreamNow
import com.lormefen.agiletv.commons.preferences.Preferences
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ProfileBO
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.usecase.GetCatalogUseCase
import com.lormefen.agiletv.presentation.ui.dialog.view.PinDialog
import com.lormefen.agiletv.presentation.ui.login.viewmodel.LoginViewModel
import com.lormefen.agiletv.utils.addImageFromUrl
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.media.ImageHints
import com.google.android.gms.cast.framework.media.ImagePicker
import com.npaw.youbora.lib6.plugin.Plugin
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Casting, as far as this host lets it run: a cast session and CastContext need Google Play services. */
@RunWith(RobolectricTestRunner::class)
class CastJobTest {

  private val koin get() = GlobalContext.get()

  private lateinit var host: ActivityController<FragmentActivity>
  private lateinit var activity: FragmentActivity
  private val youbora get() = (koin.get<AnalyticsYoubora>() as Plugin).options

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
    host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    activity = host.get()
  }

  @After
  fun signOut() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    Preferences.sharedPreferences.edit().clear().commit()
    stopKoin()
  }

  @Test
  fun aFilmIsMadeReadyForTheCastDeviceAndTheControllerOpensItsDialogs() {
    // A film as startChromecast hands it on once a session is up (a session is the host's): its detail
    // and play URL, the media built from them, then the load after the parental check.
    val utils = ChromecastUtils.get()
    runBlocking { utils.playStreamNow(null, activity, "MOV0001", ContentType.MOVIE, false, null, null) }
    assertEquals("${BackendStandIn.server.baseUrl()}/media/MOV0001/manifest.mpd", youbora.get("content.resource"))
    assertEquals("El Faro", youbora.get("content.program"))
    assertEquals("MOV0001", utils.lastVODPlayed?.get("contentId"))

    // Its controller's captions and mute buttons open the closed-captions and volume dialogs.
    val controller = koin.get<ChromecastMediaController> { parametersOf(activity) }
    val captions = View(activity)
    val mute = ImageView(activity)
    controller.bindViewToClosedCaption(captions)
    controller.bindImageViewToMuteToggle(mute)
    captions.performClick()
    mute.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val shown = activity.supportFragmentManager.fragments
    assertTrue(shown.any { it is ClosedCaptionsDialog && it.dialog!!.isShowing })
    assertTrue(shown.any { it is VolumeDialog && it.dialog!!.isShowing })

    // A rotation rebuilds the screen with the dialogs still open.
    val rebuilt = host.recreate().get().supportFragmentManager.fragments
    assertTrue(rebuilt.any { it is VolumeDialog && it.dialog!!.isShowing })
  }

  @Test
  fun aFilmAboveTheProfilesRatingWaitsForThePinAndACancelledPinSendsNothing() {
    PreferencesHelper.profile = ProfileBO(id = "PRF2", name = "Peques", parentalLevel = "+7")
    runBlocking { ChromecastUtils.get().playStreamNow(null, activity, "MOV0005", ContentType.MOVIE, false, null, null) }
    shadowOf(Looper.getMainLooper()).idle()
    // The PIN dialog's buttons read their words; "Cancel" is tapped.
    val pin = activity.supportFragmentManager.fragments.filterIsInstance<PinDialog>().single().requireView()
    assertEquals(
      listOf("Forgot your PIN?", "Cancel", "OK"),
      listOf(R.id.btn_forgot_pin, R.id.btn_cancel_pin, R.id.btn_ok_pin).map { pin.findViewById<TextView>(it).text.toString() }
    )
    pin.findViewById<View>(R.id.btn_cancel_pin).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    assertNull(youbora.get("content.resource"))
  }

  @Test
  fun theLockScreenOfAFilmWithOnlyItsCoverShowsThatCover() {
    // A film with no provider, such as "Risas en Madrid", goes to the cast device with its cover as its only image.
    val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
    metadata.addImageFromUrl("${BackendStandIn.server.baseUrl()}/images/MOV0002_cover.png")
    // The Cast library asks the app's image picker, from its cast options, for the lock screen's background.
    val picker = CastOptionsProvider().getCastOptions(activity).castMediaOptions!!.imagePicker!!
    assertEquals(metadata.images[0], picker.onPickImage(metadata, ImageHints(ImagePicker.IMAGE_TYPE_LOCK_SCREEN_BACKGROUND, 0, 0)))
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
