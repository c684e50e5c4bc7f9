// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2;

import android.os.SystemClock;
import java.io.IOException;

/** A failure of playback. */
public final class ExoPlaybackException extends Exception {

  public static final int TYPE_SOURCE = 0;
  public static final int TYPE_RENDERER = 1;
  public static final int TYPE_UNEXPECTED = 2;
  public static final int TYPE_REMOTE = 3;
  /**
   * No factory here produces this type, while the library builds it through
   * createForOutOfMemoryError, so in this stub the type can be compared against but is never set.
   */
  public static final int TYPE_OUT_OF_MEMORY = 4;

  public final int type;
  public final int rendererIndex;
  public final Format rendererFormat;
  public final int rendererFormatSupport;
  public final long timestampMs;

  private final Throwable cause;

  public static ExoPlaybackException createForSource(IOException cause) {
    return new ExoPlaybackException(TYPE_SOURCE, cause, null, C.INDEX_UNSET, null,
        RendererCapabilities.FORMAT_HANDLED);
  }

  public static ExoPlaybackException createForRenderer(Exception cause, int rendererIndex, Format rendererFormat,
      int rendererFormatSupport) {
    return new ExoPlaybackException(TYPE_RENDERER, cause, null, rendererIndex, rendererFormat,
        rendererFormat == null ? RendererCapabilities.FORMAT_HANDLED : rendererFormatSupport);
  }

  public static ExoPlaybackException createForUnexpected(RuntimeException cause) {
    return new ExoPlaybackException(TYPE_UNEXPECTED, cause, null, C.INDEX_UNSET, null,
        RendererCapabilities.FORMAT_HANDLED);
  }

  public static ExoPlaybackException createForRemote(String message) {
    return new ExoPlaybackException(TYPE_REMOTE, null, message, C.INDEX_UNSET, null,
        RendererCapabilities.FORMAT_HANDLED);
  }

  private ExoPlaybackException(int type, Throwable cause, String message, int rendererIndex, Format rendererFormat,
      int rendererFormatSupport) {
    super(message != null ? message : (cause == null ? null : cause.toString()), cause);
    this.type = type;
    this.cause = cause;
    this.rendererIndex = rendererIndex;
    this.rendererFormat = rendererFormat;
    this.rendererFormatSupport = rendererFormatSupport;
    this.timestampMs = SystemClock.elapsedRealtime();
  }

  public IOException getSourceException() {
    if (type != TYPE_SOURCE) throw new IllegalStateException();
    return (IOException) cause;
  }

  public Exception getRendererException() {
    if (type != TYPE_RENDERER) throw new IllegalStateException();
    return (Exception) cause;
  }

  public RuntimeException getUnexpectedException() {
    if (type != TYPE_UNEXPECTED) throw new IllegalStateException();
    return (RuntimeException) cause;
  }
}
