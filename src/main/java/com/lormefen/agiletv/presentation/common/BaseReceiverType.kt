/*
 * Lists the broadcast categories, each with a tag string that the receiver filter uses as an
 * intent action. Each value is parcelled by writing its constant name and restored with valueOf.
 */
package com.lormefen.agiletv.presentation.common

import android.os.Parcel
import android.os.Parcelable

enum class BaseReceiverType(val tag: String) : Parcelable {
    ASSETS("assets"),
    APPLICATIONS("apps");

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes the constant name, not the tag, because valueOf reads it back.
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<BaseReceiverType> {
        override fun createFromParcel(parcel: Parcel): BaseReceiverType {
            // Throws if the parcel holds null or a name that matches no constant.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BaseReceiverType?> {
            return arrayOfNulls(size)
        }
    }
}
