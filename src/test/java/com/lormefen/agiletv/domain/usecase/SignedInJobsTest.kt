package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.BackendStandIn
import com.lormefen.agiletv.idleUntil
import com.lormefen.agiletv.wordsShown
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.lormefen.agiletv.NavGraphSettingsDirections
import com.lormefen.agiletv.R
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.commons.preferences.Preferences
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.datasource.RowContentHelper
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.LiveSeriesBO
import com.lormefen.agiletv.domain.model.MovieBO
import com.lormefen.agiletv.domain.model.ScanBO
import com.lormefen.agiletv.domain.model.SeriesBO
import com.lormefen.agiletv.domain.model.enums.ChannelType
import com.lormefen.agiletv.domain.model.enums.DisplayMode
import com.lormefen.agiletv.domain.model.enums.DrmScheme
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.enums.PvrExpandSubtask
import com.lormefen.agiletv.domain.model.enums.PvrStatus
import com.lormefen.agiletv.domain.model.enums.QueryProfileType
import com.lormefen.agiletv.domain.model.enums.RowType
import com.lormefen.agiletv.domain.model.enums.SearchType
import com.lormefen.agiletv.domain.model.enums.TagType
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.utils.findRecordingByPid
import com.lormefen.agiletv.domain.utils.findSeriesInRecordings
import com.lormefen.agiletv.domain.utils.getUserContentAndPremiumSubscriptions
import com.lormefen.agiletv.presentation.ui.dialog.view.ActionDialog
import com.lormefen.agiletv.presentation.ui.login.viewmodel.LoginViewModel
import com.lormefen.agiletv.presentation.ui.main.view.MainActivity
import com.lormefen.agiletv.presentation.ui.profile.view.HomeSettingsFragment
import com.lormefen.agiletv.presentation.ui.profile.view.ProfileChannelViewFragment
import com.lormefen.agiletv.presentation.ui.profile.view.ProfileCreateFragment
import com.lormefen.agiletv.presentation.ui.profile.view.ProfilesSettingsFragment
import com.lormefen.agiletv.presentation.ui.settings.view.SubscriptionsFragment
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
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
    assertEquals("${BackendStandIn.server.baseUrl()}/media/LCH0002/manifest.mpd", channels[1].playbackUrl(DrmScheme.WIDEVINE))

    // Each home row loaded as the home screen loads it.
    val home = koin.get<GetNavigationUseCase>().run(
      GetNavigationUseCase.Params(NavigationType.HOME, productId = "PRD_FULL", useRemoteConsolidation = false, serviceUrl = "")
    )!!
    val items = home.rows.associate { row -> row.title to contentsOf(row, NavigationType.HOME) }
    // On air now: one programme on each of the user's channels.
    val live = items.getValue("Ahora en directo")
    assertEquals(4, live.size)
    assertTrue(live.all { it is LiveBO })
    assertTrue(items.getValue("Películas más vistas").let { it.isNotEmpty() && it.all { item -> item is MovieBO } })
    assertTrue(items.getValue("Series").let { it.isNotEmpty() && it.all { item -> item is SeriesBO } })
    assertTrue(items.getValue("Últimos programas").let { it.isNotEmpty() && it.all { item -> item is CatchUpBO } })
    // Asked for the signed-in customer and profile, with her token.
    assertTrue(items.getValue("Recomendado para ti").isNotEmpty())
    // Without a network the live row offers the scan for DTT channels, none being found here.
    assertTrue(loaded(home.rows.first(), NavigationType.HOME, offline = true).items.single() is ScanBO)
  }

  @Test
  fun aBookmarkedFilmShowsInMyTvAndTheOtherSectionsRowsAndAGenreMosaicShowTheirData() = runBlocking {
    // The detail's bookmark button.
    assertTrue(koin.get<TagsManagementUseCase>().run(TagsManagementUseCase.Params(listOf("MOV0002"), TagType.BOOKMARK, "detail")))
    val myTv = rowsOf(NavigationType.MY_TV).associate { row -> row.title to loaded(row, NavigationType.MY_TV) }
    assertEquals(listOf("MOV0002"), myTv.getValue("Mis favoritos").items.map { it.pid })
    // The first item of the answer names the row; contents of the film's genre follow.
    myTv.getValue("Porque viste").let { assertEquals("Porque viste Risas en Madrid", it.title); assertTrue(it.items.isNotEmpty()) }
    val ofMyChannels = contentsOf(rowsOf(NavigationType.CATCHUP).first { it.title == "De tus canales" }, NavigationType.CATCHUP)
    assertTrue(ofMyChannels.isNotEmpty() && ofMyChannels.all { it is CatchUpBO })
    // A genre entry's "see all" mosaic: the contents under it, as MosaicDataProvider asks.
    val drama = koin.get<RowContentHelper>().getContentsByPid(
      AppConfiguration.catalogName, rowsOf(NavigationType.HOME).first { it.title == "Series" }, "GEN_DRA", 30, 0, "MOV,SER,TPC", false,
      getUserContentAndPremiumSubscriptions(), true, "", false, AppConfiguration.braveheartUrl, emptyMap()
    ).contentList.map { it.pid }
    assertTrue(drama.toString(), drama.containsAll(listOf("MOV0006", "SER0002")) && "EPI0006" !in drama)
  }

  @Test
  fun theMenuSectionsShowTheirGridsAndTheSettingsScreensLoad() = runBlocking {
    // A menu section's tab shows its subsection as a grid of the subsection's contents.
    val movies = koin.get<GetMenuSubcategoriesUseCase>().run(GetMenuSubcategoriesUseCase.Params("PRD_FULL"))
      .first { it.title == "Películas" }.subsections
    assertEquals(listOf(DisplayMode.GRID, DisplayMode.GRID), movies.map { it.displayMode })
    val drama = contentsOf(movies.first { it.title == "Drama" }, NavigationType.ENTRY_POINT)
    assertTrue(drama.isNotEmpty() && drama.all { it is MovieBO && "Drama" in it.genre })

    // The screens the main screen and the home settings' help ask for.
    suspend fun screen(type: NavigationType) = koin.get<GetNavigationUseCase>().run(
      GetNavigationUseCase.Params(type, productId = "PRD_FULL", useRemoteConsolidation = false, serviceUrl = "")
    )!!
    assertTrue(screen(NavigationType.CONFIGURATION).rows.any { it.rowType == RowType.CONFIGURATION_SEARCH })
    assertEquals(listOf(RowType.CONTACT_INFO), screen(NavigationType.SETTINGS_HELP).rows.map { it.rowType })
  }

  @Test
  fun anEmissionAndASeriesAreRecordedFromTheGuide() = runBlocking {
    val user = PreferencesHelper.getAgileUserId()
    // Canal Uno's programmes on air or coming within two days, as the guide lists them.
    val day = Math.floorDiv(System.currentTimeMillis() / 1000, 86_400L) * 86_400L
    val coming = koin.get<GetChannelProgramGuideUseCase>()
      .run(GetChannelProgramGuideUseCase.Params("LCH0001", day, day + 2 * 86_400L)).filterIsInstance<LiveBO>()
    val news = coming.first { it.title.startsWith("Noticias") }
    val series = coming.first { it.title == "La Huerta" }
    val record = koin.get<RecordingsManagementUseCase>()
    for ((item, action) in listOf(news to RecordingsManagementUseCase.Action.EPISODE, series to RecordingsManagementUseCase.Action.SERIES)) {
      val created = record.run(RecordingsManagementUseCase.Params(item.pid, action, channelId = "LCH0001", userId = user))
      assertNotEquals("-1", created?.pid)
    }
    // Both are among the scheduled recordings, found as the recording dialog finds them.
    val scheduled = koin.get<GetRecordingsUseCase>()
      .run(GetRecordingsUseCase.Params(PvrStatus.SCHEDULED, PvrExpandSubtask.NO, userId = user))
    assertNotNull(scheduled.findRecordingByPid(news.pid))
    assertNotNull(scheduled.findSeriesInRecordings(series.liveSeriesPid))
  }

  @Test
  fun thePinChangesAndAProfileIsCreatedWithItsOwnFavouriteChannelsAndDeleted() = runBlocking {
    val user = PreferencesHelper.getAgileUserId()
    // The change-PIN screen completes at six digits.
    val pin = koin.get<UserPinUseCase>()
    assertTrue(pin.run(UserPinUseCase.Params("", "654321", "654321", UserPinUseCase.UserPinUseCaseMode.ChangePin, user)))
    assertTrue(pin.run(UserPinUseCase.Params("654321", mode = UserPinUseCase.UserPinUseCaseMode.VerifyPin, userId = user)))

    // With the seeded second profile deleted, Ana's is the only one and the app takes it.
    val delete = koin.get<DelProfileUseCase>()
    assertTrue(delete.run(DelProfileUseCase.Params("PRF2", "test", user)))
    val login = koin.get<LoginViewModel>()
    login.initProfiles()
    idleUntil { login.profilesProcessed.value == true }

    // Home settings -> profiles -> the add entry: "Abuela" is saved, and on her favourite channels
    // screen the first channel is marked.
    val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
      .supportFragmentManager.findFragmentById(R.id.navigation_content) as NavHostFragment
    host.navController.navigate(R.id.action_global_home_settings_dest)
    val settings = shown<HomeSettingsFragment>(host) { it.mViewModel.selectedProfile != null }
    settings.requireView().findViewById<View>(R.id.btn_edit_profile).performClick()
    val profiles = shown<ProfilesSettingsFragment>(host) { it.mViewModel.profileOther.value != null }
    profiles.requireView().findViewById<View>(R.id.cl_profile_other).findViewById<View>(R.id.img_profile).performClick()
    val create = shown<ProfileCreateFragment>(host) { true }
    create.requireView().findViewById<EditText>(R.id.et_name).setText("Abuela")
    // The toolbar's "Save" button; the screen then edits the new profile.
    create.requireView().findViewById<Toolbar>(R.id.profile_toolbar).children.first { (it as? MaterialButton)?.text.toString() == "Save" }.performClick()
    idleUntil { create.mViewModel.itemsProfileSettings.value?.isNotEmpty() == true }
    val created = create.mViewModel.profile.value!!.id
    val items = create.requireView().findViewById<RecyclerView>(R.id.rv_type_profile)
    items.children.first { row ->
      row.findViewById<TextView>(R.id.txt_item_home_profile).text == create.getString(R.string.settings_channel_list_selector_favs)
    }.performClick()
    val channels = shown<ProfileChannelViewFragment>(host) { it.requireView().findViewById<RecyclerView>(R.id.channel_list).childCount > 0 }
    val first = channels.mViewModel.channels.value!!.first().id
    channels.requireView().findViewById<RecyclerView>(R.id.channel_list).getChildAt(0).performClick()
    idleUntil { channels.mViewModel.channels.value!!.first().isFav }
    // Stored at the backend under the new profile, not under Ana's.
    fun favourites(profile: String) = runBlocking {
      koin.get<AgileRepository>().getChannels(user, profile, "Android").filter { it.isFavoriteChannel() }.map { it.pid() }
    }
    assertEquals(listOf(first), favourites(created))
    assertEquals(emptyList<String>(), favourites("PRF1"))

    // Back on her screen, its delete button asks in words whether to delete her; its "Delete" deletes her on both backends.
    host.navController.popBackStack()
    shown<ProfileCreateFragment>(host) { it.mViewModel.isDeleteAccountVisible.value == true }
    create.requireView().findViewById<View>(R.id.delete_account).performClick()
    idleUntil { create.childFragmentManager.fragments.any { it is ActionDialog && it.view?.isLaidOut == true } }
    val asked = create.childFragmentManager.fragments.filterIsInstance<ActionDialog>().single().requireView()
    assertEquals(listOf("Delete the profile Abuela?", "Delete", "Cancel"), wordsShown(asked))
    asked.touchables.first { (it as? TextView)?.text == "Delete" }.performClick()
    idleUntil { !create.isAdded }
    val remaining = koin.get<QueryProfilesUseCase>()
      .run(QueryProfilesUseCase.Params(QueryProfileType.ALL_PROFILES, QueryProfilesUseCase.RetrievePass.YES, user))
    assertEquals(listOf("PRF1"), remaining.map { it.id })
  }

  @Test
  fun aSearchListsEachEmissionOnce() = runBlocking {
    // The live results of a search: Canal Uno's three news programmes, each as one of its emissions,
    // beside the shows they belong to.
    val found = koin.get<SearchUseCase>().run(SearchUseCase.Params("noticias", SearchType.LIVE.contentTypes, false, null, "test"))
    val shows = found.filterIsInstance<LiveSeriesBO>()
    assertEquals(3, (found - shows.toSet()).size)
    assertEquals(found.size, found.map { it.pid }.distinct().size)
  }

  /** The screen of this kind the main screen's navigation shows, once it is ready. */
  private inline fun <reified T : Fragment> shown(host: NavHostFragment, crossinline ready: (T) -> Boolean): T {
    idleUntil { host.childFragmentManager.fragments.any { it is T && it.view != null && ready(it) } }
    return host.childFragmentManager.fragments.filterIsInstance<T>().last()
  }

  /** A row's items, loaded as the screens showing it load them. */
  private suspend fun contentsOf(row: NavigationRow, type: NavigationType) = loaded(row, type).items

  private suspend fun loaded(row: NavigationRow, type: NavigationType, offline: Boolean = false) = koin.get<GetContentsUseCase>().run(
    GetContentsUseCase.Params(
      catalogName = AppConfiguration.catalogName, isSafeMode = false, macCode = "", navigationRow = row, navType = type,
      offlineMode = offline, subscriptionAndPremium = getUserContentAndPremiumSubscriptions(),
      isEnableHideKeepWatchingHome = false, isEnableHideKeepWatchingMyTv = false
    )
  )

  private suspend fun rowsOf(type: NavigationType) = koin.get<GetNavigationUseCase>().run(
    GetNavigationUseCase.Params(type, productId = "PRD_FULL", useRemoteConsolidation = false, serviceUrl = "")
  )!!.rows

  @Test
  fun theFavouriteChannelsScreenListsTheChannelsAgainWhenGoneBackTo() {
    val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
      .supportFragmentManager.findFragmentById(R.id.navigation_content) as NavHostFragment
    host.navController.navigate(NavGraphSettingsDirections.actionGlobalProfileChannelViewDest("PRF1", ProfileChannelViewFragment.Action.FAVORITE))
    fun listed() = shown<ProfileChannelViewFragment>(host) { it.requireView().findViewById<RecyclerView>(R.id.channel_list).childCount > 0 }
    listed()
    // Home settings over it, then Back: the screen makes its view again.
    host.navController.navigate(R.id.action_global_home_settings_dest)
    shown<HomeSettingsFragment>(host) { true }
    host.navController.popBackStack()
    listed()
  }

  @Test
  fun theSubscriptionsScreenListsTheSubscriptionsAgainWhenGoneBackTo() {
    // The providers, as the setup screen stores them.
    PreferencesHelper.providers = runBlocking { koin.get<GetProvidersUseCase>().run() }
    val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
      .supportFragmentManager.findFragmentById(R.id.navigation_content) as NavHostFragment
    host.navController.navigate(R.id.action_global_home_settings_dest)
    shown<HomeSettingsFragment>(host) { true }
    host.navController.navigate(R.id.action_homeSettingsFragment_to_subscriptionsFragment)
    fun listed() = shown<SubscriptionsFragment>(host) { it.requireView().findViewById<RecyclerView>(R.id.subcriptions_list).childCount > 0 }
    listed()
    // Home settings over it, then Back: the screen makes its view again.
    host.navController.navigate(R.id.action_global_home_settings_dest)
    shown<HomeSettingsFragment>(host) { true }
    host.navController.popBackStack()
    listed()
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
