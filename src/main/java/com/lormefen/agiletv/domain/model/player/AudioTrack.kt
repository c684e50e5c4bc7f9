/*
 * Represents one selectable audio track that can be passed between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must stay in lockstep: seven values are
 * written and read back in the same order, with selected carried as an int. equals, hashCode and
 * toString cover every constructor value, including the private description, so two tracks are
 * equal only when all seven match.
 */
package com.lormefen.agiletv.domain.model.player

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.domain.model.enums.ContentType

class AudioTrack(
    override val id: String?,
    override val index: Int,
    override val languageTag: String,
    override var selected: Boolean,
    override val title: String,
    override val codec: String? = null,
    private val description: String? = null
) : Track() {

    /**
     * Always AUDIO for this class, whatever the constructor values are.
     */
    override val contentType: ContentType = ContentType.AUDIO

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(index)
        parcel.writeString(languageTag)
        // Stored as 1 or 0, and createFromParcel treats any non-zero int as true.
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeString(title)
        parcel.writeString(codec)
        parcel.writeString(description)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AudioTrack) return false

        if (id != other.id) return false
        if (index != other.index) return false
        if (languageTag != other.languageTag) return false
        // Because selected is a var, flipping it on an existing instance changes both its equality
        // and its hash.
        if (selected != other.selected) return false
        if (title != other.title) return false
        if (codec != other.codec) return false
        if (description != other.description) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id, codec or description contributes 0. For example, a null id with index 2 gives
        // 0*31+2 = 2 before languageTag is folded in.
        var result = id?.hashCode() ?: 0
        result = result * 31 + index
        result = result * 31 + languageTag.hashCode()
        result = result * 31 + (if (selected) 1 else 0)
        result = result * 31 + title.hashCode()
        result = result * 31 + (codec?.hashCode() ?: 0)
        result = result * 31 + (description?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AudioTrack(id=$id, index=$index, languageTag=$languageTag, selected=$selected, title=$title, codec=$codec, description=$description)"
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. languageTag and title are
     * asserted non-null, so a parcel holding null in either slot throws.
     */
    companion object CREATOR : Parcelable.Creator<AudioTrack> {
        override fun createFromParcel(parcel: Parcel): AudioTrack {
            return AudioTrack(
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AudioTrack?> {
            return arrayOfNulls(size)
        }
    }
}
