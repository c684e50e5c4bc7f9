/*
 * Gives every PlayerListener callback an empty body, so a subclass overrides only the events it
 * handles and the rest are ignored; none of the bodies keeps state or calls back into the player.
 */
package com.branovex.android.player;

import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.models.VideoTrackQuality;

import java.util.List;

/**
 * A {@link PlayerListener} whose callbacks do nothing, so subclasses override only what they need.
 */
public abstract class AbstractPlayerListener implements PlayerListener {

    @Override
    public void onStateChanged(PlayerController.State state) {
    }

    @Override
    public void onPlayerModelChanged() {
    }

    @Override
    public void onPlaybackPositionChanged(long playbackPositionMs) {
    }

    /**
     * The parameter is in microseconds, unlike the millisecond values of the position and
     * seek-range callbacks.
     */
    @Override
    public void onDurationChanged(long durationUs) {
    }

    @Override
    public void onSeekTo(long newPosition) {
    }

    @Override
    public void onSeekCompleted() {
    }

    @Override
    public void onSeekRangeChanged(long startTimeMs, long endTimeMs) {
    }

    @Override
    public void onSpeedChanged(float speed) {
    }

    @Override
    public void onFullyBuffered() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
    }

    @Override
    public void onDisplayChanged(DisplayInfo displayInfo, boolean canPlay) {
    }

    @Override
    public void onVideoKeyStatusChanged(List<VideoTrackQuality> allQualities) {
    }

    /**
     * Both error callbacks do nothing here, so a subclass that overrides neither leaves errors
     * unhandled.
     */
    @Override
    public void onError(BranovexPlayerException error) {
    }

    @Override
    public void onFatalErrorOccurred(BranovexPlayerException error) {
    }
}
