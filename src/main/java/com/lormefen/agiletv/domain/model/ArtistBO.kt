/*
 * Models a cast member shown in navigation rows, parcelled as four strings in a fixed order.
 * Opening it through toMosaicParams builds a grid request that reuses the calling row with the
 * artist's title, a CAST row type and no items, flagged to load content by the artist's pid.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.enums.RowType
import com.lormefen.agiletv.domain.model.navigation.MosaicParams
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

data class ArtistBO(
    override val pid: String = String.EMPTY,
    override val title: String = String.EMPTY,
    override val coverImageURL: String = String.EMPTY,
    private val subtitle: String = String.EMPTY
) : NavigationRowItem(), Parcelable {

    override val contentType: ContentType = ContentType.PERSON
    /**
     * Declared outside the constructor, so it is not parcelled; a restored instance falls back to
     * Unknown.
     */
    var role: ArtistRole = ArtistRole.Unknown

    /**
     * The mNavType argument is not used, and navType is always NONE here.
     */
    override fun toMosaicParams(row: NavigationRow, mNavType: NavigationType) = MosaicParams(
        navType = NavigationType.NONE,
        navRow = row.copy(
            title = title,
            rowType = RowType.CAST,
            items = emptyList()
        ),
        isContentByPidGrid = true,
        itemId = pid
    )

    /**
     * This write order must match the read order in createFromParcel below.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pid)
        parcel.writeString(title)
        parcel.writeString(coverImageURL)
        parcel.writeString(subtitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    enum class ArtistRole {
        Director,
        Actor,
        Unknown
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ArtistBO> {
            override fun createFromParcel(parcel: Parcel): ArtistBO = ArtistBO(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<ArtistBO?> = arrayOfNulls(size)
        }
    }

}
