/*
 * Wraps a callback and passes each BookmarkBO result on to it unchanged.
 */
package com.lormefen.agiletv.presentation.ui.detail

import com.lormefen.agiletv.domain.model.BookmarkBO

internal class BookmarkResultForwarder(private val onResult: (BookmarkBO) -> Unit) :
    (BookmarkBO) -> Unit {
    override fun invoke(result: BookmarkBO) {
        onResult(result)
    }
}
