/*
 * Holds the player's buffering thresholds as a mutable value with public fields: a byte budget,
 * low and high media-time watermarks, start and rebuffer minimums, a segment size and several
 * flags. An instance can be built with defaults, with the three-argument constructor or through
 * the nested Builder. It can be overwritten from another instance with apply and passed between
 * Android components as a Parcelable. equals, hashCode, apply and the parcel methods all cover the
 * same eleven fields, so a new field has to be added to each of them to keep them consistent.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

public class BufferConfiguration implements Parcelable {

    /**
     * Size budget in bytes. It has no initializer, so each constructor sets it.
     */
    public int bufferSizeBytes;
    public long lowMediaTimeMs;
    public long highMediaTimeMs;
    /**
     * 65536 bytes, that is 64 KiB; the Builder uses the same default.
     */
    public int bufferSegmentSize = 65536;
    /**
     * Milliseconds of buffered media required before first playback start; the default is 2.5 s.
     */
    public long minPlaybackStartMs = 2500L;
    /**
     * Milliseconds of buffered media required before playback resumes after a rebuffer; the
     * default is 5 s, twice the start minimum.
     */
    public long minRebufferStartMs = 5000L;
    public boolean prioritizeTimeOverSizeThresholds = true;
    public boolean drainWhileCharging = false;
    //By default disable back buffer
    public long backBufferDurationMs = 0;

    /**
     * Both flags default to true. toString prints them under different labels
     * (audioFeedAlignedWithVideo and videoFeedAlignedWithAudio), which matters when matching log
     * lines to fields.
     */
    public boolean audioFeedYieldEnabled = true;
    public boolean videoFeedYieldEnabled = true;


    /**
     * The defaults are 16777216 bytes (16 × 1024 × 1024, i.e. 16 MiB), a low watermark of 15000 ms
     * and a high watermark of 60000 ms; the other fields keep their initializers. These match the
     * Builder's defaults, so new BufferConfiguration() equals new Builder().get().
     */
    public BufferConfiguration() {
        this(16777216,
                15000L,
                60000L);
    }

    /**
     * Copies every field of the argument into this instance; a null argument leaves this instance
     * unchanged. Only this target instance is locked, not the argument.
     */
    public synchronized void apply(BufferConfiguration bufferConfiguration) {
        if (bufferConfiguration != null) {
            this.bufferSizeBytes = bufferConfiguration.bufferSizeBytes;
            this.lowMediaTimeMs = bufferConfiguration.lowMediaTimeMs;
            this.highMediaTimeMs = bufferConfiguration.highMediaTimeMs;
            this.bufferSegmentSize = bufferConfiguration.bufferSegmentSize;
            this.minPlaybackStartMs = bufferConfiguration.minPlaybackStartMs;
            this.minRebufferStartMs = bufferConfiguration.minRebufferStartMs;
            this.prioritizeTimeOverSizeThresholds = bufferConfiguration.prioritizeTimeOverSizeThresholds;
            this.drainWhileCharging = bufferConfiguration.drainWhileCharging;
            this.backBufferDurationMs = bufferConfiguration.backBufferDurationMs;
            this.audioFeedYieldEnabled = bufferConfiguration.audioFeedYieldEnabled;
            this.videoFeedYieldEnabled = bufferConfiguration.videoFeedYieldEnabled;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass instead of using instanceof means a subclass instance never equals a
        // plain BufferConfiguration, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        BufferConfiguration that = (BufferConfiguration) o;

        return bufferSizeBytes == that.bufferSizeBytes &&
                lowMediaTimeMs == that.lowMediaTimeMs &&
                highMediaTimeMs == that.highMediaTimeMs &&
                bufferSegmentSize == that.bufferSegmentSize &&
                minPlaybackStartMs == that.minPlaybackStartMs &&
                minRebufferStartMs == that.minRebufferStartMs &&
                prioritizeTimeOverSizeThresholds == that.prioritizeTimeOverSizeThresholds &&
                drainWhileCharging == that.drainWhileCharging &&
                backBufferDurationMs == that.backBufferDurationMs &&
                audioFeedYieldEnabled == that.audioFeedYieldEnabled &&
                videoFeedYieldEnabled == that.videoFeedYieldEnabled;

    }

    @Override
    public int hashCode() {
        // Folds the same eleven fields that equals compares, in the same order, with the usual
        // multiplier 31, so equal configurations hash equally. Boolean.hashCode gives 1231 for
        // true and 1237 for false, and Long.hashCode combines the high and low 32 bits.
        int result = 0;
        result = 31 * result + Integer.valueOf(bufferSizeBytes).hashCode();
        result = 31 * result + Long.valueOf(lowMediaTimeMs).hashCode();
        result = 31 * result + Long.valueOf(highMediaTimeMs).hashCode();
        result = 31 * result + Integer.valueOf(bufferSegmentSize).hashCode();
        result = 31 * result + Long.valueOf(minPlaybackStartMs).hashCode();
        result = 31 * result + Long.valueOf(minRebufferStartMs).hashCode();
        result = 31 * result + Boolean.valueOf(prioritizeTimeOverSizeThresholds).hashCode();
        result = 31 * result + Boolean.valueOf(drainWhileCharging).hashCode();
        result = 31 * result + Long.valueOf(backBufferDurationMs).hashCode();
        result = 31 * result + Boolean.valueOf(audioFeedYieldEnabled).hashCode();
        result = 31 * result + Boolean.valueOf(videoFeedYieldEnabled).hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: the Parcel constructor must read the same types in
        // the same order, or later fields are read from the wrong positions.
        dest.writeInt(this.bufferSizeBytes);
        dest.writeLong(this.lowMediaTimeMs);
        dest.writeLong(this.highMediaTimeMs);
        dest.writeInt(this.bufferSegmentSize);
        dest.writeLong(this.minPlaybackStartMs);
        dest.writeLong(this.minRebufferStartMs);
        // Each boolean is written as one byte, 1 or 0, and read back as true for any non-zero
        // byte.
        dest.writeByte((byte) (this.prioritizeTimeOverSizeThresholds ? 1 : 0));
        dest.writeByte((byte) (this.drainWhileCharging ? 1 : 0));
        dest.writeLong(this.backBufferDurationMs);
        dest.writeByte((byte) (this.audioFeedYieldEnabled ? 1 : 0));
        dest.writeByte((byte) (this.videoFeedYieldEnabled ? 1 : 0));
    }

    /**
     * Sets only the size and the two watermarks; every other field keeps its initializer default.
     * Nothing is validated here, unlike in the Builder setters.
     */
    public BufferConfiguration(int bufferSizeBytes, long lowMediaTimeMs, long highMediaTimeMs) {
        this.bufferSizeBytes = bufferSizeBytes;
        this.lowMediaTimeMs = lowMediaTimeMs;
        this.highMediaTimeMs = highMediaTimeMs;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected BufferConfiguration(Parcel in) {
        this.bufferSizeBytes = in.readInt();
        this.lowMediaTimeMs = in.readLong();
        this.highMediaTimeMs = in.readLong();
        this.bufferSegmentSize = in.readInt();
        this.minPlaybackStartMs = in.readLong();
        this.minRebufferStartMs = in.readLong();
        this.prioritizeTimeOverSizeThresholds = in.readByte() != 0;
        this.drainWhileCharging = in.readByte() != 0;
        this.backBufferDurationMs = in.readLong();
        this.audioFeedYieldEnabled = in.readByte() != 0;
        this.videoFeedYieldEnabled = in.readByte() != 0;
    }

    /**
     * Required by Parcelable so Android can recreate instances through the Parcel constructor;
     * newArray allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<BufferConfiguration> CREATOR = new Parcelable.Creator<BufferConfiguration>() {
        @Override
        public BufferConfiguration createFromParcel(Parcel source) {
            return new BufferConfiguration(source);
        }

        @Override
        public BufferConfiguration[] newArray(int size) {
            return new BufferConfiguration[size];
        }
    };

    @Override
    public String toString() {
        return "BufferConfiguration bufferSizeBytes=" + bufferSizeBytes +
                ", lowMediaTimeMs=" + lowMediaTimeMs +
                ", highMediaTimeMs=" + highMediaTimeMs +
                ", bufferSegmentSize=" + bufferSegmentSize +
                ", minPlaybackStartMs=" + minPlaybackStartMs +
                ", minRebufferStartMs=" + minRebufferStartMs +
                ", prioritizeTimeOverSizeThresholds=" + prioritizeTimeOverSizeThresholds +
                ", drainWhileCharging=" + drainWhileCharging +
                ", backBufferDuration=" + backBufferDurationMs +
                ", audioFeedAlignedWithVideo=" + audioFeedYieldEnabled +
                ", videoFeedAlignedWithAudio=" + videoFeedYieldEnabled;
    }

    /**
     * A builder to create the buffer configuration.
     */
    public static class Builder {
        /**
         * These defaults mirror the outer class. bufferSizeBytes, bufferSegmentSize,
         * prioritizeTimeOverSizeThresholds, drainWhileCharging and backBufferDurationMs have no
         * setter here, so get() always passes their defaults.
         */
        private int bufferSizeBytes = 16777216;
        private long lowMediaTimeMs = 15000L;
        private long highMediaTimeMs = 60000L;
        private int bufferSegmentSize = 65536;
        private long minPlaybackStartMs = 2500L;
        private long minRebufferStartMs = 5000L;
        private boolean prioritizeTimeOverSizeThresholds = true;
        private boolean drainWhileCharging = false;
        private long backBufferDurationMs = 0L;

        /**
         * Unlike the other builder fields, these two are public and are set by direct assignment.
         */
        public boolean audioFeedYieldEnabled = true;
        public boolean videoFeedYieldEnabled = true;

        /**
         * Builds a new buffer configuration.
         *
         * @return The configured buffer configuration.
         */
        public BufferConfiguration get() {
            // Each call creates a new, independent instance, so one builder can produce several
            // configurations.
            BufferConfiguration bufferConfiguration = new BufferConfiguration(
                    bufferSizeBytes, lowMediaTimeMs, highMediaTimeMs);
            bufferConfiguration.minPlaybackStartMs = minPlaybackStartMs;
            bufferConfiguration.minRebufferStartMs = minRebufferStartMs;
            bufferConfiguration.bufferSegmentSize = bufferSegmentSize;
            bufferConfiguration.prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds;
            bufferConfiguration.drainWhileCharging = drainWhileCharging;
            bufferConfiguration.backBufferDurationMs = backBufferDurationMs;
            bufferConfiguration.audioFeedYieldEnabled = audioFeedYieldEnabled;
            bufferConfiguration.videoFeedYieldEnabled = videoFeedYieldEnabled;
            return bufferConfiguration;
        }

        /**
         * Sets the high media time of the buffer.
         * <p>
         * High watermark specifies, how much data the player should buffer.
         *
         * @param timeUnit   The unit of {@code highMediaTime}
         * @param highMediaTime The number of units representing the high watermark.
         * @return The builder instance.
         */
        public Builder highMediaTime(int highMediaTime, TimeUnit timeUnit) {
            // Converts the value to milliseconds: highMediaTime(30, TimeUnit.SECONDS) gives 30000,
            // and 2 MINUTES gives 120000. Zero is accepted, while a negative amount converts to a
            // negative value and is rejected. The low and high values are not checked against each
            // other.
            this.highMediaTimeMs = TimeUnit.MILLISECONDS.convert(highMediaTime, timeUnit);
            if (this.highMediaTimeMs < 0) {
                throw new IllegalArgumentException("High Media Time must be >= 0");
            }
            return this;
        }

        /**
         * Sets the low media time of the buffer.
         * <p>
         * Low watermark specifies, the amount of data in the buffer will result the player to start
         * the buffering process again.
         *
         * @param timeUnit  The unit of {@code lowMediaTime}
         * @param lowMediaTime The number of units representing the low watermark.
         * @return The builder instance.
         */
        public Builder lowMediaTime(int lowMediaTime, TimeUnit timeUnit) {
            // Uses the same conversion and check as highMediaTime. Finer units truncate toward
            // zero, so 1500 MICROSECONDS gives 1 ms, and 999 MICROSECONDS gives 0, which passes
            // the check.
            this.lowMediaTimeMs = TimeUnit.MILLISECONDS.convert(lowMediaTime, timeUnit);
            if (this.lowMediaTimeMs < 0) {
                throw new IllegalArgumentException("Low Media Time must be >= 0");
            }
            return this;
        }

        /**
         * Sets the min media time that has to buffered before the playback can start.
         *
         * @param timeUnit  The unit of {@code timeStart}
         * @param timeStart The number of units representing the min buffer
         * @return The builder instance.
         */
        public Builder minPlaybackStart(int timeStart, TimeUnit timeUnit) {
            // Example: minPlaybackStart(3, TimeUnit.SECONDS) stores 3000, replacing the 2500
            // default.
            this.minPlaybackStartMs = TimeUnit.MILLISECONDS.convert(timeStart, timeUnit);
            if (this.minPlaybackStartMs < 0) {
                throw new IllegalArgumentException("Min Playback Start Time must be >= 0");
            }
            return this;
        }

        /**
         * Sets the min media time that has to buffered before the playback continues after a rebuffer.
         *
         * @param timeUnit  The unit of {@code timeStart}
         * @param timeStart The number of units representing the min buffer
         * @return The builder instance.
         */
        public Builder minRebufferStart(int timeStart, TimeUnit timeUnit) {
            // Example: minRebufferStart(-1, TimeUnit.SECONDS) converts to -1000 and throws
            // IllegalArgumentException.
            this.minRebufferStartMs = TimeUnit.MILLISECONDS.convert(timeStart, timeUnit);
            if (this.minRebufferStartMs < 0) {
                throw new IllegalArgumentException("Min Rebuffer Start Time must be >= 0");
            }
            return this;
        }

    }
}
