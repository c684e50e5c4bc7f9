/*
 * Lets qualities be added to a VideoTrack one by one, kept sorted and numbered.
 */
package com.branovex.android.player.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MutableVideoTrack extends VideoTrack {


    public MutableVideoTrack() {

    }

    public void addQuality(VideoTrackQuality quality) {
        qualities.add(quality);
        // Renumbering after the sort sets each index to the quality's sorted position, starting
        // from 0.
        Collections.sort(qualities);
        for (int i = 0; i < qualities.size(); i++) {
            qualities.get(i).setTrackIndex(i);
        }
    }


    /**
     * Create a new track with the given duration.
     *
     * @param durationUs
     */
    public MutableVideoTrack(long durationUs) {
        super(durationUs);
    }

    @Override
    public List<VideoTrackQuality> getQualities() {
        // Returns a read-only copy, so later additions leave lists already returned unchanged.
        return Collections.unmodifiableList(new ArrayList<VideoTrackQuality>(qualities));
    }
}
