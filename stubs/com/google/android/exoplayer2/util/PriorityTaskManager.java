// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.util;

import java.io.IOException;
import java.util.PriorityQueue;

/** Lets tasks of a lower priority wait while a task of a higher priority runs. */
public final class PriorityTaskManager {

  /** Thrown when a task may not proceed. */
  public static class PriorityTooLowException extends IOException {
    public PriorityTooLowException(int priority, int highestPriority) {
      super("Priority too low [priority=" + priority + ", highest=" + highestPriority + "]");
    }
  }

  private final Object lock = new Object();
  private final PriorityQueue<Integer> queue = new PriorityQueue<>(10, (a, b) -> b - a);
  private int highestPriority = Integer.MIN_VALUE;

  public void add(int priority) {
    synchronized (lock) {
      queue.add(priority);
      highestPriority = Math.max(highestPriority, priority);
    }
  }

  public void proceed(int priority) throws InterruptedException {
    synchronized (lock) {
      while (highestPriority != priority) {
        lock.wait();
      }
    }
  }

  public boolean proceedNonBlocking(int priority) {
    synchronized (lock) {
      return highestPriority == priority;
    }
  }

  public void proceedOrThrow(int priority) throws PriorityTooLowException {
    synchronized (lock) {
      if (highestPriority != priority) {
        throw new PriorityTooLowException(priority, highestPriority);
      }
    }
  }

  public void remove(int priority) {
    synchronized (lock) {
      queue.remove(priority);
      highestPriority = queue.isEmpty() ? Integer.MIN_VALUE : queue.peek();
      lock.notifyAll();
    }
  }
}
