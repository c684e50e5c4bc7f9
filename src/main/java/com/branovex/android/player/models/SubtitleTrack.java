/*
 * Describes one subtitle track, either taken from an ExoPlayer Format found in the stream or
 * filled in through setters for a sideloaded file. The Format constructor copies the id, sample
 * mime type, language and original language. The name, URL, sideloaded flag and embedded group
 * index come only from setters. getLabel picks the text shown to users, and toString returns the
 * same label. equals and hashCode extend the index-based versions in Track with every field except
 * the Format itself.
 */
package com.branovex.android.player.models;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Util;

public class SubtitleTrack extends Track {
    private final Format format;
    private String name;
    private boolean sideloaded;
    private String language;
    private String originalLanguage;
    private String mimeType;
    private String id;
    private String url;
    /**
     * Stays -1 until setEmbeddedTrackGroupIndex is called.
     */
    private int embeddedTrackGroupIndex = -1;

    public SubtitleTrack() {
        // With no Format, getLabel falls through to the name and then to the language.
        this.format = null;
    }

    @Override
    public boolean equals(Object o) {
        // Track.equals already returned false for null or a different class, so the cast below
        // cannot fail.
        if (!super.equals(o)) return false;

        SubtitleTrack that = (SubtitleTrack) o;

        return sideloaded == that.sideloaded &&
                Util.areEqual(language, that.language) &&
                Util.areEqual(originalLanguage, that.originalLanguage) &&
                Util.areEqual(mimeType, that.mimeType) &&
                Util.areEqual(name, that.name) &&
                Util.areEqual(id, that.id) &&
                Util.areEqual(url, that.url) &&
                embeddedTrackGroupIndex == that.embeddedTrackGroupIndex;
    }

    public String getLabel() {
        // Prefers a non-empty label from the Format, then a non-empty name, then the language's
        // display name; a track with no Format, an empty name and a null language yields
        // "Unknown".
        if (format != null && format.label != null && !format.label.isEmpty()) {
            return format.label;
        } else if (name != null && !name.isEmpty()) {
            return this.name;
        } else {
            return Track.getLocalizedLanguageName(language);
        }
    }

    @Override
    public int hashCode() {
        // Starts from the Track hash of the three indexes and adds the same fields equals
        // compares, so equal tracks keep equal hashes.
        int result = super.hashCode();
        result = 31 * result + Boolean.valueOf(this.sideloaded).hashCode();
        result = 31 * result + (this.language != null ? this.language.hashCode() : 0);
        result = 31 * result + (this.originalLanguage != null ? this.originalLanguage.hashCode() : 0);
        result = 31 * result + (this.mimeType != null ? this.mimeType.hashCode() : 0);
        result = 31 * result + (this.name != null ? this.name.hashCode() : 0);
        result = 31 * result + (this.id != null ? this.id.hashCode() : 0);
        result = 31 * result + (this.url != null ? this.url.hashCode() : 0);
        result = 31 * result + Integer.valueOf(this.embeddedTrackGroupIndex).hashCode();

        return result;
    }

    /**
     * format must not be null, since its fields are read directly.
     */
    public SubtitleTrack(Format format) {
        this.format = format;
        setId(format.id);
        setMimeType(format.sampleMimeType);
        setLanguage(format.language);
        setOriginalLanguage(format.originalLanguage);
    }

    public Format getFormat() {
        return format;
    }

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return name;
    }

    public boolean getSideloaded() {
        return sideloaded;
    }

    public String getUrl() {
        return url;
    }

    public void setEmbeddedTrackGroupIndex(int embeddedTrackGroupIndex) {
        this.embeddedTrackGroupIndex = embeddedTrackGroupIndex;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalLanguage(String language) {
        this.originalLanguage = language;
    }

    public void setSideloaded(boolean sideloaded) {
        this.sideloaded = sideloaded;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
