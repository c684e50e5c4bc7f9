/*
 * Callbacks for video renderer events: the first frame rendered to a Surface, dropped frames,
 * decoder initialization, enable and disable with their DecoderCounters, and input format changes.
 */
package com.branovex.android.player;

import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;

/**
 * Events of the video renderer.
 */
public interface VideoRendererListener {

    void onRenderedFirstFrame(Surface surface);

    void onDroppedFrames(int count, long elapsedMs);

    void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs);

    void onVideoEnabled(DecoderCounters counters);

    void onVideoDisabled(DecoderCounters counters);

    void onVideoInputFormatChanged(Format format);
}
