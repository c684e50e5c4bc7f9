// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.video;

import android.os.Handler;
import android.view.Surface;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.cas.CasSession;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.SimpleDecoder;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;

/** Base of the video renderers that decode with a {@link SimpleDecoder}. */
public abstract class SimpleDecoderVideoRenderer extends BaseRenderer {

  public static final int VIDEO_OUTPUT_MODE_NONE = -1;
  public static final int VIDEO_OUTPUT_MODE_YUV = 0;
  public static final int VIDEO_OUTPUT_MODE_SURFACE_YUV = 1;

  protected final long allowedJoiningTimeMs;
  protected final int maxDroppedFramesToNotify;
  protected final DrmSessionManager<ExoMediaCrypto> drmSessionManager;
  protected final boolean playClearSamplesWithoutKeys;
  protected DecoderCounters decoderCounters;
  /** The CAS session of the current (scrambled) stream (modified library). */
  protected CasSession<?> sourceCasSession;

  private final VideoRendererEventListener.EventDispatcher eventDispatcher;
  private SimpleDecoder<VideoDecoderInputBuffer, ? extends VideoDecoderOutputBuffer, ? extends VideoDecoderException>
      decoder;
  private Format inputFormat;
  private Surface surface;
  private int outputMode = VIDEO_OUTPUT_MODE_NONE;

  protected SimpleDecoderVideoRenderer(long allowedJoiningTimeMs, Handler eventHandler,
      VideoRendererEventListener eventListener, int maxDroppedFramesToNotify,
      DrmSessionManager<ExoMediaCrypto> drmSessionManager, boolean playClearSamplesWithoutKeys) {
    super(C.TRACK_TYPE_VIDEO);
    this.allowedJoiningTimeMs = allowedJoiningTimeMs;
    this.maxDroppedFramesToNotify = maxDroppedFramesToNotify;
    this.drmSessionManager = drmSessionManager;
    this.playClearSamplesWithoutKeys = playClearSamplesWithoutKeys;
    this.eventDispatcher = new VideoRendererEventListener.EventDispatcher(eventHandler, eventListener);
    this.decoderCounters = new DecoderCounters();
  }

  @Override
  public final int supportsFormat(Format format) {
    return supportsFormatInternal(drmSessionManager, format);
  }

  protected abstract int supportsFormatInternal(DrmSessionManager<ExoMediaCrypto> drmSessionManager, Format format);

  protected abstract SimpleDecoder<VideoDecoderInputBuffer, ? extends VideoDecoderOutputBuffer,
      ? extends VideoDecoderException> createDecoder(Format format, ExoMediaCrypto mediaCrypto)
      throws VideoDecoderException;

  protected abstract void renderOutputBufferToSurface(VideoDecoderOutputBuffer outputBuffer, Surface surface)
      throws VideoDecoderException;

  protected abstract void setDecoderOutputMode(int outputMode);

  /** Takes a new format read from the stream, creating the decoder for the first one. */
  protected void onInputFormatChanged(FormatHolder formatHolder) throws ExoPlaybackException {
    inputFormat = formatHolder.format;
    if (formatHolder.casSession != null) {
      sourceCasSession = formatHolder.casSession;
    }
    eventDispatcher.inputFormatChanged(inputFormat);
    if (decoder == null) {
      try {
        // This stub always passes null crypto and never consults drmSessionManager; ExoPlayer
        // takes the crypto from the stream's DRM session.
        decoder = createDecoder(inputFormat, null);
        decoderCounters.decoderInitCount++;
        setDecoderOutputMode(outputMode);
      } catch (VideoDecoderException e) {
        throw createRendererException(e, inputFormat);
      }
    }
  }

  /** Releases the decoder. */
  protected void releaseDecoder() {
    if (decoder != null) {
      decoder.release();
      decoder = null;
      decoderCounters.decoderReleaseCount++;
    }
  }

  @Override
  public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    // Only the surface message is handled in this stub; ExoPlayer also takes a YUV output-buffer
    // renderer here.
    if (messageType == C.MSG_SET_SURFACE) {
      surface = (Surface) message;
      outputMode = surface != null ? VIDEO_OUTPUT_MODE_SURFACE_YUV : VIDEO_OUTPUT_MODE_NONE;
      if (decoder != null) {
        setDecoderOutputMode(outputMode);
      }
    }
  }

  @Override
  protected void onEnabled(boolean joining) {
    // This stub ignores joining, while ExoPlayer uses it to set a joining deadline from
    // allowedJoiningTimeMs.
    decoderCounters = new DecoderCounters();
    eventDispatcher.enabled(decoderCounters);
  }

  @Override
  protected void onStarted() {}

  @Override
  protected void onStopped() {}

  @Override
  protected void onDisabled() {
    inputFormat = null;
    releaseDecoder();
    eventDispatcher.disabled(decoderCounters);
  }

  @Override
  public void setOperatingRate(float operatingRate) throws ExoPlaybackException {}
}
