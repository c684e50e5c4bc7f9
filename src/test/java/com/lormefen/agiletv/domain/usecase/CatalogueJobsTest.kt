package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.BackendStandIn
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.MovieBO
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.enums.StreamingType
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
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CatalogueJobsTest {

  private val koin get() = GlobalContext.get()

  // As the setup screen does: the catalogue the backend publishes for this app version names the
  // catalogue every Braveheart request goes to.
  @Before
  fun takeTheCatalogue() = runBlocking {
    AppConfiguration.catalogName =
      koin.get<GetCatalogUseCase>().run(GetCatalogUseCase.Params(AppConfiguration.versionName))?.catalogName.orEmpty()
  }

  // Each test creates the application again; Koin is process-wide.
  @After
  fun stopKoinOfThisStart() = stopKoin()

  @Test
  fun theHomeScreenShowsTheSeededScreenOfTheUsersProduct() = runBlocking {
    val home = koin.get<GetNavigationUseCase>().run(
      GetNavigationUseCase.Params(
        type = NavigationType.HOME,
        productId = "PRD_FULL",
        useRemoteConsolidation = false,
        serviceUrl = ""
      )
    )!!
    assertEquals("Inicio", home.title)
    val rows = home.rows.map { it.title }
    assertTrue(rows.toString(), rows.containsAll(listOf("Ahora en directo", "Películas más vistas")))
  }

  @Test
  fun theGuideShowsAChannelsProgrammesOfTheDay() = runBlocking {
    // As the EPG page asks: one channel, from the start of a day to the start of the next, in seconds.
    val start = Math.floorDiv(System.currentTimeMillis() / 1000, 86_400L) * 86_400L
    val guide = koin.get<GetChannelProgramGuideUseCase>()
      .run(GetChannelProgramGuideUseCase.Params("LCH0001", start, start + 86_400L))
    // Canal Uno's seeded grid (12 h) runs twice from midnight.
    val grid = listOf(
      "Noticias Mañana", "La Huerta", "Cocina Fácil", "Noticias Mediodía", "Cine de Tarde",
      "La Huerta", "Concurso Saber", "Noticias Noche", "Cine Noche"
    )
    // Ended programmes come as catch-up items, the one on air and the coming ones as live items.
    assertEquals(grid + grid, guide.map { it.title })
    val live = guide.filterIsInstance<LiveBO>()
    assertTrue(live.isNotEmpty() && live.all { it.liveChannelPid == "LCH0001" })
    assertEquals((start + 86_400L) * 1000, guide.last().endTime())
  }

  @Test
  fun theDetailOfASeededMovieAndOfAnUnknownId() = runBlocking {
    val detail = koin.get<GetDetailUseCase>()
    fun params(id: String) = GetDetailUseCase.Params(
      id = id, type = ContentType.MOVIE, streamingType = StreamingType.WIDEVINE, userId = "USR1001"
    )
    val movie = detail.run(params("MOV0001")).detailNavigationItem as MovieBO
    assertEquals("MOV0001", movie.pid)
    assertEquals("El Faro", movie.title)
    // Its length, held in minutes: 1 h 42 min.
    assertEquals(102 * 60_000L, movie.durationInMillis)
    // An id the catalogue does not hold: the detail screen gets no item to show.
    assertNull(detail.run(params("MOV9999")).detailNavigationItem)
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
