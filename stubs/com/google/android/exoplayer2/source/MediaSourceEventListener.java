// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSpec;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Receives the loading events of a media source. Every method does nothing unless overridden. */
public interface MediaSourceEventListener {

  /** A load (manifest, chunk, ...). The modified library adds the attempt counters. */
  final class LoadEventInfo {
    public final DataSpec dataSpec;
    public final Uri uri;
    public final Map<String, List<String>> responseHeaders;
    public final long elapsedRealtimeMs;
    public final long loadDurationMs;
    public final long bytesLoaded;
    /** 1-based attempt of this load. */
    public final int currentAttempt;
    /** How many attempts the retry policy allows. */
    public final int maxAttempts;

    public LoadEventInfo(DataSpec dataSpec, Uri uri, Map<String, List<String>> responseHeaders,
        long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded, int currentAttempt, int maxAttempts) {
      this.dataSpec = dataSpec;
      this.uri = uri;
      // A null header map becomes an empty map here, whereas ExoPlayer's LoadEventInfo stores the
      // argument as given.
      this.responseHeaders = responseHeaders == null
          ? Collections.<String, List<String>>emptyMap() : responseHeaders;
      this.elapsedRealtimeMs = elapsedRealtimeMs;
      this.loadDurationMs = loadDurationMs;
      this.bytesLoaded = bytesLoaded;
      this.currentAttempt = currentAttempt;
      this.maxAttempts = maxAttempts;
    }
  }

  /** What a load carries. */
  final class MediaLoadData {
    public final int dataType;
    public final int trackType;
    public final Format trackFormat;
    public final int trackSelectionReason;
    public final Object trackSelectionData;
    public final long mediaStartTimeMs;
    public final long mediaEndTimeMs;

    public MediaLoadData(int dataType, int trackType, Format trackFormat, int trackSelectionReason,
        Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs) {
      this.dataType = dataType;
      this.trackType = trackType;
      this.trackFormat = trackFormat;
      this.trackSelectionReason = trackSelectionReason;
      this.trackSelectionData = trackSelectionData;
      this.mediaStartTimeMs = mediaStartTimeMs;
      this.mediaEndTimeMs = mediaEndTimeMs;
    }
  }

  default void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {}

  default void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {}

  default void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

  default void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

  default void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

  default void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
      LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {}

  default void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {}

  default void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
      MediaLoadData mediaLoadData) {}

  default void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
      MediaLoadData mediaLoadData) {}

  /** Delivers events to listeners, each on its own handler. */
  final class EventDispatcher {

    private static final class Entry {
      final Handler handler;
      final MediaSourceEventListener listener;

      Entry(Handler handler, MediaSourceEventListener listener) {
        this.handler = handler;
        this.listener = listener;
      }
    }

    private interface Event {
      void sendTo(MediaSourceEventListener listener);
    }

    private final CopyOnWriteArrayList<Entry> entries = new CopyOnWriteArrayList<>();
    public final int windowIndex;
    public final MediaSource.MediaPeriodId mediaPeriodId;

    public EventDispatcher() {
      this(0, null);
    }

    private EventDispatcher(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
      this.windowIndex = windowIndex;
      this.mediaPeriodId = mediaPeriodId;
    }

    /** A dispatcher for the same listeners that reports the given window and period. */
    public EventDispatcher withParameters(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
      EventDispatcher d = new EventDispatcher(windowIndex, mediaPeriodId);
      // The listener list is copied, so listeners added to or removed from this dispatcher later
      // are not seen by the new one. ExoPlayer's withParameters shares one list between them.
      d.entries.addAll(entries);
      return d;
    }

    public void addEventListener(Handler handler, MediaSourceEventListener listener) {
      // A null handler or listener is silently ignored in this stub, where ExoPlayer's argument
      // check throws.
      if (handler != null && listener != null) {
        entries.add(new Entry(handler, listener));
      }
    }

    public void removeEventListener(MediaSourceEventListener listener) {
      for (Entry e : entries) {
        if (e.listener == listener) {
          entries.remove(e);
        }
      }
    }

    private void dispatch(Event event) {
      for (Entry e : entries) {
        final MediaSourceEventListener l = e.listener;
        // This stub always posts events. ExoPlayer runs them at once when the handler's looper is
        // the calling thread's.
        e.handler.post(() -> event.sendTo(l));
      }
    }

    public void mediaPeriodCreated() {
      // Any dispatcher may send this here, even one whose period id is null. ExoPlayer checks the
      // period id and throws on null.
      dispatch(l -> l.onMediaPeriodCreated(windowIndex, mediaPeriodId));
    }

    public void mediaPeriodReleased() {
      dispatch(l -> l.onMediaPeriodReleased(windowIndex, mediaPeriodId));
    }

    public void readingStarted() {
      dispatch(l -> l.onReadingStarted(windowIndex, mediaPeriodId));
    }

    public void loadStarted(LoadEventInfo info, MediaLoadData data) {
      dispatch(l -> l.onLoadStarted(windowIndex, mediaPeriodId, info, data));
    }

    public void loadCompleted(LoadEventInfo info, MediaLoadData data) {
      dispatch(l -> l.onLoadCompleted(windowIndex, mediaPeriodId, info, data));
    }

    public void loadCanceled(LoadEventInfo info, MediaLoadData data) {
      dispatch(l -> l.onLoadCanceled(windowIndex, mediaPeriodId, info, data));
    }

    public void loadError(LoadEventInfo info, MediaLoadData data, IOException error, boolean wasCanceled) {
      dispatch(l -> l.onLoadError(windowIndex, mediaPeriodId, info, data, error, wasCanceled));
    }

    public void downstreamFormatChanged(MediaLoadData data) {
      dispatch(l -> l.onDownstreamFormatChanged(windowIndex, mediaPeriodId, data));
    }

    /** Manifest load data: no track. */
    public static MediaLoadData manifestLoadData() {
      return new MediaLoadData(C.DATA_TYPE_MANIFEST, C.TRACK_TYPE_UNKNOWN, null, C.SELECTION_REASON_UNKNOWN,
          null, C.TIME_UNSET, C.TIME_UNSET);
    }
  }
}
