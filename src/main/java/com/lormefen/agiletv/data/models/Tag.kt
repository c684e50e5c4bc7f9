/*
 * Holds a named tag value with its update time, given both as a numeric timestamp and as a string,
 * and parcels the four fields in declaration order.
 */
package com.lormefen.agiletv.data.models

import android.os.Parcel
import android.os.Parcelable

data class Tag(
    val value: String,
    val updatedAtTimestamp: Long,
    val updatedAt: String,
    val name: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(value)
        // The timestamp is written as a long, so createFromParcel must read it with readLong in
        // the second position.
        writeLong(updatedAtTimestamp)
        writeString(updatedAt)
        writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Tag> {
        override fun createFromParcel(parcel: Parcel): Tag = with(parcel) {
            Tag(
                readString(),
                readLong(),
                readString(),
                readString()
            )
        }

        override fun newArray(size: Int): Array<Tag?> = arrayOfNulls(size)
    }

}
