package com.lormefen.agiletv.presentation.ui.player

import com.lormefen.agiletv.BackendStandIn
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.branovex.android.player.PlayerView
import com.lormefen.agiletv.NavGraphMainDirections
import com.lormefen.agiletv.R
import com.lormefen.agiletv.application.BaseAgileApplication
import com.lormefen.agiletv.commons.preferences.Preferences
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionType
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.MgmtAction
import com.lormefen.agiletv.domain.model.enums.QueryProfileType
import com.lormefen.agiletv.domain.model.enums.StreamingType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.usecase.GetChannelProgramGuideUseCase
import com.lormefen.agiletv.domain.usecase.GetDetailUseCase
import com.lormefen.agiletv.domain.usecase.LockManagementUseCase
import com.lormefen.agiletv.domain.usecase.QueryProfilesUseCase
import com.lormefen.agiletv.domain.usecase.UpdateChannelsPropertiesUseCase
import com.lormefen.agiletv.presentation.components.PinView
import com.lormefen.agiletv.presentation.ui.dialog.view.BottomSheetDialog
import com.lormefen.agiletv.presentation.ui.dialog.view.PinDialog
import com.lormefen.agiletv.presentation.ui.dialog.view.PlayerTracksDialog
import com.lormefen.agiletv.presentation.ui.dialog.view.VideoQualityTracksDialog
import com.lormefen.agiletv.presentation.ui.login.viewmodel.LoginViewModel
import com.lormefen.agiletv.presentation.ui.main.view.MainActivity
import com.lormefen.agiletv.presentation.ui.navigation.utils.NavigationActions
import com.lormefen.agiletv.presentation.ui.player.adapter.ZapperAdapter
import com.lormefen.agiletv.presentation.ui.player.view.PlayerFragment
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class PlayerJobsTest {

  private var main: ActivityController<MainActivity>? = null
  private val koin get() = GlobalContext.get()

  private fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
      Thread.sleep(20)
    }
    assertTrue(done())
  }

  // Signed in as a new user: the login screen's sign-in and the loads that follow it.
  @Before
  fun signIn() {
    val login = koin.get<LoginViewModel>()
    login.email.value = "ana@example.test"
    login.password.value = "ana-secret"
    login.initSession(remember = true)
    idleUntil { login.authenticated.value?.peekContent() == true }
    // What LoginActivity does once authenticated.
    login.loadCatalog()
    login.initProfiles()
    idleUntil { login.channelsLoaded.value == true && login.profilesProcessed.value == true }
    // Ana's profile chosen on the profile screen.
    PreferencesHelper.setProfile(
      runBlocking {
        koin.get<QueryProfilesUseCase>().run(
          QueryProfilesUseCase.Params(QueryProfileType.ALL_PROFILES, QueryProfilesUseCase.RetrievePass.YES, PreferencesHelper.getAgileUserId())
        )
      }.first()
    )
  }

  // Koin, the app's preferences and its Braveheart lock are process-wide: the screens' calls end
  // before the session is wiped for the next test.
  @After
  fun leaveTheApp() {
    main?.pause()?.stop()?.destroy()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    val deadline = System.currentTimeMillis() + 10_000
    while (BaseAgileApplication.braveheartMutex.isLocked && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
      Thread.sleep(20)
    }
    Preferences.sharedPreferences.edit().clear().commit()
    stopKoin()
  }

  /** The main screen, opened on the live screen as the bottom menu's live item does. */
  private fun openLive(): PlayerFragment {
    main = Robolectric.buildActivity(MainActivity::class.java).setup()
    main!!.get().navController!!.navigate(NavGraphMainDirections.bottomMenuLiveInput(null))
    return current()
  }

  private fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
  }

  /** The title of the programme on air now on each of the user's channels. */
  private fun onAir() = PreferencesHelper.channelData.map { channel ->
    val now = System.currentTimeMillis() / 1000
    runBlocking { koin.get<GetChannelProgramGuideUseCase>().run(GetChannelProgramGuideUseCase.Params(channel.pid, now, now + 60)) }
      .filterIsInstance<LiveBO>().first().title
  }

  @Test
  fun theLiveScreenListsTheChannelsWithWhatIsOnNow() {
    // The sign-in built the live playlist the player plays channels from.
    assertEquals(PreferencesHelper.channelData.map { it.pid }, PreferencesHelper.playerParamsList.map { it.channelPid })
    val zapper = openLive().requireView().findViewById<RecyclerView>(R.id.channel_zapper)
    val rows = zapper.adapter as ZapperAdapter
    idleUntil { rows.itemCount == 4 }
    val onAir = onAir()
    // Each row as the list draws it: the channel's name and the programme on air now.
    fun row(position: Int) = texts(rows.createViewHolder(zapper, 0).also { rows.bindViewHolder(it, position) }.itemView)
    idleUntil { (0 until 4).all { row(it).contains(onAir[it]) } }
    assertEquals(PreferencesHelper.channelData.map { it.name() }, (0 until 4).map { row(it).first() })
  }

  @Test
  fun aChannelListRefilledWhileItsProgrammesLoadShowsEachRowWithItsOwnChannelAndProgramme() {
    val live = openLive()
    val zapper = live.requireView().findViewById<RecyclerView>(R.id.channel_zapper)
    val rows = zapper.adapter as ZapperAdapter
    val onAir = onAir()
    val holder = rows.createViewHolder(zapper, 0)
    fun shownAt(position: Int) = texts(holder.also { rows.bindViewHolder(it, position) }.itemView)
    idleUntil { rows.itemCount == 4 && shownAt(0).contains(onAir[0]) }

    // The player clears the programmes it holds, as before it plays the next content, and the list is
    // refilled with its last two channels: the first row shows the third channel before its programme is back.
    val channels = live.mViewModel.channels.toList()
    live.mViewModel.clear()
    rows.addDataSet(channels.drop(2))
    assertEquals(channels[2].name(), shownAt(0).first())
    assertFalse(shownAt(0).contains(onAir[0]))
    idleUntil { shownAt(0).contains(onAir[2]) && shownAt(1).contains(onAir[3]) }

    // Refilled with all four, whose first two programmes are still to come, then with the last two again.
    rows.addDataSet(channels)
    rows.addDataSet(channels.drop(2))
    repeat(30) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
      Thread.sleep(50)
    }
    assertTrue(shownAt(0).contains(onAir[2]) && shownAt(1).contains(onAir[3]))
  }

  @Test
  fun pickingAChannelPlaysItAndTheSdksRefusalIsShownThenTheDialogsOpenWithWhatThePlayerHolds() {
    shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
    val live = openLive()
    val model = live.mViewModel
    idleUntil { model.channels.size == 4 }
    // As a tap on the second row of the channel list does.
    live.onSelected(model.channels[1])
    idleUntil { model.errorVisible.value == true }
    assertEquals("LCH0002", model.playChannelPid.value)
    assertErrorShown(live)

    val navController = main!!.get().navController!!
    live.onMenuItemSelected(RoboMenuItem(R.id.menu_player_subtitles))
    idleUntil { navController.currentDestination?.id == R.id.playerTracksDialog }
    val tracks = shown<PlayerTracksDialog>()
    assertEquals(live.getAudioList().size, tracks.requireView().findViewById<RecyclerView>(R.id.audio_list).adapter!!.itemCount)
    assertEquals(live.getSubtitleList().size, tracks.requireView().findViewById<RecyclerView>(R.id.subtitle_list).adapter!!.itemCount)
    navController.popBackStack()

    live.onMenuItemSelected(RoboMenuItem(R.id.menu_action_more))
    idleUntil { navController.currentDestination?.id == R.id.playerOptionsDialog }
    assertEquals(live.onBuildExtraActions().map { it.title.toString() }, shown<BottomSheetDialog>().onBuildExtraActions().map { it.title.toString() })
    // With the SDK refused the sheet lists no quality entry; its quality action opens the quality dialog all the same.
    shown<BottomSheetDialog>().onAction(BottomSheetActionType.VideoQuality)
    idleUntil { navController.currentDestination?.id == R.id.videoQualityDialog }
    assertEquals(live.getVideoList().size, shown<VideoQualityTracksDialog>().requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)

    // Leaving the app: the refused playback was released, so no picture-in-picture window opens
    // and the channel is kept for the return.
    main!!.userLeaving()
    assertFalse(main!!.get().isInPictureInPictureMode)
    assertEquals("LCH0002", model.currentChannel.value?.pid())
  }

  private fun peques() = runBlocking {
    koin.get<QueryProfilesUseCase>().run(QueryProfilesUseCase.Params(QueryProfileType.ALL_PROFILES, QueryProfilesUseCase.RetrievePass.YES, PreferencesHelper.getAgileUserId()))
  }.single { it.name == "Peques" }

  /** Peques (+7) chosen as the profile screen does (her profile, then her channels' locks), picking [pid] on the live screen: the PIN dialog it asks. */
  private fun pequesPicks(pid: String): Pair<PlayerFragment, PinDialog> {
    val peques = peques()
    PreferencesHelper.setProfile(peques)
    runBlocking { koin.get<UpdateChannelsPropertiesUseCase>().run(UpdateChannelsPropertiesUseCase.Params(peques.id, PreferencesHelper.getAgileUserId())) }
    // The live screen opens on her last channel, Peques TV, whose programmes are for all ages at any hour
    // (Canal Uno's films above +7 would ask for the PIN first).
    PreferencesHelper.lastChannel = "LCH0003"
    val live = openLive()
    idleUntil { live.mViewModel.channels.size == 4 }
    live.onSelected(live.mViewModel.channels.single { it.pid() == pid })
    return live to shown<PinDialog>(live)
  }

  private fun PinDialog.type(pin: String) =
    pin.forEachIndexed { i, digit -> (requireView().findViewById<PinView>(R.id.pin_view).getChildAt(i) as EditText).setText("$digit") }

  @Test
  fun aWrongPinKeepsALockedChannelsDialogAndTheRightOnePlaysTheChannel() {
    // "Noche Adulta" (+18) is locked for her.
    val (live, dialog) = pequesPicks("LCH0004")
    dialog.type("999999")
    // Refused: the entry is cleared for another try and the dialog stays.
    idleUntil { dialog.requireView().findViewById<PinView>(R.id.pin_view).getPin().isEmpty() }
    assertTrue(dialog.isAdded)
    dialog.type("123456")
    idleUntil { live.mViewModel.playChannelPid.value == "LCH0004" && live.mViewModel.errorVisible.value == true }
    assertFalse(dialog.isAdded)
    assertErrorShown(live)
  }

  @Test
  fun theRightPinOnARestrictedProgrammeOnLivePlaysTheChannelAndItsTitleNamesTheProfilesRating() {
    // Her lock on "Noche Adulta" lifted first, as her settings' blocked channels do: its programmes, +18 at any hour,
    // then ask for the PIN as restricted ones (Canal Uno's films above +7 are on at some hours only).
    fun lock(action: MgmtAction) = runBlocking {
      koin.get<LockManagementUseCase>().run(LockManagementUseCase.Params("LCH0004", false, action, peques().id, userId = PreferencesHelper.getAgileUserId()))
    }
    lock(MgmtAction.DELETE)
    try {
      val (live, dialog) = pequesPicks("LCH0004")
      val title = dialog.requireView().findViewById<TextView>(R.id.pin_title_mobile)
      assertEquals("This programme is above your profile's +7 rating. Enter your PIN to watch it", title.text.toString())
      dialog.type("123456")
      idleUntil { live.mViewModel.playChannelPid.value == "LCH0004" && live.mViewModel.errorVisible.value == true }
      assertFalse(dialog.isAdded)
      assertErrorShown(live)
    } finally {
      lock(MgmtAction.ADD)
    }
  }

  @Test
  fun aCatchUpEmissionFromTheGuideGetsItsPlayUrlWithItsStartAndStopTimes() {
    val day = Math.floorDiv(System.currentTimeMillis() / 1000, 86_400L) * 86_400L
    val emission = runBlocking {
      koin.get<GetChannelProgramGuideUseCase>().run(GetChannelProgramGuideUseCase.Params("LCH0001", day - 86_400L, day))
    }.filterIsInstance<CatchUpBO>().last()
    val player = play(emission)
    // The URL the player view is handed (the player clears it again once it has released the stream).
    val handed = mutableListOf<String>()
    player.mViewModel.playUrl.observeForever { it?.let(handed::add) }
    idleUntil { handed.isNotEmpty() }
    // The channel's stream, asked from the emission's start to its stop (UTC).
    val url = Uri.parse(handed.single())
    fun utc(millis: Long) = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").withZone(ZoneOffset.UTC).format(Instant.ofEpochMilli(millis))
    assertEquals(Uri.parse(BackendStandIn.server.baseUrl()).encodedAuthority, url.encodedAuthority)
    assertEquals("/media/LCH0001/manifest.mpd", url.path)
    assertEquals(utc(emission.startTime), url.getQueryParameter("startTime"))
    assertEquals(utc(emission.endTime), url.getQueryParameter("stopTime"))
    idleUntil { player.mViewModel.errorVisible.value == true }
    assertErrorShown(player)
  }

  @Test
  fun aFilmsPlayGetsItsPlayUrlAndTheSdksRefusalIsShown() {
    val film = runBlocking {
      koin.get<GetDetailUseCase>().run(
        GetDetailUseCase.Params(id = "MOV0001", type = ContentType.MOVIE, streamingType = StreamingType.WIDEVINE, userId = "USR1001")
      )
    }.detailNavigationItem!!
    val player = play(film)
    idleUntil { player.mViewModel.playUrl.value != null }
    assertTrue(player.mViewModel.playUrl.value!!.endsWith("/media/MOV0001/manifest.mpd"))
    // The controller was opened with the configuration's multicast timeout for IPTV reads, not its read timeout.
    val network = main!!.get().findViewById<PlayerView>(R.id.branovex_player_view).tryPlayerController()!!.networkConfiguration
    assertEquals(PreferencesHelper.agileConfigBO.playerConfig!!.multicastTimeoutMs, network.iptvReadTimeoutMs)
    idleUntil { player.mViewModel.errorVisible.value == true }
    assertErrorShown(player)
  }

  private fun assertErrorShown(player: PlayerFragment) {
    val errorImage = player.requireView().findViewById<ImageView>(R.id.error_image)
    val errorText = player.requireView().findViewById<TextView>(R.id.error_text)
    assertEquals(View.VISIBLE, errorImage.visibility)
    assertEquals(R.drawable.ic_player_error, shadowOf(errorImage.drawable).createdFromResId)
    assertEquals(View.VISIBLE, errorText.visibility)
    assertEquals(player.getString(R.string.player_drm_error_message), errorText.text.toString())
  }

  /** The player opened for an item, as its detail's play button does. */
  private fun play(item: NavigationRowItem): PlayerFragment {
    main = Robolectric.buildActivity(MainActivity::class.java).setup()
    NavigationActions(main!!.get(), main!!.get().navController).startMedia(item)
    return current()
  }

  private inline fun <reified T : Fragment> shown(over: Fragment = navHost()): T {
    idleUntil { over.childFragmentManager.fragments.filterIsInstance<T>().any { it.view != null } }
    return over.childFragmentManager.fragments.filterIsInstance<T>().single()
  }

  private fun navHost() = main!!.get().supportFragmentManager.findFragmentById(R.id.navigation_content)!!

  private fun current(): PlayerFragment {
    lateinit var player: PlayerFragment
    idleUntil { (navHost().childFragmentManager.primaryNavigationFragment as? PlayerFragment)?.also { player = it } != null }
    return player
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
