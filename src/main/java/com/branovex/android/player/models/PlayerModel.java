package com.branovex.android.player.models;

import com.branovex.utils.Log;
import com.google.android.exoplayer2.Format;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Only video, audio and subtitle tracks take part in equals and hashCode. Thumbnail tracks and the
 * current quality do not.
 */
public class PlayerModel {
    private static final String TAG = "PlayerModel";

    private final List<VideoTrack> videoTracks = new ArrayList<>();
    private final List<AudioTrack> audioTracks = new ArrayList<>();
    private final List<SubtitleTrack> subtitleTracks = new ArrayList<>();
    private final List<ThumbnailDataTrack> thumbnailDataTracks = new ArrayList<>();
    private VideoTrackQuality currentVideoQuality;

    public PlayerModel() {

    }
    /**
     * Adds a new audio track.
     * <p>
     * Plugin internal method.
     *
     * @param newAudioTrack
     *            the new audio track
     */
    public void addAudioTrack(AudioTrack newAudioTrack) {
        //find out index based on the type
        int index = 0;
        for (AudioTrack a : audioTracks) {
            if (a.getType() == newAudioTrack.getType()) {
                index ++;
            }
        }
        // Indices are counted per type, so DTS and other audio are numbered separately. Adding
        // Audio, Audio, DtsAudio gives 0, 1, 0.
        newAudioTrack.setTrackIndex(index);
        this.audioTracks.add(newAudioTrack);
    }

    /**
     * Adds a new subtitle track.
     * <p>
     * Plugin internal method.
     *
     * @param newSubtitleTrack
     *            the new subtitle track
     */
    public void addSubtitleTrack(SubtitleTrack newSubtitleTrack) {
        // The index equals the list position. This class never removes subtitle tracks, so indices
        // stay distinct.
        newSubtitleTrack.setTrackIndex(subtitleTracks.size());
        this.subtitleTracks.add(newSubtitleTrack);
    }

    /**
     * Adds a new video track.
     * <p>
     * Plugin internal method.
     *
     * @param mVideoTrack
     *            the new video track
     */
    public void addVideoTrack(VideoTrack mVideoTrack) {
        mVideoTrack.setTrackIndex(videoTracks.size());
        this.videoTracks.add(mVideoTrack);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PlayerModel that = (PlayerModel) o;

        // Order matters: the same tracks in a different order are not equal.
        if (!Arrays.equals(videoTracks.toArray(new VideoTrack[videoTracks.size()]), that.videoTracks.toArray(new VideoTrack[that.videoTracks.size()]))) {
            return false;
        }
        if (!Arrays.equals(audioTracks.toArray(new AudioTrack[audioTracks.size()]), that.audioTracks.toArray(new AudioTrack[that.audioTracks.size()]))) {
            return false;
        }
        return Arrays.equals(subtitleTracks.toArray(new SubtitleTrack[subtitleTracks.size()]), that.subtitleTracks.toArray(new SubtitleTrack[that.subtitleTracks.size()]));
    }

    /**
     * Gets all available audio tracks.
     *
     * @return {@code Collections.unmodifiableList<AudioTrack>} of the audio tracks, empty if none are present.
     */
    public List<AudioTrack> getAudioTracks() {
        // A read-only view, not a copy, so tracks added later show through it.
        return Collections.unmodifiableList(audioTracks);
    }

    /**
     * Returns the video track quality matching the current video format.
     *
     * @return the current video track quality, null if the video track has not been set, was invalid or no video track was present
     */
    public VideoTrackQuality getCurrentVideoQuality() {
        return currentVideoQuality;
    }

    /**
     * Gets a list of all sideloaded subtitle tracks
     *
     * @return list of sideloaded subtitle tracks
     */
    public List<SubtitleTrack> getSideloadedSubtitleTracks() {
        // Unlike the other getters, this returns a snapshot filtered at call time.
        List<SubtitleTrack> tracks = new ArrayList<>();
        for (SubtitleTrack t : this.subtitleTracks) {
            if (t.getSideloaded()) {
                tracks.add(t);
            }
        }
        return Collections.unmodifiableList(tracks);
    }

    @Override
    public int hashCode() {
        int result = videoTracks.hashCode();
        result = 31 * result + audioTracks.hashCode();
        result = 31 * result + subtitleTracks.hashCode();
        return result;
    }

    /**
     * Sets the current video format
     *
     * @param format
     *            the format, null to mark the video as deselected
     *
     * @return the matching video track quality, null if the format isn't valid for the current video tracks
     */
    public VideoTrackQuality setVideoFormat(Format format) {
        if (format == null) {
            currentVideoQuality = null;
            return null;
        }

        // Tracks and their qualities are searched in insertion order, and the first match wins.
        for (VideoTrack a : videoTracks) {
            for (VideoTrackQuality q : a.getQualities()) {
                if (q.matchesFormat(format)) {
                    currentVideoQuality = q;
                    Log.d(TAG, "Set current video quality to: " + currentVideoQuality);
                    return q;
                }
            }
        }
        // When nothing matches, the current quality is cleared, as it is for a null format.
        currentVideoQuality = null;
        Log.d(TAG, "Video track change triggered, but no track matches the given format");
        return null;
    }

    public void updateEmbeddedThumbnailTracks(Collection<ThumbnailDataTrack> newTracks) {
        // Embedded tracks are replaced as a whole while sideloaded ones stay. Removal goes through
        // the iterator to avoid ConcurrentModificationException.
        for (Iterator<ThumbnailDataTrack> iterator = this.thumbnailDataTracks.iterator(); iterator.hasNext();  ) {
            ThumbnailDataTrack t = iterator.next();
            if (!t.isSideloaded()) {
                iterator.remove();
            }
        }
        this.thumbnailDataTracks.addAll(newTracks);
    }

    public void addThumbnailTrack(ThumbnailDataTrack t) {
        this.thumbnailDataTracks.add(t);
    }

    public List<SubtitleTrack> getSubtitleTracks() {
        return Collections.unmodifiableList(subtitleTracks);
    }

    public List<ThumbnailDataTrack> getThumbnailDataTracks() {
        return Collections.unmodifiableList(thumbnailDataTracks);
    }

    public List<VideoTrack> getVideoTracks() {
        return Collections.unmodifiableList(videoTracks);
    }
}
