// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.drm;

import android.media.MediaCodec;
import java.util.Map;

/**
 * A DRM session. In the modified library this is an abstract class (so sessions can be wrapped) with
 * per-key state and crypto-error handling.
 */
public abstract class DrmSession<T extends ExoMediaCrypto> {

  /** An error of a DRM session. */
  public static class DrmSessionException extends Exception {
    public DrmSessionException(Throwable cause) {
      super(cause);
    }
  }

  public static final int STATE_RELEASED = 0;
  public static final int STATE_ERROR = 1;
  public static final int STATE_OPENING = 2;
  public static final int STATE_OPENED = 3;
  public static final int STATE_OPENED_WITH_KEYS = 4;

  /** One of the {@code STATE_*} values. */
  public abstract int getState();

  /** State of the session for the key of {@code keyId} (or of the whole session for null). */
  public int getState(byte[] keyId) {
    return getState();
  }

  /** Whether clear samples may be played before the keys are there. */
  public boolean playClearSamplesWithoutKeys() {
    return false;
  }

  /** The error the session reports (a renderer holding it fails with it), else null. */
  public abstract DrmSessionException getError();

  public abstract T getMediaCrypto();

  /** The crypto of the session's primary key (defaults to {@link #getMediaCrypto()}). */
  public T getPrimaryMediaCrypto() {
    return getMediaCrypto();
  }

  /** Whether the session can recover from {@code e} (e.g. by renewing the key of {@code keyId}). */
  public boolean canHandleCryptoException(MediaCodec.CryptoException e, byte[] keyId) {
    return false;
  }

  /**
   * Tells that the session's keys were renewed (modified library). The stand-in's renderers keep no
   * crypto state of a session, so there is nobody to tell.
   */
  protected void fireOnRenewed() throws DrmSessionException {}

  public abstract Map<String, String> queryKeyStatus();

  public abstract byte[] getOfflineLicenseKeySetId();

  public abstract void acquire();

  public abstract void release();
}
