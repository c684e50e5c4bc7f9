/*
 * Helpers for image loading and error handling: building resize query parameters, choosing
 * placeholder drawables and scale types from a PlaceHolderSize, detecting content URIs, catching
 * listed exception classes, and assembling a Glide request with a disk-cache strategy, a listener
 * and an error fallback.
 */
package com.lormefen.agiletv.commons.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.lormefen.agiletv.commons.R
import com.lormefen.agiletv.commons.model.PlaceHolderSize
import com.lormefen.agiletv.commons.presentation.common.ILoadImageListener
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlin.reflect.KClass

/**
 * Values of zero or less count as absent, so width 300 with no height gives
 * "&width=300&resize=Ratio", and neither value gives an empty string.
 */
fun getDimensionParameters(width: Int? = null, height: Int? = null): String {
    return when {
        (width ?: 0) > 0 && (height ?: 0) > 0 -> "&width=$width&height=$height&resize=Ratio"
        (width ?: 0) > 0 -> "&width=$width&resize=Ratio"
        (height ?: 0) > 0 -> "&height=$height&resize=Ratio"
        else -> String.EMPTY
    }
}

/**
 * Null and any size not listed map to the generic default placeholder.
 */
fun getDefaultPlaceHolder(imagePlaceHolderSize: PlaceHolderSize?): Int {
    return when (imagePlaceHolderSize) {
        PlaceHolderSize.SMALL -> R.drawable.default_placeholder_small
        PlaceHolderSize.MEDIUM -> R.drawable.default_placeholder_mid
        PlaceHolderSize.FULL -> R.drawable.default_placeholder_full
        PlaceHolderSize.MINI_INFO -> R.drawable.default_placeholder_miniinfo
        else -> R.drawable.default_placeholder
    }
}

/**
 * SMALL and MEDIUM keep the whole image inside the view, while MINI_INFO, null and any other value
 * crop to fill it.
 */
fun getScaleTypeByPlaceholderSize(imagePlaceHolderSize: PlaceHolderSize?): ImageView.ScaleType {
    return when (imagePlaceHolderSize) {
        PlaceHolderSize.SMALL, PlaceHolderSize.MEDIUM -> ImageView.ScaleType.CENTER_INSIDE
        PlaceHolderSize.FULL -> ImageView.ScaleType.MATRIX
        else -> ImageView.ScaleType.CENTER_CROP
    }
}

fun isFileContentUri(resource: String): Boolean {
    val uri = Uri.parse(resource)
    return uri.scheme == ContentResolver.SCHEME_CONTENT
}

// Handles only exceptions whose exact class is listed; any other is rethrown
fun <RETURN> runningOnMultiCatch(
    exceptions: Array<KClass<out Throwable>>,
    onTry: () -> RETURN,
    onException: (Exception) -> RETURN
): RETURN {
    return try {
        onTry()
    } catch (e: Exception) {
        // Matching compares exact KClass values, so listing IOException does not catch a
        // FileNotFoundException; Throwables that are not Exceptions are never caught here.
        if (exceptions.contains(e::class)) {
            onException(e)
        } else {
            throw e
        }
    }
}

fun createGlideRequest(
    context: Context,
    imageUrl: Any,
    errorPlaceholderResId: Int? = null,
    errorRequest: RequestBuilder<Drawable>? = null,
    listener: ILoadImageListener? = null,
    diskCacheStrategy: DiskCacheStrategy
): RequestBuilder<Drawable>? {
    // Returns null without calling Glide when the context is not valid for Glide.
    if (context.isValidGlideContext()) {
        // Uri and String sources become the key handed to the listener; any other type gets an
        // empty key while load still receives the original object.
        val imageSrc = when (imageUrl) {
            is Uri -> imageUrl.toString()
            is String -> imageUrl
            else -> String.EMPTY
        }

        val request =
            Glide.with(context)
                .load(imageUrl)
                .centerInside()
                .diskCacheStrategy(diskCacheStrategy)
                .attachListener(imageSrc, listener)

        // The placeholder resource is only used when no error request was given
        errorRequest?.let { request.error(it) }
            ?: errorPlaceholderResId?.let {
                if (context.isResource(it)) {
                    return request.error(it)
                }
            }

        return request
    }

    return null
}
