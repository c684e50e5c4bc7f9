/*
 * Carries an analytics asset's id, viewer id, duration, live flag and extra Bundle, and flattens
 * them into a Parcel and rebuilds them from one.
 */
package com.branovex.analytics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class AnalyticsMetaData implements Parcelable {

    public final String assetId;
    public final Bundle extra;
    public String viewerId;
    public int durationSeconds;
    public final boolean live;

    /**
     * Must read fields in exactly the order writeToParcel writes them (live, assetId, viewerId,
     * durationSeconds, extra), or values land in the wrong fields.
     */
    protected AnalyticsMetaData(Parcel in) {
        // Only a byte of 1 gives true; any other byte gives false.
        live = in.readByte() == 1;
        assetId = in.readString();
        viewerId = in.readString();
        durationSeconds = in.readInt();
        // Uses this class's loader to unmarshal values stored in the Bundle.
        extra = in.readBundle(getClass().getClassLoader());

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (live ? 1 : 0));
        dest.writeString(assetId);
        dest.writeString(viewerId);
        dest.writeInt(durationSeconds);
        dest.writeBundle(extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnalyticsMetaData> CREATOR = new Creator<AnalyticsMetaData>() {
        @Override
        public AnalyticsMetaData createFromParcel(Parcel in) {
            return new AnalyticsMetaData(in);
        }

        @Override
        public AnalyticsMetaData[] newArray(int size) {
            return new AnalyticsMetaData[size];
        }
    };
}
