// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.RetryCounter;
import com.google.android.exoplayer2.upstream.TransferListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A source of one track of one sample (e.g. a side-loaded subtitle file) at a URI: its period loads the
 * whole file and gives it as the track's one sample, at time 0.
 */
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
    return new SamplePeriod();
  }

  /** Prepared at once (the format is known); the sample is loaded once prepared. */
  private final class SamplePeriod implements MediaPeriod, Loader.Loadable,
      Loader.Callback<SamplePeriod> {

    private final Loader loader = new Loader("Loader:SingleSampleMediaSource");
    private final DataSource dataSource = dataSourceFactory.createDataSource();
    private final TrackGroupArray trackGroups = new TrackGroupArray(new TrackGroup(format));
    private byte[] loadedData;
    private volatile byte[] sample;

    @Override
    public void prepare(Callback callback, long positionUs) {
      // This stub starts loading and posts onPrepared here, whereas ExoPlayer's period calls
      // onPrepared at once and starts loading in continueLoading.
      loader.startLoading(this, this, null);
      new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper())
          .post(() -> callback.onPrepared(this));
    }

    @Override
    public void cancelLoad() {}

    @Override
    public void load() throws IOException {
      ByteArrayOutputStream data = new ByteArrayOutputStream();
      try {
        dataSource.open(new DataSpec(uri));
        byte[] buffer = new byte[4096];
        for (int n; (n = dataSource.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT; ) {
          data.write(buffer, 0, n);
        }
      } finally {
        dataSource.close();
      }
      loadedData = data.toByteArray();
    }

    @Override
    public void onLoadCompleted(SamplePeriod loadable, long elapsedRealtimeMs, long loadDurationMs,
        RetryCounter retryCounter) {
      sample = loadedData;
    }

    @Override
    public void onLoadCanceled(SamplePeriod loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released,
        RetryCounter retryCounter) {}

    @Override
    public Loader.LoadErrorAction onLoadError(SamplePeriod loadable, long elapsedRealtimeMs, long loadDurationMs,
        IOException error, RetryCounter retryCounter) {
      // Never retries, unlike ExoPlayer's class, which retries a failed load as its load error
      // handling policy allows.
      return Loader.DONT_RETRY;
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
      loader.maybeThrowError();
    }

    @Override
    public TrackGroupArray getTrackGroups() {
      return trackGroups;
    }

    @Override
    public SampleStream[] selectTracks(TrackSelection[] selections, long positionUs) {
      SampleStream[] streams = new SampleStream[selections.length];
      for (int i = 0; i < selections.length; i++) {
        if (selections[i] != null) {
          streams[i] = new SampleStreamImpl();
        }
      }
      return streams;
    }

    @Override
    public long getBufferedPositionUs() {
      return sample != null ? C.TIME_END_OF_SOURCE : 0;
    }

    @Override
    public long seekToUs(long positionUs) {
      // The streams are not reset here, so a sample already read is not given again after a seek,
      // whereas ExoPlayer's period resets them so it is.
      return positionUs;
    }

    /** The format, then the sample once loaded, then the end of the stream. */
    private final class SampleStreamImpl implements SampleStream {

      private boolean formatSent;
      private boolean sampleSent;

      @Override
      public boolean isReady() {
        return sample != null;
      }

      @Override
      public void maybeThrowError() throws IOException {
        loader.maybeThrowError();
      }

      @Override
      public int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
        if (formatRequired || !formatSent) {
          formatHolder.format = format;
          formatSent = true;
          return C.RESULT_FORMAT_READ;
        }
        if (sampleSent) {
          buffer.setFlags(C.BUFFER_FLAG_END_OF_STREAM);
          return C.RESULT_BUFFER_READ;
        }
        byte[] data = sample;
        if (data == null) {
          return C.RESULT_NOTHING_READ;
        }
        buffer.timeUs = 0;
        buffer.setFlags(C.BUFFER_FLAG_KEY_FRAME);
        buffer.ensureSpaceForWrite(data.length);
        buffer.data.put(data);
        sampleSent = true;
        return C.RESULT_BUFFER_READ;
      }

      @Override
      public int skipData(long positionUs) {
        // Always skips nothing, whereas ExoPlayer's stream skips its sample, returning 1, for a
        // position past 0 before the end of the stream.
        return 0;
      }
    }
  }

  @Override
  public void releasePeriod(MediaPeriod mediaPeriod) {
    ((SamplePeriod) mediaPeriod).loader.release();
  }

  @Override
  protected void releaseSourceInternal() {}
}
