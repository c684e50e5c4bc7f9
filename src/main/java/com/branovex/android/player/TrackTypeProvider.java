package com.branovex.android.player;

import com.google.android.exoplayer2.Format;

/**
 * Classifies tracks into types (bit flags, e.g. SD or HD video) for the track selector.
 */
public abstract class TrackTypeProvider {

    /**
     * @return the type flag of the format, 0 when it is not classified
     */
    public abstract int getTrackType(Format format);

    /**
     * @return the weight the selector gives to a track of the type
     */
    public abstract float getTrackTypeWeight(int trackType);

    /**
     * @return the type of a group holding tracks of both types
     */
    public abstract int getGroupType(int typeA, int typeB);

    /**
     * @return true if the two types share a flag
     */
    public abstract boolean typesOverlap(int typeA, int typeB);
}
