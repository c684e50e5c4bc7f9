/*
 * Carries one ad service URL with its AdServiceUrlType, named for Gson by SerializedName and sent
 * between Android components as a Parcelable. Equality, hashing and toString use both fields.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.AdServiceUrlType
import com.google.gson.annotations.SerializedName

class AdServiceUrlBO(
    @SerializedName("type")
    private val type: AdServiceUrlType = AdServiceUrlType.UNKNOWN,
    @SerializedName("url")
    val url: String = String.EMPTY,
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdServiceUrlBO) return false

        if (type != other.type) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdServiceUrlBO(type=$type, url=$url)"
    }

    /**
     * The type is written by its enum name before the url; createFromParcel reads them back in
     * this order, so the two methods must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdServiceUrlBO> {
        override fun createFromParcel(parcel: Parcel): AdServiceUrlBO {
            // valueOf throws IllegalArgumentException on a name with no matching constant, and
            // each !! throws if the parcel yields a null string.
            return AdServiceUrlBO(
                AdServiceUrlType.valueOf(parcel.readString()!!),
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AdServiceUrlBO?> {
            return arrayOfNulls(size)
        }
    }
}
