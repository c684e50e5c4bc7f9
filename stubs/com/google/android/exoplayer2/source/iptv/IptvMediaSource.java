// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.iptv;

import android.net.Uri;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.TrackGroupMediaPeriod;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * A live multicast TS stream (RTP/UDP): one dynamic window of unknown duration. Demultiplexing the TS
 * into tracks is device-side media work not done by this stand-in, so its period has no tracks.
 */
public final class IptvMediaSource extends BaseMediaSource {

  /** Builds {@link IptvMediaSource}s. */
  public static final class Factory {

    private final DataSource.Factory dataSourceFactory;
    private Object tag;
    private boolean useEth0;
    private boolean useHwDmx;
    private boolean ignoreDataTillKeyFrame;

    public Factory(DataSource.Factory dataSourceFactory) {
      this.dataSourceFactory = dataSourceFactory;
    }

    public Factory setTag(Object tag) {
      this.tag = tag;
      return this;
    }

    /** Joins the multicast group on the wired interface. */
    public Factory setToUseEth0(boolean useEth0) {
      this.useEth0 = useEth0;
      return this;
    }

    /** Hands the TS to the hardware demultiplexer. */
    public Factory setToUseHWDMX(boolean useHwDmx) {
      this.useHwDmx = useHwDmx;
      return this;
    }

    /** Drops the data received before the first key frame. */
    public Factory setIgnoreDataTillKeyFrame(boolean ignoreDataTillKeyFrame) {
      this.ignoreDataTillKeyFrame = ignoreDataTillKeyFrame;
      return this;
    }

    public IptvMediaSource createMediaSource(Uri uri) {
      return new IptvMediaSource(uri, dataSourceFactory, tag, useEth0, useHwDmx, ignoreDataTillKeyFrame);
    }
  }

  private final Uri uri;
  private final DataSource.Factory dataSourceFactory;
  private final Object tag;
  private final boolean useEth0;
  private final boolean useHwDmx;
  private final boolean ignoreDataTillKeyFrame;

  private IptvMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Object tag, boolean useEth0,
      boolean useHwDmx, boolean ignoreDataTillKeyFrame) {
    this.uri = uri;
    this.dataSourceFactory = dataSourceFactory;
    this.tag = tag;
    this.useEth0 = useEth0;
    this.useHwDmx = useHwDmx;
    this.ignoreDataTillKeyFrame = ignoreDataTillKeyFrame;
  }

  public Uri getUri() {
    return uri;
  }

  @Override
  public Object getTag() {
    return tag;
  }

  @Override
  protected void prepareSourceInternal(TransferListener mediaTransferListener) {
    refreshSourceInfo(new SinglePeriodTimeline(C.TIME_UNSET, C.TIME_UNSET, 0, false, true, tag, null));
  }

  @Override
  public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
    return new TrackGroupMediaPeriod(TrackGroupArray.EMPTY, C.TIME_UNSET);
  }

  @Override
  public void releasePeriod(MediaPeriod mediaPeriod) {}

  @Override
  protected void releaseSourceInternal() {}
}
