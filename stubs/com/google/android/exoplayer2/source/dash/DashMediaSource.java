// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoConfiguration;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ManifestFallbackException;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.TrackGroupMediaPeriod;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.dash.manifest.Descriptor;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.UtcTimingElement;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.InternalSourceSelector;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.RetryCounter;
import com.google.android.exoplayer2.upstream.TransferListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A DASH source: loads and parses the MPD (reloading dynamic ones), publishes a timeline of one window
 * over its periods and gives each period one track group per adaptation set.
 */
public final class DashMediaSource extends BaseMediaSource {

  /** Default delay (ms) of live playback behind the live edge, when the MPD suggests none. */
  public static final long DEFAULT_LIVE_PRESENTATION_DELAY_MS = 30000;

  /** Builds {@link DashMediaSource}s. */
  public static final class Factory implements MediaSourceFactory {

    private final DashChunkSource.Factory chunkSourceFactory;
    private final DataSource.Factory manifestDataSourceFactory;
    private final boolean snapToSegmentStart;
    private final long timesyncSafetyDelayMs;
    private ParsingLoadable.Parser<? extends DashManifest> manifestParser;
    private RetryCounter manifestRetryCounter = RetryCounter.DEFAULT_VOD;
    private RetryCounter segmentsRetryCounter = RetryCounter.DEFAULT_VOD;
    private InternalSourceSelector.Factory sourceSelectorFactory;
    private UtcTimingElement customUtcTimingElement;
    private boolean forceCustomUtcTiming;
    private long livePresentationDelayMs = C.TIME_UNSET;
    private int notifyManifestIntervalMs;
    private boolean clipPeriods;
    private boolean forceInStreamDrmInitData;
    private boolean groupTrickPlayAdaptations = true;
    private boolean workaroundEveryVideoFrameIsSyncFrame;
    private long windowStartPositionUs = C.TIME_UNSET;
    private DrmSessionManager<?> videoDrmSessionManager;
    private DrmSessionManager<?> audioDrmSessionManager;
    private Object tag;

    public Factory(DashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory,
        boolean snapToSegmentStart, long timesyncSafetyDelayMs) {
      this.chunkSourceFactory = chunkSourceFactory;
      this.manifestDataSourceFactory = manifestDataSourceFactory;
      this.snapToSegmentStart = snapToSegmentStart;
      this.timesyncSafetyDelayMs = timesyncSafetyDelayMs;
    }

    public Factory setTag(Object tag) { this.tag = tag; return this; }

    public Factory setManifestParser(ParsingLoadable.Parser<? extends DashManifest> manifestParser) {
      this.manifestParser = manifestParser;
      return this;
    }

    public Factory setManifestRetryCounter(RetryCounter retryCounter) {
      this.manifestRetryCounter = retryCounter;
      return this;
    }

    public Factory setSegmentsRetryCounter(RetryCounter retryCounter) {
      this.segmentsRetryCounter = retryCounter;
      return this;
    }

    /** Base-URL (CDN) selection (modified library). */
    public Factory setSourceSelectorFactory(InternalSourceSelector.Factory sourceSelectorFactory) {
      this.sourceSelectorFactory = sourceSelectorFactory;
      return this;
    }

    public Factory setLivePresentationDelayMs(long livePresentationDelayMs) {
      this.livePresentationDelayMs = livePresentationDelayMs;
      return this;
    }

    /** Server-time source used instead of (with {@code force}) or when the MPD has none. */
    public Factory setCustomUTCTimingElement(UtcTimingElement element, boolean force) {
      this.customUtcTimingElement = element;
      this.forceCustomUtcTiming = force;
      return this;
    }

    /** Interval (ms) at which the manifest is republished to listeners (modified library). */
    public Factory setNotifyManifestIntervalMs(int notifyManifestIntervalMs) {
      this.notifyManifestIntervalMs = notifyManifestIntervalMs;
      return this;
    }

    public Factory setClipPeriods(boolean clipPeriods) { this.clipPeriods = clipPeriods; return this; }

    public Factory setForceInStreamDrmInitData(boolean force) { this.forceInStreamDrmInitData = force; return this; }

