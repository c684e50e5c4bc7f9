/*
 * Holds an asset's type id, playbill and vod strings and parcels them as three strings. It travels
 * nested inside ApplicationBO's parcel, so its write and read order must stay in step.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable

data class AssetBO(
    val idType: String,
    val playbill: String,
    private val vod: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(idType)
        parcel.writeString(playbill)
        parcel.writeString(vod)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AssetBO> {
            override fun createFromParcel(parcel: Parcel): AssetBO = AssetBO(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<AssetBO?> = arrayOfNulls(size)
        }
    }

}
