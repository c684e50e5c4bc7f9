package com.lormefen.agiletv

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper, letting the app's background work go on, until [done] holds (at most 20 s). */
fun idleUntil(done: () -> Boolean) {
  val deadline = System.currentTimeMillis() + 20_000
  while (!done() && System.currentTimeMillis() < deadline) {
    shadowOf(Looper.getMainLooper()).idle()
    Thread.sleep(50)
  }
  assertTrue(done())
}
