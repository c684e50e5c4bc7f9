/*
 * Holds the tuning values for live playback in one mutable object that can travel through an
 * Android Parcel. An instance comes from the no-arg constructor, from the Builder, or from the
 * full constructor. The first two start from identical defaults, and the Builder can change only
 * the catchup configuration and the live edge latency. Any other value has to be assigned to its
 * public field after construction. writeToParcel and the Parcel constructor must keep the same
 * field order and types, because Parcel reads are positional. equals, hashCode and toString cover
 * all eleven fields.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;

/**
 * This class contains live configuration settings.
 */
public class LiveConfiguration implements Parcelable {

    /**
     * Override for the clock source.
     * <p>
     * (DEFAULT: null)
     */
    public CustomUtcTimingElement customUtcTimingElement;
    /**
     * Defaults to -1 in both the no-arg constructor and the Builder; the Builder setter stores any
     * value without checking it.
     */
    public int liveEdgeLatencyMs;
    /**
     * Defaults to 2 in both default paths.
     */
    public int hlsLiveTailSegmentIndex;
    /**
     * Defaults to 0.5f in both default paths and is parcelled as a raw float.
     */
    public float hlsPlaylistUpdateTargetDurationCoefficient;
    /**
     * Defaults to false and is parcelled as an int, 1 for true and 0 for false.
     */
    public boolean hlsForcePlaylistUpdateTargetDuration;
    /**
     * Configure catchup here.
     */
    public CatchupConfiguration catchupConfiguration;
    /**
     * Overrides the minimum manifest update period.
     */
    public long minManifestUpdatePeriodMs;
    /**
     * Defaults to true; like the other boolean, it is carried through the Parcel as 1 or 0.
     */
    public boolean snapToSegmentStart;
    /**
     * Defaults to C.TIME_UNSET, the ExoPlayer marker for an unset time, in both default paths.
     */
    public long availabilityStartTimeOffsetOverwriteMs;
    /**
     * Defaults to 0 in both default paths.
     */
    public long timesyncSafetyMs;
    /**
     * Defaults to -1 in both default paths.
     */
    public int notifyManifestIntervalMs;

    /**
     * Delegates to the full constructor; the positional arguments must follow its parameter order,
     * since several adjacent parameters share a type and a swap would still compile.
     */
    public LiveConfiguration() {
        this(DEFAULT_UTC_TIMING_ELEMENT, -1, 2, 0.5f,
            false, DEFAULT_CATCHUP_CONFIGURATION, C.TIME_UNSET, true,
            C.TIME_UNSET, 0, -1);
    }

    /**
     * Each get() call builds a new instance from the current values, so one Builder can produce
     * several configurations. Later setter calls do not change instances already built, though the
     * catchup configuration reference is shared between them.
     */
    public static class Builder {
        private CustomUtcTimingElement customUtcTimingElement = DEFAULT_UTC_TIMING_ELEMENT;
        private int liveEdgeLatencyMs = -1;
        private int hlsLiveTailSegmentIndex = 2;
        private float hlsPlaylistUpdateTargetDurationCoefficient = 0.5f;
        private boolean hlsForcePlaylistUpdateTargetDuration = false;
        private CatchupConfiguration catchupConfiguration = DEFAULT_CATCHUP_CONFIGURATION;
        private long minManifestUpdatePeriodMs = C.TIME_UNSET;
        private boolean snapToSegmentStart = true;
        private long availabilityStartTimeOffsetOverwriteMs = C.TIME_UNSET;
        private long timesyncSafetyMs = 0;
        private int notifyManifestIntervalMs = -1;

        /**
         * Stores the reference as given, null included; equals, hashCode and the Parcel path all
         * tolerate null here.
         */
        public LiveConfiguration.Builder catchupConfiguration(CatchupConfiguration catchupConfiguration) {
            this.catchupConfiguration = catchupConfiguration;
            return this;
        }

        /**
         * Passes every builder field to the full constructor, which stores them without
         * validation.
         */
        public LiveConfiguration get() {
            return new LiveConfiguration(customUtcTimingElement, liveEdgeLatencyMs,
                hlsLiveTailSegmentIndex, hlsPlaylistUpdateTargetDurationCoefficient,
                hlsForcePlaylistUpdateTargetDuration, catchupConfiguration, minManifestUpdatePeriodMs, snapToSegmentStart,
                availabilityStartTimeOffsetOverwriteMs, timesyncSafetyMs, 
                notifyManifestIntervalMs);
        }

