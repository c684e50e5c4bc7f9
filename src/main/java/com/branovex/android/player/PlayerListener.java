package com.branovex.android.player;

import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.models.VideoTrackQuality;

import java.util.List;

/**
 * Main playback listener of a {@link PlayerController}.
 */
public interface PlayerListener {

    /**
     * The playback state changed.
     */
    void onStateChanged(PlayerController.State state);

    /**
     * The audio, video and subtitle tracks of the current content are known or changed.
     */
    void onPlayerModelChanged();

    /**
     * @param playbackPositionMs the content position in milliseconds
     */
    void onPlaybackPositionChanged(long playbackPositionMs);

    /**
     * @param durationUs the duration in microseconds
     */
    void onDurationChanged(long durationUs);

    void onSeekTo(long newPosition);

    void onSeekCompleted();

    void onSeekRangeChanged(long startTimeMs, long endTimeMs);

    void onSpeedChanged(float speed);

    void onFullyBuffered();

    void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);

    void onDisplayChanged(DisplayInfo displayInfo, boolean canPlay);

    void onVideoKeyStatusChanged(List<VideoTrackQuality> allQualities);

    void onError(BranovexPlayerException error);

    void onFatalErrorOccurred(BranovexPlayerException error);
}
