// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.util;

import android.os.Handler;
import java.util.concurrent.CopyOnWriteArrayList;

/** Delivers events to listeners, each on the handler it was added with. */
public final class EventDispatcher<T> {

  /** An event for a listener. */
  public interface Event<T> {
    void sendTo(T listener);
  }

  private static final class HandlerAndListener<T> {
    final Handler handler;
    final T listener;
    volatile boolean released;

    HandlerAndListener(Handler handler, T listener) {
      this.handler = handler;
      this.listener = listener;
    }
  }

  private final CopyOnWriteArrayList<HandlerAndListener<T>> listeners = new CopyOnWriteArrayList<>();

  public void addListener(Handler handler, T listener) {
    Assertions.checkArgument(handler != null && listener != null);
    removeListener(listener);
    listeners.add(new HandlerAndListener<>(handler, listener));
  }

  /** Removes the listener; events already posted to it are dropped. */
  public void removeListener(T listener) {
    for (HandlerAndListener<T> entry : listeners) {
      if (entry.listener == listener) {
        entry.released = true;
        listeners.remove(entry);
      }
    }
  }

  public void dispatch(Event<T> event) {
    for (HandlerAndListener<T> entry : listeners) {
      entry.handler.post(() -> {
        if (!entry.released) {
          event.sendTo(entry.listener);
        }
      });
    }
  }
}
