/*
 * Gives each VideoRendererListener callback an empty body, so a subclass overrides only the
 * renderer events it needs.
 */
package com.branovex.android.player;

import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;

/**
 * A {@link VideoRendererListener} whose callbacks do nothing.
 */
public abstract class AbstractVideoRendererListener implements VideoRendererListener {

    @Override
    public void onRenderedFirstFrame(Surface surface) {
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    /**
     * The enable and disable callbacks receive decoder counters; this class neither reads nor
     * keeps them.
     */
    @Override
    public void onVideoEnabled(DecoderCounters counters) {
    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
    }
}
