/*
 * Callable that stores a detailed bookmark through the view model's updateBookmarkData, then
 * invokes onFinished if one was given.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

import com.lormefen.agiletv.domain.model.BookmarkBO

internal class VodBookmarkUpdate(
  private val model: DetailViewModel,
  private val detailedBookmark: BookmarkBO,
  private val onFinished: (() -> Unit)?
) : () -> Unit {
  override fun invoke() {
    model.updateBookmarkData(detailedBookmark)
    onFinished?.invoke()
  }
}
