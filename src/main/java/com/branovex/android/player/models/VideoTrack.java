package com.branovex.android.player.models;

import com.branovex.android.drm.KeyStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A video adaptation set: the qualities (renditions) the player may switch between.
 */
public class VideoTrack extends Track {

    protected final List<VideoTrackQuality> qualities = new ArrayList<>();
    private long durationUs = -1L;
    private String id;

    public VideoTrack() {
    }

    /**
     * @param durationUs the duration of the track, negative if unknown
     */
    public VideoTrack(long durationUs) {
        this.durationUs = durationUs < 0 ? -1L : durationUs;
    }

    /**
     * @return the qualities, sorted by bitrate
     */
    public List<VideoTrackQuality> getQualities() {
        return Collections.unmodifiableList(qualities);
    }

    public long getDurationUs() {
        return durationUs;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A track may be shown unless all its qualities have keys that the display may not output.
     * Qualities without DRM status count as allowed.
     */
    public boolean isOutputAllowed() {
        if (qualities.isEmpty()) {
            return true;
        }
        for (VideoTrackQuality quality : qualities) {
            if (quality.getDrmKeyStatus() != KeyStatus.OutputNotAllowed) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        VideoTrack that = (VideoTrack) o;
        return durationUs == that.durationUs
                && (id == null ? that.id == null : id.equals(that.id))
                && qualities.equals(that.qualities);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Long.valueOf(durationUs).hashCode();
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VideoTrack{id=" + id + ", qualities=" + qualities.size() + "}";
    }
}
