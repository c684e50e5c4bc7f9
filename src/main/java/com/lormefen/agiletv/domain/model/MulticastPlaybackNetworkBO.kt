/*
 * Holds the multicast network name, multicast address and a cas flag, and makes them Parcelable by
 * hand so they can pass between Android components. writeToParcel and CREATOR must handle the
 * fields in the same order.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable

data class MulticastPlaybackNetworkBO(
    val multicastNetwork: String,
    val multicastAddress: String,
    val cas: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes the fields in declaration order. The flag goes in as an Int, 1 or 0, because this
     * write uses no Boolean form.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(multicastNetwork)
            writeString(multicastAddress)
            writeInt(if (cas) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<MulticastPlaybackNetworkBO> {
        /**
         * Reads back in the order the fields were written. Any nonzero Int counts as true, and a
         * null string makes the !! throw.
         */
        override fun createFromParcel(parcel: Parcel): MulticastPlaybackNetworkBO =
            MulticastPlaybackNetworkBO(parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)

        override fun newArray(size: Int): Array<MulticastPlaybackNetworkBO?> = arrayOfNulls(size)
    }
}
