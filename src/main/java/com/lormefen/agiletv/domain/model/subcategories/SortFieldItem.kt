/*
 * Holds one sort option with a separate value for each backend, and implements Parcelable so it
 * can be written to and read from a Parcel; getSortFieldValue returns the value for the given
 * backend.
 */
package com.lormefen.agiletv.domain.model.subcategories

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.domain.model.enums.BackEnd

data class SortFieldItem(
    val title: String,
    val default: Boolean,
    val braveheartValue: String?,
    val itaasValue: String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SortFieldItem> {
        override fun createFromParcel(parcel: Parcel): SortFieldItem {
            // Reads the fields in the same order that writeToParcel writes them; a null title
            // makes the double-bang throw.
            return SortFieldItem(
                title = parcel.readString()!!,
                default = parcel.readInt() != 0,
                braveheartValue = parcel.readString(),
                itaasValue = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SortFieldItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(if (default) 1 else 0)
        parcel.writeString(braveheartValue)
        parcel.writeString(itaasValue)
    }

    /**
     * Return sort field value depending of [backendType]
     */
    fun getSortFieldValue(backendType: BackEnd): String? {
        // Backend values other than the two named here return null.
        return when (backendType) {
            BackEnd.BRAVEHEART -> braveheartValue
            BackEnd.ITAAS -> itaasValue
            else -> null
        }
    }
}
