// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.video;

import android.os.Handler;
import android.view.Surface;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;

/** Told about the events of a video renderer (all methods do nothing unless overridden). */
public interface VideoRendererEventListener {

  default void onVideoEnabled(DecoderCounters counters) {}

  default void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs,
      long initializationDurationMs) {}

  default void onVideoInputFormatChanged(Format format) {}

  default void onDroppedFrames(int count, long elapsedMs) {}

  default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {}

  default void onRenderedFirstFrame(Surface surface) {}

  default void onVideoDisabled(DecoderCounters counters) {}

  /** Delivers the events to a listener on a handler. */
  final class EventDispatcher {
    private final Handler handler;
    private final VideoRendererEventListener listener;

    public EventDispatcher(Handler handler, VideoRendererEventListener listener) {
      // With a listener but a null handler, this stub drops every event silently, while
      // ExoPlayer's checkNotNull throws.
      this.handler = listener != null ? handler : null;
      this.listener = listener;
    }

    private void post(Runnable event) {
      if (handler != null) handler.post(event);
    }

    public void enabled(DecoderCounters counters) { post(() -> listener.onVideoEnabled(counters)); }

    public void inputFormatChanged(Format format) { post(() -> listener.onVideoInputFormatChanged(format)); }

    public void videoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
      post(() -> listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio));
    }

    public void renderedFirstFrame(Surface surface) { post(() -> listener.onRenderedFirstFrame(surface)); }

    public void disabled(DecoderCounters counters) {
      counters.ensureUpdated();
      post(() -> listener.onVideoDisabled(counters));
    }
  }
}