    public Factory setGroupTrickPlayAdaptations(boolean group) { this.groupTrickPlayAdaptations = group; return this; }

    public Factory setEnableWorkaroundEveryVideoFrameIsSyncFrame(boolean enable) {
      this.workaroundEveryVideoFrameIsSyncFrame = enable;
      return this;
    }

    /** Start position (µs) of the window instead of its default position (modified library). */
    public Factory setWindowStartPositionOverride(long positionUs) {
      this.windowStartPositionUs = positionUs;
      return this;
    }

    public Factory setVideoDrmSessionManager(DrmSessionManager<?> drmSessionManager) {
      this.videoDrmSessionManager = drmSessionManager;
      return this;
    }

    public Factory setAudioDrmSessionManager(DrmSessionManager<?> drmSessionManager) {
      this.audioDrmSessionManager = drmSessionManager;
      return this;
    }

    /** A source of an already parsed manifest. */
    public DashMediaSource createMediaSource(DashManifest manifest) {
      return new DashMediaSource(this, null, manifest);
    }

    @Override
    public DashMediaSource createMediaSource(Uri uri) {
      return new DashMediaSource(this, uri, null);
    }

    @Override
    public int[] getSupportedTypes() {
      return new int[] {0};
    }
  }

  private final Factory config;
  private final Uri initialUri;
  private final ParsingLoadable.Parser<? extends DashManifest> parser;
  private final InternalSourceSelector sourceSelector;

  private Uri manifestUri;
  private DashManifest manifest;
  private Loader loader;
  private Handler handler;
  private long manifestLoadStartMs;
  private final Runnable refreshManifest = this::startLoadingManifest;
  private final Runnable refreshTimeline = this::publishTimeline;
  private IOException fatalError;

  private DashMediaSource(Factory config, Uri uri, DashManifest manifest) {
    this.config = config;
    this.initialUri = uri;
    this.manifest = manifest;
    this.parser = config.manifestParser != null ? config.manifestParser : new DashManifestParser();
    this.sourceSelector = config.sourceSelectorFactory != null ? config.sourceSelectorFactory.create() : null;
  }

  @Override
  public Object getTag() {
    return config.tag;
  }

  /** The base-URL selector of this source, or null. */
  public InternalSourceSelector getSourceSelector() {
    return sourceSelector;
  }

  @Override
  protected void prepareSourceInternal(TransferListener mediaTransferListener) {
    handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    if (manifest != null) {
      publish();
    } else {
      manifestUri = initialUri;
      loader = new Loader("Loader:DashMediaSource");
      startLoadingManifest();
    }
  }

  @Override
  public void maybeThrowSourceInfoRefreshError() throws IOException {
    if (fatalError != null) {
      throw fatalError;
    }
    if (loader != null) {
      loader.maybeThrowError();
    }
  }

  private void startLoadingManifest() {
    if (loader == null || loader.isLoading()) {
      return;
    }
    DataSource dataSource = config.manifestDataSourceFactory.createDataSource();
    ParsingLoadable<DashManifest> loadable = new ParsingLoadable<>(dataSource, manifestUri, C.DATA_TYPE_MANIFEST,
        parser);
    manifestLoadStartMs = SystemClock.elapsedRealtime();
    RetryCounter retryCounter = config.manifestRetryCounter == null ? null
        : RetryCounter.copy(config.manifestRetryCounter);
    loader.startLoading(loadable, new ManifestCallback(), retryCounter);
    getEventDispatcher().loadStarted(loadEventInfo(loadable, 0, 0, retryCounter),
        MediaSourceEventListener.EventDispatcher.manifestLoadData());
  }

  private MediaSourceEventListener.LoadEventInfo loadEventInfo(ParsingLoadable<DashManifest> loadable,
      long elapsedRealtimeMs, long loadDurationMs, RetryCounter retryCounter) {
    return new MediaSourceEventListener.LoadEventInfo(loadable.dataSpec, loadable.getUri(),
        loadable.getResponseHeaders(), elapsedRealtimeMs == 0 ? manifestLoadStartMs : elapsedRealtimeMs,
        loadDurationMs, loadable.bytesLoaded(), retryCounter == null ? 1 : retryCounter.getCurrentAttempt(),
        retryCounter == null ? 1 : retryCounter.maxAttempts);
  }

