/*
 * Checks that ShimmerPlaceholderView picks its animation type from the animType attribute: "epg"
 * gives EPG, and no attribute gives HOME. It also checks that the EPG loading animation loads. It
 * runs under Robolectric with a plain Application in place of the manifest's.
 */
package com.lormefen.agiletv.presentation.components

import android.app.Application
import com.airbnb.lottie.LottieCompositionFactory
import com.lormefen.agiletv.R
import com.lormefen.agiletv.presentation.common.BaseShimmerPlaceholderView.AnimTypeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShimmerPlaceholderViewTest {

  private val context = RuntimeEnvironment.getApplication()

  @Test
  fun takesItsAnimationTypeFromTheAnimTypeAttribute() {
    val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.animType, "epg").build()

    val view = ShimmerPlaceholderView(context, attrs)

    assertEquals(AnimTypeEnum.EPG, view.animTypeEnum)
    // A null value would mean the raw resource did not parse as a Lottie composition.
    assertNotNull(LottieCompositionFactory.fromRawResSync(context, R.raw.epg_loading).value)
  }

  @Test
  fun fallsBackToHomeWithoutTheAttribute() {
    // An attribute set with no attributes, so the view must take its default.
    val view = ShimmerPlaceholderView(context, Robolectric.buildAttributeSet().build())

    assertEquals(AnimTypeEnum.HOME, view.animTypeEnum)
  }
}
