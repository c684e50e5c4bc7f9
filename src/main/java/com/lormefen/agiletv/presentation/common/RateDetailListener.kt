/*
 * Rating callbacks. Like and dislike must be implemented, and cancel defaults to doing nothing.
 */
package com.lormefen.agiletv.presentation.common

interface RateDetailListener {
    fun onCancelPressed() {}
    fun onLikePressed()
    fun onDislikePressed()
}
