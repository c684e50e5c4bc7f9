/*
 * Immutable, parcelable holder of a single int schedule type, built through Builder or restored
 * from a Parcel. Equality and hash depend only on that int, so schedules with the same type are
 * interchangeable.
 */
package com.branovex.android.adverts;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdSchedule implements Parcelable {

    public final int scheduleType;


    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdSchedule that = (AdSchedule) o;

        return scheduleType == that.scheduleType;
    }

    private AdSchedule(Builder builder) {
        scheduleType = builder.scheduleType;
    }

    @SuppressWarnings("WeakerAccess")
    public final static class Builder {

        /**
         * Default 0, so an unconfigured Builder yields the same schedule as
         * SdkConsts.AD_SCHEDULE_MANUAL.
         */
        private int scheduleType = 0;

        public AdSchedule get() {
            return new AdSchedule(this);
        }

        public Builder scheduleType(int type) {
            scheduleType = type;
            return this;
        }
    }

    public static final Parcelable.Creator<AdSchedule> CREATOR = new Parcelable.Creator<AdSchedule>() {
        @Override
        public AdSchedule createFromParcel(Parcel in) {
            return new AdSchedule(in);
        }

        @Override
        public AdSchedule[] newArray(int size) {
            return new AdSchedule[size];
        }
    };

    /**
     * Reads the one int that writeToParcel writes; any added field must be written and read in the
     * same order.
     */
    protected AdSchedule(Parcel in) {
        scheduleType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        // Uses the type value itself, which agrees with equals comparing only scheduleType.
        return scheduleType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(scheduleType);
    }
}
