// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.cas;

import android.media.MediaCas;
import android.media.MediaCasException;

/** A conditional-access session (the CAS counterpart of a DRM session). */
public interface CasSession<T extends ExoMediaDescrambler> {

  /** Released, or failed. */
  int STATE_RELEASED = 0;
  int STATE_ERROR = 1;
  int STATE_OPENING = 2;
  int STATE_OPENED = 3;
  /** Opened, keys requested but not received yet. */
  int STATE_OPENED_WAITING_FOR_KEYS = 4;
  int STATE_OPENED_WITH_KEYS = 5;

  /** Error of a CAS session. */
  class CasSessionException extends Exception {
    public CasSessionException(Throwable cause) {
      super(cause);
    }
  }

  void acquire(byte[] initData);

  /** Returns whether the session was released for good. */
  boolean release();

  int getState();

  CasSessionException getError();

  int getCaId();

  int getEcmDelayStart();

  boolean isProvisioned();

  MediaCas.Session openCasSession();

  void setPrivateData(byte[] privateData) throws MediaCasException;
}
