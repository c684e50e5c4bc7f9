/*
 * Callbacks for mosaic loading; only the movie and series result hooks are optional.
 */
package com.lormefen.agiletv.presentation.common

interface MosaicDataLoadedCallback {
    fun onContentLoaded(loaded: Boolean)
    fun onPageLoaded(page: Int, time: Long)
    fun onHasMovieResult(hasContents: Boolean) {}
    fun onHasSeriesResult(hasContents: Boolean) {}
}
