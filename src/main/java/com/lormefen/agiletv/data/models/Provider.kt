/*
 * Holds a provider's id and title plus six optional image references, and moves them across
 * Android parcels as eight strings written and read in one fixed order.
 */
package com.lormefen.agiletv.data.models

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class Provider(
    val id: String,
    val title: String,
    val logoImage: String?,
    val iconImage: String?,
    val subscriptionLogoImage: String?,
    val subscriptionIconImage: String?,
    val subscriptionSelectedImage: String?,
    val subscriptionWhiteLogoImage: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Parcels carry no field names, so swapping two writes here without also swapping the matching
     * reads would silently put one image into another's slot.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(id)
        writeString(title)
        writeString(logoImage)
        writeString(iconImage)
        writeString(subscriptionLogoImage)
        writeString(subscriptionIconImage)
        writeString(subscriptionSelectedImage)
        writeString(subscriptionWhiteLogoImage)
    }

    companion object CREATOR : Parcelable.Creator<Provider> {
        override fun createFromParcel(parcel: Parcel): Provider = with(parcel) {
            Provider(
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString()
            )
        }

        /**
         * Lets the framework allocate typed arrays when it unparcels several providers together.
         */
        override fun newArray(size: Int): Array<Provider?> = arrayOfNulls(size)
    }
}
