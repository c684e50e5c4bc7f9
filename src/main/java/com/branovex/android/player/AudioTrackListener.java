/*
 * Passes each audio renderer callback unchanged to the matching fire method of a single
 * PlayerListeners given at construction.
 */
package com.branovex.android.player;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;

/**
 * Forwards audio renderer events to the {@link PlayerListeners}.
 *
 */
public class AudioTrackListener implements AudioRendererEventListener {

    /**
     * Every callback goes through this reference, so it must be non-null.
     */
    private final PlayerListeners playerListeners;

    public AudioTrackListener(PlayerListeners playerListeners){
        this.playerListeners = playerListeners;
    }

	@Override
	public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        // Forwards the decoder name with its initialization time and duration.
        this.playerListeners.fireAudioDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
	}

	@Override
	public void onAudioDisabled(DecoderCounters counters) {
        // The counters hold decoder statistics for the session that is ending.
        this.playerListeners.fireAudioDisabled(counters);
	}

	@Override
	public void onAudioEnabled(DecoderCounters counters) {
        this.playerListeners.fireAudioEnabled(counters);
	}

	@Override
	public void onAudioInputFormatChanged(Format format) {
        // Here the fire method has an extra "On" in its name, unlike its siblings.
        this.playerListeners.fireOnAudioInputFormatChanged(format);
	}

	@Override
	public void onAudioSessionId(int audioSessionId) {
        this.playerListeners.fireAudioSessionId(audioSessionId);
	}

	@Override
	public void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        // Forwards the buffer size in bytes and in ms, plus the time since the sink was last fed.
        this.playerListeners.fireAudioSinkUnderrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
	}

}
