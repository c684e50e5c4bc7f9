package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Util;

import java.util.concurrent.TimeUnit;

/**
 * A configuration for the adaptive bitrate streaming logic.
 * 
 */
public class AbrConfiguration  implements Parcelable{

    /**
     * If <code>false</code>, the builder always uses method <code>1</code>
     * instead of the configured method.
     */
    public static boolean ENABLED = true;
    /**
     * Specifies a default manual selection. The default value is
     * <code>null</code>
     */
    public static final Format DEFAULT_MANUAL_SELECTION = null;

    /**
     * A builder can be used to setup and build an {@link AbrConfiguration}
     */
    public static class Builder {

        /**
         * These mirror the final fields of AbrConfiguration. The copy constructor, get() and the
         * private constructor must all list every one of them.
         */
        private long maxInitialBitrate;
        private long minDurationForQualityIncreaseUs;
        private long maxDurationForQualityDecreaseUs;
        private long minDurationToRetainAfterDiscardUs;
        private long safeBufferSizeUs;
        private float downloadTimeFactor;
        private float bandwidthFraction;
        private Format manualSelection = DEFAULT_MANUAL_SELECTION;
        /**
         * -1 means no initial track is chosen.
         */
        private int  initialTrackSelection = -1;
        private boolean keepInitialSelection = false;
        /**
         * get() replaces this with 1 whenever ENABLED is false.
         */
        private int method =  1;
        private int percentileWeight;
        private int bytesThreshold;
        private int timeThresholdMs;
        private long minSampledBytes;
        private float percentile;
        private float degradationPenalty;
        private float degradationRecovery;
        private int minDegradationSamples;

        /**
         * Creates a builder with default values.
         * Default values are:
         * <UL>
         * <LI>Max Initial Bitrate = 800 kbit/s</LI>
         * <LI>Quality Increase Duration = 10 seconds </LI>
         * <LI>Quality Decrease Duration = 25 seconds </LI>
         * <LI>Min Duration to Retain After Discard = 25 seconds </LI>
         * <LI>Bandwidth Fraction = 0.75 </LI>
         * <LI>Safe Buffer Size = 1 second </LI>
         * <LI>Download Time Factor = 1.25</LI>
         * <LI>Manual Selection = null</LI>
         * <LI>Initial Track = None</LI>
         * <LI>Keep Initial Selection = false</LI>
         * </UL>
         */
        public Builder() {
            // 800000 bits/s is 800 kbit/s. The durations are in microseconds: 10000000 is 10 s,
            // 25000000 is 25 s and 1000000 is 1 s.
            this.maxInitialBitrate = 800000;
            this.minDurationForQualityIncreaseUs = 10000000L;
            this.maxDurationForQualityDecreaseUs = 25000000L;
            this.minDurationToRetainAfterDiscardUs = 25000000L;
            this.safeBufferSizeUs = 1000000L;
            this.downloadTimeFactor = 1.25f;
            this.bandwidthFraction = 0.75f;
            // These defaults are not in the Javadoc above. 3145728 bytes is 3 MiB, 262144 bytes is
            // 256 KiB and 1500 ms is 1.5 s.
            this.percentileWeight = 2000;
            this.percentile = 0.5f;
            this.bytesThreshold = 3145728;
            this.timeThresholdMs = 1500;
            this.minSampledBytes = 262144L;
            this.degradationPenalty = 0.2f;
            this.degradationRecovery = 0.025f;
            this.minDegradationSamples = 8;
        }

        /**
         * Copies every field, including method, so that update().get() reproduces the source
         * configuration.
         */
        public Builder(AbrConfiguration config){
            this.maxInitialBitrate = config.maxInitialBitrate;
            this.minDurationForQualityIncreaseUs = config.minDurationForQualityIncreaseUs;
            this.maxDurationForQualityDecreaseUs = config.maxDurationForQualityDecreaseUs;
            this.minDurationToRetainAfterDiscardUs = config.minDurationToRetainAfterDiscardUs;
            this.safeBufferSizeUs = config.safeBufferSizeUs;
            this.downloadTimeFactor = config.downloadTimeFactor;
            this.bandwidthFraction =  config.bandwidthFraction;
            this.manualSelection = config.manualSelection;
            this.initialTrackSelection = config.initialTrackSelection;
            this.keepInitialSelection = config.keepInitialSelection;
            this.method = config.method;
            this.percentileWeight = config.percentileWeight;
            this.percentile = config.percentile;
            this.bytesThreshold = config.bytesThreshold;
            this.timeThresholdMs = config.timeThresholdMs;
            this.minSampledBytes = config.minSampledBytes;
            this.degradationPenalty = config.degradationPenalty;
            this.degradationRecovery = config.degradationRecovery;
            this.minDegradationSamples = config.minDegradationSamples;
        }

