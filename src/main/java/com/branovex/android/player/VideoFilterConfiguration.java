/*
 * Holds an immutable set of minimum and maximum bounds on video width, height, bitrate, pixel
 * count and frame rate, plus a viewport filter flag. Instances are made only through the nested
 * Builder or by reading them back from a Parcel. The Builder starts with bounds that admit
 * everything, and an explicit width or height bound switches the viewport flag off. Value equality
 * and hashing cover all eleven fields, so two configurations built the same way compare equal.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Define a video filtering configuration which can be used
 * to filter out different representations bases
 * on the provided constraints. An empty constructed configuration
 * will not filter out any track.
 * In order to filter, define max of min values.
 */
public final class VideoFilterConfiguration implements Parcelable {

    public final int maxWidth;
    public final int minWidth;

    public final int maxHeight;
    public final int minHeight;

    public final long maxBitrate;
    public final long minBitrate;

    public final long maxPixel;
    public final long minPixel;

    public final boolean enableViewportFilter;

    public final float maxFramerate;
    public final float minFramerate;

    public static final class Builder {
        /**
         * Every default spans the whole type, with max at the type's largest value and min at 0,
         * so a builder with nothing set yields the non-filtering configuration.
         */
        private int maxWidth = Integer.MAX_VALUE;
        private int minWidth = 0;

        private int maxHeight = Integer.MAX_VALUE;
        private int minHeight = 0;

        private long maxBitrate = Long.MAX_VALUE;
        private long minBitrate = 0;

        private long maxPixel = Long.MAX_VALUE;
        private long minPixel = 0;

        private boolean enableViewportFilter = true;

        /**
         * Float.MAX_VALUE is the largest finite float, not infinity.
         */
        private float maxFramerate = Float.MAX_VALUE;
        private float minFramerate = 0;

        /**
         * Only the viewport flag, maxHeight and maxWidth have setters, so the min, bitrate, pixel
         * and framerate bounds differ from their defaults only when copied from an existing
         * configuration.
         */
        public Builder() {
        }

        /**
         * Creates a builder with default values from an existing configuration.
         * @param that the that values will be copied.
         */
        public Builder(VideoFilterConfiguration that) {
            // Every field is copied, so calling get() with no setter in between yields a
            // configuration equal to the one passed in.
            this.maxWidth = that.maxWidth;
            this.minWidth = that.minWidth;

            this.maxHeight = that.maxHeight;
            this.minHeight = that.minHeight;

            this.maxBitrate = that.maxBitrate;
            this.minBitrate = that.minBitrate;

            this.maxPixel = that.maxPixel;
            this.minPixel = that.minPixel;

            this.enableViewportFilter = that.enableViewportFilter;

            this.maxFramerate = that.maxFramerate;
            this.minFramerate = that.minFramerate;
        }

        public Builder enableViewportFilter(boolean enableViewportFilter) {
            this.enableViewportFilter = enableViewportFilter;
            return this;
        }

        public Builder maxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            // The last call wins. maxHeight(720).enableViewportFilter(true) keeps both the bound
            // and the viewport filter, while enableViewportFilter(true).maxHeight(720) ends with
            // the filter off.
            enableViewportFilter(false);
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            enableViewportFilter(false);
            return this;
        }

