/*
 * Decides per URL whether an error fallback request is set and which Glide disk-cache strategy
 * applies.
 */
package com.lormefen.agiletv.commons.presentation.common

import com.bumptech.glide.load.engine.DiskCacheStrategy

interface ILoadImageStrategyResolver {

    fun shouldErrorFallbackRequestBeConfigured(url: String): Boolean

    fun onResolveDiskCacheStrategyFor(url: String): DiskCacheStrategy
}
