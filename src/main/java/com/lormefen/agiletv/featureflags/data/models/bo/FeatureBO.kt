/*
 * Resolved flag with its on/off state, parcelable so it can travel in a Bundle or Intent.
 */
package com.lormefen.agiletv.featureflags.data.models.bo

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.featureflags.data.models.enums.Feature

data class FeatureBO(
    val feature: Feature,
    val enabled: Boolean
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes: name string, then int; a missing name or one
     * that is no Feature constant throws.
     */
    constructor(parcel: Parcel) : this(
        Feature.valueOf(parcel.readString()!!),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(feature.name)
        // Booleans go as 1 or 0 to match the reader's != 0 check.
        parcel.writeInt(if (enabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeatureBO> {
        override fun createFromParcel(parcel: Parcel): FeatureBO {
            return FeatureBO(parcel)
        }

        override fun newArray(size: Int): Array<FeatureBO?> {
            return arrayOfNulls(size)
        }
    }
}
