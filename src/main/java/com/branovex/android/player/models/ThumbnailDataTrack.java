/*
 * Holds the data needed to locate and lay out thumbnail images for one track: tile size, grid
 * dimensions, the timing of the DASH period and segment template, and cache flags. Instances start
 * from defaults or from an ExoPlayer Format, which supplies width, height and bitrate. Setters
 * then complete the rest. As a Parcelable, the class writes its values in a fixed order that the
 * Parcel constructor reads back in the same order.
 */
package com.branovex.android.player.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.dash.manifest.Representation;

public class ThumbnailDataTrack implements Parcelable {

    private Representation.MultiSegmentRepresentation representation;
    private long periodStartMs;
    private int thumbnailWidth;
    private int thumbnailHeight;
    private long startSegmentNumber;
    private long templateDuration;
    private int bitrate;
    private long periodDurationMs;
    private String url;
    private long timeMs;
    private int maxIndex;
    private int gridWidth;
    private int gridHeight;
    private int type;
    /**
     * Caching starts on and cache preservation starts off, unless values restored from a parcel
     * override them.
     */
    private boolean enableCache = true;
    private boolean preserveCache = false;
    private boolean sideloaded;

    public ThumbnailDataTrack() {
        // intentionally empty
    }

    public ThumbnailDataTrack(Format format) {
        // Runs the empty constructor first so the field defaults above are in place before the
        // Format values are copied.
        this();
        // Width, height and bitrate are the only values taken from the Format; timing and grid
        // fields stay at 0 until their setters run.
        setThumbnailWidth(format.width);
        setThumbnailHeight(format.height);
        setBitrate(format.bitrate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write has a matching read at the same position in the Parcel constructor; a new
        // field must be added at the same place in both, or later values are read into the wrong
        // fields.
        dest.writeLong(this.periodStartMs);
        dest.writeInt(this.thumbnailWidth);
        dest.writeInt(this.thumbnailHeight);
        dest.writeLong(this.startSegmentNumber);
        dest.writeLong(this.templateDuration);
        dest.writeInt(this.bitrate);
        dest.writeLong(this.periodDurationMs);
        dest.writeString(this.url);
        dest.writeLong(this.timeMs);
        dest.writeInt(this.maxIndex);
        dest.writeInt(this.gridWidth);
        dest.writeInt(this.gridHeight);
        // Each boolean is written as one byte, 1 for true and 0 for false, and read back as true
        // for any non-zero byte.
        dest.writeByte((byte) (this.enableCache ? 1 : 0));
        dest.writeByte((byte) (this.preserveCache ? 1 : 0));
        dest.writeByte((byte) (this.sideloaded ? 1 : 0));
    }

    protected ThumbnailDataTrack(Parcel in) {
        this.periodStartMs = in.readLong();
        this.thumbnailWidth = in.readInt();
        this.thumbnailHeight = in.readInt();
        this.startSegmentNumber = in.readLong();
        this.templateDuration = in.readLong();
        this.bitrate = in.readInt();
        this.periodDurationMs = in.readLong();
        this.url = in.readString();
        this.timeMs = in.readLong();
        this.maxIndex = in.readInt();
        this.gridWidth = in.readInt();
        this.gridHeight = in.readInt();
        this.enableCache = in.readByte() != 0;
        this.preserveCache = in.readByte() != 0;
        this.sideloaded = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild tracks from a parcel and to allocate arrays of them.
     */
    public static final Creator<ThumbnailDataTrack> CREATOR = new Creator<ThumbnailDataTrack>() {
        @Override
        public ThumbnailDataTrack createFromParcel(Parcel source) {
            return new ThumbnailDataTrack(source);
        }

        @Override
        public ThumbnailDataTrack[] newArray(int size) {
            return new ThumbnailDataTrack[size];
        }
    };

    public int getGridHeight() {
        return gridHeight;
    }

    public int getGridWidth() {
        return gridWidth;
    }

    public long getTimeMs() {
        return timeMs;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSideloaded() {
        return sideloaded;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setGridHeight(int gridHeight) {
        this.gridHeight = gridHeight;
    }

    public void setGridWidth(int gridWidth) {
        this.gridWidth = gridWidth;
    }

    public void setPeriodDurationMs(long periodDurationMs) {
        this.periodDurationMs = periodDurationMs;
    }

    public void setPeriodStartMs(long periodStartMs) {
        this.periodStartMs = periodStartMs;
    }

    public void setRepresentation(Representation.MultiSegmentRepresentation representation) {
        this.representation = representation;
    }

    public void setSideloaded(boolean sideloaded) {
        this.sideloaded = sideloaded;
    }

    public void setStartSegmentNumber(long startSegmentNumber) {
        this.startSegmentNumber = startSegmentNumber;
    }

    public void setTemplateDuration(long templateDuration) {
        this.templateDuration = templateDuration;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }
}
