/*
 * Base class for media tracks, storing the indexes that identify a track, optional DASH
 * descriptors and trick-mode ids. Equality and hashing use only the three indexes and the exact
 * runtime class, and subclasses extend both. A static helper turns a language code into a display
 * name, using the shared LABEL_LOCALE when one is set.
 */
package com.branovex.android.player.models;

import com.branovex.android.player.DashDescriptor;
import com.branovex.utils.LanguageUtils;

import java.util.List;
import java.util.Locale;

public abstract class Track {

    /**
     * All three indexes start at -1 until a setter assigns a real position.
     */
    private int trackIndex = -1;
    private int originalTrackIndex = -1;
    private int originalGroupIndex = -1;
    private List<DashDescriptor> descriptors;
    private int[] trickModeIds;

    /**
     * Static and mutable, so setting it changes the display language of every later
     * getLocalizedLanguageName call, for all tracks.
     */
    public static Locale LABEL_LOCALE;

    public static String getLocalizedLanguageName(String language) {
        if (language != null) {
            final Locale locale = LanguageUtils.fromString(language);
            // Without LABEL_LOCALE, the name comes out in the default display locale.
            if (LABEL_LOCALE == null) {
                return locale.getDisplayLanguage();
            }
            return locale.getDisplayLanguage(LABEL_LOCALE);
        }
        return "Unknown";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass makes tracks of different subclasses unequal even when their indexes
        // match.
        if (o == null || getClass() != o.getClass()) return false;

        Track track = (Track) o;

        return trackIndex == track.trackIndex &&
                originalTrackIndex == track.originalTrackIndex &&
                originalGroupIndex == track.originalGroupIndex;

    }

    public boolean hasTrickModeId(int trickModeId) {
        // Stops scanning at the first match; with ids {3, 7} and a query of 7, the loop checks
        // index 0, finds the match at index 1 and exits. A null array returns false.
        boolean exists = false;
        if (trickModeIds != null) {
            for (int i = 0; i < trickModeIds.length && !exists; i++) {
                exists = trickModeId == trickModeIds[i];
            }
        }
        return exists;
    }

    @Override
    public int hashCode() {
        // For indexes 0, 1 and 2 the hash is (0×31 + 1)×31 + 2 = 33; the default -1 values give
        // -993.
        int result = 0;
        result = 31 * result + Integer.valueOf(this.trackIndex).hashCode();
        result = 31 * result + Integer.valueOf(this.originalTrackIndex).hashCode();
        result = 31 * result + Integer.valueOf(this.originalGroupIndex).hashCode();

        return result;
    }

    public int getOriginalGroupIndex() {
        return this.originalGroupIndex;
    }

    public int getOriginalTrackIndex() {
        return this.originalTrackIndex;
    }

    public int getTrackIndex() {
        return this.trackIndex;
    }

    public boolean isTrickModeTrack() {
        // A non-null but empty array does not count as a trick-mode track.
        return trickModeIds != null && trickModeIds.length > 0;
    }

    public void setDescriptors(List<DashDescriptor> descriptors) {
        this.descriptors = descriptors;
    }

    public void setOriginalGroupIndex(int groupIndex) {
        this.originalGroupIndex = groupIndex;
    }

    public void setOriginalTrackIndex(int trackIndex) {
        this.originalTrackIndex = trackIndex;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    public void setTrickModeIds(int[] trickModeIds) {
        this.trickModeIds = trickModeIds;
    }

}
