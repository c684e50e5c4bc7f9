/*
 * Data binding adapters that let layout attributes load images into an ImageView through the
 * loadImage extension. The generic adapter forwards the URL, placeholder size and resize strategy.
 * The channel-logo adapter fixes a small placeholder, picks the resize strategy from the offline
 * flag and passes an ILoadImageListener that toggles a bound TextView once loading ends.
 */
package com.lormefen.agiletv.commons.presentation.common

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lormefen.agiletv.commons.model.ImageResizeStrategyType
import com.lormefen.agiletv.commons.model.PlaceHolderSize
import com.lormefen.agiletv.commons.utils.loadImage

object BindingAdapter {

    @JvmStatic
    @androidx.databinding.BindingAdapter(
        "imageUrl",
        "imagePlaceHolderSize",
        "imageResizeStrategyType",
        requireAll = false
    )
    /**
     * With requireAll false, unset attributes arrive as null, and a missing resize strategy falls
     * back to BOTH.
     */
    fun loadImage(
        imageView: ImageView,
        imageUrl: String?,
        imagePlaceHolderSize: PlaceHolderSize?,
        imageResizeStrategyType: ImageResizeStrategyType?
    ) {
        imageView.loadImage(
            imageUrl = imageUrl,
            imagePlaceHolderSize = imagePlaceHolderSize,
            imageResizeStrategyType = imageResizeStrategyType ?: ImageResizeStrategyType.BOTH
        )
    }

    @JvmStatic
    @androidx.databinding.BindingAdapter(
        "channelLogo",
        "channelName",
        "isOfflineMode",
        requireAll = false
    )
    fun setChannelLogo(
        imageView: ImageView,
        channelLogo: String?,
        channelName: TextView? = null,
        isOfflineMode: Boolean? = false
    ) {
        // Comparing with == true treats a null offline flag like false, so only an explicit true
        // selects NONE over ONLY_HEIGHT.
        imageView.loadImage(
            imageUrl = channelLogo,
            imagePlaceHolderSize = PlaceHolderSize.SMALL,
            imageResizeStrategyType = if (isOfflineMode == true) ImageResizeStrategyType.NONE else ImageResizeStrategyType.ONLY_HEIGHT,
            listener = object : ILoadImageListener {
                // The channel name is shown only when the logo could not be loaded
                override fun onFinished(imageUrl: String, isSuccess: Boolean) {
                    super.onFinished(imageUrl, isSuccess)
                    // When the channelName attribute is unbound this is null and no visibility
                    // changes.
                    channelName?.visibility = if (!isSuccess) View.VISIBLE else View.GONE
                }

            }
        )
    }

}
