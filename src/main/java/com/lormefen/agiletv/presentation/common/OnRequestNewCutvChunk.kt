/*
 * Asks the implementer for a new chunk starting at the given offset.
 */
package com.lormefen.agiletv.presentation.common

interface OnRequestNewCutvChunk {
    fun onGetNewChunkFrom(offset: Int)
}
