// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.util.Assertions;
import java.io.IOException;

/** Base of the renderers: keeps the state, the stream and the stream offset. */
public abstract class BaseRenderer implements Renderer, RendererCapabilities {

  /** An error of the stream a renderer reads, tagged with the renderer's track type (modified library). */
  public static final class RendererStreamException extends IOException {

    public final int trackType;

    public RendererStreamException(int trackType, IOException cause) {
      super(cause);
      this.trackType = trackType;
    }
  }

  private final int trackType;
  private final FormatHolder formatHolder;

  private RendererConfiguration configuration;
  private int index;
  private int state;
  private SampleStream stream;
  private Format[] streamFormats;
  private long streamOffsetUs;
  private long readingPositionUs;
  private boolean streamIsFinal;

  public BaseRenderer(int trackType) {
    this.trackType = trackType;
    this.formatHolder = new FormatHolder();
    this.readingPositionUs = C.TIME_END_OF_SOURCE;
  }

  @Override
  public final int getTrackType() {
    return trackType;
  }

  @Override
  public final RendererCapabilities getCapabilities() {
    return this;
  }

  @Override
  public final void setIndex(int index) {
    this.index = index;
  }

  @Override
  public final int getState() {
    return state;
  }

  @Override
  public final void enable(RendererConfiguration configuration, Format[] formats, SampleStream stream,
      long positionUs, boolean joining, long offsetUs) throws ExoPlaybackException {
    Assertions.checkState(state == STATE_DISABLED);
    this.configuration = configuration;
    state = STATE_ENABLED;
    onEnabled(joining);
    replaceStream(formats, stream, offsetUs);
    onPositionReset(positionUs, joining);
  }

  @Override
  public final void start() throws ExoPlaybackException {
    Assertions.checkState(state == STATE_ENABLED);
    state = STATE_STARTED;
    onStarted();
  }

  @Override
  public final void replaceStream(Format[] formats, SampleStream stream, long offsetUs) throws ExoPlaybackException {
    Assertions.checkState(!streamIsFinal);
    this.stream = stream;
    this.readingPositionUs = offsetUs;
    this.streamFormats = formats;
    this.streamOffsetUs = offsetUs;
    onStreamChanged(formats, offsetUs);
  }

  @Override
  public final SampleStream getStream() {
    return stream;
  }

  @Override
  public final boolean hasReadStreamToEnd() {
    return readingPositionUs == C.TIME_END_OF_SOURCE;
  }

  @Override
  public final long getReadingPositionUs() {
    return readingPositionUs;
  }

  @Override
  public final void setCurrentStreamFinal() {
    streamIsFinal = true;
  }

  @Override
  public final boolean isCurrentStreamFinal() {
    return streamIsFinal;
  }

  @Override
  public final void maybeThrowStreamError() throws IOException {
    try {
      stream.maybeThrowError();
    } catch (IOException e) {
      throw new RendererStreamException(trackType, e);
    }
  }

  @Override
  public final void resetPosition(long positionUs) throws ExoPlaybackException {
    streamIsFinal = false;
    readingPositionUs = positionUs;
    onPositionReset(positionUs, false);
  }

  @Override
  public final void stop() throws ExoPlaybackException {
    Assertions.checkState(state == STATE_STARTED);
    state = STATE_ENABLED;
    onStopped();
  }

  @Override
  public final void disable() {
    Assertions.checkState(state == STATE_ENABLED);
    formatHolder.clear();
    state = STATE_DISABLED;
    stream = null;
    streamFormats = null;
    streamIsFinal = false;
    onDisabled();
  }

  @Override
  public final void reset() {
    Assertions.checkState(state == STATE_DISABLED);
    formatHolder.clear();
    onReset();
  }

  @Override
  public void setOperatingRate(float operatingRate) throws ExoPlaybackException {}

  @Override
  public int supportsMixedMimeTypeAdaptation() throws ExoPlaybackException {
    return ADAPTIVE_NOT_SUPPORTED;
  }

  @Override
  public void handleMessage(int messageType, Object payload) throws ExoPlaybackException {}

  // Hooks for subclasses.

  protected void onEnabled(boolean joining) {}

  protected void onStreamChanged(Format[] formats, long offsetUs) {}

  protected void onPositionReset(long positionUs, boolean joining) {}

  protected void onStarted() {}

  protected void onStopped() {}

  protected void onDisabled() {}

  protected void onReset() {}

  // Helpers for subclasses.

  protected final FormatHolder getFormatHolder() {
    formatHolder.clear();
    return formatHolder;
  }

  protected final Format[] getStreamFormats() {
    return streamFormats;
  }

  protected final RendererConfiguration getConfiguration() {
    return configuration;
  }

  protected final int getIndex() {
    return index;
  }

  protected final ExoPlaybackException createRendererException(Exception cause, Format format) {
    int formatSupport = RendererCapabilities.FORMAT_HANDLED;
    // This stub calls supportsFormat every time. ExoPlayer sets a flag while that call runs and,
    // if createRendererException is entered again meanwhile, skips the call and keeps
    // FORMAT_HANDLED.
    if (format != null) {
      try {
        formatSupport = supportsFormat(format) & FORMAT_SUPPORT_MASK;
      } catch (ExoPlaybackException e) {
        // Keep FORMAT_HANDLED.
      }
    }
    return ExoPlaybackException.createForRenderer(cause, getIndex(), format, formatSupport);
  }

  /**
   * Reads from the stream into {@code formatHolder} or {@code buffer}; buffer times are shifted by the
   * stream offset. Returns a {@code C.RESULT_*} value.
   */
  protected final int readSource(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
    int result = stream.readData(formatHolder, buffer, formatRequired);
    if (result == C.RESULT_BUFFER_READ) {
      if (buffer.isEndOfStream()) {
        readingPositionUs = C.TIME_END_OF_SOURCE;
        return streamIsFinal ? C.RESULT_BUFFER_READ : C.RESULT_NOTHING_READ;
      }
      buffer.timeUs += streamOffsetUs;
      readingPositionUs = Math.max(readingPositionUs, buffer.timeUs);
    } else if (result == C.RESULT_FORMAT_READ) {
      Format format = formatHolder.format;
      // This stub leaves a null format as it is. ExoPlayer reads subsampleOffsetUs from the read
      // format without a null test.
      if (format != null && format.subsampleOffsetUs != Format.OFFSET_SAMPLE_RELATIVE) {
        formatHolder.format = format.copyWithSubsampleOffsetUs(format.subsampleOffsetUs + streamOffsetUs);
      }
    }
    return result;
  }

  protected final int skipSource(long positionUs) {
    return stream.skipData(positionUs - streamOffsetUs);
  }

  protected final boolean isSourceReady() {
    return hasReadStreamToEnd() ? streamIsFinal : stream.isReady();
  }
}
