// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.ads;

import android.os.Handler;
import android.os.Looper;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.TransferListener;
import java.io.IOException;

/**
 * Content with ads. The stand-in plays the content and runs the {@link AdsLoader} (start on prepare,
 * stop on release); the ad playback state it reports is kept.
 */
public final class AdsMediaSource extends BaseMediaSource {

  /** Placeholder state reported while no ad information is known (modified library). */
  public static final AdPlaybackState DUMMY_STATE = new AdPlaybackState();

  private final MediaSource contentMediaSource;
  private final MediaSourceFactory adMediaSourceFactory;
  private final AdsLoader adsLoader;
  private final AdsLoader.AdViewProvider adViewProvider;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private MediaSourceCaller contentCaller;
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
    contentCaller = (source, timeline) -> refreshSourceInfo(timeline);
    contentMediaSource.prepareSource(contentCaller, mediaTransferListener);
    mainHandler.post(() -> adsLoader.start(new AdsLoader.EventListener() {
      @Override
      public void onAdPlaybackState(AdPlaybackState state) {
        adPlaybackState = state;
      }
    }, adViewProvider));
  }

  @Override
  public void maybeThrowSourceInfoRefreshError() throws IOException {
    contentMediaSource.maybeThrowSourceInfoRefreshError();
  }

  @Override
  public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
    return contentMediaSource.createPeriod(id, allocator, startPositionUs);
  }

  @Override
  public void releasePeriod(MediaPeriod mediaPeriod) {
    contentMediaSource.releasePeriod(mediaPeriod);
  }

  @Override
  protected void releaseSourceInternal() {
    contentMediaSource.releaseSource(contentCaller);
    adPlaybackState = null;
    mainHandler.post(adsLoader::stop);
  }
}
