// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.cas;

import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

/** Keeps the {@link WvCasSession}s of one Widevine CAS {@link ExoMediaCas}. */
public class WvCasSessionManager<T extends ExoMediaDescrambler>
    implements CasSessionManager<T>, WvCasSession.ProvisioningManager<T> {

  private final int caId;
  private final int ecmDelayStart;
  private final ExoMediaCas<T> mediaCas;
  private final MediaCasCallback callback;
  private final byte[] privateDataBytes;
  private final List<WvCasSession<T>> sessions = new ArrayList<>();

  public WvCasSessionManager(int caId, int ecmDelayStart, ExoMediaCas<T> mediaCas, MediaCasCallback callback,
      byte[] privateDataBytes) {
    this.caId = caId;
    this.ecmDelayStart = ecmDelayStart;
    this.mediaCas = mediaCas;
    this.callback = callback;
    this.privateDataBytes = privateDataBytes;
    mediaCas.setManager(this);
  }

  @Override
  public synchronized WvCasSession<T> acquireSession(byte[] initData) {
    Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
    WvCasSession<T> session = new WvCasSession<>(caId, ecmDelayStart, mediaCas, callback, looper, this);
    session.acquire(initData);
    sessions.add(session);
    return session;
  }

  @Override
  public synchronized void releaseSession(CasSession<T> session) {
    if (session.release()) {
      sessions.remove(session);
    }
  }

  @Override
  public synchronized void release() {
    for (WvCasSession<T> session : sessions) {
      session.release();
    }
    sessions.clear();
    mediaCas.close();
  }

  @Override
  public int getCaId() {
    return caId;
  }

  @Override
  public byte[] getPrivateDataBytes() {
    return privateDataBytes;
  }

  @Override
  public int getSocModel() {
    return 0;
  }

  @Override
  public void provisionRequired(WvCasSession<T> session, byte[] defaultUrl) {
    try {
      byte[] response = callback.executeProvisionRequest(new ExoMediaCas.ProvisionRequest(new byte[0],
          defaultUrl == null ? null : new String(defaultUrl, "UTF-8")));
      mediaCas.sendEvent(1001, 0, response);
      onProvisionCompleted();
    } catch (Exception e) {
      onProvisionError(e);
    }
  }

  @Override
  public void onProvisionCompleted() {}

  @Override
  public void onProvisionError(Exception ex) {}
}
