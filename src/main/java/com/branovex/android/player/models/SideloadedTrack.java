/*
 * An immutable description of an external subtitle or thumbnail track, identified by a URL, that
 * can be passed between Android components as a Parcelable. Callers build instances through
 * SubtitleBuilder or ThumbnailBuilder. Both share the URL and mime type setters of the generic
 * Builder, fill the fields of their own kind, and give the remaining fields fixed placeholders.
 * The public constructor rejects a null type or URL, while the Parcel constructor restores fields
 * in the order writeToParcel wrote them. equals and hashCode cover all ten fields, so two tracks
 * built with the same settings compare equal.
 */
package com.branovex.android.player.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.util.Util;

public class SideloadedTrack implements Parcelable {

    /**
     * Decides which other fields are meaningful: subtitle tracks carry -1 for the interval and
     * grid sizes and 0 for the format, while thumbnail tracks carry null language, label and kind.
     */
    public final Type trackType;
    public final String mimeType;
    public final String url;
    public final long intervalMs;
    public final long gridWidth;
    public final long gridHeight;
    public final int thumbnailFormat;
    public final String language;
    public final String label;
    public final String kind;

    /**
     * Only the type and URL are checked; every other field, including mimeType, may be null or any
     * number.
     */
    public SideloadedTrack(Type trackType, String url, String mimeType, long intervalMs, long gridWidth, long gridHeight, int thumbnailFormat,
                            String language, String label, String kind) {
        if (trackType == null) {
            throw new IllegalArgumentException("Track type can't be null");
        }

        if (url == null) {
            throw new IllegalArgumentException("Url can't be null");
        }

        this.trackType = trackType;
        this.url = url;
        this.mimeType = mimeType;
        this.intervalMs = intervalMs;
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
        this.thumbnailFormat = thumbnailFormat;
        this.language = language;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SideloadedTrack that = (SideloadedTrack) o;

        // The enum type can be compared by identity, and Util.areEqual treats two null strings as
        // equal, so optional fields such as label compare without a NullPointerException.
        return trackType == that.trackType &&
                Util.areEqual(url, that.url) &&
                Util.areEqual(mimeType, that.mimeType) &&
                intervalMs == that.intervalMs &&
                gridWidth == that.gridWidth &&
                gridHeight == that.gridHeight &&
                thumbnailFormat == that.thumbnailFormat &&
                Util.areEqual(language, that.language) &&
                Util.areEqual(label, that.label) &&
                Util.areEqual(kind, that.kind);
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Each step multiplies the running total by 31 before adding the next field's hash, so
        // field order matters; Integer.valueOf(n).hashCode() is just n, so SUBTITLE contributes 0
        // and THUMBNAIL 1.
        result = 31 * result + Integer.valueOf(trackType.ordinal()).hashCode();
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
        // Long hashes fold the high and low 32 bits together with XOR, so the -1 placeholder a
        // subtitle track stores here hashes to 0.
        result = 31 * result + Long.valueOf(intervalMs).hashCode();
        result = 31 * result + Long.valueOf(gridWidth).hashCode();
        result = 31 * result + Long.valueOf(gridHeight).hashCode();
        result = 31 * result + Integer.valueOf(thumbnailFormat).hashCode();
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (kind != null ? kind.hashCode() : 0);

        return result;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly,
        // because a Parcel holds values without names; the enum is written as a Serializable and
        // cast back on reading.
        dest.writeSerializable(this.trackType);
        dest.writeString(this.url);
        dest.writeString(this.mimeType);
        dest.writeLong(this.intervalMs);
        dest.writeLong(this.gridWidth);
        dest.writeLong(this.gridHeight);
        dest.writeInt(this.thumbnailFormat);
        dest.writeString(this.language);
        dest.writeString(this.label);
        dest.writeString(this.kind);
    }

