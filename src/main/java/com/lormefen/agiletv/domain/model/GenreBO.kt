/*
 * Represents a genre as an item in a navigation row that, when opened, becomes the parameters for
 * a content-by-pid grid. Its three per-type counts leave the object only through the Parcel round
 * trip and the mosaic flag. createFromParcel must read the fields in exactly the order
 * writeToParcel writes them.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.navigation.MosaicParams
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

data class GenreBO(
    override val pid: String = String.EMPTY,
    override val title: String = String.EMPTY,
    override val coverImageURL: String = String.EMPTY,
    private val moviesNumber: Int = 0,
    private val seasonsNumber: Int = 0,
    private val seriesNumber: Int = 0
) : NavigationRowItem() {

    /**
     * The row is copied with this genre's title and no items, so the grid is driven by itemId.
     * multipleContentsByID is true only when both movie and series counts are positive: 3 movies
     * and 2 series give true, but 3 movies and 0 series give false.
     */
    override fun toMosaicParams(row: NavigationRow, mNavType: NavigationType): MosaicParams {
        return MosaicParams(
            navType = NavigationType.NONE,
            navRow = row.copy(title = title, items = emptyList()),
            isContentByPidGrid = true,
            itemId = pid,
            multipleContentsByID = moviesNumber > 0 && seriesNumber > 0
        )
    }

    override val contentType: ContentType = ContentType.GENRE

    companion object CREATOR : Parcelable.Creator<GenreBO> {
        override fun createFromParcel(parcel: Parcel): GenreBO {
            // Each !! throws if a null string is read. writeToParcel writes the three non-null
            // strings first, then the three counts.
            return GenreBO(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GenreBO?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(pid)
            writeString(title)
            writeString(coverImageURL)
            writeInt(moviesNumber)
            writeInt(seasonsNumber)
            writeInt(seriesNumber)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

}
