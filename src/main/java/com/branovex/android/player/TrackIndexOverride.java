package com.branovex.android.player;

/**
 * Pairs a track group index with a track index inside that group. Both are stored exactly as
 * given, with no range check.
 */
public class TrackIndexOverride {
    /**
     * Index of the track group.
     */
    public final int trackGroupIndex;
    /**
     * Index of the track inside its group.
     */
    public final int trackIndex;

    public TrackIndexOverride(int trackGroupIndex, int trackIndex) {
        this.trackGroupIndex = trackGroupIndex;
        this.trackIndex = trackIndex;
    }


}
