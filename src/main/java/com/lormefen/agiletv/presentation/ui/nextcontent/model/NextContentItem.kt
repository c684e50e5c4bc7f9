/*
 * Holds one upcoming content entry: the strings shown on screen plus an id, a content type and a
 * media id that stay private. It is made Parcelable by hand so it can travel in a Bundle or
 * Intent. writeToParcel writes twelve strings in a fixed order, and CREATOR.createFromParcel reads
 * them back in that same order, so the two lists must always change together.
 */
package com.lormefen.agiletv.presentation.ui.nextcontent.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.lormefen.agiletv.domain.model.enums.ContentType

data class NextContentItem(
    private val pid: String,
    private val contentType: ContentType,
    val coverImageUrl: String,
    val title: String,
    val subtitle: String,
    val genre: String,
    val parentalLevel: String,
    val duration: String,
    val episodeNumber: String,
    val seasonNumber: String? = null,
    private val mediaId: String? = null,
    val contentRating: String? = null,
) : Parcelable {

    /**
     * True only when the rating is non-null and has a non-whitespace character, so both "" and " "
     * give false.
     */
    fun hasContentRating(): Boolean = !contentRating.isNullOrBlank()

    @SuppressLint("ParcelCreator")
    companion object CREATOR : Parcelable.Creator<NextContentItem> {

        override fun createFromParcel(parcel: Parcel) = NextContentItem(
            pid = parcel.readString()!!,
            contentType = ContentType.valueOf(parcel.readString()!!),
            coverImageUrl = parcel.readString()!!,
            title = parcel.readString()!!,
            subtitle = parcel.readString()!!,
            genre = parcel.readString()!!,
            parentalLevel = parcel.readString()!!,
            duration = parcel.readString()!!,
            episodeNumber = parcel.readString()!!,
            seasonNumber = parcel.readString(),
            mediaId = parcel.readString(),
            contentRating = parcel.readString(),
        )

        override fun newArray(size: Int) = arrayOfNulls<NextContentItem>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pid)
        dest.writeString(contentType.name)
        dest.writeString(coverImageUrl)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(genre)
        dest.writeString(parentalLevel)
        dest.writeString(duration)
        dest.writeString(episodeNumber)
        // The last three values may be null, since writeString accepts null and readString returns
        // it.
        dest.writeString(seasonNumber)
        dest.writeString(mediaId)
        dest.writeString(contentRating)
    }
}
