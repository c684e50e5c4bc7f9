// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.audio;

import android.os.Handler;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.decoder.SimpleDecoder;
import com.google.android.exoplayer2.decoder.SimpleOutputBuffer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;

/** Base of the audio renderers that decode with a {@link SimpleDecoder}. */
public abstract class SimpleDecoderAudioRenderer extends BaseRenderer {

  protected final AudioRendererEventListener.EventDispatcher eventDispatcher;
  protected DecoderCounters decoderCounters;

  private final AudioProcessor[] audioProcessors;
  private Format inputFormat;
  private long currentPositionUs;

  public SimpleDecoderAudioRenderer(Handler eventHandler, AudioRendererEventListener eventListener,
      AudioProcessor... audioProcessors) {
    super(C.TRACK_TYPE_AUDIO);
    this.eventDispatcher = new AudioRendererEventListener.EventDispatcher(eventHandler, eventListener);
    this.audioProcessors = audioProcessors;
    this.decoderCounters = new DecoderCounters();
  }

  @Override
  public final int supportsFormat(Format format) {
    // Tunneling is always reported as unsupported and no DRM manager is passed, unlike ExoPlayer,
    // which first rejects non-audio MIME types and reports tunneling support from API 21.
    return supportsFormatInternal(null, format) | ADAPTIVE_NOT_SEAMLESS | TUNNELING_NOT_SUPPORTED;
  }

  /** The {@code FORMAT_*} support of {@code format}. */
  protected abstract int supportsFormatInternal(DrmSessionManager<ExoMediaCrypto> drmSessionManager, Format format);

  /** Creates the decoder of {@code format}. */
  protected abstract SimpleDecoder<DecoderInputBuffer, ? extends SimpleOutputBuffer, ? extends AudioDecoderException>
      createDecoder(Format format, ExoMediaCrypto mediaCrypto) throws AudioDecoderException;

  /** The PCM format of the decoder's output. */
  protected Format getOutputFormat() {
    return Format.createAudioSampleFormat(null, com.google.android.exoplayer2.util.MimeTypes.AUDIO_RAW, null,
        Format.NO_VALUE, Format.NO_VALUE, inputFormat == null ? 2 : inputFormat.channelCount,
        inputFormat == null ? 48000 : inputFormat.sampleRate, C.ENCODING_PCM_16BIT, null, null, 0, null);
  }

  /** The playback position (µs) the audio output has reached. */
  public long getPositionUs() {
    // Gives only the position last set by onPositionReset, which never advances, unlike ExoPlayer,
    // which updates it from the audio sink while the renderer is started.
    return currentPositionUs;
  }

  /** Takes a new format read from the stream. */
  protected void onInputFormatChanged(FormatHolder formatHolder) throws ExoPlaybackException {
    inputFormat = formatHolder.format;
    eventDispatcher.inputFormatChanged(inputFormat);
  }

  @Override
  protected void onEnabled(boolean joining) {
    decoderCounters = new DecoderCounters();
    eventDispatcher.enabled(decoderCounters);
  }

  @Override
  protected void onPositionReset(long positionUs, boolean joining) {
    currentPositionUs = positionUs;
  }

  @Override
  protected void onStreamChanged(Format[] formats, long offsetUs) {}

  @Override
  protected void onStarted() {}

  @Override
  protected void onStopped() {}

  @Override
  protected void onDisabled() {
    inputFormat = null;
    eventDispatcher.disabled(decoderCounters);
  }

  @Override
  public void handleMessage(int messageType, Object message) {}

  @Override
  public void setOperatingRate(float operatingRate) {}
}
