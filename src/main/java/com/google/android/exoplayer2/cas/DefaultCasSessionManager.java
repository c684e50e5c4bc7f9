/*
 * Owns the ExoMediaCas for one CA id and keeps one DefaultCasSession for each distinct init-data
 * content. Plugin events from the ExoMediaCas listener are reposted to a MediaCasHandler on the
 * constructing thread's looper and sent to every session. As each session's ProvisioningManager,
 * it queues sessions that need provisioning. Only the head of that queue provisions, and
 * completion or failure is reported to all queued sessions at once.
 */
package com.google.android.exoplayer2.cas;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.android.exoplayer2.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@TargetApi(26)
public class DefaultCasSessionManager<T extends ExoMediaDescrambler> implements CasSessionManager<T>, DefaultCasSession.ProvisioningManager<T>, ExoMediaCas.EventListener<FrameworkMediaDescrambler> {
  private final MediaCasCallback callback;
  private MediaCasHandler mediaCasHandler;
  private final ExoMediaCas<T> mediaCas;
  /**
   * Looper of the constructing thread; Looper.myLooper returns null if that thread has none.
   */
  private Looper playbackLooper;
  private byte[] privateDataBytes;
  /**
   * Queue of sessions waiting for provisioning; only the first entry has started it.
   */
  private final List<DefaultCasSession<T>> provisioningSessions;
  /**
   * Data given to the head of the queue, kept so the next session can reuse it if the head is
   * released.
   */
  private byte[] provisioningData;
  private final SparseArray<DefaultCasSession<T>> sessions;
  private int caId;

  private SparseIntArray scrambledPids;

  /**
   * The listener is registered before any session is acquired. When privateDataBytes is non-null,
   * a session is acquired during construction.
   */
  public DefaultCasSessionManager(int caId, ExoMediaCas<T> mediaCas, MediaCasCallback callback, byte[] privateDataBytes) {
    this.caId = caId;
    this.callback = callback;
    this.mediaCas = mediaCas;
    mediaCas.setManager(this);
    this.sessions = new SparseArray<>();
    this.provisioningSessions = new ArrayList<>();
    mediaCas.setEventListener(this);
    playbackLooper = Looper.myLooper();

    if (privateDataBytes != null) {
      this.privateDataBytes = privateDataBytes;
      this.acquireSession(privateDataBytes);
    }
    this.scrambledPids = new SparseIntArray();

  }

  @Override // com.google.android.exoplayer2.cas.ExoMediaCas.EventListener
  public void onEvent(ExoMediaCas<? extends FrameworkMediaDescrambler> source, int event, int arg, byte[] data) {
    Log.e(">>>", "CAS: onEvent: " + event);
    // Events that arrive before the first acquireSession are dropped, because the handler is
    // created there.
    if (this.mediaCasHandler == null) {
      return;
    }
    this.mediaCasHandler.obtainMessage(event, arg, 0, data).sendToTarget();
  }

  @Override // com.google.android.exoplayer2.cas.DefaultCasSession.ProvisioningManager
  public void onProvisionCompleted() {
    // Every waiting session is marked as provisioned and the queue is emptied, so the next request
    // starts a new round.
    for (DefaultCasSession<T> provisionedSession : this.provisioningSessions) {
      provisionedSession.onProvisionCompleted();
    }
    this.provisioningSessions.clear();
    this.provisioningData = null;
  }

  @Override // com.google.android.exoplayer2.cas.DefaultCasSession.ProvisioningManager
  public void onProvisionError(Exception error) {
    for (DefaultCasSession<T> provisionedSession : this.provisioningSessions) {
      provisionedSession.onProvisionError(error);
    }
    this.provisioningSessions.clear();
    this.provisioningData = null;
  }

  @Override // com.google.android.exoplayer2.cas.DefaultCasSession.ProvisioningManager
  public void provisionRequired(DefaultCasSession<T> session, byte[] data) {
    this.provisioningSessions.add(session);
    if (this.provisioningSessions.size() == 1) {
      this.provisioningData = data;
      session.provision(data);
    }
  }

  @Override // com.google.android.exoplayer2.cas.CasSessionManager
  public void release() {
  }

  @Override // com.google.android.exoplayer2.cas.CasSessionManager
  public void releaseSession(CasSession<T> session) {
    // The cast requires a DefaultCasSession; any other CasSession throws ClassCastException.
    DefaultCasSession defaultSession = (DefaultCasSession) session;
    if (defaultSession.release()) {
      for (int i = 0; i < this.sessions.size(); i++) {
        if (this.sessions.valueAt(i) == defaultSession) {
          this.sessions.removeAt(i);
        }
      }
      // If the released session was provisioning and others wait, the next one takes over with the
      // saved data before the head is removed.
      if (this.provisioningSessions.size() > 1 && this.provisioningSessions.get(0) == defaultSession) {
        this.provisioningSessions.get(1).provision(this.provisioningData);
      }
      this.provisioningSessions.remove(defaultSession);
    }
  }

  @Override // com.google.android.exoplayer2.cas.CasSessionManager
  public DefaultCasSession<T> acquireSession(byte[] initData) {
    Log.e("CasSessionManager", "acquireSession");
    // Keyed by the content hash, so an equal-content array in a different instance gets the same
    // session.
    DefaultCasSession<T> session = this.sessions.get(Arrays.hashCode(initData));
    if (session == null) {
      // The handler is created lazily on the playback looper on the first new session.
      if (this.mediaCasHandler == null) {
        this.mediaCasHandler = new MediaCasHandler(this.playbackLooper);
      }
      session = new DefaultCasSession<>(this.caId, this.mediaCas, this.callback, this.playbackLooper, this);
      session.acquire(initData);
      // The session is stored only after acquire, under the same content hash used for the lookup.
      this.sessions.put(Arrays.hashCode(initData), session);
    }
    return session;
  }

  @Override // com.google.android.exoplayer2.cas.CasSessionManager
  public int getCaId() {
    return caId;
  }

  @Override // com.google.android.exoplayer2.cas.CasSessionManager
  public byte[] getPrivateDataBytes() {
    return privateDataBytes;
  }

  @Override // com.google.android.exoplayer2.cas.CasSessionManager
  public int getSocModel() {
    return 0;
  }

  private class MediaCasHandler extends Handler {
    public MediaCasHandler(Looper looper) {
      super(looper);
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
      // msg.what carries the event code and arg1 its argument. Every session receives every event,
      // whichever session it concerns.
      byte[] data = (byte[]) msg.obj;
      for (int i = 0; i < DefaultCasSessionManager.this.sessions.size(); i++) {
        DefaultCasSessionManager.this.sessions.valueAt(i).onMediaCasEvent(msg.what, msg.arg1, data);
      }
    }
  }
}
