/*
 * Represents a navigation row item with an external link and channel name, turns its fields into a
 * mini-info panel, and sends them through a Parcel. Every field has a default except contentType,
 * which callers must always supply. The mini info prefers the banner image and falls back to the
 * cover image. The parcel constructor reads the sixteen values in the same order that
 * writeToParcel writes them.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.toDuration

data class YoutubeBO(
        override val pid: String = String.EMPTY,
        override val title: String = String.EMPTY,
        override val coverImageURL: String = String.EMPTY,
        override val contentType: ContentType,
        private val year: Int = 0,
        private val genre: String = String.EMPTY,
        private val parentalLevel: String = String.EMPTY,
        private val typeContent: String = String.EMPTY,
        private val duration: Int = 0,
        private val description: String = String.EMPTY,
        private val iconImageURL: String = String.EMPTY,
        private val wideIcon: Boolean = false,
        private val iconMiniInfoText: String = String.EMPTY,
        private val bannerImageURL: String = String.EMPTY,
        val externalLink: String = String.EMPTY,
        private val channelName: String = String.EMPTY
) : NavigationRowItem(), Parcelable {

    /**
     * The banner counts as missing when it is blank, so an empty or whitespace-only bannerImageURL
     * shows coverImageURL instead; the raw Int duration is converted with toDuration.
     */
    override fun toMiniInfo(): NavigationMiniInfo =
            NavigationMiniInfo(
                    type = contentType,
                    imageUrl = if (bannerImageURL.isBlank()) coverImageURL else bannerImageURL,
                    title = title,
                    genre = genre,
                    year = year,
                    parentalLevel = parentalLevel,
                    description = description,
                    typeContent = typeContent,
                    editorialIcon = iconImageURL,
                    iconMiniInfoText = iconMiniInfoText,
                    wideIcon = wideIcon,
                    duration = duration.toDuration()
            )

    /**
     * contentType is named in fourth position so the remaining arguments can stay positional. It
     * is restored from the enum name that writeToParcel stores, and valueOf throws
     * IllegalArgumentException if that name matches no ContentType constant.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            contentType = ContentType.valueOf(parcel.readString()),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pid)
        parcel.writeString(title)
        parcel.writeString(coverImageURL)
        // Stored by name rather than by ordinal, so reordering the ContentType constants does not
        // change what is read back.
        parcel.writeString(contentType.name)
        parcel.writeInt(year)
        parcel.writeString(genre)
        parcel.writeString(parentalLevel)
        parcel.writeString(typeContent)
        parcel.writeInt(duration)
        parcel.writeString(description)
        parcel.writeString(iconImageURL)
        // wideIcon is stored as an Int, 1 or 0, and the parcel constructor treats any nonzero
        // value as true.
        parcel.writeInt(if (wideIcon) 1 else 0)
        parcel.writeString(iconMiniInfoText)
        parcel.writeString(bannerImageURL)
        parcel.writeString(externalLink)
        parcel.writeString(channelName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YoutubeBO> {
        override fun createFromParcel(parcel: Parcel): YoutubeBO {
            return YoutubeBO(parcel)
        }

        override fun newArray(size: Int): Array<YoutubeBO?> {
            return arrayOfNulls(size)
        }
    }
}