        /**
         * Sets the live edge latency in milliseconds.
         *
         * @param liveEdgeLatencyMs the latency in milliseconds, -1 by default.
         */
        public LiveConfiguration.Builder liveEdgeLatencyMs(int liveEdgeLatencyMs) {
            this.liveEdgeLatencyMs = liveEdgeLatencyMs;
            return this;
        }
    }

    /**
     * Parcelable needs this creator to rebuild instances; it delegates to the protected Parcel
     * constructor, which reads fields in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<LiveConfiguration> CREATOR = new Parcelable.Creator<LiveConfiguration>() {
        @Override
        public LiveConfiguration createFromParcel(Parcel input) {
            return new LiveConfiguration(input);
        }

        @Override
        public LiveConfiguration[] newArray(int size) {
            return new LiveConfiguration[size];
        }
    };

    /**
     * A null default means no clock override unless one is set on the public field.
     */
    private static final CustomUtcTimingElement DEFAULT_UTC_TIMING_ELEMENT = null;
    private static final CatchupConfiguration DEFAULT_CATCHUP_CONFIGURATION = CatchupConfiguration.DEFAULT;

    /**
     * Requires an exact class match, so a subclass instance is never equal to a base instance.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final LiveConfiguration that = (LiveConfiguration) o;

        // Util.areEqual treats two nulls as equal, so unset references compare cleanly.
        if (!Util.areEqual(customUtcTimingElement, that.customUtcTimingElement)) return false;
        if (liveEdgeLatencyMs != that.liveEdgeLatencyMs) return false;
        if (hlsLiveTailSegmentIndex != that.hlsLiveTailSegmentIndex) return false;
        if (hlsPlaylistUpdateTargetDurationCoefficient != that.hlsPlaylistUpdateTargetDurationCoefficient) return false;
        if (hlsForcePlaylistUpdateTargetDuration != that.hlsForcePlaylistUpdateTargetDuration) return false;
        if (!Util.areEqual(catchupConfiguration, that.catchupConfiguration)) return false;
        if (minManifestUpdatePeriodMs != that.minManifestUpdatePeriodMs) return false;
        if (snapToSegmentStart != that.snapToSegmentStart) return false;
        if (availabilityStartTimeOffsetOverwriteMs != that.availabilityStartTimeOffsetOverwriteMs) return false;
        if (timesyncSafetyMs != that.timesyncSafetyMs) return false;
        return notifyManifestIntervalMs == that.notifyManifestIntervalMs;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Each step multiplies the running result by 31 and adds the next field's hash; a null
        // reference adds 0. With a null timing element and a latency of -1, the first two steps
        // give 31*0+0=0 and then 31*0+(-1)=-1.
        result = 31 * result + (customUtcTimingElement != null ? customUtcTimingElement.hashCode() : 0);
        result = 31 * result + Integer.valueOf(liveEdgeLatencyMs).hashCode();
        result = 31 * result + Integer.valueOf(hlsLiveTailSegmentIndex).hashCode();
        result = 31 * result + Float.valueOf(hlsPlaylistUpdateTargetDurationCoefficient).hashCode();
        result = 31 * result + Boolean.valueOf(hlsForcePlaylistUpdateTargetDuration).hashCode();
        // Mirrors the null handling that equals applies to this reference.
        result = 31 * result + (catchupConfiguration != null ? catchupConfiguration.hashCode() : 0);
        result = 31 * result + Long.valueOf(minManifestUpdatePeriodMs).hashCode();
        result = 31 * result + Boolean.valueOf(snapToSegmentStart).hashCode();
        result = 31 * result + Long.valueOf(availabilityStartTimeOffsetOverwriteMs).hashCode();
        result = 31 * result + Long.valueOf(timesyncSafetyMs).hashCode();
        result = 31 * result + Integer.valueOf(notifyManifestIntervalMs).hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Lists the catchup configuration near the end rather than in declaration order; only the
        // text layout is affected.
        return "LiveConfiguration " +
                "customUtcTimingElement=" + customUtcTimingElement +
                ", liveEdgeLatencyMs=" + liveEdgeLatencyMs +
                ", hlsLiveTailSegmentIndex=" + hlsLiveTailSegmentIndex +
                ", hlsPlaylistUpdateTargetDurationCoefficient=" + hlsPlaylistUpdateTargetDurationCoefficient +
                ", hlsForcePlaylistUpdateTargetDuration=" + hlsForcePlaylistUpdateTargetDuration +
                ", minManifestUpdatePeriodMs=" + minManifestUpdatePeriodMs +
                ", snapToSegmentStart=" + snapToSegmentStart +
                ", availabilityStartTimeOffsetOverwriteMs=" + availabilityStartTimeOffsetOverwriteMs +
                ", timesyncSafetyMs=" + timesyncSafetyMs +
                ", catchup configuration=" + catchupConfiguration +
                ", notifyManifestIntervalMs=" + notifyManifestIntervalMs
                ;
    }

    /**
     * Assigns every argument directly with no range or null checks, so callers are responsible for
     * sensible values.
     */
    public LiveConfiguration(final CustomUtcTimingElement customUtcTimingElement, final int liveEdgeLatencyMs,
        final int hlsLiveTailSegmentIndex, final float hlsPlaylistUpdateTargetDurationCoefficient,
        final boolean hlsForcePlaylistUpdateTargetDuration, final CatchupConfiguration catchupConfiguration,
        final long minManifestUpdatePeriodMs, final boolean snapToSegmentStart, final long availabilityStartTimeOffsetOverwriteMs, long timesyncSafetyMs,
                              int notifyManifestIntervalMs) {
        this.customUtcTimingElement = customUtcTimingElement;
        this.liveEdgeLatencyMs = liveEdgeLatencyMs;
        this.hlsLiveTailSegmentIndex = hlsLiveTailSegmentIndex;
        this.hlsPlaylistUpdateTargetDurationCoefficient = hlsPlaylistUpdateTargetDurationCoefficient;
        this.hlsForcePlaylistUpdateTargetDuration = hlsForcePlaylistUpdateTargetDuration;
        this.catchupConfiguration = catchupConfiguration;
        this.minManifestUpdatePeriodMs = minManifestUpdatePeriodMs;
        this.snapToSegmentStart = snapToSegmentStart;
        this.availabilityStartTimeOffsetOverwriteMs = availabilityStartTimeOffsetOverwriteMs;
        this.timesyncSafetyMs = timesyncSafetyMs;
        this.notifyManifestIntervalMs = notifyManifestIntervalMs;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order. Booleans go out as ints and the nested
     * configurations use writeParcelable with the same flags; adding a field means adding it at
     * the matching position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(customUtcTimingElement, flags);
        dest.writeInt(liveEdgeLatencyMs);
        dest.writeInt(hlsLiveTailSegmentIndex);
        dest.writeFloat(hlsPlaylistUpdateTargetDurationCoefficient);
        dest.writeInt(hlsForcePlaylistUpdateTargetDuration ? 1 : 0);
        dest.writeParcelable(catchupConfiguration, flags);
        dest.writeLong(minManifestUpdatePeriodMs);
        dest.writeInt(snapToSegmentStart ? 1 : 0);
        dest.writeLong(availabilityStartTimeOffsetOverwriteMs);
        dest.writeLong(timesyncSafetyMs);
        dest.writeInt(notifyManifestIntervalMs);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, and any nonzero int becomes
     * true. The nested types' class loaders are passed so that readParcelable can locate their
     * creators.
     */
    @SuppressWarnings("ConstantConditions")
    protected LiveConfiguration(final Parcel in) {
        customUtcTimingElement = in.readParcelable(CustomUtcTimingElement.class.getClassLoader());
        liveEdgeLatencyMs = in.readInt();
        hlsLiveTailSegmentIndex = in.readInt();
        hlsPlaylistUpdateTargetDurationCoefficient = in.readFloat();
        hlsForcePlaylistUpdateTargetDuration = in.readInt() != 0;
        catchupConfiguration = in.readParcelable(CatchupConfiguration.class.getClassLoader());
        minManifestUpdatePeriodMs = in.readLong();
        snapToSegmentStart = in.readInt() != 0;
        availabilityStartTimeOffsetOverwriteMs = in.readLong();
        timesyncSafetyMs = in.readLong();
        // Must stay the last read, matching the last write; a mismatch would shift every later
        // value.
        notifyManifestIntervalMs = in.readInt();
    }
}