  private final class ManifestCallback implements Loader.Callback<ParsingLoadable<DashManifest>> {

    @Override
    public void onLoadCompleted(ParsingLoadable<DashManifest> loadable, long elapsedRealtimeMs, long loadDurationMs,
        RetryCounter retryCounter) {
      getEventDispatcher().loadCompleted(loadEventInfo(loadable, elapsedRealtimeMs, loadDurationMs, retryCounter),
          MediaSourceEventListener.EventDispatcher.manifestLoadData());
      if (sourceSelector != null) {
        sourceSelector.reportLoadSuccess(manifestUri.toString());
      }
      DashManifest newManifest = loadable.getResult();
      if (newManifest.location != null) {
        manifestUri = newManifest.location;
      }
      DashManifest previous = manifest;
      // This stub takes every loaded manifest as it is. ExoPlayer also compares publish times and
      // reloads when the new manifest is stale. It also counts the periods removed from the front
      // of a live manifest, so that period uids stay stable across refreshes.
      manifest = previous != null && previous.dynamic && !newManifest.dynamic ? joined(newManifest) : newManifest;
      publish();
    }

    @Override
    public void onLoadCanceled(ParsingLoadable<DashManifest> loadable, long elapsedRealtimeMs, long loadDurationMs,
        boolean released, RetryCounter retryCounter) {
      getEventDispatcher().loadCanceled(loadEventInfo(loadable, elapsedRealtimeMs, loadDurationMs, retryCounter),
          MediaSourceEventListener.EventDispatcher.manifestLoadData());
    }

    @Override
    public Loader.LoadErrorAction onLoadError(ParsingLoadable<DashManifest> loadable, long elapsedRealtimeMs,
        long loadDurationMs, IOException error, RetryCounter retryCounter) {
      getEventDispatcher().loadError(loadEventInfo(loadable, elapsedRealtimeMs, loadDurationMs, retryCounter),
          MediaSourceEventListener.EventDispatcher.manifestLoadData(), error, false);
      if (sourceSelector != null) {
        sourceSelector.reportLoadError(manifestUri.toString());
      }
      boolean applicationError = isApplicationResponse(error);
      if (error instanceof ParserException) {
        fatalError = new ManifestFallbackException(ManifestFallbackException.Type.Parsing, manifestUri.toString(),
            error);
        return Loader.DONT_RETRY;
      }
      if (applicationError && ExoConfiguration.ENABLE_TRIGGER_MANIFEST_FALLBACK_MIME_APPLICATION) {
        fatalError = new ManifestFallbackException(ManifestFallbackException.Type.Restarting,
            manifestUri.toString(), error);
        return Loader.DONT_RETRY;
      }
      if (applicationError && ExoConfiguration.ENABLE_FATAL_RETRY_MIME_APPLICATION) {
        return Loader.DONT_RETRY;
      }
      return null;
    }
  }

