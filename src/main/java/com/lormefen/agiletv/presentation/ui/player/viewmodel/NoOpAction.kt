/*
 * Has the same () -> Unit shape as the other actions here, and invoking it does nothing.
 */
package com.lormefen.agiletv.presentation.ui.player.viewmodel

/** Intentionally empty callback. */
internal object NoOpAction : () -> Unit {
  override fun invoke() {}
}
