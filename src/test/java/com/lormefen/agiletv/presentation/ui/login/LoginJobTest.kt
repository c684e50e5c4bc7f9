package com.lormefen.agiletv.presentation.ui.login

import com.lormefen.agiletv.BackendStandIn
import com.lormefen.agiletv.idleUntil
import android.os.Looper
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.commons.preferences.Preferences
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.enums.AgileError
import com.lormefen.agiletv.domain.model.enums.QueryProfileType
import com.lormefen.agiletv.domain.usecase.QueryProfilesUseCase
import com.lormefen.agiletv.presentation.ui.login.viewmodel.LoginViewModel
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginJobTest {

  // Each test creates the application again; Koin and the app's preferences object are process-wide:
  // the stored session is wiped so the next test starts as a fresh install.
  @After
  fun stopKoinOfThisStart() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    Preferences.sharedPreferences.edit().clear().commit()
    stopKoin()
  }

  /** The login screen's view model, with the typed email and password sent as the "sign in" button does. */
  private fun signIn(email: String, password: String): LoginViewModel {
    val viewModel = GlobalContext.get().get<LoginViewModel>()
    viewModel.email.value = email
    viewModel.password.value = password
    viewModel.initSession(remember = true)
    return viewModel
  }

  @Test
  fun theSeededUserSignsInAndHerProfilesLoad() {
    val viewModel = signIn(" Ana@example.test ", "ana-secret")
    idleUntil { viewModel.authenticated.value != null || viewModel.serviceError.value != null }
    assertEquals(null, viewModel.serviceError.value?.peekContent())
    assertEquals(true, viewModel.authenticated.value?.peekContent())
    // Keycloak's token is stored and sent as the app's Agile authorization; onboarding gave the user id.
    assertTrue(AppConfiguration.agileAuthenticationHeader.matches(Regex("Bearer \\S+")))
    assertEquals("USR1001", PreferencesHelper.getAgileUserId())

    // What LoginActivity does once authenticated: the profiles load and are processed.
    viewModel.initProfiles()
    idleUntil { viewModel.profilesProcessed.value == true }
    // Ana's two profiles have different parental levels, so the app asks which one is watching.
    assertTrue(PreferencesHelper.mustRequestProfile)
    val profiles = runBlocking {
      GlobalContext.get().get<QueryProfilesUseCase>().run(
        QueryProfilesUseCase.Params(
          QueryProfileType.ALL_PROFILES, QueryProfilesUseCase.RetrievePass.YES, PreferencesHelper.getAgileUserId()
        )
      )
    }
    assertEquals(listOf("PRF1" to "Ana", "PRF2" to "Peques"), profiles.map { it.id to it.name })
    assertEquals("123456", PreferencesHelper.getAdminProfilePin())
  }

  @Test
  fun aWrongPasswordIsALoginErrorAndLeavesNoSession() {
    val viewModel = signIn("luis@example.test", "not-luis-secret")
    idleUntil { viewModel.serviceError.value != null || viewModel.authenticated.value != null }
    assertEquals(AgileError.KKLoginError, viewModel.serviceError.value?.peekContent())
    assertEquals(false, viewModel.authenticated.value?.peekContent())
    assertEquals("", AppConfiguration.agileAuthenticationHeader)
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
