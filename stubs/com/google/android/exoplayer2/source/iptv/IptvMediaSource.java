// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.iptv;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.TrackGroupMediaPeriod;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.RetryCounter;
import com.google.android.exoplayer2.upstream.TransferListener;
import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * A live multicast TS stream (RTP/UDP): reads the stream through a data source of the factory and, once
 * data arrives, publishes one dynamic window of unknown duration. A read that times out (reported by the
 * data source) does not end the stream; reading goes on. Demultiplexing the TS into tracks is device-side
 * media work not done by this stand-in, so its period has no tracks.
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
  private Loader loader;
  private Handler handler;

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
    handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    loader = new Loader("Loader:IptvMediaSource");
    loader.startLoading(new StreamLoadable(dataSourceFactory.createDataSource()), new StreamCallback(), null);
  }

  @Override
  public void maybeThrowSourceInfoRefreshError() throws IOException {
    if (loader != null) {
      loader.maybeThrowError();
    }
  }

  private void onDataReceived() {
    if (loader != null && getTimeline() == null) {
      refreshSourceInfo(new SinglePeriodTimeline(C.TIME_UNSET, C.TIME_UNSET, 0, false, true, tag, null));
    }
  }

  /** Reads the stream until canceled; the first data read publishes the window. */
  private final class StreamLoadable implements Loader.Loadable {

    private final DataSource dataSource;
    private volatile boolean canceled;

    StreamLoadable(DataSource dataSource) {
      this.dataSource = dataSource;
    }

    @Override
    public void cancelLoad() {
      canceled = true;
    }

    @Override
    public void load() throws IOException {
      // Flag 128: join the multicast group on the wired interface.
      dataSource.open(new DataSpec(uri, useEth0 ? 128 : 0));
      try {
        byte[] buffer = new byte[64 * 1024];
        boolean received = false;
        while (!canceled) {
          int read;
          try {
            read = dataSource.read(buffer, 0, buffer.length);
          } catch (SocketTimeoutException silence) {
            continue;
          }
          if (read == C.RESULT_END_OF_INPUT) {
            return;
          }
          if (read > 0 && !received) {
            received = true;
            handler.post(IptvMediaSource.this::onDataReceived);
          }
        }
      } finally {
        dataSource.close();
      }
    }
  }

  private static final class StreamCallback implements Loader.Callback<StreamLoadable> {

    @Override
    public void onLoadCompleted(StreamLoadable loadable, long elapsedRealtimeMs, long loadDurationMs,
        RetryCounter retryCounter) {}

    @Override
    public void onLoadCanceled(StreamLoadable loadable, long elapsedRealtimeMs, long loadDurationMs,
        boolean released, RetryCounter retryCounter) {}

    @Override
    public Loader.LoadErrorAction onLoadError(StreamLoadable loadable, long elapsedRealtimeMs, long loadDurationMs,
        IOException error, RetryCounter retryCounter) {
      return Loader.DONT_RETRY;
    }
  }

  @Override
  public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
    return new TrackGroupMediaPeriod(TrackGroupArray.EMPTY, C.TIME_UNSET, getEventDispatcher().withParameters(0, id));
  }

  @Override
  public void releasePeriod(MediaPeriod mediaPeriod) {}

  @Override
  protected void releaseSourceInternal() {
    if (loader != null) {
      loader.release();
      loader = null;
    }
  }
}
