/*
 * Represents a SCAN item in a navigation row that holds only a pid, a title and a cover image. It
 * reports no live info. Its mini info has an empty image and an empty title, so neither its own
 * title nor its cover is shown there. Parcelling writes the three strings in order, and the
 * CREATOR reads them back in that same order.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItemLiveInfo

data class ScanBO(
    override val pid: String = String.EMPTY,
    override val title: String = String.EMPTY,
    override val coverImageURL: String = String.EMPTY
) : NavigationRowItem() {
    override val contentType: ContentType = ContentType.SCAN

    override fun liveItemInfo(): NavigationRowItemLiveInfo? = null

    /**
     * Only type, imageUrl and title are passed; every other NavigationMiniInfo field keeps its
     * default.
     */
    override fun toMiniInfo() = NavigationMiniInfo(
        type = contentType,
        imageUrl = String.EMPTY,
        title = String.EMPTY,
    )

    companion object CREATOR : Parcelable.Creator<ScanBO> {
        // The read order must match writeToParcel: pid, then title, then coverImageURL. A null
        // string read here makes the !! throw.
        override fun createFromParcel(parcel: Parcel): ScanBO {
            return ScanBO(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ScanBO?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pid)
        parcel.writeString(title)
        parcel.writeString(coverImageURL)
    }

    override fun describeContents(): Int {
        return 0
    }
}
