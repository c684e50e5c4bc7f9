/*
 * Wraps an Android MediaCas for one CA system ID and tracks whether it has been provisioned.
 * newInstance builds it, turning API levels below 26 and any construction failure into an
 * UnsupportedCasException. provision() moves the status from unprovisioned to requested. A later
 * sendEvent() with event 1001 then moves it to provisioned on success, or to failed on a
 * MediaCasException, and isProvisioned() is true only in the provisioned state. Other calls
 * forward to the framework object, and descramblers are created separately from it.
 */
package com.google.android.exoplayer2.cas;

import android.media.MediaCas;
import android.media.MediaCasException;
import android.media.MediaDescrambler;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;

import java.lang.ref.WeakReference;

/**
 * A {@link ExoMediaCas} implementation backed by {@link MediaCas}.
 *
 * <p>Tracks the provision status of the underlying {@link MediaCas}.
 */
public class FrameworkMediaCas implements ExoMediaCas<FrameworkMediaDescrambler> {

  private static final String TAG = "FrameworkMediaCas";

  /**
   * Provisioning states held in provisionStatus; only provision() and sendEvent() change it.
   */
  private static final int PROVISION_UNPROVISIONED = 0;
  private static final int PROVISION_REQUESTED = 1;
  private static final int PROVISION_PROVISIONED = 2;
  private static final int PROVISION_FAILED = 3;

  /**
   * Held weakly so this object does not keep the manager alive; getManager() returns null until
   * setManager() is called, or once the manager has been collected.
   */
  private WeakReference<CasSessionManager> manager = new WeakReference<>(null);

  private final MediaCas mediaCas;
  private int provisionStatus = PROVISION_UNPROVISIONED;

  private FrameworkMediaCas(int caId) throws MediaCasException.UnsupportedCasException {
    // If this check throws, newInstance reports it as REASON_INSTANTIATION_ERROR, because only
    // MediaCasException.UnsupportedCasException maps to an unsupported scheme.
    Assertions.checkState(caId != 0, "CA ID cannot be 0");
    Log.d(TAG, "CAS interaction: new MediaCas(caId), thread: " + Thread.currentThread());
    MediaCasLibraryLoader.load();
    this.mediaCas = MediaCasFactory.create(caId);
  }

  public static FrameworkMediaCas newInstance(int caId) throws UnsupportedCasException {
    // MediaCas exists only from API 26, so older devices fail before any framework class is
    // touched.
    if (Util.SDK_INT < 26) {
      throw new UnsupportedCasException(UnsupportedCasException.REASON_UNSUPPORTED_SCHEME);
    }
    try {
      return new FrameworkMediaCas(caId);
    } catch (MediaCasException.UnsupportedCasException ex) {
      throw new UnsupportedCasException(UnsupportedCasException.REASON_UNSUPPORTED_SCHEME, ex);
    } catch (Exception ex) {
      throw new UnsupportedCasException(UnsupportedCasException.REASON_INSTANTIATION_ERROR, ex);
    }
  }

  @Override
  public void close() {
    Log.d("mediaCas","close");
    Log.d(TAG, "CAS interaction: mediaCas.close(), thread: " + Thread.currentThread());
    mediaCas.close();
  }

  @Override
  public MediaCas.Session openSession() throws MediaCasException {
    Log.d("mediaCas","openSession");
    Log.d(TAG, "CAS interaction: mediaCas.openSession(), thread: " + Thread.currentThread());
    return mediaCas.openSession();
  }

  @Override
  public void provision(String provisionString) throws MediaCasException {
    // Calls made while the status is requested, provisioned or failed return without contacting
    // the framework, and nothing here resets a failed status.
    Log.d(TAG, "provision, status=" + provisionStatus);
    // Only one provisioning request may be outstanding at a time.
    if (provisionStatus == PROVISION_UNPROVISIONED) {
      Log.d(TAG, "mediaCas:provision: " + provisionString + ", status: " + provisionStatus);
      // The status is set before the call, and is reset to UNPROVISIONED if provision() throws so
      // that a later provision() call can try again.
      provisionStatus = PROVISION_REQUESTED;
      Log.d(TAG, "CAS interaction: mediaCas.provision, thread: " + Thread.currentThread());
      try {
        mediaCas.provision(provisionString);
      } catch (MediaCasException | RuntimeException ex) {
        provisionStatus = PROVISION_UNPROVISIONED;
        throw ex;
      }
    }
  }

  @Override
  public void sendEvent(int event, int arg, byte[] data) throws MediaCasException {
    Log.d("mediaCas","sendEvent: " + event);
    try {
      Log.d(TAG, "CAS interaction: mediaCas.sendEvent(" + event + ", arg, data), thread: " + Thread.currentThread());
      mediaCas.sendEvent(event, arg, data);
      // A successfully sent provisioning event while a request is outstanding marks completion.
      if (provisionStatus == PROVISION_REQUESTED && event == 1001) {
        Log.d(TAG, "FrameworkMediaCas Provisioned");
        provisionStatus = PROVISION_PROVISIONED;
      }
    } catch (MediaCasException ex) {
      // A failure of event 1001 marks provisioning failed whatever the current status, even if
      // provision() was never called; the exception is still rethrown.
      if (event == 1001) {
        Log.e(TAG, "FrameworkMediaCas Provision Failed");
        provisionStatus = PROVISION_FAILED;
      }
      throw ex;
    }
  }

  @Override
  public void setEventListener(
      EventListener<? super FrameworkMediaDescrambler> listener) {
    Log.d("mediaCas","setEventListener");
    Log.d(TAG, "CAS interaction: mediaCas.setEventListener, thread: " + Thread.currentThread());
    // A null listener leaves proxy null, which clears the framework listener.
    MediaCas.EventListener proxy = null;
    if (listener != null) {
      proxy =
          new MediaCas.EventListener() {

            @Override
            public void onEvent(MediaCas mediaCas, int event, int arg,
                byte[] data) {
              // Listeners see this wrapper as the source rather than the framework MediaCas passed
              // in.
              listener.onEvent(FrameworkMediaCas.this, event, arg, data);
            }

          };
    }
    // With a null handler, the framework delivers events on the calling thread's looper, or else
    // on the main looper.
    mediaCas.setEventListener(proxy, null);
  }

  @Override
  public FrameworkMediaDescrambler createMediaDescrambler(int caSystemId)
      throws MediaCasException.UnsupportedCasException {
    Log.d(TAG, "new MediaDescrambler");
    MediaDescramblerLibraryLoader.load();
    // Each call builds a new descrambler for caSystemId without using this object's MediaCas.
    MediaDescrambler descrambler = MediaDescramblerFactory.create(caSystemId);
    return new FrameworkMediaDescrambler(descrambler);
  }

  @Override
  public MediaCas getInternalMediaCas() {
    return mediaCas;
  }

  @Override
  public CasSessionManager getManager() {
    return manager.get();
  }

  @Override
  public boolean isProvisioned() {
    return provisionStatus == PROVISION_PROVISIONED;
  }

  @Override
  public void setManager(CasSessionManager manager) {
    this.manager = new WeakReference<>(manager);
  }
}
