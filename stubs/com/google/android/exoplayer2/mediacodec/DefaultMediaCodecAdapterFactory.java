// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.mediacodec;

import android.media.MediaCodec;

/** Creates adapters, asynchronous or synchronous as configured. */
public final class DefaultMediaCodecAdapterFactory implements MediaCodecAdapter.Factory {

  private static final int MODE_DEFAULT = 0;
  private static final int MODE_ENABLED = 1;
  private static final int MODE_DISABLED = 2;

  private int asynchronousMode = MODE_DEFAULT;
  private boolean synchronizeCodecInteractionsWithQueueing;

  public DefaultMediaCodecAdapterFactory forceEnableAsynchronous() {
    asynchronousMode = MODE_ENABLED;
    return this;
  }

  public DefaultMediaCodecAdapterFactory forceDisableAsynchronous() {
    asynchronousMode = MODE_DISABLED;
    return this;
  }

  public void experimentalSetSynchronizeCodecInteractionsWithQueueingEnabled(boolean enabled) {
    synchronizeCodecInteractionsWithQueueing = enabled;
  }

  /** Whether adapters run the codec asynchronously (the default from API 31 on). */
  public boolean isAsynchronous() {
    return asynchronousMode == MODE_ENABLED
        || (asynchronousMode == MODE_DEFAULT && android.os.Build.VERSION.SDK_INT >= 31);
  }

  @Override
  public MediaCodecAdapter createAdapter(MediaCodec codec) {
    return new MediaCodecAdapter() {
      @Override
      public MediaCodec getCodec() {
        return codec;
      }

      @Override
      public void release() {
        codec.release();
      }
    };
  }
}