        /**
         * Restricts the initial bitrate.
         * 
         * @param maxInitialBitrate
         *            in bits/sec
         */
        public Builder maxInitialBitrate(long maxInitialBitrate) {
            // Zero and negative values are rejected. There is no upper bound.
            if (maxInitialBitrate <= 0) {
                throw new IllegalArgumentException("Max initial bitrate must be > 0");
            }
            this.maxInitialBitrate = maxInitialBitrate;
            return this;
        }

        /**
         * Time during which the bandwidth should have been about as high as the
         * one of the next higher quality in order to upgrade quality.
         * 
         * @param duration
         *            The duration
         * @param tu
         *            The unit
         */
        public Builder minDurationForQualityIncrease(long duration, TimeUnit tu) {
            // The conversion truncates, so 500 ns becomes 0 µs and is rejected. The field is
            // assigned before the check, so a caught exception leaves the rejected value in the
            // builder.
            minDurationForQualityIncreaseUs = TimeUnit.MICROSECONDS.convert(duration, tu);
            if (minDurationForQualityIncreaseUs <= 0) {
                throw new IllegalArgumentException("Min Duration For Quality Increase must be > 0");
            }
            return this;
        }

        /**
         * Time during which the bandwidth should have been about as low as the
         * one of the next lower quality in order to downgrade quality.
         * 
         * @param duration
         *            The duration
         * @param tu
         *            The unit
         */
        public Builder maxDurationForQualityDecrease(long duration, TimeUnit tu) {
            // Unlike the increase duration, 0 is accepted here. Only negative values throw.
            maxDurationForQualityDecreaseUs = TimeUnit.MICROSECONDS.convert(duration, tu);
            if (maxDurationForQualityDecreaseUs < 0) {
                throw new IllegalArgumentException("Max Duration For Quality Decrease must be >= 0");
            }
            return this;
        }

        /**
         * Allows to manually select a {@link Format}.
         * 
         * @param selection
         *            the {@link Format} or <code>null</code> if you want the algorithm to do the selection
         */
        Builder manualSelection(Format selection) {
            // This is package-private. Passing null hands selection back to the algorithm.
            this.manualSelection = selection;
            return this;
        }

        /**
         * Allows to specify an initial manual selection
         * 
         * @param trackIndex
         *            the track index
         * @param keepSelection
         *            if <code>true</code> it doesn't allow quality switching,
         *            otherwise it will do the initial selection and then allow
         *            switching
         * @see #manualSelection(Format)
         */
        public Builder initialTrackSelection(int trackIndex, boolean keepSelection) {
            // The index is not range-checked. -1 restores the default of no initial track.
            this.initialTrackSelection = trackIndex;
            this.keepInitialSelection = keepSelection;
            return this;
        }

        /**
         * Builds the configuration
         * 
         * @return An {@link AbrConfiguration}
         */
        public AbrConfiguration get() {
            // Arguments are positional and must follow the private constructor's order. ENABLED is
            // read here at build time, not when method was set.
            return new AbrConfiguration(maxInitialBitrate, minDurationForQualityIncreaseUs, maxDurationForQualityDecreaseUs,
                    minDurationToRetainAfterDiscardUs, safeBufferSizeUs, downloadTimeFactor, bandwidthFraction, manualSelection,
                    initialTrackSelection, keepInitialSelection, ENABLED? method : 1, percentileWeight, percentile, bytesThreshold,
                    timeThresholdMs, minSampledBytes,degradationPenalty,degradationRecovery,minDegradationSamples);
        }

    }

    /**
     * See {@link Builder#maxInitialBitrate(long)}
     * 
     * @return the max initial bitrate
     */
    public final long maxInitialBitrate;

    /**
     * See {@link AbrConfiguration.Builder#minDurationForQualityIncrease(long, TimeUnit)}
     * 
     * @return the duration
     */
    public final long minDurationForQualityIncreaseUs;

    /**
     * See {@link AbrConfiguration.Builder#maxDurationForQualityDecrease(long, TimeUnit)}
     * 
     * @return the duration
     */
    public final long maxDurationForQualityDecreaseUs;

    /**
     * The minimum duration to retain after discarding, in microseconds.
     */
    public final long minDurationToRetainAfterDiscardUs;

    /**
     * The safe buffer size, in microseconds.
     */
    public final long safeBufferSizeUs;

    /**
     * The download time factor.
     */
    public final float downloadTimeFactor;

    /**
     * The bandwidth fraction.
     */
    public final float bandwidthFraction;

    /**
     * See {@link Builder#manualSelection(Format)}
     * 
     * @return the manual selection
     */
    final Format manualSelection;

    /**
     * See {@link Builder#initialTrackSelection(int, boolean)}
     * 
     * @return the track index
     */
    public final int initialTrackSelection;

