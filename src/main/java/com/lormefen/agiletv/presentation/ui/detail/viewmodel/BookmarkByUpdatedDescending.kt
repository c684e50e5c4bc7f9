/*
 * Sorts bookmarks by their updated value, newest first.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

import com.lormefen.agiletv.domain.model.BookmarkBO

class BookmarkByUpdatedDescending : Comparator<BookmarkBO> {
  /**
   * Passing second before first reverses the natural order; compareValues ranks null lowest, so
   * any null updated sorts last.
   */
  override fun compare(first: BookmarkBO, second: BookmarkBO): Int = compareValues(second.updated,
      first.updated)
}
