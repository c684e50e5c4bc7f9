/*
 * Carries four optional image references for a carousel entry and lets it travel through an
 * Android Parcel or Java serialization. writeToParcel writes title, titleMobile, background and
 * backgroundMobile in that order. Creator reads them back in the same order into the constructor,
 * so the two sequences must stay aligned.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable

data class CarouselImages(
    private val title: String?,
    private val titleMobile: String?,
    private val background: String?,
    private val backgroundMobile: String?
): Parcelable, java.io.Serializable {

    fun getBackground(): String? {
        return background
    }

    fun getBackgroundMobile(): String? {
        return backgroundMobile
    }

    fun getTitle(): String? {
        return title
    }

    fun getTitleMobile(): String? {
        return titleMobile
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(titleMobile)
        out.writeString(background)
        out.writeString(backgroundMobile)
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CarouselImages> {
        override fun createFromParcel(parcel: Parcel): CarouselImages {
            return CarouselImages(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CarouselImages?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CarouselImages> = Creator()
    }
}
