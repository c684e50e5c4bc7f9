/*
 * Holds a media item that can sit in a navigation row and be passed between Android components as
 * a Parcelable. writeToParcel stores the ten constructor properties in a fixed order, and the
 * private parcel constructor, reached through CREATOR, reads them back in that same order. The
 * title and cover image are always empty and the content type is always MEDIA.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.StreamingType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

data class MediaBO(
    override val pid: String = String.EMPTY,
    private val availableFrom: Long = -1,
    private val availableUntil: Long = -1,
    private val quality: String = String.EMPTY,
    val publicUrl: String = String.EMPTY,
    private val relations: ContentRelations? = null,
    private val catalogDate: Long = -1,
    val streamingType: StreamingType = StreamingType.NONE,
    val parentContentId: String = String.EMPTY,
    private val seriesId: String = String.EMPTY,
) : NavigationRowItem() {

    private var contentId: String? = null
    override val title: String = String.EMPTY

    override val coverImageURL: String = String.EMPTY
    override val contentType: ContentType = ContentType.MEDIA

    // Provider pids starting with "TY_" are exposed with a "PRV_" prefix
    val providerId: String
        get() = (relations?.providerPids?.firstOrNull()?.let {
            // Only the first provider pid is used, so "TY_5" becomes "PRV_TY_5" and other pids
            // pass unchanged. A null relations or an empty pid list gives an empty string.
            if (it.startsWith("TY_")) "PRV_$it" else it
        }) ?: ""

    /**
     * Reads must follow writeToParcel order exactly, and the int before relations is the presence
     * flag. The streaming type is rebuilt from its enum name, so an unknown name makes valueOf
     * throw.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else ContentRelations.CREATOR.createFromParcel(parcel),
        parcel.readLong(),
        StreamingType.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readString()!!
,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pid)
        parcel.writeLong(availableFrom)
        parcel.writeLong(availableUntil)
        parcel.writeString(quality)
        parcel.writeString(publicUrl)
        // Writing 1 or 0 marks whether relations follow.
        relations?.let {
            parcel.writeInt(1)
            relations.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeLong(catalogDate)
        parcel.writeString(streamingType.name)
        parcel.writeString(parentContentId)
        parcel.writeString(seriesId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MediaBO> {
        override fun createFromParcel(parcel: Parcel): MediaBO {
            return MediaBO(parcel)
        }

        override fun newArray(size: Int): Array<MediaBO?> {
            return arrayOfNulls(size)
        }
    }

}
