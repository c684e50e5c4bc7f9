/*
 * Single callback asking the implementer to launch the next content.
 */
package com.lormefen.agiletv.presentation.common

interface NextContentListener {
    fun onLaunchNextContent()
}
