/*
 * Callbacks reporting whether input is enabled while content is dragged, and when content has
 * loaded.
 */
package com.lormefen.agiletv.presentation.common

interface DetailContentListener {
    fun onContentDragging(inputEnabled: Boolean)

    fun onContentLoaded()
}