  /** Whether the error is an HTTP error answered with an {@code application/*} document. */
  private static boolean isApplicationResponse(IOException error) {
    if (!(error instanceof HttpDataSource.InvalidResponseCodeException)) {
      return false;
    }
    HttpDataSource.InvalidResponseCodeException e = (HttpDataSource.InvalidResponseCodeException) error;
    if (e.headerFields == null) {
      return false;
    }
    for (java.util.Map.Entry<String, List<String>> header : e.headerFields.entrySet()) {
      if (header.getKey() != null && header.getKey().equalsIgnoreCase("Content-Type")) {
        for (String value : header.getValue()) {
          if (value != null && value.trim().toLowerCase().startsWith("application/")) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /** A static manifest that replaces a dynamic one: marked as joined. */
  private static DashManifest joined(DashManifest m) {
    List<Period> periods = new ArrayList<>();
    for (int i = 0; i < m.getPeriodCount(); i++) {
      periods.add(m.getPeriod(i));
    }
    return new DashManifest(m.availabilityStartTimeMs, m.durationMs, m.minBufferTimeMs, m.dynamic,
        m.minUpdatePeriodMs, m.timeShiftBufferDepthMs, m.suggestedPresentationDelayMs, m.publishTimeMs, m.utcTiming,
        m.location, true, periods);
  }

  private void publish() {
    publishTimeline();
    if (loader != null && manifest.dynamic) {
      // Here the reload delay counts from when the timeline is published. ExoPlayer measures
      // minimumUpdatePeriod from the start of the previous manifest load.
      long refreshMs = manifest.minUpdatePeriodMs != C.TIME_UNSET && manifest.minUpdatePeriodMs > 0
          ? manifest.minUpdatePeriodMs : 5000;
      if (config.notifyManifestIntervalMs > 0) {
        refreshMs = Math.min(refreshMs, config.notifyManifestIntervalMs);
      }
      handler.removeCallbacks(refreshManifest);
      handler.postDelayed(refreshManifest, refreshMs);
    }
  }

  /**
   * Publishes the timeline; a live one (its last period open), whose window moves on with the clock, again at the
   * notification interval.
   */
  private void publishTimeline() {
    refreshSourceInfo(new DashTimeline(manifest));
    handler.removeCallbacks(refreshTimeline);
    if (manifest.dynamic && manifest.getPeriodDurationUs(manifest.getPeriodCount() - 1) == C.TIME_UNSET) {
      handler.postDelayed(refreshTimeline, config.notifyManifestIntervalMs > 0 ? config.notifyManifestIntervalMs : 5000);
    }
  }

  @Override
  public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
    int periodIndex = (Integer) id.periodUid;
    MediaSourceEventListener.EventDispatcher eventDispatcher = getEventDispatcher().withParameters(0, id);
    TrackGroupMediaPeriod period = new DashMediaPeriod(manifest.getPeriod(periodIndex),
        buildTrackGroups(manifest.getPeriod(periodIndex)), manifest.getPeriodDurationUs(periodIndex), eventDispatcher,
        ((DefaultDashChunkSource.Factory) config.chunkSourceFactory).getDataSourceFactory());
    eventDispatcher.mediaPeriodCreated();
    return period;
  }

  /** One track group per adaptation set, in manifest order. */
  private static TrackGroupArray buildTrackGroups(Period period) {
    // This stub makes one group per adaptation set. ExoPlayer's DashMediaPeriod also merges
    // adaptation sets linked by the adaptation-set-switching supplemental property into one group.
    // It also adds groups for embedded event message and CEA-608 tracks and for the period's event
    // streams.
    List<TrackGroup> groups = new ArrayList<>();
    for (AdaptationSet adaptationSet : period.adaptationSets) {
      if (adaptationSet.representations.isEmpty()) {
        continue;
      }
      Format[] formats = new Format[adaptationSet.representations.size()];
      for (int i = 0; i < formats.length; i++) {
        formats[i] = adaptationSet.representations.get(i).format;
      }
      List<Integer> trickModeIds = new ArrayList<>();
      for (Descriptor property : adaptationSet.essentialProperties) {
        if ("http://dashif.org/guidelines/trickmode".equals(property.schemeIdUri) && property.value != null) {
          for (String id : property.value.split(",")) {
            try {
              trickModeIds.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
              // Not an id.
            }
          }
        }
      }
      int[] trickModes = new int[trickModeIds.size()];
      for (int i = 0; i < trickModes.length; i++) {
        trickModes[i] = trickModeIds.get(i);
      }
      groups.add(new TrackGroup(String.valueOf(adaptationSet.id), trickModes, C.INDEX_UNSET, formats));
    }
    return new TrackGroupArray(groups.toArray(new TrackGroup[0]));
  }

  @Override
  public void releasePeriod(MediaPeriod mediaPeriod) {
    ((DashMediaPeriod) mediaPeriod).release();
  }

  @Override
  protected void releaseSourceInternal() {
    if (handler != null) {
      handler.removeCallbacks(refreshManifest);
      handler.removeCallbacks(refreshTimeline);
    }
    if (loader != null) {
      loader.release();
      loader = null;
      manifest = null;
    }
    fatalError = null;
  }

  /**
   * One window over all periods of the manifest. A live one (dynamic, its last period open) ends at the time
   * the timeline is made and starts its time-shift buffer depth before (not before the first period).
   */
  private final class DashTimeline extends Timeline {

    private final DashManifest manifest;
    /** The window's start in the first period and its duration. */
    private final long windowStartUs;
    private final long windowDurationUs;

    DashTimeline(DashManifest manifest) {
      this.manifest = manifest;
      int lastIndex = manifest.getPeriodCount() - 1;
      long lastDurationUs = manifest.getPeriodDurationUs(lastIndex);
      long depthUs = manifest.timeShiftBufferDepthMs != C.TIME_UNSET ? C.msToUs(manifest.timeShiftBufferDepthMs)
          : C.TIME_UNSET;
      if (lastDurationUs != C.TIME_UNSET) {
        windowStartUs = 0;
        windowDurationUs = C.msToUs(manifest.getPeriod(lastIndex).startMs - manifest.getPeriod(0).startMs)
            + lastDurationUs;
      } else if (!manifest.dynamic || manifest.availabilityStartTimeMs == C.TIME_UNSET) {
        windowStartUs = 0;
        windowDurationUs = depthUs;
      } else {
        // Now, in the time of the first period: the live edge.
        long nowUs = C.msToUs(System.currentTimeMillis() - manifest.availabilityStartTimeMs
            - manifest.getPeriod(0).startMs);
        windowStartUs = depthUs != C.TIME_UNSET ? Math.max(0, nowUs - depthUs) : 0;
        windowDurationUs = nowUs - windowStartUs;
      }
    }

    @Override
    public int getWindowCount() {
      return 1;
    }

    @Override
    public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
      // This stub ignores defaultPositionProjectionUs. ExoPlayer adds it to the live default
      // position and returns C.TIME_UNSET once that passes the end of the window.
      long durationUs = windowDurationUs;
      long defaultPositionUs = 0;
      if (config.windowStartPositionUs != C.TIME_UNSET) {
        defaultPositionUs = config.windowStartPositionUs;
      } else if (manifest.dynamic && durationUs != C.TIME_UNSET) {
        long delayMs = config.livePresentationDelayMs != C.TIME_UNSET ? config.livePresentationDelayMs
            : manifest.suggestedPresentationDelayMs != C.TIME_UNSET ? manifest.suggestedPresentationDelayMs
            : DEFAULT_LIVE_PRESENTATION_DELAY_MS;
        // Here the position is only clamped at 0. ExoPlayer moves a live default position that
        // lands very near the window start a few seconds further in (at most half the window). It
        // also aligns that position to a segment start.
        defaultPositionUs = Math.max(0, durationUs - C.msToUs(delayMs));
      }
      long windowStartTimeMs = manifest.availabilityStartTimeMs == C.TIME_UNSET ? C.TIME_UNSET
          : manifest.availabilityStartTimeMs + manifest.getPeriod(0).startMs + C.usToMs(windowStartUs);
      return window.set(config.tag, manifest, manifest.availabilityStartTimeMs, windowStartTimeMs, true,
          manifest.dynamic && !manifest.joined, defaultPositionUs, durationUs, 0, manifest.getPeriodCount() - 1,
          windowStartUs);
    }

    @Override
    public int getPeriodCount() {
      return manifest.getPeriodCount();
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
      com.google.android.exoplayer2.source.dash.manifest.Period p = manifest.getPeriod(periodIndex);
      Object id = setIds ? p.id : null;
      // Period uids here are the plain index. ExoPlayer adds an offset that grows as periods drop
      // off the front of a live manifest.
      Object uid = setIds ? Integer.valueOf(periodIndex) : null;
      return period.set(id, uid, 0, manifest.getPeriodDurationUs(periodIndex),
          C.msToUs(p.startMs - manifest.getPeriod(0).startMs) - windowStartUs);
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
      if (!(uid instanceof Integer)) {
        return C.INDEX_UNSET;
      }
      int index = (Integer) uid;
      return index >= 0 && index < getPeriodCount() ? index : C.INDEX_UNSET;
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
      return periodIndex;
    }
  }
}
