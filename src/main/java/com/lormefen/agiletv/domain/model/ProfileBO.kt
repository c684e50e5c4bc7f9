/*
 * Holds one user profile as a Gson-mapped, Parcelable value and answers admin and add-profile
 * questions about it. Parceling uses one fixed field order: writeToParcel emits id, name, type,
 * parental level, icon name, pin, PIN flag and selection flag, and Creator reads them back in that
 * same order, so the two must change together. isSelected is transient, so Gson skips it, but the
 * parcel still carries it.
 */
package com.lormefen.agiletv.domain.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.ProfileIcon
import com.lormefen.agiletv.domain.model.enums.ProfileType
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class ProfileBO
(
    @SerializedName("id")
    val id: String = String.EMPTY,
    @SerializedName("name")
    val name: String = String.EMPTY,
    @SerializedName("profileType")
    val profileType: String = ProfileType.ADMIN.type,
    @SerializedName("parentalLevel")
    val parentalLevel: String = ParentalRating.defaultValue,
    @SerializedName("icon")
    val icon: ProfileIcon = ProfileIcon.UNKNOWN,
    @SerializedName("pin")
    val pin: String? = null,
    @SerializedName("profilePINEnable")
    val profilePINEnable: Int = 0,
    @Transient
    var isSelected: Boolean = false,
) : Parcelable
{

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileBO> = Creator()

        /**
         * Uses the "-1" id that isAddProfile checks, so callers can tell this add-profile
         * placeholder apart from real profiles.
         */
        fun getNewProfileToCreate() = ProfileBO(id = "-1", icon = ProfileIcon.ADD, profileType = ProfileType.UNKNOWN.type)
    }

    class Creator : Parcelable.Creator<ProfileBO> {
        override fun createFromParcel(parcel: Parcel): ProfileBO {
            // The non-null reads use !!, so a null in the id, name, type, level or icon slot
            // throws; pin is the only nullable string. The icon is rebuilt by its enum name via
            // valueOf, which throws on an unknown name.
            return ProfileBO(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                ProfileIcon.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ProfileBO?> {
            return arrayOfNulls(size)
        }
    }

    // Admin profiles map to the fixed id "default" rather than their own id.
    val idOrDefault: String
        get() = if(isAdmin()) "default" else id

    fun getProfileTypeTitle(): String? {
        return if(isAdmin()) "Admin" else null
    }

    // The "-1" id marks the placeholder entry for creating a new profile
    fun isAddProfile(): Boolean {
        return id == "-1"
    }

    fun isAdmin(): Boolean {
        // Either the literal "Admin." or the ADMIN enum's type string marks a profile as admin.
        return profileType == "Admin." || profileType == ProfileType.ADMIN.type
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(profileType)
        out.writeString(parentalLevel)
        out.writeString(icon.name)
        out.writeString(pin)
        out.writeInt(profilePINEnable)
        // Stored as 1 or 0; createFromParcel treats any non-zero int as true.
        out.writeInt(if (isSelected) 1 else 0)
    }
}
