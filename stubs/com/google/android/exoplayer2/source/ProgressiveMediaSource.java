// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.RetryCounter;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.MimeTypes;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A progressive (single file) source: reads the file up to its MP4 movie box and publishes one window of
 * the duration the movie header states, whose period has a track group per track (the handler type and
 * the first sample description's coding). Samples are device-decoded media and are not read.
 */
public final class ProgressiveMediaSource extends BaseMediaSource {

  /** Builds {@link ProgressiveMediaSource}s. */
  public static final class Factory implements MediaSourceFactory {

    private final DataSource.Factory dataSourceFactory;
    /**
     * This field is never used in this stub, which reads only MP4 boxes itself. ExoPlayer hands
     * the factory's extractors to its period so other containers can play.
     */
    private final ExtractorsFactory extractorsFactory;
    private Object tag;
    private RetryCounter retryCounter;
    private DrmSessionManager<?> videoDrmSessionManager;
    private DrmSessionManager<?> audioDrmSessionManager;
    private long windowStartPositionUs = C.TIME_UNSET;

    public Factory(DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
      this.dataSourceFactory = dataSourceFactory;
      this.extractorsFactory = extractorsFactory;
    }

    public Factory setTag(Object tag) {
      this.tag = tag;
      return this;
    }

    /** Retry policy of the loads (modified library). */
    public Factory setRetryCounter(RetryCounter retryCounter) {
      this.retryCounter = retryCounter;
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

    /** Start position (µs) of the window, instead of its default position (modified library). */
    public Factory setWindowStartPositionOverride(long positionUs) {
      this.windowStartPositionUs = positionUs;
      return this;
    }

    @Override
    public ProgressiveMediaSource createMediaSource(Uri uri) {
      // The source keeps this factory, so setters called afterwards change sources already made.
      // ExoPlayer copies the settings, and its setters throw once a source has been created.
      return new ProgressiveMediaSource(uri, this);
    }

    @Override
    public int[] getSupportedTypes() {
      return new int[] {3};
    }
  }

  private final Uri uri;
  private final Factory config;
  private Loader loader;
  private TrackGroupArray trackGroups = TrackGroupArray.EMPTY;
  private long durationUs = C.TIME_UNSET;

  private ProgressiveMediaSource(Uri uri, Factory config) {
    this.uri = uri;
    this.config = config;
  }

  @Override
  public Object getTag() {
    return config.tag;
  }

  @Override
  protected void prepareSourceInternal(TransferListener mediaTransferListener) {
    loader = new Loader("Loader:ProgressiveMediaSource");
    ParsingLoadable<Movie> loadable = new ParsingLoadable<>(config.dataSourceFactory.createDataSource(), uri,
        C.DATA_TYPE_MEDIA, (loadedUri, in) -> readMovie(in));
    RetryCounter retryCounter = config.retryCounter == null ? null : RetryCounter.copy(config.retryCounter);
    // This stub loads the file up to its movie box before any timeline exists. ExoPlayer publishes
    // a timeline of unset duration at once and leaves loading to its period.
    long startMs = loader.startLoading(loadable, new MovieCallback(), retryCounter);
    getEventDispatcher().loadStarted(loadEventInfo(loadable, startMs, 0, retryCounter), mediaLoadData());
  }

  @Override
  public void maybeThrowSourceInfoRefreshError() throws IOException {
    // ExoPlayer's progressive source does nothing here, whereas this stub rethrows the movie
    // load's error.
    if (loader != null) {
      loader.maybeThrowError();
    }
  }

  private static MediaSourceEventListener.MediaLoadData mediaLoadData() {
    return new MediaSourceEventListener.MediaLoadData(C.DATA_TYPE_MEDIA, C.TRACK_TYPE_UNKNOWN, null,
        C.SELECTION_REASON_UNKNOWN, null, 0, C.TIME_UNSET);
  }

  private static MediaSourceEventListener.LoadEventInfo loadEventInfo(ParsingLoadable<?> loadable,
      long elapsedRealtimeMs, long loadDurationMs, RetryCounter retryCounter) {
    return new MediaSourceEventListener.LoadEventInfo(loadable.dataSpec, loadable.getUri(),
        loadable.getResponseHeaders(), elapsedRealtimeMs, loadDurationMs, loadable.bytesLoaded(),
        retryCounter == null ? 1 : retryCounter.getCurrentAttempt(), retryCounter == null ? 1 : retryCounter.maxAttempts);
  }

  private final class MovieCallback implements Loader.Callback<ParsingLoadable<Movie>> {

    @Override
    public void onLoadCompleted(ParsingLoadable<Movie> loadable, long elapsedRealtimeMs, long loadDurationMs,
        RetryCounter retryCounter) {
      getEventDispatcher().loadCompleted(loadEventInfo(loadable, elapsedRealtimeMs, loadDurationMs, retryCounter),
          mediaLoadData());
      Movie movie = loadable.getResult();
      durationUs = movie.durationUs;
      trackGroups = new TrackGroupArray(movie.tracks.toArray(new TrackGroup[0]));
      long defaultPositionUs = config.windowStartPositionUs == C.TIME_UNSET ? 0 : config.windowStartPositionUs;
      refreshSourceInfo(new SinglePeriodTimeline(durationUs, C.TIME_UNSET, defaultPositionUs, true, false,
          config.tag, null));
    }

    @Override
    public void onLoadCanceled(ParsingLoadable<Movie> loadable, long elapsedRealtimeMs, long loadDurationMs,
        boolean released, RetryCounter retryCounter) {
      getEventDispatcher().loadCanceled(loadEventInfo(loadable, elapsedRealtimeMs, loadDurationMs, retryCounter),
          mediaLoadData());
    }

    @Override
    public Loader.LoadErrorAction onLoadError(ParsingLoadable<Movie> loadable, long elapsedRealtimeMs,
        long loadDurationMs, IOException error, RetryCounter retryCounter) {
      getEventDispatcher().loadError(loadEventInfo(loadable, elapsedRealtimeMs, loadDurationMs, retryCounter),
          mediaLoadData(), error, false);
      return error instanceof ParserException ? Loader.DONT_RETRY : null;
    }
  }

  @Override
  public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
    // The period gets the track groups known at this moment, which are empty before the load
    // completes. ExoPlayer's period loads and extracts the file itself.
    return new TrackGroupMediaPeriod(trackGroups, durationUs, getEventDispatcher().withParameters(0, id));
  }

  /**
   * This method is empty in this stub, whereas ExoPlayer releases the progressive period here.
   */
  @Override
  public void releasePeriod(MediaPeriod mediaPeriod) {}

  @Override
  protected void releaseSourceInternal() {
    if (loader != null) {
      loader.release();
      loader = null;
    }
  }

  // MP4 reading: the movie header's duration and each track's kind and coding.

  private static final class Movie {
    long durationUs = C.TIME_UNSET;
    final List<TrackGroup> tracks = new ArrayList<>();
  }

  /** Skips the top-level boxes before the movie box and reads that. */
  private static Movie readMovie(InputStream in) throws IOException {
    DataInputStream data = new DataInputStream(in);
    try {
      while (true) {
        long size = data.readInt() & 0xFFFFFFFFL;
        String type = fourcc(data.readInt());
        long headerSize = 8;
        if (size == 1) {
          size = data.readLong();
          headerSize = 16;
        }
        // Any file not made of MP4 boxes fails here, whereas ExoPlayer's extractors also accept
        // other containers.
        if (!type.matches("[a-z0-9 ]{4}") || size < headerSize) {
          throw new ParserException("Not an MP4 file (box " + type + ")");
        }
        if (type.equals("moov")) {
          byte[] moov = new byte[(int) (size - headerSize)];
          data.readFully(moov);
          return parseMovie(ByteBuffer.wrap(moov));
        }
        for (long left = size - headerSize; left > 0; ) {
          long skipped = data.skip(left);
          if (skipped <= 0) {
            throw new EOFException();
          }
          left -= skipped;
        }
      }
    } catch (EOFException e) {
      throw new ParserException("No MP4 movie box", e);
    }
  }

  private static Movie parseMovie(ByteBuffer moov) throws ParserException {
    Movie movie = new Movie();
    ByteBuffer mvhd = child(moov, "mvhd");
    if (mvhd == null) {
      throw new ParserException("No movie header");
    }
    int version = mvhd.get() & 0xFF;
    mvhd.position(version == 1 ? 20 : 12);
    long timescale = mvhd.getInt() & 0xFFFFFFFFL;
    long duration = version == 1 ? mvhd.getLong() : mvhd.getInt() & 0xFFFFFFFFL;
    if (timescale > 0 && duration != (version == 1 ? -1L : 0xFFFFFFFFL)) {
      movie.durationUs = duration * C.MICROS_PER_SECOND / timescale;
    }
    for (ByteBuffer trak : children(moov, "trak")) {
      ByteBuffer tkhd = child(trak, "tkhd");
      ByteBuffer mdia = child(trak, "mdia");
      ByteBuffer hdlr = mdia == null ? null : child(mdia, "hdlr");
      ByteBuffer minf = mdia == null ? null : child(mdia, "minf");
      ByteBuffer stbl = minf == null ? null : child(minf, "stbl");
      ByteBuffer stsd = stbl == null ? null : child(stbl, "stsd");
      if (tkhd == null || hdlr == null || stsd == null || stsd.remaining() < 16) {
        continue;
      }
      int tkhdVersion = tkhd.get(0) & 0xFF;
      String id = Integer.toString(tkhd.getInt(tkhdVersion == 1 ? 20 : 12));
      String handler = fourcc(hdlr.getInt(8));
      String coding = fourcc(stsd.getInt(12));
      String mimeType = MimeTypes.getMediaMimeType(coding);
      if (handler.equals("vide")) {
        int sizeAt = tkhd.limit() - 8;
        movie.tracks.add(new TrackGroup(Format.createVideoSampleFormat(id, mimeType, null, Format.NO_VALUE,
            Format.NO_VALUE, tkhd.getInt(sizeAt) >> 16, tkhd.getInt(sizeAt + 4) >> 16, Format.NO_VALUE, null,
            null)));
      } else if (handler.equals("soun") && stsd.remaining() >= 44) {
        movie.tracks.add(new TrackGroup(Format.createAudioSampleFormat(id, mimeType, null, Format.NO_VALUE,
            Format.NO_VALUE, stsd.getShort(32) & 0xFFFF, stsd.getChar(40), Format.NO_VALUE, null, null,
            0, null)));
      }
    }
    return movie;
  }

  /** The payload of the first child box of that type, or null. */
  private static ByteBuffer child(ByteBuffer parent, String type) {
    List<ByteBuffer> found = children(parent, type);
    return found.isEmpty() ? null : found.get(0);
  }

  private static List<ByteBuffer> children(ByteBuffer parent, String type) {
    List<ByteBuffer> found = new ArrayList<>();
    int position = 0;
    while (position + 8 <= parent.limit()) {
      int size = parent.getInt(position);
      if (size < 8 || position + size > parent.limit()) {
        break;
      }
      if (fourcc(parent.getInt(position + 4)).equals(type)) {
        ByteBuffer payload = parent.duplicate();
        payload.position(position + 8).limit(position + size);
        found.add(payload.slice());
      }
      position += size;
    }
    return found;
  }

  private static String fourcc(int value) {
    return new String(ByteBuffer.allocate(4).putInt(value).array(), StandardCharsets.ISO_8859_1);
  }
}
