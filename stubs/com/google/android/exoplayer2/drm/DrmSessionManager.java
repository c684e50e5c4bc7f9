// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.drm;

import android.os.Looper;

/** Hands out {@link DrmSession}s for protected content. */
public interface DrmSessionManager<T extends ExoMediaCrypto> {

  default void prepare() {}

  default void release() {}

  /** Whether sessions can be acquired for {@code drmInitData}. */
  boolean canAcquireSession(DrmInitData drmInitData);

  /** A session with no keys for clear content of {@code trackType}, or null. */
  default DrmSession<T> acquirePlaceholderSession(Looper playbackLooper, int trackType) {
    return null;
  }

  DrmSession<T> acquireSession(Looper playbackLooper, DrmInitData drmInitData);

  /** The crypto type of sessions for {@code drmInitData}, or null when unsupported. */
  Class<? extends ExoMediaCrypto> getExoMediaCryptoType(DrmInitData drmInitData);

  /** Whether one session may serve several streams (modified library). */
  default boolean sessionSharingEnabled() {
    return false;
  }
}
