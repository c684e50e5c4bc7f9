/*
 * Callbacks for an image load, each with an empty default so implementers override only the events
 * they need.
 */
package com.lormefen.agiletv.commons.presentation.common

import android.graphics.drawable.Drawable

interface ILoadImageListener {
    fun onReady(imageUrl: String, drawable: Drawable?) {}
    fun onError(imageUrl: String, cause: Throwable?) {}
    fun onFinished(imageUrl: String, isSuccess: Boolean) {}
}