    /**
     * See {@link AbrConfiguration.Builder#initialTrackSelection(int, boolean)}
     * 
     * @return <code>true</code> if the initial selection should be maintained
     */
    public final boolean keepInitialSelection;

    /**
     * The builder shows no setters for these. They keep their defaults or copied values, and they
     * are not range-checked anywhere.
     */
    public final int method;
    public final int percentileWeight;
    public final int bytesThreshold;
    public final int timeThresholdMs;
    public final long minSampledBytes;
    public final float percentile;
    public final float degradationPenalty;
    public final float degradationRecovery;
    public final int minDegradationSamples;

    /**
     * Creates a configuration.
     * 
     * @param maxInitialBitrate
     *            the init bitrate
     * @param minDurationForQualityIncrease
     *            the quality increase duration
     * @param maxDurationForQualityDecrease
     *            the quality decrease duration
     * @param minDurationToRetainAfterDiscard
     *            the minimum duration to retain
     * @param safeBufferSize
     *            the size of the safe buffer
     * @param downloadTimeFactor
     *            the download time factor
     * @param bandwidthFraction
     *            the bandwidth fraction
     * @param manualSelection
     *            the {@link Format}
     * @param initialTrackSelection the initial track index
     * @param keepInitialSelection whether the initial selection is kept
     * @param method the bandwidth meter method
     * @param percentileWeight the percentile weight
     * @param percentile the percentile
     * @param bytesThreshold the bytes threshold
     * @param timeThresholdMs the time threshold in ms
     * @param minSampledBytes min sampled bytes
     * @param degradationPenalty the degradation penalty
     * @param degradationRecovery the degradation recovery
     * @param minDegradationSamples the minimum number of degradation samples
     */
    private AbrConfiguration(long maxInitialBitrate, long minDurationForQualityIncrease, long maxDurationForQualityDecrease,
                             long minDurationToRetainAfterDiscard, long safeBufferSize, float downloadTimeFactor,
                             float bandwidthFraction, Format manualSelection, int initialTrackSelection, boolean keepInitialSelection,
                             int method, int percentileWeight, float percentile, int bytesThreshold, int timeThresholdMs,
                             long minSampledBytes,float degradationPenalty,float degradationRecovery, int minDegradationSamples) {
        // There is no validation here. Objects read from a Parcel bypass the builder's checks and
        // the ENABLED override.
        this.maxInitialBitrate = maxInitialBitrate;
        this.minDurationForQualityIncreaseUs = minDurationForQualityIncrease;
        this.maxDurationForQualityDecreaseUs = maxDurationForQualityDecrease;
        this.minDurationToRetainAfterDiscardUs = minDurationToRetainAfterDiscard;
        this.safeBufferSizeUs = safeBufferSize;
        this.downloadTimeFactor = downloadTimeFactor;
        this.bandwidthFraction = bandwidthFraction;
        this.manualSelection = manualSelection;
        this.initialTrackSelection = initialTrackSelection;
        this.keepInitialSelection = keepInitialSelection;
        this.method = method;
        this.percentileWeight = percentileWeight;
        this.percentile = percentile;
        this.bytesThreshold = bytesThreshold;
        this.timeThresholdMs = timeThresholdMs;
        this.minSampledBytes = minSampledBytes;
        this.degradationPenalty = degradationPenalty;
        this.degradationRecovery = degradationRecovery;
        this.minDegradationSamples = minDegradationSamples;

    }

    /**
     * Required by Parcelable to rebuild instances from a Parcel.
     */
    public static final Creator<AbrConfiguration> CREATOR = new Creator<AbrConfiguration>() {
        @Override
        public AbrConfiguration createFromParcel(Parcel source) {
            return new AbrConfiguration(source);
        }

        @Override
        public AbrConfiguration[] newArray(int size) {
            return new AbrConfiguration[size];
        }
    };

