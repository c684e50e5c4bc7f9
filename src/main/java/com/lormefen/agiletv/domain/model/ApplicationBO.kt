/*
 * Models an application tile in a navigation row. Gson fills it from JSON, accepting alternate key
 * names for the title, cover image and package name. toMiniInfo turns it into a NavigationMiniInfo
 * preview. writeToParcel and CREATOR pass it between Android components. The parcel format is
 * positional, so writeToParcel and createFromParcel must list the fields in the same order, and
 * the int flags for the booleans and the optional asset must stay aligned.
 */
package com.lormefen.agiletv.domain.model

import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.toDuration
import com.google.gson.annotations.SerializedName

data class ApplicationBO(
    override val pid: String = String.EMPTY,
    @SerializedName(
        value = "title",
        alternate = ["contentName"]
    )
    override val title: String = String.EMPTY,
    @SerializedName(
        value = "coverImageURL",
        alternate = ["imageUrl"]
    )
    override val coverImageURL: String = String.EMPTY,
    @SerializedName(
        value = "packageName",
        alternate = ["app"]
    )
    val packageName: String = String.EMPTY,
    @SerializedName("description")
    private val description: String = String.EMPTY,
    private val year: Int = 0,
    private val genre: String = String.EMPTY,
    private val parentalLevel: String = String.EMPTY,
    private val typeContent: String = String.EMPTY,
    private val duration: Int = 0,
    private val iconImageURL: String = String.EMPTY,
    private val wideIcon: Boolean = false,
    private val iconMiniInfoText: String = String.EMPTY,
    @SerializedName("deeplink")
    val deeplinkUrl: String = String.EMPTY,
    val asset: AssetBO? = null,
    private val bannerImageURL: String = String.EMPTY,
    private var installed: Boolean = false
) : NavigationRowItem(), Parcelable {

    /**
     * Declared in the body and fixed for every instance, so it is neither a constructor parameter
     * nor written to the parcel.
     */
    override val contentType: ContentType = ContentType.APPLICATION
    /**
     * Declared in the body, so it is left out of the parcel and out of equals, hashCode and copy;
     * an instance rebuilt by CREATOR starts with null here.
     */
    var icon: Drawable? = null

    /**
     * Uses the banner image and falls back to the cover when the banner is blank; for example,
     * bannerImageURL "" gives coverImageURL. Only the preview gets the value converted by
     * toDuration, while the raw Int is what goes into the parcel.
     */
    override fun toMiniInfo() = NavigationMiniInfo(
        type = contentType,
        imageUrl = bannerImageURL.ifBlank { coverImageURL },
        title = title,
        parentalLevel = parentalLevel,
        genre = genre,
        description = description,
        year = year,
        editorialIcon = iconImageURL,
        iconMiniInfoText = iconMiniInfoText,
        duration = duration.toDuration(),
        wideIcon = wideIcon,
        typeContent = typeContent
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pid)
        parcel.writeString(title)
        parcel.writeString(coverImageURL)
        parcel.writeString(packageName)
        parcel.writeString(description)
        parcel.writeInt(year)
        parcel.writeString(genre)
        parcel.writeString(parentalLevel)
        parcel.writeString(typeContent)
        parcel.writeInt(duration)
        parcel.writeString(iconImageURL)
        // Booleans are written as 1 or 0 ints, and the reader treats any non-zero value as true.
        parcel.writeInt(if (wideIcon) 1 else 0)
        parcel.writeString(iconMiniInfoText)
        parcel.writeString(deeplinkUrl)
        // Presence marker for the nullable asset: 1 means an AssetBO's fields follow, and 0 means
        // nothing follows, which keeps the later reads aligned.
        parcel.writeInt(if (asset != null) 1 else 0)
        asset?.writeToParcel(parcel, flags)
        parcel.writeString(bannerImageURL)
        parcel.writeInt(if (installed) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ApplicationBO> {
            // Arguments are positional and must follow the write order exactly; each !! throws if
            // a string slot reads back null.
            override fun createFromParcel(parcel: Parcel): ApplicationBO = ApplicationBO(
                parcel.readString()!!,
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
                parcel.readInt().takeIf { it != 0 }?.let { AssetBO.CREATOR.createFromParcel(parcel) },
                parcel.readString()!!,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<ApplicationBO?> = arrayOfNulls(size)
        }
    }

}
