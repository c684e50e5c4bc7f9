/*
 * Callback contract with one hook, invoked to skip an ad.
 */
package com.lormefen.agiletv.presentation.common

interface AdsListener {
    fun onSkipAd()
}
