package com.lormefen.agiletv.chromecast.components

import com.lormefen.agiletv.chromecast.utils.ChromecastUtils
import com.lormefen.agiletv.utils.injectChromecastUtils
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.media.ImageHints
import com.google.android.gms.cast.framework.media.ImagePicker
import com.google.android.gms.common.images.WebImage
import org.koin.core.component.KoinComponent

/**
 * This class allows your application to customize the images used for your media session.
 */
class ChromecastImagePicker : ImagePicker(), KoinComponent {

    private companion object

    private val chromecastUtils: ChromecastUtils by injectChromecastUtils()

    /**
     * Picks the second image of the metadata, when it holds more than one, for image types 3 and
     * 4 (the latter only for live streams); otherwise defers to the default picker.
     */
    override fun onPickImage(mediaMetadata: MediaMetadata?, hints: ImageHints): WebImage? {
        // Types 3 and 4 both take the second image of the metadata. Null metadata, metadata with
        // fewer than two images and every other type use the default picker.
        when (hints.type) {
            3 -> {
                return if (mediaMetadata != null && mediaMetadata.images.size > 1)
                    mediaMetadata.images[1]
                else
                    super.onPickImage(mediaMetadata, hints)
            }
            4 -> {
                // Only live streams with at least two images qualify. Anything else falls back to
                // the default pick.
                return if (mediaMetadata != null && mediaMetadata.images.size > 1 && chromecastUtils.isLiveStream())
                    mediaMetadata.images[1]
                else
                    super.onPickImage(mediaMetadata, hints)
            }
        }

        return super.onPickImage(mediaMetadata, hints)
    }
}
