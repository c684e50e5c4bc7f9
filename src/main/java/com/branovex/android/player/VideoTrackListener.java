/*
 * Receives ExoPlayer's video renderer callbacks and passes each one straight on to the matching
 * fire method of a shared PlayerListeners, without storing any state of its own.
 */
package com.branovex.android.player;

import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * Internal listener which is attached to the internal player and
 * proxies all callbacks to the {@link PlayerListeners}
 */
public class VideoTrackListener implements VideoRendererEventListener {

    private final PlayerListeners playerListeners;

    /**
     * Every callback dereferences playerListeners without a check, so the instance passed in here
     * must not be null.
     */
    public VideoTrackListener(PlayerListeners playerListeners) {
        this.playerListeners = playerListeners;
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
        playerListeners.fireDroppedFrames(count, elapsedMs);
    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {
        playerListeners.fireRenderedFirstFrame(surface);
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        playerListeners.fireVideoDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {
        playerListeners.fireVideoDisabled(counters);
    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {
        playerListeners.fireVideoEnabled(counters);
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
        playerListeners.fireOnVideoInputFormatChanged(format);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // unappliedRotationDegrees is not passed on; listeners receive only the width, the height
        // and the pixel aspect ratio.
        playerListeners.fireVideoSizeChanged(width, height, pixelWidthHeightRatio);
    }
}
