package com.branovex.android.cas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Marks content as protected by a conditional access system (CAS, used on IPTV multicast). Its
 * presence in the {@link com.branovex.android.player.PlayerConfig} makes the IPTV player pick the
 * CAS-capable renderers.
 */
public class CasConfiguration implements Parcelable {

    public CasConfiguration() {
    }

    protected CasConfiguration(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    public static final Creator<CasConfiguration> CREATOR = new Creator<CasConfiguration>() {
        @Override
        public CasConfiguration createFromParcel(Parcel in) {
            return new CasConfiguration(in);
        }

        @Override
        public CasConfiguration[] newArray(int size) {
            return new CasConfiguration[size];
        }
    };
}
