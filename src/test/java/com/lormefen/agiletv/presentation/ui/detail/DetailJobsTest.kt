package com.lormefen.agiletv.presentation.ui.detail

import com.lormefen.agiletv.BackendStandIn
import com.lormefen.agiletv.idleUntil
import com.lormefen.agiletv.wordsShown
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
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import com.lormefen.agiletv.R
import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.presentation.common.BaseReceiverType
import com.lormefen.agiletv.presentation.ui.detail.view.DetailContentFragment
import com.lormefen.agiletv.presentation.ui.dialog.view.ProviderPickerDialog
import com.lormefen.agiletv.presentation.ui.dialog.view.RecordingsDialog
import com.lormefen.agiletv.presentation.ui.dialog.view.ReminderDialog
import com.lormefen.agiletv.presentation.ui.main.view.MainActivity
import com.lormefen.agiletv.presentation.ui.navigation.view.NavigationFragment
import com.lormefen.agiletv.presentation.ui.player.view.PlayerFragment
import com.google.android.material.tabs.TabLayout
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.lormefen.agiletv.commons.preferences.Preferences
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.enums.PvrExpandSubtask
import com.lormefen.agiletv.domain.model.enums.PvrStatus
import com.lormefen.agiletv.domain.usecase.ChangeBookmarkStatusUseCase
import com.lormefen.agiletv.domain.usecase.GetChannelProgramGuideUseCase
import com.lormefen.agiletv.domain.usecase.GetRecordingsUseCase
import com.lormefen.agiletv.domain.usecase.RecordingsManagementUseCase
import com.lormefen.agiletv.domain.usecase.GetReminderUseCase
import com.lormefen.agiletv.domain.utils.getProfileIdOrDefault
import com.lormefen.agiletv.domain.utils.findRecordingByPid
import com.lormefen.agiletv.domain.utils.findSeriesInRecordings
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
import org.junit.Assert.assertFalse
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

  // From the state after sign-in: the seeded user signed in as the login screen does, then what it
  // loads once she is in (the catalogue every Braveheart request goes to, her channels, the
  // providers and her subscriptions).
  @Before
  fun signIn() {
    val login = koin.get<LoginViewModel>()
    login.email.value = "ana@example.test"
    login.password.value = "ana-secret"
    login.initSession(remember = true)
    idleUntil { login.authenticated.value != null }
    login.loadCatalog()
    idleUntil { login.channelsLoaded.value == true && login.subscriptionsLoaded.value == true }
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

  private val host get() = main.supportFragmentManager.findFragmentById(R.id.navigation_content) as NavHostFragment

  /** The detail screen as the app opens it: the main screen's navigation to the detail destination. */
  private fun detailScreen(pid: String, type: ContentType = ContentType.LIVE): DetailContentFragment {
    val shown = host.childFragmentManager.fragments.toList()
    host.navController.navigate(R.id.action_global_detail_dest, bundleOf("contentId" to pid, "contentType" to type))
    fun screen() = host.childFragmentManager.fragments.filterIsInstance<DetailContentFragment>()
      .singleOrNull { it !in shown && it.mViewModel.actionsAvailable.value != null }
    idleUntil { screen() != null }
    return screen()!!
  }

  private fun DetailViewModel.action(type: DetailActionType) = actionsAvailable.value!!.single { it.type == type }

  /** A coming emission of Canal Uno's guide with this title, at least two hours ahead (the [nth] such, from 0). */
  private fun comingEmission(title: String, nth: Int = 0): LiveBO = runBlocking {
    val now = System.currentTimeMillis() / 1000
    koin.get<GetChannelProgramGuideUseCase>().run(GetChannelProgramGuideUseCase.Params("LCH0001", now, now + 86_400L))
      .filterIsInstance<LiveBO>().filter { it.title == title && it.startTime > (now + 7_200) * 1000 }[nth]
  }

  /** What the analytics reported, in order. */
  private val events get() = (koin.get<AnalyticsYoubora>() as Plugin).infinity.events

  /**
   * The dialog a tap on a detail screen's record button opens, laid out, once it has found the
   * show's coming emissions its choices act on (a user reads the choices first).
   */
  private fun recordingsDialog(screen: DetailContentFragment): RecordingsDialog {
    tapAction(screen, DetailActionType.RECORD_MANAGEMENT)
    idleUntil { screen.parentFragmentManager.fragments.any { it is RecordingsDialog && it.view?.isLaidOut == true } }
    val dialog = screen.parentFragmentManager.fragments.filterIsInstance<RecordingsDialog>().single()
    idleUntil { ViewModelProvider(dialog)[RecordingsDialogViewModel::class.java].schedules.value != null }
    return dialog
  }

  /** A tap on the detail screen's action button of this type, as laid out in its row of actions. */
  private fun tapAction(screen: DetailContentFragment, type: DetailActionType) {
    val actions = screen.requireView().findViewById<RecyclerView>(R.id.rvDetailContentActions)
    val position = screen.mViewModel.actionsAvailable.value!!.indexOfFirst { it.type == type }
    idleUntil { actions.findViewHolderForAdapterPosition(position)?.itemView?.isShown == true }
    actions.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
  }

  /** The shown view among [view]'s touchable ones that reads [words]. */
  private fun shownText(view: View, words: String): View =
    view.touchables.single { it.isShown && (it as? TextView)?.text?.toString() == words }

  /** The words of the newest snack bar the main screen shows, once in (one shown before it leaves first). */
  private fun snackBar(): List<String> {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    fun find(view: View): List<View> = if (view.id == com.google.android.material.R.id.snackbar_text) listOf(view)
      else (view as? ViewGroup)?.children?.flatMap { find(it) }?.toList().orEmpty()
    return find(main.window.decorView).map { wordsShown(it) }.lastOrNull { it.isNotEmpty() }.orEmpty()
  }

  /** The newest snack bar reads [words], once the answer to the app's request (in the background) has come. */
  private fun assertSnackBar(words: List<String>) {
    val deadline = System.currentTimeMillis() + 20_000
    var shown = snackBar()
    while (shown != words && System.currentTimeMillis() < deadline) shown = snackBar()
    assertEquals(words, shown)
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

    // On Cine+ and on Filmoteca, the film's Watch asks which provider to watch it on; picking Filmoteca, which has
    // media for it, closes the picker and plays the film in the app.
    val screen = detailScreen("MOV0001", ContentType.MOVIE)
    val watch = screen.requireView().findViewById<View>(R.id.content_detail_play_input)
    idleUntil { watch.isShown && screen.mViewModel.playProviders.value!!.isNotEmpty() }
    watch.performClick()
    idleUntil { screen.parentFragmentManager.fragments.any { it is ProviderPickerDialog && it.view?.isLaidOut == true } }
    val picker = screen.parentFragmentManager.fragments.filterIsInstance<ProviderPickerDialog>().single()
    assertEquals("Open with", wordsShown(picker.requireView()).first())
    val providers = picker.requireView().findViewById<RecyclerView>(R.id.providers_list)
    assertEquals(listOf(listOf("Cine+", "Watch now"), listOf("Filmoteca", "Watch now")), providers.children.map { wordsShown(it) }.toList())
    providers.children.first { "Filmoteca" in wordsShown(it) }.performClick()
    fun player() = host.childFragmentManager.primaryNavigationFragment as? PlayerFragment
    idleUntil { player()?.mViewModel?.playUrl?.value != null }
    assertFalse(picker.isAdded)
    assertTrue(player()!!.mViewModel.playUrl.value!!.endsWith("/media/MOV0001/manifest.mpd"))
  }

  @Test
  fun anEmissionIsRecordedAndCancelledAndATvShowsEpisodeAndTheShowAreRecordedListedAndStopped() {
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
    // Recorded again, as the record button does, it is refused: it stays recorded once.
    runBlocking {
      koin.get<RecordingsManagementUseCase>().run(RecordingsManagementUseCase.Params(
        emission.pid, RecordingsManagementUseCase.Action.EPISODE, channelId = "LCH0001", userId = PreferencesHelper.agileUserId
      ))
    }
    assertEquals(1, scheduled().size)
    // A second tap on the record button cancels the recording.
    single.recordingManagement()
    idleUntil { single.hasRecording.value == null }
    assertTrue(scheduled().isEmpty())

    // A TV show's emission: its record button asks which recording to make, naming each choice.
    // "This episode" records the emission alone; the dialog closes and the screen says so. It is
    // reported as added.
    val episode = comingEmission("Noticias Noche")
    val episodeDialog = recordingsDialog(detailScreen(episode.pid))
    assertEquals(listOf("Manage recordings", "This episode", "Record show", "OK"), wordsShown(episodeDialog.requireView()))
    val before = events.size
    shownText(episodeDialog.requireView(), "This episode").performClick()
    idleUntil { !episodeDialog.isAdded }
    assertSnackBar(listOf("Recording added"))
    assertNotNull(scheduled().findRecordingByPid(episode.pid))
    val reports = events.drop(before).filter { it.startsWith("event DETAIL_RECORD ") }
    assertTrue(reports.toString(), reports.isNotEmpty() && reports.all { "ACTIVE=true" in it })
    // "Record show", on another show's emission, records that whole show.
    val show = comingEmission("Concurso Saber")
    val showDialog = recordingsDialog(detailScreen(show.pid))
    shownText(showDialog.requireView(), "Record show").performClick()
    idleUntil { !showDialog.isAdded }
    assertSnackBar(listOf("Programme recording added"))
    assertNotNull(scheduled().findSeriesInRecordings(show.liveSeriesPid))
    // A series, La Huerta: "This episode" on one emission, then "Record series" on a later one's detail
    // records the series as well.
    val huerta = comingEmission("La Huerta")
    val huertaDialog = recordingsDialog(detailScreen(huerta.pid))
    shownText(huertaDialog.requireView(), "This episode").performClick()
    idleUntil { !huertaDialog.isAdded }
    val later = comingEmission("La Huerta", 1)
    val seriesDialog = recordingsDialog(detailScreen(later.pid))
    shownText(seriesDialog.requireView(), "Record series").performClick()
    idleUntil { !seriesDialog.isAdded }
    assertNotNull(scheduled().findSeriesInRecordings(huerta.liveSeriesPid))

    // All are listed in My TV's scheduled recordings: a card each (its title shows on focus; the row
    // is scrolled to each, as it shows only some at once), the show's and the series' with the count
    // of their coming emissions.
    main.findViewById<View>(R.id.bottom_menu_mytv_input).performClick()
    fun cards() = host.childFragmentManager.fragments.filterIsInstance<NavigationFragment>()
      .firstOrNull { it.mNavType == NavigationType.MY_TV }?.view?.findViewById<RecyclerView>(R.id.rows_list)?.children
      ?.firstOrNull { wordsShown(it).firstOrNull() == "Grabaciones programadas" }
      ?.findViewById<RecyclerView>(R.id.item_list)?.let { row ->
        (0 until row.adapter!!.itemCount).mapNotNull {
          row.scrollToPosition(it)
          shadowOf(Looper.getMainLooper()).idle()
          // Read while it is laid out at its position, before a later scroll recycles its view.
          row.findViewHolderForAdapterPosition(it)?.itemView?.takeIf { card -> card.isShown }
            ?.let { card -> card.findViewById<TextView>(R.id.pvr_text).text.toString() to wordsShown(card) }
        }
      }?.groupBy({ it.first }, { it.second }).orEmpty()
    var listed = cards()
    idleUntil { listed = cards(); listed.values.flatten().size == 4 }
    assertEquals(setOf("Noticias Noche", "Concurso Saber", "La Huerta"), listed.keys)
    assertEquals(listOf(emptyList<String>()), listed.getValue("Noticias Noche"))
    assertTrue(listed.getValue("Concurso Saber").single().single().toInt() > 1)
    assertEquals(listOf(0, 1), listed.getValue("La Huerta").map { it.size }.sorted())

    // Each is stopped from its detail screen's record button; on La Huerta's first emission, which both
    // cover, the episode's recording.
    stopFromTheDetail(episode.pid) { it.hasThisEpisodeRecording.value != null }
    stopFromTheDetail(show.pid) { it.hasSeriesRecording.value != null }
    stopFromTheDetail(huerta.pid) { it.hasThisEpisodeRecording.value != null && it.hasSeriesRecording.value != null }
    stopFromTheDetail(later.pid) { it.hasSeriesRecording.value != null }
    assertTrue(scheduled().isEmpty())
  }

  /**
   * Opens the emission's detail, waits until it finds the recording and taps its record button:
   * the stop is reported once, as inactive, and the scheduled-recordings rows refresh once.
   */
  private fun stopFromTheDetail(pid: String, recorded: (DetailViewModel) -> Boolean) {
    val screen = detailScreen(pid)
    idleUntil { recorded(screen.mViewModel) }
    val before = events.size
    var refreshes = 0
    LocalBroadcastManager.getInstance(main).registerReceiver(object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) { refreshes++ }
    }, IntentFilter(BaseReceiverType.ASSETS.tag))
    tapAction(screen, DetailActionType.RECORD_MANAGEMENT)
    idleUntil { screen.mViewModel.recordingStopped.value != null }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    val reports = events.drop(before).filter { it.startsWith("event DETAIL_RECORD ") }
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

  @Test
  fun aSeriesDetailStaysOnTheChosenTabWhenTheUserComesBackToTheApp() {
    // The device's network as the main screen reports it, then the screen the user leaves and comes back to.
    main
    val app = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(RuntimeEnvironment.getApplication())).setup()
    val nav = app.get().supportFragmentManager.findFragmentById(R.id.navigation_content) as NavHostFragment
    nav.navController.navigate(R.id.action_global_detail_dest, bundleOf("contentId" to "SER0001", "contentType" to ContentType.SERIES))
    fun screen() = nav.childFragmentManager.primaryNavigationFragment as? DetailContentFragment
    idleUntil { screen()?.view?.findViewById<TabLayout>(R.id.detail_content_tab_layout)?.tabCount == 3 }
    val tabs = screen()!!.requireView().findViewById<TabLayout>(R.id.detail_content_tab_layout)
    assertEquals(listOf("Episodes", "Similar", "More details"), (0 until 3).map { tabs.getTabAt(it)!!.text.toString() })
    assertEquals(0, tabs.selectedTabPosition)
    val pager = screen()!!.requireView().findViewById<View>(R.id.detail_content_pager)
    tabs.getTabAt(2)!!.view.performClick()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    assertEquals("Cast and crew", wordsShown(pager).first())

    // Back in the app, the screen loads the detail again and fills its tabs anew, the episodes' last.
    val shown = screen()!!.mViewModel.isMoreEpisodesTabEnabled.value
    app.pause().stop().restart().resume()
    val deadline = System.currentTimeMillis() + 20_000
    while (screen()!!.mViewModel.isMoreEpisodesTabEnabled.value === shown && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
      Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    assertEquals(2, tabs.selectedTabPosition)
    assertEquals("Cast and crew", wordsShown(pager).first())
  }

  @Test
  fun anAnnouncedReminderIsShownAgainWhenTheMainScreenIsRecreated() {
    val emission = comingEmission("Cocina Fácil")
    val screen = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(RuntimeEnvironment.getApplication())).setup()
    // As its work does when it is due.
    screen.get().sendBroadcast(Intent("intent.action.show_reminder").putExtra("reminderID", emission.pid))
    idleUntil { screen.get().supportFragmentManager.fragments.any { it is ReminderDialog && it.view != null } }
    // The system recreates the screen, and its fragment manager the dialog shown on it.
    screen.recreate()
    idleUntil { screen.get().supportFragmentManager.fragments.any { it is ReminderDialog && it.view != null } }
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
