/*
 * Callbacks for a player preview's full-screen and more-info actions.
 */
package com.lormefen.agiletv.presentation.common

interface PlayerPreviewListener {
    fun onFullScreen()
    fun onMoreInfo()
}
