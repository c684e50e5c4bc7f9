// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source;

import android.os.Handler;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.TransferListener;
import java.util.ArrayList;
import java.util.List;

/** Base of the media sources: keeps the callers and the event listeners. */
public abstract class BaseMediaSource implements MediaSource {

  private final List<MediaSourceCaller> callers = new ArrayList<>();
  private final MediaSourceEventListener.EventDispatcher eventDispatcher =
      new MediaSourceEventListener.EventDispatcher();
  private Timeline timeline;

  protected abstract void prepareSourceInternal(TransferListener mediaTransferListener);

  protected abstract void releaseSourceInternal();

  /** Publishes a new timeline to every caller. */
  protected final void refreshSourceInfo(Timeline timeline) {
    this.timeline = timeline;
    for (MediaSourceCaller caller : new ArrayList<>(callers)) {
      caller.onSourceInfoRefreshed(this, timeline);
    }
  }

  protected final Timeline getTimeline() {
    return timeline;
  }

  protected final MediaSourceEventListener.EventDispatcher getEventDispatcher() {
    return eventDispatcher;
  }

  @Override
  public Object getTag() {
    return null;
  }

  @Override
  public final void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
    eventDispatcher.addEventListener(handler, eventListener);
  }

  @Override
  public final void removeEventListener(MediaSourceEventListener eventListener) {
    eventDispatcher.removeEventListener(eventListener);
  }

  @Override
  public final void prepareSource(MediaSourceCaller caller, TransferListener mediaTransferListener) {
    callers.add(caller);
    // ExoPlayer also asserts that every caller prepares on one looper; this stub does no such
    // check.
    if (callers.size() == 1) {
      prepareSourceInternal(mediaTransferListener);
    } else if (timeline != null) {
      caller.onSourceInfoRefreshed(this, timeline);
    }
  }

  @Override
  public void maybeThrowSourceInfoRefreshError() throws java.io.IOException {}

  @Override
  public final void releaseSource(MediaSourceCaller caller) {
    callers.remove(caller);
    if (callers.isEmpty()) {
      timeline = null;
      releaseSourceInternal();
    }
  }
}
