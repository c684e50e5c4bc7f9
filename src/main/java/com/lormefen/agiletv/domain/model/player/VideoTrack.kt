/*
 * A video track that can be sent through an Android Parcel. It carries optional codec, description
 * and size strings, and its language tag defaults to empty because video tracks may have none.
 */
package com.lormefen.agiletv.domain.model.player

import android.os.Parcel
import android.os.Parcelable

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.ContentType

/**
 * height and width are private strings, so outside code reaches them only through the parcel,
 * equals, copy or toString.
 */
data class VideoTrack(
    override val id: String?,
    override val index: Int,
    override val title: String,
    override var selected: Boolean,
    override val codec: String? = null,
    private val description: String? = null,
    override val languageTag: String = String.EMPTY,
    private val height: String? = null,
    private val width: String? = null

) : Track(), Parcelable {
    /**
     * This is not parcelled; it is reset to VIDEO on every instance, including rebuilt ones.
     */
    override val contentType: ContentType = ContentType.VIDEO

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is id, index, title, selected, codec, description, languageTag, height,
     * width. createFromParcel must read in exactly this order, which differs from the order
     * SubtitleTrack uses.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(index)
        parcel.writeString(title)
        // The boolean is stored as 1 or 0 and read back as "not zero".
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeString(codec)
        parcel.writeString(description)
        parcel.writeString(languageTag)
        parcel.writeString(height)
        parcel.writeString(width)
    }

    companion object CREATOR : Parcelable.Creator<VideoTrack> {
        override fun createFromParcel(parcel: Parcel): VideoTrack {
            // The !! reads on title and languageTag rely on both having been written from non-null
            // values, which their non-null types ensure.
            return VideoTrack(
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<VideoTrack?> {
            return arrayOfNulls(size)
        }
    }
}