    /**
     * The read order and types must match writeToParcel exactly. A new field must be appended in
     * both places at the same position. The boolean arrives as an int where 1 means true.
     */
    AbrConfiguration(Parcel source) {
        this(source.readLong()
                ,source.readLong()
                ,source.readLong()
                ,source.readLong()
                ,source.readLong()
                ,source.readFloat()
                ,source.readFloat()
                ,(Format) source.readParcelable(AbrConfiguration.class.getClassLoader())
                ,source.readInt()
                ,source.readInt() == 1
                ,source.readInt()
                ,source.readInt()
                ,source.readFloat()
                ,source.readInt()
                ,source.readInt()
                ,source.readLong()
                ,source.readFloat()
                ,source.readFloat()
                ,source.readInt()

        );
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "AbrConfiguration{" +
                "maxInitialBitrate=" + maxInitialBitrate +
                ", minDurationForQualityIncreaseUs=" + minDurationForQualityIncreaseUs +
                ", maxDurationForQualityDecreaseUs=" + maxDurationForQualityDecreaseUs +
                ", bandwidthFraction=" + bandwidthFraction +
                ", initialTrackSelection=" + initialTrackSelection +
                ", keepInitialSelection=" + keepInitialSelection +
                ", method=" + method +
                ", minDurationToRetainAfterDiscardUs=" + minDurationToRetainAfterDiscardUs +
                ", safeBufferSizeUs=" + safeBufferSizeUs +
                ", downloadTimeFactor=" + downloadTimeFactor +
                ", manualSelection=" + manualSelection +
                ", percentileWeight=" + percentileWeight +
                ", percentile=" + percentile +
                ", bytesThreshold=" + bytesThreshold +
                ", timeThresholdMs=" + timeThresholdMs +
                ", minSampledBytes=" + minSampledBytes +
                ", degradationPenalty=" + degradationPenalty +
                ", degradationRecovery=" + degradationRecovery +
                ", minDegradationSamples=" + minDegradationSamples +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format and mirrors the Parcel constructor.
        dest.writeLong(this.maxInitialBitrate);
        dest.writeLong(this.minDurationForQualityIncreaseUs);
        dest.writeLong(this.maxDurationForQualityDecreaseUs);
        dest.writeLong(this.minDurationToRetainAfterDiscardUs);
        dest.writeLong(this.safeBufferSizeUs);
        dest.writeFloat(this.downloadTimeFactor);
        dest.writeFloat(this.bandwidthFraction);
        // A null selection is allowed. readParcelable returns null for it.
        dest.writeParcelable(this.manualSelection, 0);
        dest.writeInt(this.initialTrackSelection);
        // The boolean is encoded as 1 or 0 because it is read back with == 1.
        dest.writeInt(this.keepInitialSelection ? 1 : 0);
        dest.writeInt(this.method);
        dest.writeInt(this.percentileWeight);
        dest.writeFloat(this.percentile);
        dest.writeInt(this.bytesThreshold);
        dest.writeInt(this.timeThresholdMs);
        dest.writeLong(this.minSampledBytes);
        dest.writeFloat(degradationPenalty);
        dest.writeFloat(degradationRecovery);
        dest.writeInt(minDegradationSamples);

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison makes an instance of a subclass never equal to an instance of
        // this class.
        if (o == null || getClass() != o.getClass()) return false;

        AbrConfiguration that = (AbrConfiguration) o;

        // Only the fields up to method are compared. percentileWeight, the thresholds, percentile
        // and the degradation fields do not affect equality.
        return maxInitialBitrate == that.maxInitialBitrate
                && minDurationForQualityIncreaseUs == that.minDurationForQualityIncreaseUs
                && maxDurationForQualityDecreaseUs == that.maxDurationForQualityDecreaseUs
                && minDurationToRetainAfterDiscardUs == that.minDurationToRetainAfterDiscardUs
                && safeBufferSizeUs == that.safeBufferSizeUs
                && downloadTimeFactor == that.downloadTimeFactor
                && bandwidthFraction == that.bandwidthFraction
                && Util.areEqual(manualSelection, that.manualSelection)
                && initialTrackSelection == that.initialTrackSelection
                && keepInitialSelection == that.keepInitialSelection
                && method == that.method;
    }

    @Override
    public int hashCode() {
        // This hashes the same field set that equals compares, so configurations that differ only
        // in the later fields hash alike.
        int result = 0;
        result = 31 * result + Long.valueOf(maxInitialBitrate).hashCode();
        result = 31 * result + Long.valueOf(minDurationForQualityIncreaseUs).hashCode();
        result = 31 * result + Long.valueOf(maxDurationForQualityDecreaseUs).hashCode();
        result = 31 * result + Long.valueOf(minDurationToRetainAfterDiscardUs).hashCode();
        result = 31 * result + Long.valueOf(safeBufferSizeUs).hashCode();
        result = 31 * result + Float.valueOf(downloadTimeFactor).hashCode();
        result = 31 * result + Float.valueOf(bandwidthFraction).hashCode();
        result = 31 * result + (manualSelection != null ? manualSelection.hashCode() : 0);
        result = 31 * result + Integer.valueOf(initialTrackSelection).hashCode();
        result = 31 * result + Boolean.valueOf(keepInitialSelection).hashCode();
        result = 31 * result + Integer.valueOf(method).hashCode();
        return result;
    }

    /**
     * Creates a builder, which can be used to modify this configuration.
     *
     * @return the builder
     */
    public Builder update() {
        // With ENABLED false, the rebuilt configuration's method becomes 1 even if this one
        // differs.
        return new Builder(this);
    }
}
