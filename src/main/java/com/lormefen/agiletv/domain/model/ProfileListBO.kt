/*
 * Wraps a list of ProfileBO together with a user PIN and parcels them as a profile count, then
 * each profile's fields, then the PIN string.
 */
package com.lormefen.agiletv.domain.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.EMPTY
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class ProfileListBO
(
    @SerializedName("profiles")
    val profiles: List<ProfileBO> = emptyList(),
    @SerializedName("userPin")
    val userPin: String = String.EMPTY
) : Parcelable
{

    companion object CREATOR : Parcelable.Creator<ProfileListBO> {
        override fun createFromParcel(parcel: Parcel): ProfileListBO {
            // The count comes first because writeToParcel writes profiles.size before the entries,
            // and it tells the loop how many records to read before the PIN.
            val size = parcel.readInt()
            val profilesList = ArrayList<ProfileBO>(size)
            for(i in 0 until size) {
                profilesList.add(ProfileBO.CREATOR.createFromParcel(parcel))
            }

            // userPin is non-null, so !! throws if its slot holds null.
            return ProfileListBO(profilesList, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ProfileListBO?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(profiles.size)
        profiles.forEach {
            // Each profile writes its eight fields inline with no separator, so reading depends on
            // ProfileBO's matching field order.
            it.writeToParcel(out, flags)
        }
        out.writeString(userPin)
    }
}
