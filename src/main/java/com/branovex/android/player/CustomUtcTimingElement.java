/*
 * Immutable, Parcelable holder of a UTC timing scheme URI, its value and a force flag, with
 * equality and hashing over all three fields.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.util.Util;

public final class CustomUtcTimingElement implements Parcelable {
    /**
     * The scheme as defined by the DASH specification, for example "urn:mpeg:dash:utc:http-xsdate:2014".
     */
    public final String schemeIdUri;

    /**
     * The value of the element.
     */
    public final String value;

    public final boolean force;

    /**
     * Reads the fields in the order writeToParcel() writes them: scheme, value, then force as one
     * byte, where any nonzero byte means true. Changing one side needs the same change on the
     * other.
     */
    protected CustomUtcTimingElement(Parcel in) {
        schemeIdUri = in.readString();
        value = in.readString();
        force = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || super.getClass() != o.getClass()) return false;

        CustomUtcTimingElement that = (CustomUtcTimingElement) o;
        // Either string may be null, and Util.areEqual treats two nulls as equal.
        return Util.areEqual(schemeIdUri, that.schemeIdUri) && Util.areEqual(value,
            that.value) && force == that.force;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (schemeIdUri != null ? schemeIdUri.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        // After the two string hashes are folded in with factor 31, a true force adds 1231 and a
        // false one 1237, as Boolean.hashCode() defines.
        result = 31 * result + Boolean.valueOf(force).hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(schemeIdUri);
        dest.writeString(value);
        dest.writeByte((byte) (force ? 1 : 0));
    }

    public static final Creator<CustomUtcTimingElement> CREATOR =
        new Creator<CustomUtcTimingElement>() {
            @Override
            public CustomUtcTimingElement createFromParcel(Parcel in) {
                return new CustomUtcTimingElement(in);
            }

            @Override
            public CustomUtcTimingElement[] newArray(int size) {
                return new CustomUtcTimingElement[size];
            }
        };

    @Override
    public String toString() {
        return schemeIdUri + ", " + value + ", force=" + force;
    }
}
