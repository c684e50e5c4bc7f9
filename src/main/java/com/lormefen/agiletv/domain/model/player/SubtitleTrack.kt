/*
 * A subtitle track that can be sent through an Android Parcel. writeToParcel writes seven values
 * in constructor order, and CREATOR reads them back in that same order to rebuild an equal track.
 */
package com.lormefen.agiletv.domain.model.player

import android.os.Parcel
import android.os.Parcelable

import com.lormefen.agiletv.domain.model.enums.ContentType

data class SubtitleTrack(
    override val id: String?,
    override val index: Int,
    override val languageTag: String,
    override var selected: Boolean,
    override val title: String,
    override val codec: String? = null,
    private val description: String? = null
) : Track(), Parcelable {
    /**
     * This is not a constructor parameter, so it is never parcelled and plays no part in equals.
     * Every instance rebuilt from a parcel gets SUBTITLE again.
     */
    override val contentType: ContentType = ContentType.SUBTITLE

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(index)
        parcel.writeString(languageTag)
        // Parcel has no boolean write here, so the flag is stored as 1 or 0 and read back as "not
        // zero".
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeString(title)
        parcel.writeString(codec)
        parcel.writeString(description)
    }

    companion object CREATOR : Parcelable.Creator<SubtitleTrack> {
        override fun createFromParcel(parcel: Parcel): SubtitleTrack {
            // The reads must follow the write order exactly. The two !! reads rely on languageTag
            // and title having been written from non-null constructor values.
            return SubtitleTrack(
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SubtitleTrack?> {
            return arrayOfNulls(size)
        }
    }
}
