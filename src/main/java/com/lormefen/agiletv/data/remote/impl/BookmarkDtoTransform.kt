/*
 * Turns a BookmarkDTO into a BookmarkBO by delegating to transform(), exposed as a suspend
 * function value.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.data.models.bookmark.BookmarkDTO
import com.lormefen.agiletv.domain.model.BookmarkBO

internal val bookmarkDtoTransform: suspend (BookmarkDTO) -> BookmarkBO = { it.transform() }
