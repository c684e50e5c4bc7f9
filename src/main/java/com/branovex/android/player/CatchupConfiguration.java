package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Configurable catch-up feature
 */
public final class CatchupConfiguration implements Parcelable {
    /**
     * Default catch-up configuration.
     */
    public static CatchupConfiguration DEFAULT = new Builder(TimeReference.MEDIA_END).get();

    public static final Creator<CatchupConfiguration> CREATOR =
            new Creator<CatchupConfiguration>() {
                @Override
                public CatchupConfiguration createFromParcel(Parcel source) {
                    return new CatchupConfiguration(source);
                }

                @Override
                public CatchupConfiguration[] newArray(int size) {
                    return new CatchupConfiguration[size];
                }
            };

    public enum TimeReference {
        /**
         * Live stream delay is measured as the difference between currently playing continuous media time and the media time at the edge of the available range (either the time of the latest ad-hoc segment request or the latest timestamp present in the downloaded parts of the media).
         */
        BUFFER_AHEAD,
        /**
         * Live stream delay is measured as the difference between currently playing continuous media time and the media time at the end of the encompassing media.
         */
        MEDIA_END
    }

    public enum Type {
        NONE,
        /**
         * Speed catch-up configuration. Allows to define a speed coefficient
         * (a live stream delay at which the playback speed will be relied upon to gradually
         * decrease the live stream delay) and fallback seek threshold,
         * i.e. a live stream delay for the seek to be performed if the speed coefficient is invalid.
         */
        SPEED,
        /**
         * Seek catch-up configuration. Allows to define high and low seek thresholds,
         * determining the active and idle states of the catch-up seek logic respectively.
         */
        SEEK
    }

    public final Type type;
    public final TimeReference timeReference;

    /**
     * Lower bound of the seek-based catch-up window (low threshold).
     */
    public final long lowerTimeThresholdMs;
    /**
     * Upper bound of the seek-based catch-up window (high threshold).
     */
    public final long upperTimeThresholdMs;
    /**
     * The minimum live stream delay for the seek to be performed if the speed coefficient is invalid (i.e. seek-based catch-up window high threshold).
     */
    public final long fallbackTimeThresholdMs;
    /**
     * Playback speed coefficient for gradual change in live stream delay.
     */
    public final float speedCoefficient;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CatchupConfiguration.class != o.getClass()) return false;

        CatchupConfiguration that = (CatchupConfiguration) o;

        return type == that.type &&
                timeReference == that.timeReference &&
                lowerTimeThresholdMs == that.lowerTimeThresholdMs &&
                upperTimeThresholdMs == that.upperTimeThresholdMs &&
                fallbackTimeThresholdMs == that.fallbackTimeThresholdMs &&
                speedCoefficient == that.speedCoefficient;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        // Hashes the same six fields that equals compares.
        hash = 31 * hash + Integer.valueOf(type.ordinal()).hashCode();
        hash = 31 * hash + Integer.valueOf(timeReference.ordinal()).hashCode();
        hash = 31 * hash + Long.valueOf(lowerTimeThresholdMs).hashCode();
        hash = 31 * hash + Long.valueOf(upperTimeThresholdMs).hashCode();
        hash = 31 * hash + Long.valueOf(fallbackTimeThresholdMs).hashCode();
        hash = 31 * hash + Float.valueOf(speedCoefficient).hashCode();
        return hash;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly.
        dest.writeInt(this.type.ordinal());
        dest.writeInt(this.timeReference.ordinal());
        dest.writeLong(this.lowerTimeThresholdMs);
        dest.writeLong(this.upperTimeThresholdMs);
        dest.writeLong(this.fallbackTimeThresholdMs);
        dest.writeFloat(this.speedCoefficient);
    }

    @Override
    public String toString() {
        return "CatchupConfiguration" +
                " type=" + type +
                "timeReference=" + timeReference +
                ", lowerTimeThresholdMs=" + lowerTimeThresholdMs +
                ", upperTimeThresholdMs=" + upperTimeThresholdMs +
                ", fallbackTimeThresholdMs=" + fallbackTimeThresholdMs +
                ", speedCoefficient=" + speedCoefficient;
    }

    public static class Builder {

        /**
         * If seek() is never called, get() yields type NONE with both thresholds, the fallback and
         * the coefficient all zero. DEFAULT is built this way.
         */
        private Type type = Type.NONE;
        private final TimeReference timeReference;
        private long lowerTimeThresholdMs;
        private long upperTimeThresholdMs;
        private long fallbackTimeThresholdMs;
        private float speedCoefficient;

        /**
         * The time reference is fixed when the builder is created; no builder method changes it.
         */
        public Builder(TimeReference timeReference) {
            this.timeReference = timeReference;
        }

        public Builder seek(long lowerTimeThresholdMs, long upperTimeThresholdMs) {
            // Requires 0 < lower < upper. The order check runs first, so (0, 0) fails with the
            // ordering message. (2000, 1000) and (0, 5000) both throw.
            if (lowerTimeThresholdMs >= upperTimeThresholdMs) {
                throw new IllegalArgumentException("upperTimeThresholdMs must be larger than lowerTimeThresholdMs!");
            }
            if (lowerTimeThresholdMs <= 0L) {
                throw new IllegalArgumentException("Thresholds must be positive!");
            }
            this.type = Type.SEEK;
            this.lowerTimeThresholdMs = lowerTimeThresholdMs;
            this.upperTimeThresholdMs = upperTimeThresholdMs;
            // Seek mode always leaves the fallback threshold at 0 and the speed coefficient at 1.
            this.fallbackTimeThresholdMs = 0L;
            this.speedCoefficient = 1F;
            return this;
        }

        public CatchupConfiguration get() {
            return new CatchupConfiguration(type, timeReference, lowerTimeThresholdMs, upperTimeThresholdMs, fallbackTimeThresholdMs, speedCoefficient);
        }
    }

    private CatchupConfiguration(Type type, TimeReference timeReference, long lowerTimeThresholdMs, long upperTimeThresholdMs, long fallbackTimeThresholdMs, float speedCoefficient) {
        this.type = type;
        this.timeReference = timeReference;
        this.lowerTimeThresholdMs = lowerTimeThresholdMs;
        this.upperTimeThresholdMs = upperTimeThresholdMs;
        this.fallbackTimeThresholdMs = fallbackTimeThresholdMs;
        this.speedCoefficient = speedCoefficient;
    }

    protected CatchupConfiguration(Parcel in) {
        // Enums are read back by ordinal, in the same field order writeToParcel uses. Reordering
        // either method or the enum constants changes what a parceled value decodes to.
        this.type = Type.values()[in.readInt()];
        this.timeReference = TimeReference.values()[in.readInt()];
        this.lowerTimeThresholdMs = in.readLong();
        this.upperTimeThresholdMs = in.readLong();
        this.fallbackTimeThresholdMs = in.readLong();
        this.speedCoefficient = in.readFloat();
    }

}
