// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/** A source of one track of one sample (e.g. a side-loaded subtitle file) at a URI. */
public final class SingleSampleMediaSource extends BaseMediaSource {

  private final Uri uri;
  private final DataSource.Factory dataSourceFactory;
  private final Format format;
  private final long durationUs;

  public SingleSampleMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Format format, long durationUs) {
    this.uri = uri;
    this.dataSourceFactory = dataSourceFactory;
    this.format = format;
    this.durationUs = durationUs;
  }

  public Uri getUri() {
    return uri;
  }

  public DataSource.Factory getDataSourceFactory() {
    return dataSourceFactory;
  }

  @Override
  protected void prepareSourceInternal(TransferListener mediaTransferListener) {
    refreshSourceInfo(new SinglePeriodTimeline(durationUs, true, false, null));
  }

  @Override
  public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
    return new TrackGroupMediaPeriod(new TrackGroupArray(new TrackGroup(format)), durationUs);
  }

  @Override
  public void releasePeriod(MediaPeriod mediaPeriod) {}

  @Override
  protected void releaseSourceInternal() {}
}
