// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.ads;

import android.os.Handler;
import android.os.Looper;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MaskingMediaPeriod;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.TransferListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Content with ads. The {@link AdsLoader} runs while the source is prepared (start on prepare, stop
 * on release); the content's timeline is published once the loader has reported an ad playback
 * state, with that state on its periods, so the player plays the ads there. An ad's period comes
 * from a source made by the ad media source factory for the ad's media.
 */
public final class AdsMediaSource extends BaseMediaSource {

  /** Placeholder state reported while no ad information is known (modified library). */
  public static final AdPlaybackState DUMMY_STATE = new AdPlaybackState();

  private final MediaSource contentMediaSource;
  private final MediaSourceFactory adMediaSourceFactory;
  private final AdsLoader adsLoader;
  private final AdsLoader.AdViewProvider adViewProvider;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final Map<MediaSource, MediaSourceCaller> adSources = new HashMap<>();
  private MediaSourceCaller contentCaller;
  private TransferListener mediaTransferListener;
  private Timeline contentTimeline;
  private volatile AdPlaybackState adPlaybackState;
  private boolean mayInsertAsyncAds;

  public AdsMediaSource(MediaSource contentMediaSource, MediaSourceFactory adMediaSourceFactory,
      AdsLoader adsLoader, AdsLoader.AdViewProvider adViewProvider) {
    this.contentMediaSource = contentMediaSource;
    this.adMediaSourceFactory = adMediaSourceFactory;
    this.adsLoader = adsLoader;
    this.adViewProvider = adViewProvider;
    adsLoader.setSupportedContentTypes(adMediaSourceFactory.getSupportedTypes());
  }

  /** Ads may be inserted after preparation (modified library). */
  public void setMayInsertAsyncAds(boolean mayInsertAsyncAds) {
    this.mayInsertAsyncAds = mayInsertAsyncAds;
  }

  public AdPlaybackState getAdPlaybackState() {
    return adPlaybackState;
  }

  @Override
  public Object getTag() {
    return contentMediaSource.getTag();
  }

  @Override
  protected void prepareSourceInternal(TransferListener mediaTransferListener) {
    this.mediaTransferListener = mediaTransferListener;
    contentCaller = (source, timeline) -> {
      contentTimeline = timeline;
      maybeRefreshSourceInfo();
    };
    contentMediaSource.prepareSource(contentCaller, mediaTransferListener);
    mainHandler.post(() -> adsLoader.start(new AdsLoader.EventListener() {
      @Override
      public void onAdPlaybackState(AdPlaybackState state) {
        adPlaybackState = state;
        maybeRefreshSourceInfo();
      }
    }, adViewProvider));
  }

  private void maybeRefreshSourceInfo() {
    AdPlaybackState state = adPlaybackState;
    if (contentTimeline != null && state != null && contentCaller != null) {
      refreshSourceInfo(state.adGroupCount == 0 ? contentTimeline : new AdTimeline(contentTimeline, state));
    }
  }

  @Override
  public void maybeThrowSourceInfoRefreshError() throws IOException {
    contentMediaSource.maybeThrowSourceInfoRefreshError();
  }

  @Override
  public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
    if (!id.isAd()) {
      return contentMediaSource.createPeriod(id, allocator, startPositionUs);
    }
    // Each ad period gets a new source in this stub, whereas ExoPlayer's class keeps one source
    // per ad and reuses it for later periods of that ad.
    MediaSource adSource = adMediaSourceFactory.createMediaSource(
        adPlaybackState.getAdUri(id.adGroupIndex, id.adIndexInAdGroup));
    MaskingMediaPeriod adPeriod = new MaskingMediaPeriod(adSource, id, allocator, startPositionUs);
    // This stub does not pass an ad source's prepare error to adsLoader.handlePrepareError, as
    // ExoPlayer's class does.
    MediaSourceCaller adCaller = new MediaSourceCaller() {
      private boolean created;

      @Override
      public void onSourceInfoRefreshed(MediaSource source, Timeline timeline) {
        if (!created && !timeline.isEmpty()) {
          created = true;
          adPeriod.createPeriod(new MediaPeriodId(timeline.getUidOfPeriod(0)));
        }
      }
    };
    adSources.put(adSource, adCaller);
    adSource.prepareSource(adCaller, mediaTransferListener);
    return adPeriod;
  }

  @Override
  public void releasePeriod(MediaPeriod mediaPeriod) {
    // Ad periods also go to the content source in this stub, whereas ExoPlayer's class releases
    // them through their masking period and ad source.
    contentMediaSource.releasePeriod(mediaPeriod);
  }

  @Override
  protected void releaseSourceInternal() {
    contentMediaSource.releaseSource(contentCaller);
    for (Map.Entry<MediaSource, MediaSourceCaller> adSource : adSources.entrySet()) {
      adSource.getKey().releaseSource(adSource.getValue());
    }
    adSources.clear();
    contentCaller = null;
    contentTimeline = null;
    adPlaybackState = null;
    mainHandler.post(adsLoader::stop);
  }

  /** The content's timeline with the ads on its periods. */
  private static final class AdTimeline extends Timeline {

    private final Timeline content;
    private final AdPlaybackState adPlaybackState;

    AdTimeline(Timeline content, AdPlaybackState adPlaybackState) {
      this.content = content;
      this.adPlaybackState = adPlaybackState;
    }

    @Override public int getWindowCount() { return content.getWindowCount(); }
    @Override public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
      return content.getWindow(windowIndex, window, defaultPositionProjectionUs);
    }
    @Override public int getPeriodCount() { return content.getPeriodCount(); }
    @Override public Period getPeriod(int periodIndex, Period period, boolean setIds) {
      content.getPeriod(periodIndex, period, setIds);
      period.adPlaybackState = adPlaybackState;
      return period;
    }
    @Override public int getIndexOfPeriod(Object uid) { return content.getIndexOfPeriod(uid); }
    @Override public Object getUidOfPeriod(int periodIndex) { return content.getUidOfPeriod(periodIndex); }
  }
}
