/*
 * A fallback navigation row item that keeps only a pid, title and cover image, reports its type as
 * UNKNOWN, and can be passed between Android components as a Parcelable.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

data class UnknownBO(
        override val pid: String,
        override val title: String,
        override val coverImageURL: String
) : NavigationRowItem(), Parcelable {

    override val contentType: ContentType = ContentType.UNKNOWN


    /**
     * Reads pid, title and cover image in the same order that writeToParcel writes them; changing
     * the order on one side alone shifts values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pid)
        parcel.writeString(title)
        parcel.writeString(coverImageURL)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UnknownBO> {
        override fun createFromParcel(parcel: Parcel): UnknownBO {
            return UnknownBO(parcel)
        }

        override fun newArray(size: Int): Array<UnknownBO?> {
            return arrayOfNulls(size)
        }
    }
}
