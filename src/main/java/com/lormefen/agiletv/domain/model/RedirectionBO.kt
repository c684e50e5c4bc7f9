/*
 * Holds a navigation row item of REDIRECTION type: the display fields for its mini info panel plus
 * the redirection targets (section, subsection, row, channel and premium ids). Gson fills it from
 * JSON, and toMiniInfo maps the display fields into a NavigationMiniInfo. writeToParcel and the
 * CREATOR form a pair for Parcelable transport: each field is written and read back in one fixed
 * order, with enums carried by name and the boolean carried as an int.
 */
package com.lormefen.agiletv.domain.model

import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.SectionRedirection
import com.lormefen.agiletv.domain.model.enums.SubsectionRedirection
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so JSON or callers may omit any field. Gson reads title from
 * "title" or "contentName", and coverImageURL from "coverImageURL" or "imageUrl".
 */
data class RedirectionBO(
    override val pid: String = String.EMPTY,
    @SerializedName(value = "title", alternate = ["contentName"])
    override val title: String = String.EMPTY,
    @SerializedName(value = "coverImageURL", alternate = ["imageUrl"])
    override val coverImageURL: String = String.EMPTY,
    @SerializedName(value = "description")
    private val description: String = String.EMPTY,
    private val year: Int = 0,
    private val genre: String = String.EMPTY,
    private val parentalLevel: String = String.EMPTY,
    private val typeContent: String = String.EMPTY,
    private val duration: Int = 0,
    private val iconImageURL: String = String.EMPTY,
    private val wideIcon: Boolean = false,
    private val iconMiniInfoText: String = String.EMPTY,
    private val bannerImageURL: String = String.EMPTY,
    val sectionRedirection: SectionRedirection = SectionRedirection.NONE,
    val subsectionRedirection: SubsectionRedirection = SubsectionRedirection.NONE,
    val rowRedirection: String = String.EMPTY,
    val channelPid: String = String.EMPTY,
    val premiumPid: String = String.EMPTY
) : NavigationRowItem() {
    private var icon: Drawable? = null

    override val contentType: ContentType = ContentType.REDIRECTION

    /**
     * The image is bannerImageURL unless that value is blank (empty or whitespace only). For
     * example, a banner of " " falls back to coverImageURL. pid, duration and the redirection
     * targets are not passed to the mini info.
     */
    override fun toMiniInfo() = NavigationMiniInfo(
        type = contentType,
        imageUrl = bannerImageURL.ifBlank { coverImageURL },
        title = title,
        genre = genre,
        year = year,
        parentalLevel = parentalLevel,
        typeContent = typeContent,
        editorialIcon = iconImageURL,
        iconMiniInfoText = iconMiniInfoText,
        wideIcon = wideIcon,
        description = description
    )

    companion object CREATOR : Parcelable.Creator<RedirectionBO> {
        override fun createFromParcel(parcel: Parcel): RedirectionBO {
            // Arguments are read by position in exactly the order writeToParcel writes them, so a
            // change on one side must be mirrored on the other or every later field shifts. Each
            // !! throws if a null string was read. valueOf throws IllegalArgumentException for a
            // name that matches no enum constant.
            return RedirectionBO(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                SectionRedirection.valueOf(parcel.readString()!!),
                SubsectionRedirection.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RedirectionBO?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Writes all 18 constructor fields. The private icon drawable is not written, so after a round
     * trip it is back to null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pid)
        parcel.writeString(title)
        parcel.writeString(coverImageURL)
        parcel.writeString(description)
        parcel.writeInt(year)
        parcel.writeString(genre)
        parcel.writeString(parentalLevel)
        parcel.writeString(typeContent)
        parcel.writeInt(duration)
        parcel.writeString(iconImageURL)
        // Stored as 1 or 0, and the reader turns any non-zero int back into true.
        parcel.writeInt(if (wideIcon) 1 else 0)
        parcel.writeString(iconMiniInfoText)
        parcel.writeString(bannerImageURL)
        // Both enums travel as their constant names, which the reader resolves with valueOf.
        parcel.writeString(sectionRedirection.name)
        parcel.writeString(subsectionRedirection.name)
        parcel.writeString(rowRedirection)
        parcel.writeString(channelPid)
        parcel.writeString(premiumPid)
    }

    override fun describeContents(): Int {
        return 0
    }
}
