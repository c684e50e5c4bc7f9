// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import com.google.android.exoplayer2.util.Assertions;

/** A message sent to a {@link Target} on the playback thread. */
public final class PlayerMessage {

  /** Receives messages. */
  public interface Target {
    void handleMessage(int messageType, Object payload) throws ExoPlaybackException;
  }

  /** Hands a message over for delivery. */
  interface Sender {
    void sendMessage(PlayerMessage message);
  }

  private final Target target;
  private final Sender sender;
  private Handler handler;
  private int type;
  private Object payload;
  private boolean isSent;
  private boolean isDelivered;
  private boolean isCanceled;

  PlayerMessage(Sender sender, Target target, Handler handler) {
    this.sender = sender;
    this.target = target;
    this.handler = handler;
  }

  public Target getTarget() { return target; }

  public PlayerMessage setType(int messageType) {
    Assertions.checkState(!isSent);
    this.type = messageType;
    return this;
  }

  public int getType() { return type; }

  public PlayerMessage setPayload(Object payload) {
    Assertions.checkState(!isSent);
    this.payload = payload;
    return this;
  }

  public Object getPayload() { return payload; }

  public PlayerMessage setHandler(Handler handler) {
    Assertions.checkState(!isSent);
    this.handler = handler;
    return this;
  }

  public Handler getHandler() { return handler; }

  public PlayerMessage send() {
    Assertions.checkState(!isSent);
    isSent = true;
    sender.sendMessage(this);
    return this;
  }

  public synchronized PlayerMessage cancel() {
    isCanceled = true;
    notifyAll();
    return this;
  }

  public synchronized boolean isCanceled() { return isCanceled; }

  /** Waits until the target handled the message (or it was canceled). */
  public synchronized boolean blockUntilDelivered() throws InterruptedException {
    Assertions.checkState(isSent);
    Assertions.checkState(handler == null || handler.getLooper().getThread() != Thread.currentThread()
        || isDelivered);
    while (!isDelivered && !isCanceled) {
      wait();
    }
    return isDelivered;
  }

  /** Delivers the message to its target on the current thread (called by the player). */
  void deliver() throws ExoPlaybackException {
    try {
      if (!isCanceled()) {
        target.handleMessage(type, payload);
      }
    } finally {
      markAsProcessed();
    }
  }

  synchronized void markAsProcessed() {
    isDelivered = true;
    notifyAll();
  }

  static boolean isCurrentThread(Handler handler) {
    return handler.getLooper() == Looper.myLooper();
  }
}
