// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import com.google.android.exoplayer2.source.MaskingMediaPeriod;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectorResult;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Clock;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player. Everything runs on the application looper: the source is prepared, its timeline
 * published, the period of the current window created and prepared, the track selector run and the
 * chosen renderers enabled; the playback position then advances on the clock (at the playback speed)
 * while playing, until the period's end, where the window's next period (or the next window) follows.
 * A period's available ads at or before the start position (its ad playback state) are played first,
 * each as a period of its own, then the content from that position. The position is the window's; the
 * period and renderers are given the position in the period.
 */
final class ExoPlayerImpl implements ExoPlayer, MediaSource.MediaSourceCaller, MediaPeriod.Callback,
    TrackSelector.InvalidationListener, PlayerMessage.Sender {

  private static final int DEFAULT_RENDERING_INTERVAL_MS = 10;

  private final Renderer[] renderers;
  private final TrackSelector trackSelector;
  private final LoadControl loadControl;
  private final BandwidthMeter bandwidthMeter;
  private final Clock clock;
  private final Looper looper;
  private final Handler handler;
  private final boolean useStandaloneMediaClock;
  private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
  private final Timeline.Window window = new Timeline.Window();
  private final Timeline.Period period = new Timeline.Period();
  private final Runnable tick = this::doSomeWork;

  private MediaSource mediaSource;
  private Timeline timeline = Timeline.EMPTY;
  private Object manifest;
  private MediaPeriod mediaPeriod;
  private MediaSource.MediaPeriodId mediaPeriodId;
  private boolean periodPrepared;
  private TrackGroupArray trackGroups = TrackGroupArray.EMPTY;
  private TrackSelectionArray trackSelections = new TrackSelectionArray();
  private TrackSelectorResult trackSelectorResult;
  private boolean[] rendererEnabled;

  private int playbackState = STATE_IDLE;
  private boolean playWhenReady;
  private int playbackSuppressionReason;
  private boolean isPlaying;
  private boolean released;
  private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
  private int renderingIntervalMs = DEFAULT_RENDERING_INTERVAL_MS;

  private int windowIndex;
  private int periodIndex;
  private long positionUs;
  /** Where the content goes on after the ad playing now. */
  private long contentPositionUs;
  private long lastTickRealtimeMs;
  private long pendingSeekPositionUs = C.TIME_UNSET;

  ExoPlayerImpl(Renderer[] renderers, TrackSelector trackSelector, LoadControl loadControl,
      BandwidthMeter bandwidthMeter, Clock clock, Looper looper, boolean useStandaloneMediaClock) {
    Assertions.checkState(renderers.length > 0);
    this.renderers = renderers;
    this.trackSelector = trackSelector;
    this.loadControl = loadControl;
    this.bandwidthMeter = bandwidthMeter;
    this.clock = clock;
    this.looper = looper;
    this.handler = new Handler(looper);
    this.useStandaloneMediaClock = useStandaloneMediaClock;
    this.rendererEnabled = new boolean[renderers.length];
    for (int i = 0; i < renderers.length; i++) {
      renderers[i].setIndex(i);
    }
    trackSelector.init(this, bandwidthMeter);
  }

  // Listeners.

  @Override
  public void addListener(EventListener listener) {
    listeners.addIfAbsent(listener);
  }

  @Override
  public void removeListener(EventListener listener) {
    listeners.remove(listener);
  }

  @Override
  public Looper getPlaybackLooper() {
    // Returns the application looper, so both looper getters give the same one. The library's
    // player does its playback work on the looper of a separate internal thread, but this stub
    // does all of it on the application looper.
    return looper;
  }

  @Override
  public Looper getApplicationLooper() {
    return looper;
  }

  // Preparation.

  @Override
  public void prepare(MediaSource mediaSource) {
    prepare(mediaSource, true, true);
  }

  @Override
  public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
    Assertions.checkState(!released);
    releaseSourceAndPeriod();
    if (resetPosition) {
      windowIndex = 0;
      positionUs = 0;
      pendingSeekPositionUs = C.TIME_UNSET;
    }
    if (resetState) {
      // Clearing the timeline here tells no listener. The library reports the emptied timeline at
      // once through onTimelineChanged with TIMELINE_CHANGE_REASON_RESET, which this stub never
      // sends; the same holds for stop with reset.
      timeline = Timeline.EMPTY;
      manifest = null;
    }
    this.mediaSource = mediaSource;
    loadControl.onPrepared();
    setPlaybackState(STATE_BUFFERING);
    mediaSource.prepareSource(this, bandwidthMeter.getTransferListener());
    scheduleTick();
  }

  @Override
  public void onSourceInfoRefreshed(MediaSource source, Timeline timeline) {
    if (source != mediaSource || released) {
      return;
    }
    boolean first = this.timeline.isEmpty() && mediaPeriod == null;
    int index = mediaPeriodId == null ? C.INDEX_UNSET : timeline.getIndexOfPeriod(mediaPeriodId.periodUid);
    if (index != C.INDEX_UNSET) {
      // The playing period (or the placeholder's waited for) is found again by its uid; the window
      // position follows the playing period's start in it.
      boolean waiting = mediaPeriod == null;
      positionUs -= waiting ? 0 : periodOffsetUs();
      periodIndex = index;
      windowIndex = timeline.getPeriod(index, period).windowIndex;
      positionUs += waiting || isPlayingAd() ? 0 : period.positionInWindowUs;
    }
    this.timeline = timeline;
    this.manifest = timeline.isEmpty() ? null : timeline.getWindow(
        Math.min(windowIndex, timeline.getWindowCount() - 1), window).manifest;
    int reason = first ? TIMELINE_CHANGE_REASON_PREPARED : TIMELINE_CHANGE_REASON_DYNAMIC;
    for (EventListener l : listeners) {
      l.onTimelineChanged(timeline, reason);
    }
    if (mediaPeriod == null && !timeline.isEmpty()) {
      if (windowIndex >= timeline.getWindowCount()) {
        windowIndex = 0;
      }
      if (waitForPlaceholder(windowIndex)) {
        return;
      }
      long startUs = pendingSeekPositionUs != C.TIME_UNSET ? pendingSeekPositionUs
          : (positionUs != 0 ? positionUs : window.defaultPositionUs);
      pendingSeekPositionUs = C.TIME_UNSET;
      startPeriod(getPeriodIndex(windowIndex, startUs), startUs);
    } else if (isPlayingAd()) {
      timeline.getPeriod(periodIndex, period);
      int adGroupIndex = mediaPeriodId.adGroupIndex;
      int adIndex = mediaPeriodId.adIndexInAdGroup;
      if (period.adPlaybackState.getNextAdIndexToPlay(adGroupIndex, adIndex - 1) != adIndex) {
        // The ad playing now was skipped: on to the next one or the content.
        releasePeriod();
        startPeriod(periodIndex, contentPositionUs, adGroupIndex, adIndex);
        for (EventListener l : listeners) {
          l.onPositionDiscontinuity(DISCONTINUITY_REASON_INTERNAL);
        }
        setPlaybackState(STATE_BUFFERING);
      }
    }
  }

  /**
   * Whether the window is a placeholder (its source has not published yet): then its period starts once
   * the source has published, found again by the placeholder's period uid.
   */
  private boolean waitForPlaceholder(int windowIndex) {
    if (!timeline.getWindow(windowIndex, window).isPlaceholder) {
      return false;
    }
    periodIndex = window.firstPeriodIndex;
    mediaPeriodId = new MediaSource.MediaPeriodId(timeline.getUidOfPeriod(periodIndex));
    return true;
  }

  private void startPeriod(int periodIndex, long windowPositionUs) {
    startPeriod(periodIndex, windowPositionUs, C.INDEX_UNSET, C.INDEX_UNSET);
  }

  /** Starts the period's next ad to play (after the given one, if set) or else its content. */
  private void startPeriod(int periodIndex, long windowPositionUs, int lastAdGroupIndex, int lastAdIndex) {
    this.periodIndex = periodIndex;
    this.contentPositionUs = Math.max(0, windowPositionUs);
    timeline.getPeriod(periodIndex, period, true);
    AdPlaybackState ads = period.adPlaybackState;
    int adGroupIndex = lastAdGroupIndex != C.INDEX_UNSET ? lastAdGroupIndex
        : ads.getAdGroupIndexForPositionUs(contentPositionUs);
    int adIndex = adGroupIndex == C.INDEX_UNSET ? C.INDEX_UNSET : ads.getNextAdIndexToPlay(adGroupIndex, lastAdIndex);
    if (adIndex == C.INDEX_UNSET) {
      adGroupIndex = C.INDEX_UNSET;
    }
    this.positionUs = adIndex == C.INDEX_UNSET ? contentPositionUs : 0;
    mediaPeriodId = new MediaSource.MediaPeriodId(period.uid, adGroupIndex, adIndex, C.INDEX_UNSET);
    periodPrepared = false;
    long periodPositionUs = positionUs - periodOffsetUs();
    // Only one period exists at a time: the next one is created after this one is released, not
    // buffered ahead while it plays as in the library. So every period or ad transition passes
    // through STATE_BUFFERING here.
    mediaPeriod = mediaSource.createPeriod(mediaPeriodId, loadControl.getAllocator(), periodPositionUs);
    mediaPeriod.prepare(this, periodPositionUs);
  }

  @Override
  public void onPrepared(MediaPeriod preparedPeriod) {
    if (preparedPeriod != mediaPeriod || released) {
      return;
    }
    periodPrepared = true;
    trackGroups = mediaPeriod.getTrackGroups();
    if (!selectAndEnableTracks()) {
      return;
    }
    for (EventListener l : listeners) {
      l.onPeriodPrepared(mediaPeriod, trackSelections);
    }
    maybeBecomeReady();
  }

  @Override
  public void onTrackSelectionsInvalidated() {
    if (periodPrepared && !released) {
      handler.post(() -> {
        if (periodPrepared && !released) {
          selectAndEnableTracks();
        }
      });
    }
  }

  /** Runs the selector for the current period and (re-)enables the renderers. */
  private boolean selectAndEnableTracks() {
    RendererCapabilities[] capabilities = new RendererCapabilities[renderers.length];
    for (int i = 0; i < renderers.length; i++) {
      capabilities[i] = renderers[i].getCapabilities();
    }
    TrackSelectorResult result;
    try {
      result = trackSelector.selectTracks(capabilities, trackGroups, mediaPeriodId, timeline, manifest);
    } catch (ExoPlaybackException e) {
      onError(e);
      return false;
    }
    if (trackSelectorResult != null && result.isEquivalent(trackSelectorResult)) {
      trackSelector.onSelectionActivated(result.info);
      return true;
    }
    disableRenderers();
    trackSelectorResult = result;
    trackSelections = result.selections;
    trackSelector.onSelectionActivated(result.info);
    TrackSelection[] selections = result.selections.getAll();
    long periodPositionUs = positionUs - periodOffsetUs();
    SampleStream[] streams = mediaPeriod.selectTracks(selections, periodPositionUs);
    try {
      for (int i = 0; i < renderers.length; i++) {
        TrackSelection selection = i < selections.length ? selections[i] : null;
        if (result.isRendererEnabled(i) && selection != null && streams[i] != null) {
          Format[] formats = new Format[selection.length()];
          for (int j = 0; j < formats.length; j++) {
            formats[j] = selection.getFormat(j);
          }
          renderers[i].enable(result.rendererConfigurations[i], formats, streams[i], periodPositionUs, false, 0);
          rendererEnabled[i] = true;
          if (isPlaying) {
            renderers[i].start();
          }
        }
      }
    } catch (ExoPlaybackException e) {
      onError(e);
      return false;
    }
    loadControl.onTracksSelected(renderers, trackGroups, trackSelections);
    for (EventListener l : listeners) {
      l.onTracksChanged(trackGroups, trackSelections);
    }
    return true;
  }

  private void maybeBecomeReady() {
    if (playbackState != STATE_BUFFERING || !periodPrepared) {
      return;
    }
    for (int i = 0; i < renderers.length; i++) {
      if (rendererEnabled[i] && !renderers[i].isReady() && !renderers[i].isEnded()) {
        return;
      }
    }
    long bufferedUs = Math.max(0, mediaPeriod.getBufferedPositionUs() - (positionUs - periodOffsetUs()));
    // The rebuffering argument is always false here, whereas the library passes true when playback
    // resumes after running out of buffer. A load control that treats rebuffering differently
    // never sees that case.
    if (loadControl.shouldStartPlayback(bufferedUs, playbackParameters.speed, false)
        || mediaPeriod.getBufferedPositionUs() >= getPeriodDurationUs()) {
      setPlaybackState(STATE_READY);
      if (!loadControl.shouldContinueLoading(bufferedUs, playbackParameters.speed)) {
        for (EventListener l : listeners) {
          l.onFullyBuffered();
        }
      }
    }
  }

  // Playback loop.

  private void scheduleTick() {
    handler.removeCallbacks(tick);
    lastTickRealtimeMs = clock.elapsedRealtime();
    handler.postDelayed(tick, renderingIntervalMs);
  }

  private void doSomeWork() {
    if (released || playbackState == STATE_IDLE || playbackState == STATE_ENDED) {
      return;
    }
    long nowMs = clock.elapsedRealtime();
    long elapsedMs = nowMs - lastTickRealtimeMs;
    lastTickRealtimeMs = nowMs;
    try {
      if (mediaPeriod != null && !periodPrepared) {
        mediaPeriod.maybeThrowPrepareError();
      } else if (mediaPeriod == null && mediaSource != null) {
        mediaSource.maybeThrowSourceInfoRefreshError();
      }
      if (playbackState == STATE_BUFFERING) {
        maybeBecomeReady();
      }
      updateSelectedTracks();
      if (isPlaying) {
        // The position follows the clock's elapsed time multiplied by the speed; for example, 10
        // ms at speed 1.5 adds 15000 µs. The library reads the position from an enabled renderer's
        // media clock when one exists, and useStandaloneMediaClock is stored but never read in
        // this stub.
        positionUs += (long) (elapsedMs * 1000 * playbackParameters.speed);
      }
      long periodPositionUs = mediaPeriod == null ? positionUs : positionUs - periodOffsetUs();
      for (int i = 0; i < renderers.length; i++) {
        if (rendererEnabled[i]) {
          renderers[i].render(periodPositionUs, nowMs * 1000);
          renderers[i].maybeThrowStreamError();
        }
      }
      long durationUs = getPeriodDurationUs();
      // A period ends once the playing position reaches its duration, and never when the duration
      // is unset. The library instead moves on when the renderers have consumed their streams to
      // the end.
      if (isPlaying && durationUs != C.TIME_UNSET && periodPositionUs >= durationUs) {
        onPeriodEnded();
      }
    } catch (ExoPlaybackException e) {
      onError(e);
      return;
    } catch (IOException e) {
      onError(ExoPlaybackException.createForSource(e));
      return;
    } catch (RuntimeException e) {
      onError(ExoPlaybackException.createForUnexpected(e));
      return;
    }
    if (playbackState == STATE_BUFFERING || playbackState == STATE_READY) {
      handler.postDelayed(tick, renderingIntervalMs);
    }
  }

  /** Lets adaptive selections of the prepared period pick their track again. */
  private void updateSelectedTracks() {
    if (mediaPeriod == null || !periodPrepared) {
      return;
    }
    long periodPositionUs = positionUs - periodOffsetUs();
    long bufferedUs = Math.max(0, mediaPeriod.getBufferedPositionUs() - periodPositionUs);
    long durationUs = getPeriodDurationUs();
    long availableUs = durationUs == C.TIME_UNSET ? C.TIME_UNSET : Math.max(0, durationUs - periodPositionUs);
    // Each tick updates every selection from the player. In the library, the chunk sources call
    // updateSelectedTrack themselves when choosing their next chunk.
    for (TrackSelection selection : trackSelections.getAll()) {
      if (selection != null) {
        selection.updateSelectedTrack(periodPositionUs, bufferedUs, availableUs);
      }
    }
  }

  private void onPeriodEnded() {
    if (isPlayingAd()) {
      int adGroupIndex = mediaPeriodId.adGroupIndex;
      int adIndex = mediaPeriodId.adIndexInAdGroup;
      releasePeriod();
      startPeriod(periodIndex, contentPositionUs, adGroupIndex, adIndex);
      for (EventListener l : listeners) {
        l.onPositionDiscontinuity(DISCONTINUITY_REASON_AD_INSERTION);
      }
      setPlaybackState(STATE_BUFFERING);
      return;
    }
    int next = timeline.getNextWindowIndex(windowIndex);
    boolean lastInWindow = periodIndex == timeline.getWindow(windowIndex, window).lastPeriodIndex;
    if (lastInWindow && next == C.INDEX_UNSET) {
      positionUs = getWindowDurationUs();
      setPlaybackState(STATE_ENDED);
      return;
    }
    releasePeriod();
    if (!lastInWindow) {
      startPeriod(periodIndex + 1, timeline.getPeriod(periodIndex + 1, period).positionInWindowUs);
    } else {
      windowIndex = next;
      positionUs = 0;
      if (!waitForPlaceholder(windowIndex)) {
        startPeriod(getPeriodIndex(windowIndex, window.defaultPositionUs), window.defaultPositionUs);
      }
    }
    setPlaybackState(STATE_BUFFERING);
    for (EventListener l : listeners) {
      l.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
    }
  }

  /** The duration of the window, or of the ad playing now. */
  private long getWindowDurationUs() {
    if (timeline.isEmpty() || windowIndex >= timeline.getWindowCount()) {
      return C.TIME_UNSET;
    }
    if (isPlayingAd()) {
      return timeline.getPeriod(periodIndex, period).adPlaybackState
          .getAdDurationUs(mediaPeriodId.adGroupIndex, mediaPeriodId.adIndexInAdGroup);
    }
    timeline.getWindow(windowIndex, window);
    return window.isDynamic ? C.TIME_UNSET : window.durationUs;
  }

  /** The duration of the period playing now (of the ad, while one plays); unset for a dynamic window's last. */
  private long getPeriodDurationUs() {
    if (timeline.isEmpty() || windowIndex >= timeline.getWindowCount() || isPlayingAd()) {
      return getWindowDurationUs();
    }
    timeline.getWindow(windowIndex, window);
    return window.isDynamic && periodIndex == window.lastPeriodIndex ? C.TIME_UNSET
        : timeline.getPeriod(periodIndex, period).durationUs;
  }

  /** Where the playing period starts in its window (0 for an ad, whose position is the ad's). */
  private long periodOffsetUs() {
    return isPlayingAd() ? 0 : timeline.getPeriod(periodIndex, period).positionInWindowUs;
  }

  /** The period of the window that holds the window position. */
  private int getPeriodIndex(int windowIndex, long windowPositionUs) {
    timeline.getWindow(windowIndex, window);
    int index = window.firstPeriodIndex;
    while (index < window.lastPeriodIndex
        && timeline.getPeriod(index + 1, period).positionInWindowUs <= windowPositionUs) {
      index++;
    }
    return index;
  }

  private void onError(ExoPlaybackException error) {
    releaseSourceAndPeriod();
    setPlaybackState(STATE_IDLE);
    for (EventListener l : listeners) {
      l.onPlayerError(error);
    }
  }

  // State.

  private void setPlaybackState(int state) {
    boolean changed = playbackState != state;
    playbackState = state;
    if (changed) {
      for (EventListener l : listeners) {
        l.onPlayerStateChanged(playWhenReady, playbackState);
      }
    }
    updateIsPlaying();
  }

  private void updateIsPlaying() {
    boolean nowPlaying = playWhenReady && playbackSuppressionReason == 0 && playbackState == STATE_READY;
    if (nowPlaying == isPlaying) {
      return;
    }
    isPlaying = nowPlaying;
    lastTickRealtimeMs = clock.elapsedRealtime();
    try {
      for (int i = 0; i < renderers.length; i++) {
        if (!rendererEnabled[i]) {
          continue;
        }
        if (nowPlaying && renderers[i].getState() == Renderer.STATE_ENABLED) {
          renderers[i].start();
        } else if (!nowPlaying && renderers[i].getState() == Renderer.STATE_STARTED) {
          renderers[i].stop();
        }
      }
    } catch (ExoPlaybackException e) {
      handler.post(() -> onError(e));
    }
    for (EventListener l : listeners) {
      l.onIsPlayingChanged(nowPlaying);
    }
  }

  @Override
  public int getPlaybackState() {
    return playbackState;
  }

  @Override
  public void setPlayWhenReady(boolean playWhenReady) {
    setPlayWhenReady(playWhenReady, 0);
  }

  /** Sets playWhenReady and why playback is suppressed (0: not suppressed). */
  void setPlayWhenReady(boolean playWhenReady, int playbackSuppressionReason) {
    boolean changed = this.playWhenReady != playWhenReady;
    this.playWhenReady = playWhenReady;
    // A changed suppression reason raises no event here, while the library reports it through
    // onPlaybackSuppressionReasonChanged.
    this.playbackSuppressionReason = playbackSuppressionReason;
    if (changed) {
      for (EventListener l : listeners) {
        l.onPlayerStateChanged(playWhenReady, playbackState);
      }
    }
    updateIsPlaying();
    if (playbackState == STATE_BUFFERING || playbackState == STATE_READY) {
      scheduleTick();
    }
  }

  @Override
  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  @Override
  public boolean isPlaying() {
    return isPlaying;
  }

  @Override
  public boolean isLoading() {
    // The value is derived from the state: true only while buffering with a period. The library
    // reports whether the period is actually loading, which can also be true while ready or
    // playing.
    return mediaPeriod != null && playbackState == STATE_BUFFERING;
  }

  // Seeking.

  @Override
  public void seekToDefaultPosition() {
    seekToDefaultPosition(windowIndex);
  }

  @Override
  public void seekToDefaultPosition(int windowIndex) {
    seekTo(windowIndex, C.TIME_UNSET);
  }

  @Override
  public void seekTo(long positionMs) {
    seekTo(windowIndex, positionMs);
  }

  @Override
  public void seekTo(int windowIndex, long positionMs) {
    if (windowIndex < 0 || (!timeline.isEmpty() && windowIndex >= timeline.getWindowCount())) {
      throw new IllegalSeekPositionException(timeline, windowIndex, positionMs);
    }
    long targetUs;
    if (positionMs == C.TIME_UNSET) {
      targetUs = timeline.isEmpty() ? 0 : timeline.getWindow(windowIndex, window).defaultPositionUs;
    } else {
      targetUs = C.msToUs(positionMs);
    }
    if (timeline.isEmpty() || mediaSource == null || timeline.getWindow(windowIndex, window).isPlaceholder) {
      // The period starts once the source has published its window; a default-position seek then takes that
      // window's default.
      releasePeriod();
      this.windowIndex = windowIndex;
      this.positionUs = targetUs;
      this.pendingSeekPositionUs = positionMs == C.TIME_UNSET ? C.TIME_UNSET : targetUs;
      if (!timeline.isEmpty() && mediaSource != null) {
        waitForPlaceholder(windowIndex);
        setPlaybackState(STATE_BUFFERING);
        scheduleTick();
      }
    } else if (mediaPeriod == null || windowIndex != this.windowIndex
        || getPeriodIndex(windowIndex, targetUs) != periodIndex) {
      releasePeriod();
      this.windowIndex = windowIndex;
      startPeriod(getPeriodIndex(windowIndex, targetUs), targetUs);
      if (playbackState != STATE_IDLE) {
        setPlaybackState(STATE_BUFFERING);
        scheduleTick();
      }
    } else {
      long offsetUs = periodOffsetUs();
      long periodPositionUs = mediaPeriod.seekToUs(targetUs - offsetUs);
      positionUs = periodPositionUs + offsetUs;
      try {
        for (int i = 0; i < renderers.length; i++) {
          if (rendererEnabled[i]) {
            renderers[i].resetPosition(periodPositionUs);
          }
        }
      } catch (ExoPlaybackException e) {
        onError(e);
        return;
      }
      // As the engine does, a seek buffers again; the next tick makes the player ready.
      if (playbackState != STATE_IDLE) {
        setPlaybackState(STATE_BUFFERING);
        scheduleTick();
      }
    }
    for (EventListener l : listeners) {
      l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
    }
    // Both events go out synchronously during the call. In the library, onSeekProcessed arrives
    // later, once the playback thread has handled the seek.
    for (EventListener l : listeners) {
      l.onSeekProcessed();
    }
  }

  @Override
  public void setPlaybackParameters(PlaybackParameters playbackParameters) {
    if (playbackParameters == null) {
      playbackParameters = PlaybackParameters.DEFAULT;
    }
    if (this.playbackParameters.equals(playbackParameters)) {
      return;
    }
    this.playbackParameters = playbackParameters;
    for (int i = 0; i < renderers.length; i++) {
      try {
        renderers[i].setOperatingRate(playbackParameters.speed);
      } catch (ExoPlaybackException e) {
        // The speed stays a request for that renderer.
      }
    }
    for (EventListener l : listeners) {
      l.onPlaybackParametersChanged(playbackParameters);
    }
  }

  @Override
  public PlaybackParameters getPlaybackParameters() {
    return playbackParameters;
  }

  @Override
  public void setRenderingInterval(int renderingIntervalMs) {
    this.renderingIntervalMs = Math.max(1, renderingIntervalMs);
  }

  // Stop and release.

  @Override
  public void stop() {
    stop(false);
  }

  @Override
  public void stop(boolean reset) {
    handler.removeCallbacks(tick);
    releaseSourceAndPeriod();
    if (reset) {
      timeline = Timeline.EMPTY;
      manifest = null;
      windowIndex = 0;
      positionUs = 0;
    }
    loadControl.onStopped();
    setPlaybackState(STATE_IDLE);
  }

  @Override
  public void release() {
    if (released) {
      return;
    }
    handler.removeCallbacks(tick);
    releaseSourceAndPeriod();
    for (Renderer renderer : renderers) {
      renderer.reset();
    }
    loadControl.onReleased();
    released = true;
    playbackState = STATE_IDLE;
    isPlaying = false;
    listeners.clear();
  }

  private void disableRenderers() {
    for (int i = 0; i < renderers.length; i++) {
      if (!rendererEnabled[i]) {
        continue;
      }
      try {
        if (renderers[i].getState() == Renderer.STATE_STARTED) {
          renderers[i].stop();
        }
      } catch (ExoPlaybackException e) {
        // Disabled anyway.
      }
      renderers[i].disable();
      rendererEnabled[i] = false;
    }
  }

  private void releasePeriod() {
    disableRenderers();
    trackSelectorResult = null;
    if (mediaPeriod != null) {
      if (mediaPeriod instanceof MaskingMediaPeriod) {
        ((MaskingMediaPeriod) mediaPeriod).releasePeriod();
      } else {
        mediaSource.releasePeriod(mediaPeriod);
      }
      mediaPeriod = null;
      periodPrepared = false;
    }
    mediaPeriodId = null;
  }

  private void releaseSourceAndPeriod() {
    releasePeriod();
    trackGroups = TrackGroupArray.EMPTY;
    trackSelections = new TrackSelectionArray();
    if (mediaSource != null) {
      mediaSource.releaseSource(this);
      mediaSource = null;
    }
  }

  // Messages.

  @Override
  public PlayerMessage createMessage(PlayerMessage.Target target) {
    return new PlayerMessage(this, target, handler);
  }

  @Override
  public void sendMessage(PlayerMessage message) {
    Handler target = message.getHandler() != null ? message.getHandler() : handler;
    Runnable deliver = () -> {
      try {
        message.deliver();
      } catch (ExoPlaybackException e) {
        onError(e);
      }
    };
    // The message is delivered right away, or posted to the target's looper, without waiting for
    // any playback position it names. The library queues messages on its playback thread and holds
    // positioned ones until playback reaches that position.
    if (target.getLooper() == Looper.myLooper()) {
      deliver.run();
    } else {
      target.post(deliver);
    }
  }

  // Getters.

  @Override
  public int getRendererCount() {
    return renderers.length;
  }

  @Override
  public int getRendererType(int index) {
    return renderers[index].getTrackType();
  }

  @Override
  public Object getCurrentManifest() {
    return manifest;
  }

  @Override
  public Timeline getCurrentTimeline() {
    return timeline;
  }

  @Override
  public TrackGroupArray getCurrentTrackGroups() {
    return trackGroups;
  }

  @Override
  public TrackSelectionArray getCurrentTrackSelections() {
    return trackSelections;
  }

  @Override
  public int getCurrentPeriodIndex() {
    return timeline.isEmpty() ? 0 : periodIndex;
  }

  @Override
  public int getCurrentWindowIndex() {
    return windowIndex;
  }

  @Override
  public long getDuration() {
    return isPlayingAd() ? C.usToMs(getWindowDurationUs()) : getContentDuration();
  }

  @Override
  public long getCurrentPosition() {
    return C.usToMs(positionUs);
  }

  @Override
  public long getPositionInPeriod() {
    if (timeline.isEmpty()) {
      return getCurrentPosition();
    }
    return C.usToMs(positionUs - periodOffsetUs());
  }

  @Override
  public long getBufferedPosition() {
    if (mediaPeriod == null || !periodPrepared) {
      return getCurrentPosition();
    }
    long bufferedUs = mediaPeriod.getBufferedPositionUs() + periodOffsetUs();
    long durationUs = getWindowDurationUs();
    if (durationUs != C.TIME_UNSET) {
      bufferedUs = Math.min(bufferedUs, durationUs);
    }
    return C.usToMs(Math.max(positionUs, bufferedUs));
  }

  @Override
  public long getBackBufferedPosition() {
    long backBufferUs = loadControl.getBackBufferDurationUs();
    return C.usToMs(Math.max(0, positionUs - backBufferUs));
  }

  @Override
  public boolean isCurrentWindowDynamic() {
    return !timeline.isEmpty() && timeline.getWindow(windowIndex, window).isDynamic;
  }

  @Override
  public boolean isPlayingAd() {
    return mediaPeriodId != null && mediaPeriodId.isAd();
  }

  @Override
  public long getContentDuration() {
    if (timeline.isEmpty()) {
      return C.TIME_UNSET;
    }
    return timeline.getWindow(windowIndex, window).getDurationMs();
  }

  @Override
  public long getContentPosition() {
    return isPlayingAd() ? C.usToMs(contentPositionUs) : getCurrentPosition();
  }
}
