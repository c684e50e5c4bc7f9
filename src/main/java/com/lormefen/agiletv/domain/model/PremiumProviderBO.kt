/*
 * Models a premium content provider as an item that can sit in a navigation row and be passed
 * between Android components as a Parcelable. Opening it builds mosaic parameters for a grid that
 * loads content by the provider's pid. Equality, hashing and the string form all cover the six
 * constructor values. The parcel writer and the CREATOR reader must handle those fields in the
 * same order.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.navigation.MosaicParams
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

class PremiumProviderBO(
    override val pid: String,
    override val title: String,
    override val coverImageURL: String,
    private val moviesNumber: Int,
    private val seasonsNumber: Int,
    private val seriesNumber: Int
) : NavigationRowItem() {

    override val contentType: ContentType
        get() = ContentType.PREMIUM_PROVIDER

    override fun toMosaicParams(
        row: NavigationRow,
        mNavType: NavigationType
    ): MosaicParams {
        // The row is copied with the provider's title and an empty item list. Several content
        // kinds are flagged only when both counts are positive, e.g. moviesNumber 3 with
        // seriesNumber 0 gives false; seasonsNumber plays no part.
        val params = MosaicParams(
            navType = NavigationType.NONE,
            navRow = row.copy(title = title, items = emptyList()),
            isContentByPidGrid = true,
            itemId = pid,
            multipleContentsByID = moviesNumber > 0 && seriesNumber > 0
        )
        return params
    }

    /**
     * Folds the same six fields that equals compares, multiplying by 31 at each step, so equal
     * objects produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = pid.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + coverImageURL.hashCode()
        result = 31 * result + moviesNumber
        result = 31 * result + seasonsNumber
        result = 31 * result + seriesNumber
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PremiumProviderBO) return false
        if (pid != other.pid) return false
        if (title != other.title) return false
        if (coverImageURL != other.coverImageURL) return false
        if (moviesNumber != other.moviesNumber) return false
        if (seasonsNumber != other.seasonsNumber) return false
        if (seriesNumber != other.seriesNumber) return false
        return true
    }

    override fun toString(): String {
        return "PremiumProviderBO(pid=$pid, title=$title, coverImageURL=$coverImageURL, moviesNumber=$moviesNumber, seasonsNumber=$seasonsNumber, seriesNumber=$seriesNumber)"
    }

    /**
     * Three strings then three ints; createFromParcel reads them back positionally, so reordering
     * either side shifts every value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pid)
        parcel.writeString(title)
        parcel.writeString(coverImageURL)
        parcel.writeInt(moviesNumber)
        parcel.writeInt(seasonsNumber)
        parcel.writeInt(seriesNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PremiumProviderBO> {
        override fun createFromParcel(parcel: Parcel): PremiumProviderBO {
            // The !! makes a null string read from the parcel throw instead of building a
            // provider.
            return PremiumProviderBO(
                pid = parcel.readString()!!,
                title = parcel.readString()!!,
                coverImageURL = parcel.readString()!!,
                moviesNumber = parcel.readInt(),
                seasonsNumber = parcel.readInt(),
                seriesNumber = parcel.readInt(),
            )
        }


        /**
         * Arrays start as all nulls for the parcel framework to fill.
         */
        override fun newArray(size: Int): Array<PremiumProviderBO?> {
            return arrayOfNulls(size)
        }
    }
}
