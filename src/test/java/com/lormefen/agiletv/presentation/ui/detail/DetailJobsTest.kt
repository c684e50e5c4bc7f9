package com.lormefen.agiletv.presentation.ui.detail

import com.lormefen.agiletv.BackendStandIn
import com.lormefen.agiletv.idleUntil
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import com.lormefen.agiletv.R
import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.presentation.common.BaseReceiverType
import com.lormefen.agiletv.presentation.ui.detail.view.DetailContentFragment
import com.lormefen.agiletv.presentation.ui.dialog.view.RecordingsDialog
import com.lormefen.agiletv.presentation.ui.dialog.view.ReminderDialog
import com.lormefen.agiletv.presentation.ui.main.view.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.commons.preferences.Preferences
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.PvrExpandSubtask
import com.lormefen.agiletv.domain.model.enums.PvrStatus
import com.lormefen.agiletv.domain.usecase.ChangeBookmarkStatusUseCase
import com.lormefen.agiletv.domain.usecase.GetCatalogUseCase
import com.lormefen.agiletv.domain.usecase.GetChannelProgramGuideUseCase
import com.lormefen.agiletv.domain.usecase.GetChannelsDataUseCase
import com.lormefen.agiletv.domain.usecase.GetRecordingsUseCase
import com.lormefen.agiletv.domain.usecase.GetReminderUseCase
import com.lormefen.agiletv.domain.utils.getProfileIdOrDefault
import com.lormefen.agiletv.domain.utils.removePidPrefix
import com.lormefen.agiletv.presentation.ui.detail.model.DetailActionType
import com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.RecordingsDialogViewModel
import com.lormefen.agiletv.presentation.ui.login.viewmodel.LoginViewModel
import com.npaw.youbora.lib6.plugin.Plugin
import java.time.Duration
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class DetailJobsTest {

  private val koin get() = GlobalContext.get()

  // From the state after sign-in: the seeded user signed in as the login screen does, the
  // catalogue every Braveheart request goes to taken as the setup screen does, her channels loaded
  // as the splash does.
  @Before
  fun signIn() {
    val login = koin.get<LoginViewModel>()
    login.email.value = "ana@example.test"
    login.password.value = "ana-secret"
    login.initSession(remember = true)
    idleUntil { login.authenticated.value != null }
    AppConfiguration.catalogName = runBlocking {
      koin.get<GetCatalogUseCase>().run(GetCatalogUseCase.Params(AppConfiguration.versionName))?.catalogName.orEmpty()
    }
    runBlocking { koin.get<GetChannelsDataUseCase>().run(GetChannelsDataUseCase.Params(userId = PreferencesHelper.agileUserId)) }
  }

  @After
  fun leave() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    Preferences.sharedPreferences.edit().clear().commit()
    stopKoin()
  }

  /** The detail screen's view model, loading the detail as the screen does when it resumes. */
  private fun detail(id: String, type: ContentType): DetailViewModel {
    val viewModel = koin.get<DetailViewModel>()
    viewModel.contentType = type
    viewModel.getDetail(id, type, null, AgileRecordingStatus.UNKNOWN, true, false)
    idleUntil { viewModel.actionsAvailable.value != null }
    return viewModel
  }

  /** The main screen, the device reporting its default network, validated and in the foreground. */
  private val main by lazy {
    val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get()
    val connectivity = main.getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    shadowOf(connectivity).networkCallbacks.forEach {
      it.onAvailable(connectivity.activeNetwork!!)
      it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities)
    }
    main
  }

  /** The detail screen as the app opens it: the main screen's navigation to the detail destination. */
  private fun detailScreen(pid: String): DetailContentFragment {
    val host = main.supportFragmentManager.findFragmentById(R.id.navigation_content) as NavHostFragment
    val shown = host.childFragmentManager.fragments.toList()
    host.navController.navigate(R.id.action_global_detail_dest, bundleOf("contentId" to pid, "contentType" to ContentType.LIVE))
    fun screen() = host.childFragmentManager.fragments.filterIsInstance<DetailContentFragment>()
      .singleOrNull { it !in shown && it.mViewModel.actionsAvailable.value != null }
    idleUntil { screen() != null }
    return screen()!!
  }

  private fun DetailViewModel.action(type: DetailActionType) = actionsAvailable.value!!.single { it.type == type }

  /** A coming emission of Canal Uno's guide with this title, at least two hours ahead. */
  private fun comingEmission(title: String): LiveBO = runBlocking {
    val now = System.currentTimeMillis() / 1000
    koin.get<GetChannelProgramGuideUseCase>().run(GetChannelProgramGuideUseCase.Params("LCH0001", now, now + 86_400L))
      .filterIsInstance<LiveBO>().first { it.title == title && it.startTime > (now + 7_200) * 1000 }
  }

  @Test
  fun aFilmsDetailShowsItsActionsAndItsFavouriteAndRatingToggle() {
    val film = detail("MOV0001", ContentType.MOVIE)
    assertEquals(listOf(DetailActionType.FAVORITE, DetailActionType.LIKE), film.actionsAvailable.value!!.map { it.type })
    // The play button shows, with its word.
    idleUntil { !film.actionTitle.value.isNullOrBlank() }
    assertEquals(true, film.showAction.value)

    // The favourite button: on, then off; each tap sends the tag the state asks for.
    film.favoriteManagement()
    idleUntil { film.hasFavorite.value == true }
    assertTrue(film.action(DetailActionType.FAVORITE).hasFavorite)
    val reopened = detail("MOV0001", ContentType.MOVIE)
    idleUntil { reopened.hasFavorite.value == true }
    film.favoriteManagement()
    idleUntil { film.hasFavorite.value == false }
    assertEquals(false, film.action(DetailActionType.FAVORITE).hasFavorite)

    // The rating dialog's "like": the film is rated, and shows so when it is opened again.
    film.rateLike()
    assertTrue(film.action(DetailActionType.LIKE).rateActionParams.hasLike)
    val again = detail("MOV0001", ContentType.MOVIE)
    idleUntil { again.action(DetailActionType.LIKE).rateActionParams.hasLike }
    assertEquals(false, again.action(DetailActionType.LIKE).rateActionParams.hasLikeOptions)
  }

  @Test
  fun anEmissionIsRecordedListedAndDeletedAndASeriesRecorded() {
    val emission = comingEmission("Cine de Tarde")
    val single = detail(emission.pid, ContentType.LIVE)
    assertTrue(single.actionsAvailable.value!!.any { it.type == DetailActionType.RECORD })
    single.recordingManagement()
    idleUntil { single.hasRecording.value != null }
    fun scheduled() = runBlocking {
      koin.get<GetRecordingsUseCase>().run(
        GetRecordingsUseCase.Params(PvrStatus.SCHEDULED, PvrExpandSubtask.ALL, userId = PreferencesHelper.agileUserId)
      )
    }
    assertEquals(1, scheduled().size)
    // A second tap on the record button cancels the recording.
    single.recordingManagement()
    idleUntil { single.hasRecording.value == null }
    assertTrue(scheduled().isEmpty())

    // A series emission asks which recording to make; the dialog records this emission alone,
    // then the whole series. Each is stopped from the detail screen's record button.
    val series = detail(comingEmission("La Huerta").pid, ContentType.LIVE)
    series.recordingManagement()
    val asked = series.recordingConfirmation.value!!.peekContent() as LiveBO
    val dialog = koin.get<RecordingsDialogViewModel>()
    dialog.recordEpisode(asked)
    idleUntil { dialog.recordingEpisodeSuccess.value == asked.pid }
    stopFromTheDetail(asked.pid) { it.hasThisEpisodeRecording.value != null }
    assertTrue(scheduled().isEmpty())
    dialog.recordSeries(asked.liveSeriesPid.removePidPrefix(ContentType.LIVESERIES), asked.parentChannelPid())
    idleUntil { dialog.recordingSuccess.value != null }
    assertEquals(true, dialog.recordingSuccess.value)
    assertTrue(scheduled().any { it.seriesId == asked.liveSeriesPid })
    stopFromTheDetail(asked.pid) { it.hasSeriesRecording.value != null }
    assertTrue(scheduled().none { it.seriesId == asked.liveSeriesPid })

    // Asked from the detail screen's record button, the dialog names each choice it shows.
    val screen = detailScreen(asked.pid)
    screen.onDetailActionItemClick(screen.mViewModel.action(DetailActionType.RECORD_MANAGEMENT), View(main))
    idleUntil { screen.parentFragmentManager.fragments.any { it is RecordingsDialog && it.view != null } }
    val choices = screen.parentFragmentManager.fragments.filterIsInstance<RecordingsDialog>().single().requireView()
    fun words(view: View): List<String> = when {
      !view.isShown -> emptyList()
      view is TextView -> listOf(view.text.toString())
      else -> (view as? ViewGroup)?.children?.flatMap { words(it) }?.toList().orEmpty()
    }
    assertEquals(listOf("Manage recordings", "This episode", "Record series", "OK"), words(choices))
  }

  /**
   * Opens the emission's detail, waits until it finds the recording and taps its record button:
   * the stop is reported once, as inactive, and the scheduled-recordings rows refresh once.
   */
  private fun stopFromTheDetail(pid: String, recorded: (DetailViewModel) -> Boolean) {
    val screen = detailScreen(pid)
    idleUntil { recorded(screen.mViewModel) }
    val events = (koin.get<AnalyticsYoubora>() as Plugin).infinity
    val before = events.events.size
    var refreshes = 0
    LocalBroadcastManager.getInstance(main).registerReceiver(object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) { refreshes++ }
    }, IntentFilter(BaseReceiverType.ASSETS.tag))
    screen.onDetailActionItemClick(screen.mViewModel.action(DetailActionType.RECORD_MANAGEMENT), View(main))
    idleUntil { screen.mViewModel.recordingStopped.value != null }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    val reports = events.events.drop(before).filter { it.startsWith("event DETAIL_RECORD ") }
    assertEquals(1, reports.size)
    assertTrue(reports.single(), "ACTIVE=false" in reports.single())
    assertEquals(1, refreshes)
  }

  @Test
  fun aReminderIsSetScheduledAnnouncedWhenDueAndRemoved() {
    val emission = comingEmission("Cocina Fácil")
    val screen = detailScreen(emission.pid)
    val live = screen.mViewModel
    idleUntil { live.actionsAvailable.value?.any { it.type == DetailActionType.REMINDER } == true }
    fun tapReminder() = screen.onDetailActionItemClick(live.action(DetailActionType.REMINDER), View(main))
    fun work() = WorkManager.getInstance(main).getWorkInfosForUniqueWork(emission.pid).get().last().state
    fun stored() = runBlocking {
      koin.get<GetReminderUseCase>().run(GetReminderUseCase.Params(emission.pid, PreferencesHelper.agileUserId))
    }

    tapReminder()
    idleUntil { live.hasReminder.value == true }
    assertNotNull(stored())
    assertEquals(WorkInfo.State.ENQUEUED, work())
    tapReminder()
    idleUntil { live.hasReminder.value == false }
    assertNull(stored())
    assertEquals(WorkInfo.State.CANCELLED, work())

    // Set again: when due, its display time before the start, the app announces it.
    tapReminder()
    idleUntil { live.hasReminder.value == true }
    // When due, its display time before the start, the work manager starts it; here through its
    // processor, since Robolectric's process has no name and the scheduler leaves work alone.
    val due = WorkManager.getInstance(main).getWorkInfosForUniqueWork(emission.pid).get().last().id.toString()
    thread { WorkManagerImpl.getInstance(main).processor.startWork(StartStopToken(WorkGenerationalId(due, 0))) }.join()
    idleUntil { main.supportFragmentManager.fragments.any { it is ReminderDialog && it.view != null } }
    val announced = main.supportFragmentManager.fragments.filterIsInstance<ReminderDialog>().single().requireView()
    assertEquals("Watch now", announced.findViewById<TextView>(R.id.event_play_now).text.toString())
  }

  @Test
  fun aSeriesWhoseEpisodeWasSeenOffersTheNextEpisode() {
    // As the player leaves it when an episode has been watched to its end.
    runBlocking {
      koin.get<ChangeBookmarkStatusUseCase>().run(
        ChangeBookmarkStatusUseCase.Params(
          pid = "MED_EPI0001", profileId = getProfileIdOrDefault(), userId = PreferencesHelper.agileUserId,
          bookmarkStatus = BookmarkStatus.COMPLETED
        )
      )
    }
    val series = detail("SER0001", ContentType.SERIES)
    idleUntil { series.nextContentItem.value != null }
    assertEquals("EPI0002", series.nextContentItem.value!!.pid)
    assertEquals("Los Vecinos T1 E2", series.nextContentItem.value!!.title)
    // The play button plays the next episode.
    assertEquals(series.nextContentItem.value, series.getCurrentWatchableItem())

    // A live series whose last catch-up was seen offers the emission after it on its channel, with its description.
    val now = System.currentTimeMillis() / 1000
    val seen = runBlocking { koin.get<GetChannelProgramGuideUseCase>().run(GetChannelProgramGuideUseCase.Params("LCH0002", now - 86_400L, now)) }
      .filterIsInstance<CatchUpBO>().last { it.title == "Motor Total" }
    runBlocking {
      koin.get<ChangeBookmarkStatusUseCase>().run(
        ChangeBookmarkStatusUseCase.Params(seen.pid, getProfileIdOrDefault(), userId = PreferencesHelper.agileUserId, bookmarkStatus = BookmarkStatus.COMPLETED)
      )
    }
    val liveSeries = detail("LSE0002", ContentType.LIVESERIES)
    idleUntil { liveSeries.nextContentItem.value != null }
    val next = liveSeries.nextContentItem.value as CatchUpBO
    assertEquals("Baloncesto", next.title)
    assertEquals("Partido de la jornada.", next.description)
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
