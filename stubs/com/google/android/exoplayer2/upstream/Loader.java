// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.upstream;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs {@link Loadable}s on a background thread, one at a time, and reports to a {@link Callback} on the
 * thread that started the load. Retries follow the {@link RetryCounter} given with the load (modified
 * library).
 */
public final class Loader {

  /** Something to load. */
  public interface Loadable {
    void cancelLoad();

    void load() throws IOException, InterruptedException;
  }

  /** Told about a load's end. */
  public interface Callback<T extends Loadable> {

    void onLoadCompleted(T loadable, long elapsedRealtimeMs, long loadDurationMs, RetryCounter retryCounter);

    void onLoadCanceled(T loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released,
        RetryCounter retryCounter);

    /** Returns what to do next; null means: as the retry counter says. */
    LoadErrorAction onLoadError(T loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error,
        RetryCounter retryCounter);
  }

  /** What to do after a failed load. */
  public static final class LoadErrorAction {
    private final boolean retry;
    private final long retryDelayMillis;

    private LoadErrorAction(boolean retry, long retryDelayMillis) {
      this.retry = retry;
      this.retryDelayMillis = retryDelayMillis;
    }

    public boolean isRetry() {
      return retry;
    }

    public long getRetryDelayMillis() {
      return retryDelayMillis;
    }
  }

  public static final LoadErrorAction DONT_RETRY = new LoadErrorAction(false, 0);

  public static LoadErrorAction createRetryAction(long retryDelayMillis) {
    return new LoadErrorAction(true, retryDelayMillis);
  }

  private final ExecutorService executor;
  private Task<?> currentTask;
  private IOException fatalError;

  public Loader(String threadName) {
    this.executor = Executors.newSingleThreadExecutor(r -> new Thread(r, threadName));
  }

  public boolean isLoading() {
    return currentTask != null;
  }

  /** Starts loading; returns the start time ({@link SystemClock#elapsedRealtime()}). */
  public <T extends Loadable> long startLoading(T loadable, Callback<T> callback, RetryCounter retryCounter) {
    // A thread without a looper falls back to the main looper here, where the library's Loader
    // fails its state check instead.
    Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
    fatalError = null;
    long startTimeMs = SystemClock.elapsedRealtime();
    Task<T> task = new Task<>(new Handler(looper), loadable, callback, retryCounter, startTimeMs);
    // An earlier task is replaced without any check, while the library's task start asserts that
    // no task is current.
    currentTask = task;
    task.start(0);
    return startTimeMs;
  }

  public void cancelLoading() {
    Task<?> task = currentTask;
    if (task != null) {
      task.cancel(false);
    }
  }

  public void release() {
    Task<?> task = currentTask;
    if (task != null) {
      task.cancel(true);
    }
    executor.shutdownNow();
  }

  public void maybeThrowError() throws IOException {
    if (fatalError != null) {
      throw fatalError;
    }
  }

  private final class Task<T extends Loadable> implements Runnable {

    private final Handler handler;
    private final T loadable;
    private final Callback<T> callback;
    private final RetryCounter retryCounter;
    private final long startTimeMs;
    private volatile boolean canceled;
    private volatile boolean released;

    Task(Handler handler, T loadable, Callback<T> callback, RetryCounter retryCounter, long startTimeMs) {
      this.handler = handler;
      this.loadable = loadable;
      this.callback = callback;
      this.retryCounter = retryCounter;
      this.startTimeMs = startTimeMs;
    }

    void start(long delayMs) {
      if (delayMs <= 0) {
        executor.execute(this);
      } else {
        handler.postDelayed(() -> {
          if (!canceled) {
            executor.execute(this);
          }
        }, delayMs);
      }
    }

    void cancel(boolean released) {
      this.released = released;
      canceled = true;
      loadable.cancelLoad();
      if (released) {
        finish();
        callback.onLoadCanceled(loadable, SystemClock.elapsedRealtime(),
            SystemClock.elapsedRealtime() - startTimeMs, true, retryCounter);
      }
    }

    private void finish() {
      if (currentTask == this) {
        currentTask = null;
      }
    }

    @Override
    public void run() {
      IOException error = null;
      try {
        if (!canceled) {
          loadable.load();
        }
      } catch (IOException e) {
        error = e;
      } catch (InterruptedException e) {
        canceled = true;
      } catch (RuntimeException e) {
        error = new IOException("Unexpected " + e, e);
      }
      // Only exceptions get this far, since an Error thrown by load leaves run first and no
      // callback follows. The library's Loader rethrows Errors on the calling thread.
      final IOException loadError = error;
      handler.post(() -> onFinished(loadError));
    }

    private void onFinished(IOException error) {
      if (released) {
        return;
      }
      long nowMs = SystemClock.elapsedRealtime();
      long durationMs = nowMs - startTimeMs;
      if (canceled) {
        finish();
        callback.onLoadCanceled(loadable, nowMs, durationMs, false, retryCounter);
        return;
      }
      if (error == null) {
        finish();
        if (retryCounter != null) {
          retryCounter.reset();
        }
        callback.onLoadCompleted(loadable, nowMs, durationMs, retryCounter);
        return;
      }
      LoadErrorAction action = callback.onLoadError(loadable, nowMs, durationMs, error, retryCounter);
      if (action == null) {
        long delayMs = retryCounter == null ? RetryCounter.NO_MORE_TRIES : retryCounter.attempt();
        action = delayMs == RetryCounter.NO_MORE_TRIES ? DONT_RETRY : createRetryAction(delayMs);
      }
      if (action.isRetry()) {
        start(action.getRetryDelayMillis());
      } else {
        // Every failure that is not retried becomes the error maybeThrowError throws. The library
        // keeps one only for a fatal don't-retry action.
        finish();
        fatalError = error;
      }
    }
  }
}
