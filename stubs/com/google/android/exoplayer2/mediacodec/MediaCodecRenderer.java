// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.mediacodec;

import android.os.Looper;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.util.MimeTypes;
import java.util.List;

/**
 * Base of the renderers that decode with a {@link android.media.MediaCodec}. Decoding and output are
 * device work: this stand-in answers format support from the {@link MediaCodecSelector}, takes the
 * stream's format and, for a format that carries {@link com.google.android.exoplayer2.drm.DrmInitData},
 * holds a session of the {@link DrmSessionManager} and waits for its keys.
 */
public abstract class MediaCodecRenderer extends BaseRenderer {

  protected final MediaCodecSelector mediaCodecSelector;
  protected final DrmSessionManager<FrameworkMediaCrypto> drmSessionManager;
  protected final MediaCodecAdapter.Factory codecAdapterFactory;
  protected final boolean playClearSamplesWithoutKeys;
  protected final boolean enableDecoderFallback;

  private final FormatHolder formatHolder = new FormatHolder();
  private final DecoderInputBuffer flagsOnlyBuffer = DecoderInputBuffer.newFlagsOnlyInstance();
  private Format inputFormat;
  private DrmSession<FrameworkMediaCrypto> drmSession;
  private boolean feedYieldEnabled;
  private boolean inputStreamEnded;

  protected MediaCodecRenderer(int trackType, MediaCodecAdapter.Factory codecAdapterFactory,
      MediaCodecSelector mediaCodecSelector, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
      boolean playClearSamplesWithoutKeys, boolean enableDecoderFallback) {
    super(trackType);
    this.codecAdapterFactory = codecAdapterFactory;
    this.mediaCodecSelector = mediaCodecSelector;
    this.drmSessionManager = drmSessionManager;
    this.playClearSamplesWithoutKeys = playClearSamplesWithoutKeys;
    this.enableDecoderFallback = enableDecoderFallback;
  }

  /** Lets the feeding loop yield to other work between input buffers (modified library). */
  public void experimental_setFeedYieldEnabled(boolean enabled) {
    this.feedYieldEnabled = enabled;
  }

  protected final boolean isFeedYieldEnabled() {
    return feedYieldEnabled;
  }

  protected final Format getInputFormat() {
    return inputFormat;
  }

  @Override
  public int supportsFormat(Format format) throws ExoPlaybackException {
    String mimeType = format.sampleMimeType;
    if (MimeTypes.getTrackType(mimeType) != getTrackType()) {
      return FORMAT_UNSUPPORTED_TYPE;
    }
    if (format.drmInitData != null && (drmSessionManager == null
        || !drmSessionManager.canAcquireSession(format.drmInitData))) {
      return FORMAT_UNSUPPORTED_DRM;
    }
    try {
      List<MediaCodecInfo> infos = mediaCodecSelector.getDecoderInfos(mimeType, format,
          format.drmInitData != null, false);
      if (infos.isEmpty()) {
        return FORMAT_UNSUPPORTED_SUBTYPE;
      }
      return (infos.get(0).isCodecSupported(format) ? FORMAT_HANDLED : FORMAT_EXCEEDS_CAPABILITIES)
          | ADAPTIVE_NOT_SEAMLESS | TUNNELING_NOT_SUPPORTED;
    } catch (MediaCodecUtil.DecoderQueryException e) {
      throw createRendererException(e, format);
    }
  }

  @Override
  public int supportsMixedMimeTypeAdaptation() {
    return ADAPTIVE_NOT_SEAMLESS;
  }

  @Override
  protected void onPositionReset(long positionUs, boolean joining) {
    inputStreamEnded = false;
  }

  @Override
  protected void onDisabled() {
    inputFormat = null;
    setDrmSession(null);
  }

  @Override
  public void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
    if (drmSession != null && drmSession.getError() != null) {
      throw createRendererException(drmSession.getError(), inputFormat);
    }
    if (inputFormat == null || (!inputStreamEnded && hasDrmKeys())) {
      formatHolder.clear();
      flagsOnlyBuffer.clear();
      int result = readSource(formatHolder, flagsOnlyBuffer, inputFormat == null);
      if (result == C.RESULT_FORMAT_READ) {
        inputFormat = formatHolder.format;
        setDrmSession(inputFormat.drmInitData == null || drmSessionManager == null ? null
            : drmSessionManager.acquireSession(Looper.myLooper(), inputFormat.drmInitData));
        onInputFormatChanged(inputFormat);
      } else if (result == C.RESULT_BUFFER_READ && flagsOnlyBuffer.isEndOfStream()) {
        inputStreamEnded = true;
      }
    }
  }

  /** Holds {@code session} (acquired) in place of the current one, which is released. */
  private void setDrmSession(DrmSession<FrameworkMediaCrypto> session) {
    if (session != null) {
      session.acquire();
    }
    if (drmSession != null) {
      drmSession.release();
    }
    drmSession = session;
  }

  /** Whether samples may be taken: the session has its keys, or clear samples may play without them. */
  private boolean hasDrmKeys() {
    return drmSession == null || drmSession.getState() == DrmSession.STATE_OPENED_WITH_KEYS
        || playClearSamplesWithoutKeys || drmSession.playClearSamplesWithoutKeys();
  }

  /** The stream's format changed. */
  protected void onInputFormatChanged(Format format) throws ExoPlaybackException {}

  @Override
  public boolean isReady() {
    return inputFormat != null && hasDrmKeys();
  }

  @Override
  public boolean isEnded() {
    return inputStreamEnded;
  }
}
