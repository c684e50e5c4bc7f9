/*
 * Carries a deeplink's id and title plus an optional url, package name, format and activity across
 * Android parcels. It writes and reads the six strings in one fixed order.
 */
package com.lormefen.agiletv.data.models

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * The lint check wants a CREATOR field, and the companion object named CREATOR supplies it.
 */
@SuppressLint("ParcelCreator")
data class Deeplink(
    val id: String,
    val title: String,
    var url: String?,
    var packageName: String?,
    var format: String?,
    var willOpenActivity: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Parcels are positional, so this write order must match the read order in createFromParcel
     * exactly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(id)
        writeString(title)
        writeString(url)
        writeString(packageName)
        writeString(format)
        writeString(willOpenActivity)
    }

    companion object CREATOR : Parcelable.Creator<Deeplink> {
        override fun createFromParcel(parcel: Parcel): Deeplink = with(parcel) {
            Deeplink(
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString()
            )
        }

        override fun newArray(size: Int): Array<Deeplink?> = arrayOfNulls(size)
    }
}
