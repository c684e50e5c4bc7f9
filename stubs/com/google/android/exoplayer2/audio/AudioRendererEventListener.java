// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.audio;

import android.os.Handler;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;

/** Told about the events of an audio renderer (all methods do nothing unless overridden). */
public interface AudioRendererEventListener {

  default void onAudioEnabled(DecoderCounters counters) {}

  default void onAudioSessionId(int audioSessionId) {}

  default void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs,
      long initializationDurationMs) {}

  default void onAudioInputFormatChanged(Format format) {}

  default void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {}

  default void onAudioDisabled(DecoderCounters counters) {}

  /** Delivers the events to a listener on a handler. */
  final class EventDispatcher {
    private final Handler handler;
    private final AudioRendererEventListener listener;

    public EventDispatcher(Handler handler, AudioRendererEventListener listener) {
      this.handler = listener != null ? handler : null;
      this.listener = listener;
    }

    private void post(Runnable event) {
      if (handler != null) handler.post(event);
    }

    public void enabled(DecoderCounters counters) { post(() -> listener.onAudioEnabled(counters)); }

    public void inputFormatChanged(Format format) { post(() -> listener.onAudioInputFormatChanged(format)); }

    public void disabled(DecoderCounters counters) {
      counters.ensureUpdated();
      post(() -> listener.onAudioDisabled(counters));
    }
  }
}
