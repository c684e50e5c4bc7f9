/*
 * Wraps one ExoPlayer video Format together with the DRM scheme and key status recorded for it.
 * Every media getter reads straight through to the Format, and drm and drmKeyStatus are the only
 * mutable state. The Parcel constructor and writeToParcel must agree on order: seven Format
 * fields, then the three Track indexes, then the two enum ordinals.
 */
package com.branovex.android.player.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.branovex.android.drm.Drm;
import com.branovex.android.drm.KeyStatus;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.util.Util;

/**
 * One video rendition of a {@link VideoTrack}. Qualities sort by bitrate, then by pixel count.
 */
public class VideoTrackQuality extends Track implements Comparable<VideoTrackQuality>, Parcelable {

    /**
     * Must not be null, because every getter, compareTo, matchesFormat and toString dereference
     * it.
     */
    private final Format format;
    private Drm drm;
    private KeyStatus drmKeyStatus;

    public VideoTrackQuality(Format format) {
        this.format = format;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, so moving one read shifts every
     * later value.
     */
    protected VideoTrackQuality(Parcel in) {
        String id = in.readString();
        String sampleMimeType = in.readString();
        String codecs = in.readString();
        int bitrate = in.readInt();
        int width = in.readInt();
        int height = in.readInt();
        float frameRate = in.readFloat();
        // Only the parceled fields come back: maxInputSize is Format.NO_VALUE and the trailing
        // nulls leave initialization and DRM init data empty, so getDrmInitData returns null after
        // a round trip.
        this.format = Format.createVideoSampleFormat(id, sampleMimeType, codecs, bitrate, Format.NO_VALUE,
                width, height, frameRate, null, null);
        setTrackIndex(in.readInt());
        setOriginalGroupIndex(in.readInt());
        setOriginalTrackIndex(in.readInt());
        int drmOrdinal = in.readInt();
        // Ordinals tie the parcel to each enum's declaration order, and a negative value stands
        // for null.
        drm = drmOrdinal < 0 ? null : Drm.values()[drmOrdinal];
        int statusOrdinal = in.readInt();
        drmKeyStatus = statusOrdinal < 0 ? null : KeyStatus.values()[statusOrdinal];
    }

    public Format getFormat() {
        return format;
    }

    public String getId() {
        return format.id;
    }

    public int getBitrate() {
        return format.bitrate;
    }

    public int getWidth() {
        return format.width;
    }

    public int getHeight() {
        return format.height;
    }

    public float getFrameRate() {
        return format.frameRate;
    }

    public String getCodecs() {
        return format.codecs;
    }

    public String getMimeType() {
        return format.sampleMimeType;
    }

    public int getPixelCount() {
        return format.getPixelCount();
    }

    public DrmInitData getDrmInitData() {
        return format.drmInitData;
    }

    public Drm getDrm() {
        return drm;
    }

    public void setDrm(Drm drm) {
        this.drm = drm;
    }

    /**
     * @return the status of the quality's keys, null when the quality has no DRM
     */
    public KeyStatus getDrmKeyStatus() {
        return drmKeyStatus;
    }

    public void setDrmKeyStatus(KeyStatus drmKeyStatus) {
        this.drmKeyStatus = drmKeyStatus;
    }

    /**
     * @return true if the format describes this rendition: same id, or, without ids, same
     * bitrate and size
     */
    public boolean matchesFormat(Format other) {
        if (other == null) {
            return false;
        }
        // Ids decide whenever both sides have one, even across different bitrates. Only when
        // either id is null must bitrate, width and height all be equal; for example, 1280x720 at
        // 3000000 then matches only 1280x720 at 3000000.
        if (format.id != null && other.id != null) {
            return format.id.equals(other.id);
        }
        return format.bitrate == other.bitrate && format.width == other.width && format.height == other.height;
    }

    @Override
    public int compareTo(VideoTrackQuality other) {
        int byBitrate = Integer.compare(getBitrate(), other.getBitrate());
        // Equal bitrates fall back to pixel count: at 2000000 each, 1280x720 (921600 pixels) sorts
        // before 1920x1080 (2073600).
        return byBitrate != 0 ? byBitrate : Integer.compare(getPixelCount(), other.getPixelCount());
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        VideoTrackQuality that = (VideoTrackQuality) o;
        // drmKeyStatus takes no part here or in hashCode, so a key status update leaves equality
        // and hashing unchanged.
        return Util.areEqual(format, that.format) && drm == that.drm;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (format != null ? format.hashCode() : 0);
        result = 31 * result + (drm != null ? drm.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return getWidth() + "x" + getHeight() + " @ " + getBitrate() + " (" + getId() + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(format.id);
        dest.writeString(format.sampleMimeType);
        dest.writeString(format.codecs);
        dest.writeInt(format.bitrate);
        dest.writeInt(format.width);
        dest.writeInt(format.height);
        dest.writeFloat(format.frameRate);
        dest.writeInt(getTrackIndex());
        dest.writeInt(getOriginalGroupIndex());
        dest.writeInt(getOriginalTrackIndex());
        // Writes -1 for a null enum, which the Parcel constructor reads back through its negative
        // check.
        dest.writeInt(drm == null ? -1 : drm.ordinal());
        dest.writeInt(drmKeyStatus == null ? -1 : drmKeyStatus.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel rebuild instances; createFromParcel delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<VideoTrackQuality> CREATOR = new Creator<VideoTrackQuality>() {
        @Override
        public VideoTrackQuality createFromParcel(Parcel in) {
            return new VideoTrackQuality(in);
        }

        @Override
        public VideoTrackQuality[] newArray(int size) {
            return new VideoTrackQuality[size];
        }
    };
}
