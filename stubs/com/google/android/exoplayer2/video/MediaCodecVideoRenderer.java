// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.video;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

/** Video renderer decoding with MediaCodec onto a {@link Surface} (device part: see {@link MediaCodecRenderer}). */
public class MediaCodecVideoRenderer extends MediaCodecRenderer {

  /**
   * Join (wait for the first frame) on enabling even on devices whose decoders misreport buffer flags
   * (modified library; written by the app for multicast).
   */
  public static boolean FORCE_JOINING_ON_INIT_FOR_DEVICES_THAT_DONT_ACCURATELY_REPORT_BUFFER_FLAGS = false;

  protected final Context context;
  protected final long allowedJoiningTimeMs;
  protected final int maxDroppedFramesToNotify;
  protected final VideoRendererEventListener.EventDispatcher eventDispatcher;
  private Surface surface;
  private boolean renderedFirstFrame;

  public MediaCodecVideoRenderer(Context context, MediaCodecAdapter.Factory codecAdapterFactory,
      MediaCodecSelector mediaCodecSelector, long allowedJoiningTimeMs,
      DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, boolean playClearSamplesWithoutKeys,
      Handler eventHandler, VideoRendererEventListener eventListener, int maxDroppedFramesToNotify,
      boolean enableDecoderFallback) {
    super(C.TRACK_TYPE_VIDEO, codecAdapterFactory, mediaCodecSelector, drmSessionManager,
        playClearSamplesWithoutKeys, enableDecoderFallback);
    this.context = context.getApplicationContext();
    this.allowedJoiningTimeMs = allowedJoiningTimeMs;
    this.maxDroppedFramesToNotify = maxDroppedFramesToNotify;
    this.eventDispatcher = new VideoRendererEventListener.EventDispatcher(eventHandler, eventListener);
  }

  @Override
  protected void onInputFormatChanged(Format format) {
    // This stub reports the video size at once from the input format; ExoPlayer reports it when a
    // decoded frame of a new size is rendered.
    eventDispatcher.inputFormatChanged(format);
    eventDispatcher.videoSizeChanged(format.width, format.height, format.rotationDegrees,
        format.pixelWidthHeightRatio);
  }

  @Override
  public void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
    super.render(positionUs, elapsedRealtimeUs);
    // This stub reports the first frame on the first started render call that has a surface and a
    // format, with no frame drawn; ExoPlayer reports it after a decoded buffer reaches the
    // surface.
    if (!renderedFirstFrame && surface != null && getInputFormat() != null && getState() == STATE_STARTED) {
      renderedFirstFrame = true;
      eventDispatcher.renderedFirstFrame(surface);
    }
  }

  @Override
  public void handleMessage(int messageType, Object payload) throws ExoPlaybackException {
    // Message types other than the surface are ignored here, unlike ExoPlayer, which handles more
    // of them and hands the rest to its base class.
    if (messageType == C.MSG_SET_SURFACE) {
      Surface newSurface = (Surface) payload;
      if (newSurface != surface) {
        surface = newSurface;
        renderedFirstFrame = false;
      }
    }
  }

  protected final Surface getSurface() {
    return surface;
  }
}
