/*
 * Immutable value holding three ints for content type, flags and usage, made through the Builder
 * or rebuilt from a Parcel. equals and hashCode depend on all three, so two instances with the
 * same values are interchangeable as map keys.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio attributes of a playback (content type, flags and usage, as in
 * {@link android.media.AudioAttributes}). The player hands them to its audio focus handling;
 * {@link com.branovex.android.SdkConsts#AUDIO_ATTRIBUTES_FOCUS_DISABLED} turns that handling off.
 */
public final class AudioAttributes implements Parcelable {

    private final int contentType;
    private final int flags;
    private final int usage;

    /**
     * Private, so new values come only from the Builder or CREATOR; no value is checked against
     * the platform's constants.
     */
    private AudioAttributes(int contentType, int flags, int usage) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
    }

    public int getContentType() {
        return contentType;
    }

    public int getFlags() {
        return flags;
    }

    public int getUsage() {
        return usage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AudioAttributes that = (AudioAttributes) o;
        return contentType == that.contentType && flags == that.flags && usage == that.usage;
    }

    @Override
    public int hashCode() {
        // Combines the three values with the usual 31 multiplier; e.g. content type 2, flags 0 and
        // usage 1 give (2 * 31 + 0) * 31 + 1 = 1923.
        int result = contentType;
        result = 31 * result + flags;
        result = 31 * result + usage;
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelFlags) {
        // The write order must match the reads in CREATOR: content type, flags, usage.
        dest.writeInt(contentType);
        dest.writeInt(flags);
        dest.writeInt(usage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AudioAttributes> CREATOR = new Creator<AudioAttributes>() {
        @Override
        public AudioAttributes createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads fill contentType, flags
            // and usage in the order they were written.
            return new AudioAttributes(in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public AudioAttributes[] newArray(int size) {
            return new AudioAttributes[size];
        }
    };

    /**
     * Builds {@link AudioAttributes}; the defaults describe media playback (unknown content type,
     * no flags, media usage).
     */
    public static final class Builder {
        private int contentType = android.media.AudioAttributes.CONTENT_TYPE_UNKNOWN;
        private int flags = 0;
        private int usage = android.media.AudioAttributes.USAGE_MEDIA;

        public Builder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setUsage(int usage) {
            this.usage = usage;
            return this;
        }

        /**
         * Each call makes a new instance from the current builder values, so the builder can be
         * changed and reused afterwards.
         */
        public AudioAttributes get() {
            return new AudioAttributes(contentType, flags, usage);
        }
    }
}
