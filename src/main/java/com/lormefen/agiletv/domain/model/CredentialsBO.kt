/*
 * Models account credentials parsed by Gson, which also accepts login under the JSON key username.
 * decrypt builds a new instance through copy. It passes the MAC address and cif to
 * Credentials.decryptPassword for login and for password, and leaves the other fields unchanged.
 * Parceling writes the fields in constructor order and reads them back by position.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.data.Credentials
import com.google.gson.annotations.SerializedName

/**
 * remember has no SerializedName, so Gson matches it by its field name. The defaults are empty
 * strings, zero and false.
 */
data class CredentialsBO(
    @SerializedName("bossId") val bossId: String = "",
    @SerializedName("callCenter") val callCenter: String = "",
    @SerializedName("email") val email: String = "",
    @SerializedName(value = "login", alternate = ["username"]) private val login: String = "",
    @SerializedName("password") val password: String = "",
    @SerializedName("code") val code: Int = 0,
    @SerializedName("hasChanges") private val hasChanges: Boolean = false,
    private val remember: Boolean = false
):
    Parcelable {
    // Returns a copy with login and password decrypted
    fun decrypt(macAddress: String, cif: String): CredentialsBO {
        return copy(
            login = Credentials.decryptPassword(macAddress, cif, login),
            password = Credentials.decryptPassword(macAddress, cif, password)
        )
    }

    companion object CREATOR : Parcelable.Creator<CredentialsBO> {
        override fun createFromParcel(parcel: Parcel): CredentialsBO {
            return with(parcel)
            {
                // The five readString calls assert non-null. This holds for data written by
                // writeToParcel, because every string field it writes is non-null.
                CredentialsBO(
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readInt(),
                    readInt() != 0,
                    readInt() != 0
                )
            }
        }

        override fun newArray(size: Int): Array<CredentialsBO?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bossId)
        parcel.writeString(callCenter)
        parcel.writeString(email)
        parcel.writeString(login)
        parcel.writeString(password)
        parcel.writeInt(code)
        // Booleans are stored as ints, 1 for true and 0 for false, and createFromParcel reads any
        // nonzero value back as true.
        if (hasChanges) {
            parcel.writeInt(1)
        } else {
            parcel.writeInt(0)
        }
        if (remember) {
            parcel.writeInt(1)
        } else {
            parcel.writeInt(0)
        }
    }
}
