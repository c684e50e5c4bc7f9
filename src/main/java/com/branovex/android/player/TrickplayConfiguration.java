/*
 * Immutable, parcelable trick-play settings: speed-up mode and speed, track preferences, a bitrate
 * value, whether audio and DASH event callbacks stay enabled, a seek frame rate and a frame-render
 * timeout. Instances come from the full constructor, the Builder, or a Parcel. The no-argument
 * constructor and the Builder start from identical defaults, so both produce equal objects. No
 * constructor validates; isValid checks the ranges. equals and hashCode cover every field.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer2.util.Util;

public final class TrickplayConfiguration implements Parcelable {

    public static final Creator<TrickplayConfiguration> CREATOR = new Creator<TrickplayConfiguration>() {
        @Override
        public TrickplayConfiguration createFromParcel(Parcel in) {
            return new TrickplayConfiguration(in);
        }

        @Override
        public TrickplayConfiguration[] newArray(int size) {
            return new TrickplayConfiguration[size];
        }
    };

    /**
     * Shared by the no-argument constructor and the Builder initialisers so their defaults cannot
     * drift apart.
     */
    static final SpeedupMode DEFAULT_SPEEDUP_MODE = SpeedupMode.DECODER;
    static final VideoTrackQuality DEFAULT_TRICKPLAY_TRACK = null;
    public final SpeedupMode speedupMode;
    public final VideoTrackQuality trickplayTrack;
    /**
     * isValid rejects 0, and rejects negative values in DECODER mode.
     */
    public final float speed;
    public final boolean preferTrickPlayTracks;
    public final boolean forceUnreferencedTrickPlayTracks;


    public final int maxTrackBitrate;
    public final boolean keepAudioEnabled;
    public final boolean keepDashEventCallbackEnabled;

    public final double maxSeekFps;

    public final long seekModeFrameRenderedTimeoutMs;

    public TrickplayConfiguration() {
        this(DEFAULT_SPEEDUP_MODE, 2f,
                false, true, false, true, 0,
                DEFAULT_TRICKPLAY_TRACK, 10, 250L);
    }

    /**
     * Stores arguments unchecked; note that the parameter order differs from the parcel order, so
     * the two cannot be matched up by position.
     */
    public TrickplayConfiguration(SpeedupMode speedupMode,
                                  float speed,
                                  boolean preferTrickPlayTracks,
                                  boolean forceUnreferencedTrickPlayTracks,
                                  boolean keepAudioEnabled,
                                  boolean keepDashEventCallbackEnabled,
                                  int maxTrackBitrate,
                                  VideoTrackQuality trickplayTrack,
                                  double maxSeekFps,
                                  long seekModeFrameRenderedTimeoutMs) {
        this.speedupMode = speedupMode;
        this.speed = speed;
        this.preferTrickPlayTracks = preferTrickPlayTracks;
        this.forceUnreferencedTrickPlayTracks = forceUnreferencedTrickPlayTracks;
        this.keepAudioEnabled = keepAudioEnabled;
        this.keepDashEventCallbackEnabled = keepDashEventCallbackEnabled;
        this.maxTrackBitrate = maxTrackBitrate;
        this.trickplayTrack = trickplayTrack;
        this.maxSeekFps = maxSeekFps;
        this.seekModeFrameRenderedTimeoutMs = seekModeFrameRenderedTimeoutMs;

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so the two methods must change
     * together. Booleans travel as one byte, with any non-zero value read as true. An ordinal
     * outside SpeedupMode.values() throws ArrayIndexOutOfBoundsException.
     */
    protected TrickplayConfiguration(Parcel in) {
        speedupMode = SpeedupMode.values()[in.readInt()];
        speed = in.readFloat();
        preferTrickPlayTracks = in.readByte() != 0;
        forceUnreferencedTrickPlayTracks = in.readByte() != 0;
        trickplayTrack = in.readParcelable(VideoTrackQuality.class.getClassLoader());
        maxTrackBitrate = in.readInt();
        keepAudioEnabled = in.readByte() != 0;
        keepDashEventCallbackEnabled = in.readByte() != 0;
        maxSeekFps = in.readDouble();
        seekModeFrameRenderedTimeoutMs = in.readLong();
    }

    /**
     * Copies every Builder field, so later setter calls on the Builder do not affect objects
     * already built.
     */
    private TrickplayConfiguration(Builder builder) {
        speedupMode = builder.speedupMode;
        speed = builder.speed;
        preferTrickPlayTracks = builder.preferTrickPlayTracks;
        forceUnreferencedTrickPlayTracks = builder.forceUnreferencedTrickPlayTracks;
        trickplayTrack = builder.trickplayTrack;
        maxTrackBitrate = builder.maxTrackBitrate;
        keepAudioEnabled = builder.keepAudioEnabled;
        keepDashEventCallbackEnabled = builder.keepDashEventCallbackEnabled;
        maxSeekFps = builder.maxSeekFps;
        seekModeFrameRenderedTimeoutMs = builder.seekModeFrameRenderedTimeoutMs;
    }

    /**
     * Examples: speed -2 is valid in SEEK mode but not in DECODER mode. maxSeekFps must be
     * strictly positive, while a timeout of 0 is accepted.
     */
    boolean isValid() {
        if (speed == 0) {
            return false;
        }
        if (speedupMode == SpeedupMode.DECODER && speed < 0) {
            return false;
        }
        if (maxSeekFps <= 0) {
            return false;
        }
        if (seekModeFrameRenderedTimeoutMs < 0) {
            return false;
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The mode is parcelled by ordinal, so reordering the SpeedupMode constants changes how
        // existing parcels decode.
        dest.writeInt(speedupMode.ordinal());
        dest.writeFloat(speed);
        dest.writeByte((byte) (preferTrickPlayTracks ? 1 : 0));
        dest.writeByte((byte) (forceUnreferencedTrickPlayTracks ? 1 : 0));
        // writeParcelable accepts null, and readParcelable then returns null, so the default null
        // track round-trips.
        dest.writeParcelable(trickplayTrack, flags);
        dest.writeInt(maxTrackBitrate);
        dest.writeByte((byte) (keepAudioEnabled ? 1 : 0));
        dest.writeByte((byte) (keepDashEventCallbackEnabled ? 1 : 0));
        dest.writeDouble(maxSeekFps);
        dest.writeLong(seekModeFrameRenderedTimeoutMs);

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TrickplayConfiguration that = (TrickplayConfiguration) o;

        if (speedupMode != that.speedupMode) return false;
        if (speed != that.speed) return false;
        if (preferTrickPlayTracks != that.preferTrickPlayTracks) return false;
        if (forceUnreferencedTrickPlayTracks != that.forceUnreferencedTrickPlayTracks)
            return false;

        // Null-safe comparison, because trickplayTrack defaults to null.
        if (!Util.areEqual(trickplayTrack, that.trickplayTrack)) return false;

        if (maxTrackBitrate != that.maxTrackBitrate) return false;
        if (keepAudioEnabled != that.keepAudioEnabled) return false;
        if (keepDashEventCallbackEnabled != that.keepDashEventCallbackEnabled)
            return false;
        if (maxSeekFps != that.maxSeekFps)
            return false;
        if (seekModeFrameRenderedTimeoutMs != that.seekModeFrameRenderedTimeoutMs)
            return false;
        return true;
    }

    /**
     * Folds the same fields as equals, in the same order, using multiplier 31; the null track
     * contributes 0, so equal objects hash equally.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + speedupMode.ordinal();
        result = 31 * result + Float.valueOf(speed).hashCode();
        result = 31 * result + Boolean.valueOf(preferTrickPlayTracks).hashCode();
        result = 31 * result + Boolean.valueOf(forceUnreferencedTrickPlayTracks).hashCode();
        result = 31 * result + (trickplayTrack != null ? trickplayTrack.hashCode() : 0);
        result = 31 * result + Integer.valueOf(maxTrackBitrate).hashCode();
        result = 31 * result + Boolean.valueOf(keepAudioEnabled).hashCode();
        result = 31 * result + Boolean.valueOf(keepDashEventCallbackEnabled).hashCode();
        result = 31 * result + Double.valueOf(maxSeekFps).hashCode();
        result = 31 * result + Long.valueOf(seekModeFrameRenderedTimeoutMs).hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "TrickplayConfiguration{" +
                "speedupMode=" + speedupMode +
                ", speed=" + speed +
                ", preferTrickPlayTracks=" + preferTrickPlayTracks +
                ", forceUnreferencedTrickPlayTracks=" + forceUnreferencedTrickPlayTracks +
                ", trickplayTrack=" + trickplayTrack +
                ", maxTrackBitrate=" + maxTrackBitrate +
                ", keepAudioEnabled=" + keepAudioEnabled +
                ", keepDashEventCallbackEnabled=" + keepDashEventCallbackEnabled +
                ", maxSeekFps=" + maxSeekFps +
                ", seekModeFrameRenderedTimeoutMs=" + seekModeFrameRenderedTimeoutMs +
                '}';
    }

    public enum SpeedupMode {
        DECODER,
        SEEK
    }

    /**
     * Setters cover only mode, speed, preferTrickPlayTracks and keepAudioEnabled; every other
     * field keeps its default value.
     */
    public static final class Builder {
        private SpeedupMode speedupMode = DEFAULT_SPEEDUP_MODE;
        private float speed = 2;
        private boolean preferTrickPlayTracks = false;
        private boolean forceUnreferencedTrickPlayTracks = true;
        private VideoTrackQuality trickplayTrack = DEFAULT_TRICKPLAY_TRACK;
        private int maxTrackBitrate = 0;
        private boolean keepAudioEnabled = false;
        private boolean keepDashEventCallbackEnabled = true;
        private double maxSeekFps = 10;
        private long seekModeFrameRenderedTimeoutMs = 250L;

        public Builder() {
        }

        /**
         * Builds a new instance on each call without validation, so the Builder can be reused.
         */
        public TrickplayConfiguration get() {
            return new TrickplayConfiguration(this);
        }

        public Builder keepAudioEnabled(boolean val) {
            keepAudioEnabled = val;
            return this;
        }

        public Builder preferTrickPlayTracks(boolean val) {
            preferTrickPlayTracks = val;
            return this;
        }

        public Builder speed(float val) {
            speed = val;
            return this;
        }

        public Builder speedupMode(SpeedupMode val) {
            speedupMode = val;
            return this;
        }
    }
}