        /**
         * Each call builds a new instance from the builder's current values, so the builder can be
         * changed and reused afterwards.
         */
        public VideoFilterConfiguration get() {
            return new VideoFilterConfiguration(this);
        }
    }

    /**
     * The constructor is private, so outside code can only get instances from Builder.get() or the
     * CREATOR.
     */
    private VideoFilterConfiguration(Builder builder) {
        this.maxWidth = builder.maxWidth;
        this.minWidth = builder.minWidth;

        this.maxHeight = builder.maxHeight;
        this.minHeight = builder.minHeight;

        this.maxBitrate = builder.maxBitrate;
        this.minBitrate = builder.minBitrate;

        this.maxPixel = builder.maxPixel;
        this.minPixel = builder.minPixel;

        this.enableViewportFilter = builder.enableViewportFilter;

        this.maxFramerate = builder.maxFramerate;
        this.minFramerate = builder.minFramerate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so this write order must match the read order in the
        // Parcel constructor exactly; adding or moving a field means changing both.
        dest.writeInt(this.maxWidth);
        dest.writeInt(this.minWidth);
        dest.writeInt(this.maxHeight);
        dest.writeInt(this.minHeight);
        dest.writeLong(this.maxBitrate);
        dest.writeLong(this.minBitrate);
        dest.writeLong(this.maxPixel);
        dest.writeLong(this.minPixel);
        // The boolean is written as 1 or 0, and the reader treats any non-zero value as true.
        dest.writeInt(this.enableViewportFilter ? 1 : 0);
        dest.writeFloat(this.maxFramerate);
        dest.writeFloat(this.minFramerate);
    }

    protected VideoFilterConfiguration(Parcel in) {
        this.maxWidth = in.readInt();
        this.minWidth = in.readInt();
        this.maxHeight = in.readInt();
        this.minHeight = in.readInt();
        this.maxBitrate = in.readLong();
        this.minBitrate = in.readLong();
        this.maxPixel = in.readLong();
        this.minPixel = in.readLong();
        this.enableViewportFilter = in.readInt() != 0;
        this.maxFramerate = in.readFloat();
        this.minFramerate = in.readFloat();
    }

    /**
     * Android looks up this static field by the name CREATOR when it rebuilds the object from a
     * Parcel.
     */
    public static final Parcelable.Creator<VideoFilterConfiguration> CREATOR = new Parcelable.Creator<VideoFilterConfiguration>() {
        @Override
        public VideoFilterConfiguration createFromParcel(Parcel source) {
            return new VideoFilterConfiguration(source);
        }

        @Override
        public VideoFilterConfiguration[] newArray(int size) {
            return new VideoFilterConfiguration[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        VideoFilterConfiguration that = (VideoFilterConfiguration) o;

        // Floats are compared with !=, so 0.0f and -0.0f count as equal here. The hashCode below
        // keeps this consistent by mapping both to 0.
        if (maxWidth != that.maxWidth ||
                minWidth != that.minWidth ||
                maxHeight != that.maxHeight ||
                minHeight != that.minHeight ||
                maxBitrate != that.maxBitrate ||
                minBitrate != that.minBitrate ||
                maxPixel != that.maxPixel ||
                minPixel != that.minPixel ||
                enableViewportFilter != that.enableViewportFilter ||
                maxFramerate != that.maxFramerate ||
                minFramerate != that.minFramerate) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = maxWidth;
        result = 31 * result + minWidth;
        result = 31 * result + maxHeight;
        result = 31 * result + minHeight;
        // Each long is folded by XORing its high and low halves. For the default Long.MAX_VALUE,
        // 0xFFFFFFFF ^ 0x7FFFFFFF gives 0x80000000, which is Integer.MIN_VALUE after the cast.
        result = 31 * result + (int) (maxBitrate ^ (maxBitrate >>> 32));
        result = 31 * result + (int) (minBitrate ^ (minBitrate >>> 32));
        result = 31 * result + (int) (maxPixel ^ (maxPixel >>> 32));
        result = 31 * result + (int) (minPixel ^ (minPixel >>> 32));
        result = 31 * result + (enableViewportFilter ? 1 : 0);
        // Both 0.0f and -0.0f compare equal to 0.0f and contribute 0, which matches equals; any
        // other value contributes its IEEE bit pattern.
        result = 31 * result + (maxFramerate != 0.0f ? Float.floatToIntBits(maxFramerate) : 0);
        result = 31 * result + (minFramerate != 0.0f ? Float.floatToIntBits(minFramerate) : 0);
        return result;
    }
}
