package com.lormefen.agiletv.databinding

import com.lormefen.agiletv.BackendStandIn
import android.view.InflateException
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.lormefen.agiletv.DataBinderMapperImpl
import com.lormefen.agiletv.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.koin.core.context.stopKoin

@RunWith(RobolectricTestRunner::class)
class LayoutBindingsTest {

  @Test
  fun everyBoundLayoutInflatesIntoItsBinding() {
    // An activity context, as activity_main hosts the navigation graph in a FragmentContainerView.
    val context = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val inflater = LayoutInflater.from(context)
    val mapper = DataBinderMapperImpl()
    val failures = mutableListOf<String>()
    var bound = 0
    for (field in R.layout::class.java.fields) {
      val layoutId = mapper.getLayoutId("layout/${field.name}_0")
      if (layoutId == 0) continue
      bound++
      val binding = try {
        inflate(inflater, layoutId, context)
      } catch (e: Exception) {
        failures += "${field.name}: ${generateSequence<Throwable>(e) { it.cause }.last()}"
        continue
      }
      if (binding == null) failures += "${field.name}: no binding"
    }
    assertEquals(emptyList<String>(), failures)
    assertEquals(112, bound)
  }

  // activity_main hosts the navigation graph, whose start screen takes its view models from the
  // app's Koin modules: the app starts for real, against the backend stand-in.
  @After
  fun stopKoinOfThisStart() = stopKoin()

  companion object {
    @JvmStatic
    @BeforeClass
    fun startBackend() = BackendStandIn.start()

    @JvmStatic
    @AfterClass
    fun stopBackend() = BackendStandIn.stop()
  }

  /** Layouts with a <merge> root bind only when attached to a parent. */
  private fun inflate(inflater: LayoutInflater, layoutId: Int, context: android.content.Context): ViewDataBinding? =
    try {
      DataBindingUtil.inflate(inflater, layoutId, FrameLayout(context), false)
    } catch (e: InflateException) {
      DataBindingUtil.inflate(inflater, layoutId, FrameLayout(context), true)
    }
}