    /**
     * Skips the null checks of the public constructor and relies on the data having come from
     * writeToParcel of a track that passed them.
     */
    protected SideloadedTrack(Parcel in) {
        this.trackType = (Type) in.readSerializable();
        this.url = in.readString();
        this.mimeType = in.readString();
        this.intervalMs = in.readLong();
        this.gridWidth = in.readLong();
        this.gridHeight = in.readLong();
        this.thumbnailFormat = in.readInt();
        this.language = in.readString();
        this.label = in.readString();
        this.kind = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android calls createFromParcel when unpacking a
     * SideloadedTrack, for example from a Bundle.
     */
    public static final Creator<SideloadedTrack> CREATOR = new Creator<SideloadedTrack>() {
        @Override
        public SideloadedTrack createFromParcel(Parcel source) {
            return new SideloadedTrack(source);
        }

        @Override
        public SideloadedTrack[] newArray(int size) {
            return new SideloadedTrack[size];
        }
    };

    /**
     * The self-referencing type parameter T lets the shared setters return the concrete builder,
     * so url(...).label(...) chains compile on a SubtitleBuilder; the private constructor limits
     * subclasses to the ones nested in this class.
     */
    public static abstract class Builder<T extends Builder<T>> {

        protected String mimeType;
        protected String url;

        private Builder() {
        }

        protected abstract SideloadedTrack createTrack();

        /**
         * Builds a new {@link SideloadedTrack}.
         *
         * @return the built track
         */
        public SideloadedTrack get() {
            // Each call creates a new track from the current builder state, so one builder can
            // produce several tracks; if url was never set, the constructor throws
            // IllegalArgumentException.
            return createTrack();
        }

        /**
         * Sets the mime type.
         *
         * @param mimeType the mimeType
         * @return the builder
         */
        public T mimeType(String mimeType) {
            this.mimeType = mimeType;
            // The unchecked cast holds because each subclass passes itself as T.
            return (T) this;
        }

        /**
         * Sets the track url.
         *
         * @param url the track url
         * @return the builder
         */
        public T url(String url) {
            this.url = url;
            return (T) this;
        }
    }

    public static final class SubtitleBuilder extends Builder<SubtitleBuilder> {

        private String language;
        private String label;
        private String kind;

        public SubtitleBuilder() {
            // intentionally empty
        }

        @Override
        protected SideloadedTrack createTrack() {
            // Interval and grid are fixed at -1 and the thumbnail format at 0, since these fields
            // have no meaning for subtitles.
            return new SideloadedTrack(Type.SUBTITLE, url, mimeType, -1, -1, -1, 0, language, label, kind);
        }

        /**
         * Sets the label.
         *
         * @param label the label
         * @return the builder
         */
        public SubtitleBuilder label(String label) {
            this.label = label;
            return this;
        }

        /**
         * Sets the language.
         *
         * @param language the language
         * @return the builder
         */
        public SubtitleBuilder language(String language) {
            this.language = language;
            return this;
        }

    }

    public static final class ThumbnailBuilder extends Builder<ThumbnailBuilder> {

        private long intervalMs;
        private long gridWidth;
        private long gridHeight;
        private int thumbnailFormat;

        public ThumbnailBuilder() {
            // intentionally empty
        }

        @Override
        protected SideloadedTrack createTrack() {
            // Numeric fields not set on this builder stay at 0, and language, label and kind are
            // null for every thumbnail track.
            return new SideloadedTrack(Type.THUMBNAIL, url, mimeType, intervalMs, gridWidth, gridHeight, thumbnailFormat, null, null, null);
        }

        /**
         * Sets the grid height.
         *
         * @param gridHeight the grid height
         * @return the builder
         */
        public ThumbnailBuilder gridHeight(long gridHeight) {
            this.gridHeight = gridHeight;
            return this;
        }

        /**
         * Sets the grid width.
         *
         * @param gridWidth the grid width
         * @return the builder
         */
        public ThumbnailBuilder gridWidth(long gridWidth) {
            this.gridWidth = gridWidth;
            return this;
        }

        /**
         * Sets the interval time between two thumbnails.
         *
         * @param intervalMs the interval time in milliseconds
         * @return the builder
         */
        public ThumbnailBuilder intervalMs(long intervalMs) {
            this.intervalMs = intervalMs;
            return this;
        }

        /**
         * Sets the thumbnail type.
         *
         * @param thumbnailFormat the thumbnail type
         * @return the builder
         */
        public ThumbnailBuilder thumbnailType(int thumbnailFormat) {
            this.thumbnailFormat = thumbnailFormat;
            return this;
        }

    }

    /**
     * The ordinal is folded into hashCode, so reordering the constants changes hash values.
     */
    public enum Type {
        SUBTITLE,
        THUMBNAIL
    }
}
