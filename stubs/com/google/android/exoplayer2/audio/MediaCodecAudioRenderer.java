// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.audio;

import android.content.Context;
import android.os.Handler;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

/** Audio renderer decoding with MediaCodec into an {@link AudioSink} (device part: see {@link MediaCodecRenderer}). */
public class MediaCodecAudioRenderer extends MediaCodecRenderer {

  private final Context context;
  private final AudioSink audioSink;
  private final AudioRendererEventListener.EventDispatcher eventDispatcher;
  private final AudioCapabilities audioCapabilities;
  private float volume = 1f;

  public MediaCodecAudioRenderer(Context context, MediaCodecAdapter.Factory codecAdapterFactory,
      MediaCodecSelector mediaCodecSelector, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
      AudioCapabilities audioCapabilities, boolean playClearSamplesWithoutKeys, boolean enableDecoderFallback,
      Handler eventHandler, AudioRendererEventListener eventListener, AudioSink audioSink) {
    super(C.TRACK_TYPE_AUDIO, codecAdapterFactory, mediaCodecSelector, drmSessionManager,
        playClearSamplesWithoutKeys, enableDecoderFallback);
    this.context = context.getApplicationContext();
    this.audioCapabilities = audioCapabilities;
    this.audioSink = audioSink;
    this.eventDispatcher = new AudioRendererEventListener.EventDispatcher(eventHandler, eventListener);
  }

  @Override
  protected void onInputFormatChanged(Format format) {
    eventDispatcher.inputFormatChanged(format);
  }

  @Override
  protected void onStarted() {
    audioSink.play();
  }

  @Override
  protected void onStopped() {
    audioSink.pause();
  }

  @Override
  public void handleMessage(int messageType, Object payload) throws ExoPlaybackException {
    // Only volume messages are handled and any other is dropped, unlike ExoPlayer, which also
    // applies audio attributes and aux effect messages to the sink and passes the rest to its
    // superclass.
    if (messageType == C.MSG_SET_VOLUME) {
      volume = (Float) payload;
      audioSink.setVolume(volume);
    }
  }
}
