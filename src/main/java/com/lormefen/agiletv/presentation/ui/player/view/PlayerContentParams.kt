/*
 * Carries the identifiers and recording state the player needs as a Parcelable, so they can be
 * passed in a Bundle or Intent. Serialization is written by hand: the write method and the creator
 * must handle the eight fields in the same order. Enums are stored by constant name and the
 * Boolean is stored as an int.
 */
package com.lormefen.agiletv.presentation.ui.player.view

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.ContentType

data class PlayerContentParams(
    val pChannelId: String?,
    val pMediaId: String?,
    val pContentId: String?,
    val pContentType: ContentType,
    val pIsRecording: Boolean,
    val pRecordingStatus: AgileRecordingStatus,
    val pAlternativeContentId: String?,
    val pChannelImage: String?
) : Parcelable {
    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.pChannelId)
        parcel.writeString(this.pMediaId)
        parcel.writeString(this.pContentId)
        parcel.writeString(this.pContentType.name)
        // Stored as 1 or 0. Reading treats any nonzero int as true.
        parcel.writeInt(if (this.pIsRecording) 1 else 0)
        parcel.writeString(this.pRecordingStatus.name)
        parcel.writeString(this.pAlternativeContentId)
        parcel.writeString(this.pChannelImage)
    }

    companion object CREATOR : Parcelable.Creator<PlayerContentParams> {
        override fun createFromParcel(parcel: Parcel): PlayerContentParams {
            // Reads fields in exactly the write order. valueOf throws IllegalArgumentException if
            // a stored name matches no constant, and the !! throws if that string is null.
            return PlayerContentParams(
                pChannelId = parcel.readString(),
                pMediaId = parcel.readString(),
                pContentId = parcel.readString(),
                pContentType = ContentType.valueOf(parcel.readString()!!),
                pIsRecording = parcel.readInt() != 0,
                pRecordingStatus = AgileRecordingStatus.valueOf(parcel.readString()!!),
                pAlternativeContentId = parcel.readString(),
                pChannelImage = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<PlayerContentParams?> {
            return arrayOfNulls(size)
        }
    }
}
