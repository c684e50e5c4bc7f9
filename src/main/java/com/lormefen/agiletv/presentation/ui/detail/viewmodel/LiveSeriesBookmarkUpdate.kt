/*
 * Callable that pushes a bookmark into the view model, then runs an optional completion callback.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

import com.lormefen.agiletv.domain.model.BookmarkBO

internal class LiveSeriesBookmarkUpdate(
  private val model: DetailViewModel,
  private val bookmark: BookmarkBO,
  private val onFinished: (() -> Unit)?
) : () -> Unit {
  override fun invoke() {
    model.updateBookmarkData(bookmark)
    // A null callback is simply skipped.
    onFinished?.invoke()
  }
}
