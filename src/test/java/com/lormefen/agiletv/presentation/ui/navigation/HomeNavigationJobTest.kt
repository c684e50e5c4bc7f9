package com.lormefen.agiletv.presentation.ui.navigation

import com.lormefen.agiletv.BackendStandIn
import com.lormefen.agiletv.idleUntil
import com.lormefen.agiletv.wordsShown
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.preferences.Preferences
import com.lormefen.agiletv.databinding.RowSimpleBinding
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ArtistBO
import com.lormefen.agiletv.domain.model.MenuSectionBO
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.enums.PvrExpandSubtask
import com.lormefen.agiletv.domain.model.enums.PvrStatus
import com.lormefen.agiletv.domain.usecase.GetRecordingsUseCase
import com.lormefen.agiletv.presentation.ui.categories.view.TabsSelectorFragment
import com.lormefen.agiletv.presentation.ui.dialog.view.ActionDialog
import com.lormefen.agiletv.presentation.ui.dialog.view.DeleteDialog
import com.lormefen.agiletv.presentation.ui.login.view.LoginActivity
import com.lormefen.agiletv.presentation.ui.main.view.MainActivity
import com.lormefen.agiletv.presentation.ui.navigation.adapter.CarouselAdapter
import com.lormefen.agiletv.presentation.ui.navigation.adapter.MosaicItemsAdapter
import com.lormefen.agiletv.presentation.ui.navigation.components.Carousel
import com.lormefen.agiletv.presentation.ui.navigation.view.CarouselItemFragment
import com.lormefen.agiletv.presentation.ui.navigation.view.MosaicFragment
import com.lormefen.agiletv.presentation.ui.navigation.view.NavigationFragment
import com.lormefen.agiletv.presentation.ui.onboarding.view.OnboardingPagerActivity
import com.lormefen.agiletv.presentation.ui.profile.item.SettingsAction
import com.lormefen.agiletv.presentation.ui.profile.view.HomeSettingsFragment
import com.lormefen.agiletv.presentation.ui.splash.SplashActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class HomeNavigationJobTest {

  private val started = mutableListOf<ActivityController<out Activity>>()

  // Each test creates the application again; Koin and the app's preferences object are process-wide.
  @After
  fun leaveTheApp() {
    started.reversed().forEach { it.pause().stop().destroy() }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    Preferences.sharedPreferences.edit().clear().commit()
    stopKoin()
    // The stand-in starts again from the seed for the next test: each test signs Luis in as a new device, and
    // the seed allows him two, so a third sign-in would be refused ('Device limit reached').
    BackendStandIn.stop()
    BackendStandIn.start()
  }

  /** The next activity the app starts, once it is of the given class, set up as the system does. */
  private fun <T : Activity> next(activity: Class<T>): T {
    var intent: Intent? = null
    idleUntil {
      intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: intent
      intent?.component?.className == activity.name
    }
    return Robolectric.buildActivity(activity, intent).setup().also { started += it }.get()
  }

  /**
   * Luis (one profile) from the launcher: the splash hands on to the login, where he types his e-mail and password
   * and taps "Sign in"; he skips the onboarding, and the main screen opens on its home, its rows laid out.
   */
  private fun signedInHome(): MainActivity {
    started += Robolectric.buildActivity(SplashActivity::class.java).setup()
    // The device reports its default network, validated and in the foreground.
    val connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val network = connectivityManager.activeNetwork!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND)
    shadowOf(connectivityManager).networkCallbacks.forEach {
      it.onAvailable(network)
      it.onCapabilitiesChanged(network, capabilities)
    }
    val login = next(LoginActivity::class.java)
    login.findViewById<EditText>(R.id.login_user_input).setText("luis@example.test")
    login.findViewById<EditText>(R.id.login_password_input).setText("luis-secret")
    login.findViewById<View>(R.id.login_access_submit).performClick()
    val onboarding = next(OnboardingPagerActivity::class.java)
    idleUntil { onboarding.findViewById<View>(R.id.tips_skip_input) != null }
    onboarding.findViewById<View>(R.id.tips_skip_input).performClick()
    val activity = next(MainActivity::class.java)
    idleUntil { home(activity)?.mNavType == NavigationType.HOME && items(activity).isNotEmpty() }
    return activity
  }

  private fun shown(activity: MainActivity): List<Fragment> =
    activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments

  private fun home(activity: MainActivity) = shown(activity).filterIsInstance<NavigationFragment>().firstOrNull()

  /** The item views laid out in the rows of the rows screen shown (home or My TV). */
  private fun items(activity: MainActivity): List<View> {
    val rows = home(activity)?.view?.findViewById<RecyclerView>(R.id.rows_list) ?: return emptyList()
    return rows.children.flatMap { it.findViewById<RecyclerView>(R.id.item_list)?.children.orEmpty() }
      .filter { it.width > 0 && it.height > 0 }.toList()
  }

  @Test
  fun homeShowsTheBottomBarAndItsProfileItemOpensHomeSettings() {
    val activity = signedInHome()
    val bar = activity.findViewById<View>(R.id.nav_menu_home)
    idleUntil { bar.visibility == View.VISIBLE }

    home(activity)!!.mBinding.navigationToolbar.menu.findItem(R.id.home_profile_menu_input).actionView!!.performClick()
    idleUntil { shown(activity).any { it is HomeSettingsFragment && it.view != null } }
    assertEquals(R.id.home_settings_dest, activity.navController?.currentDestination?.id)
    val settings = shown(activity).filterIsInstance<HomeSettingsFragment>().first().requireView()
    assertEquals("Settings", settings.findViewById<Toolbar>(R.id.home_settings_toolbar).title)
    assertEquals("Edit profile", settings.findViewById<TextView>(R.id.btn_edit_profile).text.toString())
    val list = settings.findViewById<RecyclerView>(R.id.rvHomeList)
    idleUntil { list.childCount > 0 }
    list.children.first { it.findViewById<TextView>(R.id.txt_item_home_profile).text == "Help" }.performClick()
    // Help, with its page loaded, over home settings.
    idleUntil {
      shown(activity).any {
        it is NavigationFragment && it.mNavType == NavigationType.SETTINGS_HELP && it.mViewModel.getNavigation().value != null
      }
    }
    // Once its row's content has come back, its contact row shows its words beside the QR code's placeholder.
    val help = shown(activity).filterIsInstance<NavigationFragment>().first { it.mNavType == NavigationType.SETTINGS_HELP }
    val contact = help.mBinding.rowsList
    idleUntil { help.mViewModel.getItemsLoaded().value == true && contact.adapter?.itemCount == 1 && (contact.getChildAt(0)?.height ?: 0) > 0 }
    assertEquals(
      listOf("Need help?", "Our customer service team is here for you.", "Write to us or follow us:", "E-mail", "Instagram", "Twitter", "YouTube"),
      wordsShown(contact.getChildAt(0))
    )
    val qr = contact.getChildAt(0).findViewById<ImageView>(R.id.contact_qr)
    assertTrue(qr.drawable != null && qr.width > 0 && qr.height > 0)

    activity.onBackPressedDispatcher.onBackPressed()
    idleUntil { activity.navController?.currentDestination?.id == R.id.home_settings_dest }
    assertEquals(R.id.navigation_dest, activity.navController!!.previousBackStackEntry?.destination?.id)
  }

  private fun openMyTv(activity: MainActivity): View {
    activity.findViewById<View>(R.id.bottom_menu_mytv_input).performClick()
    idleUntil { home(activity)?.mNavType == NavigationType.MY_TV && items(activity).isNotEmpty() }
    return home(activity)!!.requireView()
  }

  private fun openDeleteDialog(activity: MainActivity) {
    items(activity).single().performLongClick()
    idleUntil { shown(activity).any { it is DeleteDialog } }
  }

  @Test
  fun myTvShowsTheFinishedRecordingWhoseDeleteDialogClosesOnBackOrTheBottomBarAndDeletesIt() {
    val activity = signedInHome()
    val myTv = openMyTv(activity)
    // Yesterday's "Cine de Tarde" (120 minutes) of Luis's 600, and no "Nothing here yet" over the rows.
    assertEquals("Grabaciones", myTv.findViewById<TextView>(R.id.row_title).text.toString())
    assertEquals(View.VISIBLE, myTv.findViewById<View>(R.id.recordings_remaining_space).visibility)
    assertEquals(20, myTv.findViewById<ProgressBar>(R.id.space_progress).progress)
    assertEquals("Recording space used", myTv.findViewById<TextView>(R.id.space_text).text.toString())
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    assertEquals(View.GONE, myTv.findViewById<View>(R.id.cl_empty).visibility)

    // Back closes the delete dialog, and My TV stays.
    openDeleteDialog(activity)
    activity.onBackPressedDispatcher.onBackPressed()
    idleUntil { shown(activity).none { it is DeleteDialog } }
    assertEquals(NavigationType.MY_TV, home(activity)?.mNavType)
    assertEquals(R.id.bottom_menu_mytv_input, activity.navController?.currentDestination?.id)
    // The bottom bar's Home, tapped with the dialog open, takes Home back.
    openDeleteDialog(activity)
    activity.findViewById<View>(R.id.bottom_menu_home_input).performClick()
    idleUntil { home(activity)?.mNavType == NavigationType.HOME && items(activity).isNotEmpty() }
    assertTrue(shown(activity).none { it is DeleteDialog })

    // Back in My TV, the dialog's Delete removes the recording.
    val myTvAgain = openMyTv(activity)
    openDeleteDialog(activity)
    shown(activity).filterIsInstance<DeleteDialog>().single().requireView().findViewById<View>(R.id.delete_button).performClick()
    idleUntil { shown(activity).none { it is DeleteDialog } }
    val finished = runBlocking {
      GlobalContext.get().get<GetRecordingsUseCase>()
        .run(GetRecordingsUseCase.Params(PvrStatus.RECORDED, PvrExpandSubtask.NO, userId = PreferencesHelper.agileUserId))
    }
    assertTrue(finished.isEmpty())
    // Nothing left in My TV, which now says so.
    idleUntil { myTvAgain.findViewById<View>(R.id.cl_empty).visibility == View.VISIBLE }
  }

  @Test
  fun aMenuSectionOpensWithItsSubcategoriesAndTheirContent() {
    val activity = signedInHome()
    val home = home(activity)!!
    // The home's row of menu sections; a tap on "Películas" reaches the row's click listener.
    val row = home.mViewModel.getNavigation().value!!.rows.first { it.items.any { item -> item is MenuSectionBO } }
    home.onRowItemClicked(row, row.items.first { it.pid == "MEN_MOVIES" })

    idleUntil { shown(activity).any { it is TabsSelectorFragment && it.mViewModel.getViewState().value != null } }
    val tabs = shown(activity).filterIsInstance<TabsSelectorFragment>().first()
    val state = tabs.mViewModel.getViewState().value!!
    assertEquals("Películas", state.toolbarTitle)
    assertEquals(listOf("Drama", "Comedia"), state.subcategoryItems.map { it.title })
    // The section offers safe mode, and its reminder says so.
    idleUntil { tabs.childFragmentManager.fragments.any { it is ActionDialog && it.view != null } }
    val reminder = tabs.childFragmentManager.fragments.filterIsInstance<ActionDialog>().single().requireView()
    assertEquals(
      "This section has a safe mode: turn it on to show only contents for children.",
      reminder.findViewById<TextView>(R.id.description).text.toString()
    )
    // The first subcategory's content: its grid, filled from the catalogue (a Drama film).
    fun grid() = tabs.childFragmentManager.fragments.filterIsInstance<MosaicFragment>().firstOrNull()
      ?.view?.findViewById<RecyclerView>(R.id.mosaic_recycler_view)?.children
      ?.mapNotNull { it.findViewById<TextView>(R.id.movie_text)?.text?.toString() }?.toList().orEmpty()
    idleUntil { grid() == listOf("Viaje al Sur") }
    // A tap on "Comedia" checks that chip, and the grid shows its film.
    fun chip(title: String) = tabs.requireView().findViewById<ChipGroup>(R.id.sub_categories_group).children
      .map { it as Chip }.first { it.text == title }
    chip("Comedia").performClick()
    idleUntil { grid() == listOf("Risas en Madrid") }
    assertTrue(chip("Comedia").isChecked && !chip("Drama").isChecked)
  }

  @Test
  fun theLatestProgrammesMosaicLaysOutAndScrolls() {
    val activity = signedInHome()
    val home = home(activity)!!
    val rows = home.mBinding.rowsList
    // A row shows its items at the card's width, several side by side.
    val movies = rows.children.mapNotNull { DataBindingUtil.getBinding<RowSimpleBinding>(it) }
      .first { it.row?.title == "Películas más vistas" }.itemList
    assertTrue(movies.children.count { it.left < movies.width } > 2)
    // Scrolled down the home rows (from the top again at their end) until "Últimos programas" shows its "See all".
    fun latest() = rows.children.mapNotNull { DataBindingUtil.getBinding<RowSimpleBinding>(it) }
      .firstOrNull { it.row?.title == "Últimos programas" && it.rowTitleShowMore.visibility == View.VISIBLE }
    for (step in 1..200) {
      if (latest() != null) break
      if (rows.canScrollVertically(1)) rows.scrollBy(0, rows.height / 2) else rows.scrollToPosition(0)
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(100)
    }
    latest()!!.rowTitleShowMore.performClick()

    idleUntil { shown(activity).any { it is MosaicFragment && it.view != null } }
    val mosaic = shown(activity).filterIsInstance<MosaicFragment>().first().requireView()
      .findViewById<RecyclerView>(R.id.mosaic_recycler_view)
    idleUntil { mosaic.childCount > 1 && mosaic.getChildAt(0).width > 0 }
    // More than one column: the second item beside the first.
    assertEquals(mosaic.getChildAt(0).top, mosaic.getChildAt(1).top)
    // Flung to its end before the pages load, the placeholders lay out; then the last item shows.
    val items = mosaic.adapter as MosaicItemsAdapter
    mosaic.scrollToPosition(items.itemCount - 1)
    fun lastShown() = (items.itemCount - 1).let { items.peek(it) != null && mosaic.layoutManager!!.findViewByPosition(it) != null }
    for (step in 1..200) {
      if (lastShown()) break
      mosaic.scrollBy(0, mosaic.height / 2)
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(100)
    }
    assertTrue(lastShown())
  }

  @Test
  fun theLoginAndOnboardingButtonsReadAsButtons() {
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()
    assertEquals("Sign in with your account", text(login, R.id.login_title_text))
    assertEquals("Sign in", text(login, R.id.login_access_submit))
    assertEquals("Forgot your password?", text(login, R.id.login_remember_me_text))
    assertEquals("First access? Sign up", text(login, R.id.login_first_access_input))
    val onboarding = Robolectric.buildActivity(OnboardingPagerActivity::class.java).setup().get()
    idleUntil { onboarding.findViewById<View>(R.id.tips_submit) != null }
    assertEquals("Start", text(onboarding, R.id.tips_submit))
    assertEquals("Skip", text(onboarding, R.id.tips_skip_input))
  }

  @Test
  fun backOnTheAccountPageClosesThePageAndKeepsTheScreenUnderIt() {
    val activity = signedInHome()
    home(activity)!!.mBinding.navigationToolbar.menu.findItem(R.id.home_profile_menu_input).actionView!!.performClick()
    idleUntil { shown(activity).any { it is HomeSettingsFragment && it.view != null } }
    // The profile's "Manage account" entry asks first; its "Go to web" shows the page over home settings.
    activity.onSettingsItemSelected(SettingsAction.MANAGE_ACCOUNT, null)
    fun goToWeb() = activity.supportFragmentManager.fragments.filterIsInstance<ActionDialog>().singleOrNull()?.view
      ?.touchables?.firstOrNull { (it as? TextView)?.text == "Go to web" }
    idleUntil { goToWeb() != null }
    goToWeb()!!.performClick()
    val page = activity.mBinding.webviewMain
    idleUntil { page.visibility == View.VISIBLE }

    activity.onBackPressedDispatcher.onBackPressed()
    idleUntil { page.visibility != View.VISIBLE }
    assertEquals(R.id.home_settings_dest, activity.navController?.currentDestination?.id)
  }

  @Test
  fun aCarouselOfTwoItemsShowsEachItemAsTheUserSwipesRoundIt() {
    // The carousel of a row of two items, in a screen with the app's navigation, as home's header holds it.
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { started += it }.get()
    val navigation = NavHostFragment()
    activity.supportFragmentManager.beginTransaction().add(navigation, null).setPrimaryNavigationFragment(navigation).commitNow()
    val carousel = Carousel(activity)
    activity.setContentView(carousel, ViewGroup.LayoutParams(480, 300))
    val items = listOf("MOV0001", "SER0001").map { ArtistBO(pid = it, title = it) }
    carousel.setAdapter(CarouselAdapter(activity.supportFragmentManager, activity.lifecycle).apply { addItems(items) })
    val pager = carousel.findViewById<ViewPager2>(R.id.row_view_pager)
    val pages = pager.getChildAt(0) as RecyclerView
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    // Forward past the last item, back past the first: each page shows its own item.
    for (page in listOf(2, 3, 2, 1, 0, 1, 2)) {
      pager.setCurrentItem(page, true)
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
      val shown = pages.findViewHolderForAdapterPosition(pager.currentItem)!!.itemView as ViewGroup
      val item = activity.supportFragmentManager.fragments.filterIsInstance<CarouselItemFragment>()
        .single { it.view?.parent === shown }.mBinding.rowItem
      assertEquals(carousel.adapter!!.getItem(pager.currentItem).pid, item?.pid)
    }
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
