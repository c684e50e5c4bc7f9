/*
 * Holds one MediaCas session for a CA system and reports its state. acquire() opens the session
 * through the shared ExoMediaCas and release() closes it, both under sessionLock, so the handle is
 * opened or closed only once. setSessionId(), setSessionReady() and setCasReady() record progress
 * and wake threads waiting on sessionLock or casReadyLock. getState() returns STATE_ERROR whenever
 * acquire() has recorded an error, and the key state otherwise.
 */
package com.google.android.exoplayer2.cas;

import android.media.MediaCas;
import android.media.MediaCasException;
import android.os.Looper;
import android.util.Log;

public class WvCasSession<T extends ExoMediaDescrambler> implements CasSession<T> {

  public interface ProvisioningManager<T extends ExoMediaDescrambler> {
    void provisionRequired(WvCasSession<T> session, byte [] defaultUrl);

    void onProvisionCompleted();
    void onProvisionError(Exception ex);
  }

  private static final String TAG = "WvCasSession";

  private boolean provisioned;
  private final ExoMediaCas<T> mediaCas;
  private int caId;
  private int ecmDelayStart;
  private MediaCasCallback callback;
  private ProvisioningManager<T> provisioningManager;
  private int mediaCasSessionID;
  private MediaCas.Session mediaCasSession;
  private byte[] privateData;
  private CasSession.CasSessionException error;
  private final Object sessionLock;
  private final Object casReadyLock;
  /**
   * Volatile because it is written under two different locks and read in getState() with none.
   */
  private volatile int keyState;

  public WvCasSession(int caId, int ecmDelayStart, ExoMediaCas<T> mediaCas, MediaCasCallback callback,
                      Looper applicationLooper, ProvisioningManager<T> provisioningManager) {
    this.caId = caId;
    this.ecmDelayStart = ecmDelayStart;
    this.callback = callback;
    this.provisioningManager = provisioningManager;
    this.mediaCas = mediaCas;
    this.mediaCasSessionID = -1;
    this.mediaCasSession = null;
    this.privateData = null;
    sessionLock = new Object();
    casReadyLock = new Object();
    keyState = STATE_OPENED_WAITING_FOR_KEYS;
  }

  @Override
  public void acquire(byte[] sessionData) {
    // The data is only stored here; it reaches the framework session only through
    // setPrivateData().
    this.privateData = sessionData;
    synchronized (sessionLock) {
      if (mediaCasSession == null) {
        try {
          Log.d(TAG, "acquire");
          // The session is opened only once. On failure the exception is logged and kept as the
          // session's error, the handle stays null, a later acquire() tries again, and
          // openCasSession() returns null meanwhile.
          mediaCasSession = mediaCas.openSession();
          error = null;
        } catch (Exception ex) {
          Log.e(TAG, "acquire: exception: " + ex.toString());
          error = new CasSession.CasSessionException(ex);
        }
      }
    }
  }

  @Override
  public int getCaId() {
    return caId;
  }

  @Override
  public int getEcmDelayStart() {
    return ecmDelayStart;
  }

  @Override
  public CasSession.CasSessionException getError() {
    return error;
  }

  @Override
  public int getState() {
    // A failed acquire() forces STATE_ERROR until a later successful acquire() clears the error.
    return error != null ? STATE_ERROR : keyState;
  }

  @Override
  public boolean isProvisioned() {
    return false;
  }

  @Override
  public MediaCas.Session openCasSession() {
    return mediaCasSession;
  }

  @Override
  public boolean release() {
    synchronized (sessionLock) {
      if (mediaCasSession != null) {
        mediaCasSession.close();
        // Nulling the handle lets a later acquire() open a fresh session.
        mediaCasSession = null;
      }
    }
    return false;
  }

  public void setCasReady() {
    synchronized (casReadyLock) {
      keyState = STATE_OPENED_WITH_KEYS;
      casReadyLock.notifyAll();
    }
  }

  @Override
  public void setPrivateData(byte []privateData) throws MediaCasException {
    this.privateData = privateData;
    // Requires a session already opened by acquire(); the stored value changes before the
    // framework call, even if that call throws.
    mediaCasSession.setPrivateData(privateData);
  }

  public void setSessionId(int id) {
    synchronized (sessionLock) {
      mediaCasSessionID = id;
      sessionLock.notifyAll();
    }
  }

  public void setSessionReady() {
    synchronized (sessionLock) {
      // Notifying before the assignment still works, because waiters cannot leave wait() until
      // this block exits, and by then keyState is STATE_OPENED. If this runs after setCasReady(),
      // it overwrites STATE_OPENED_WITH_KEYS.
      sessionLock.notifyAll();
      keyState = STATE_OPENED;
    }
  }
}
