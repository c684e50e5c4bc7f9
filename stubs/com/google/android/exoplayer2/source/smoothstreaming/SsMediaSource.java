// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.TrackGroupMediaPeriod;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.RetryCounter;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.MimeTypes;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A SmoothStreaming source: loads the manifest and publishes one window of the duration it states (unknown
 * for a live one) whose period has a track group per stream index, of its quality levels. Chunks are
 * device-decoded media and are not loaded.
 */
public final class SsMediaSource extends BaseMediaSource {

  /** Builds {@link SsMediaSource}s. */
  public static final class Factory implements MediaSourceFactory {

    /**
     * Never read in this stub; in the library this factory builds the chunk sources of each media
     * period.
     */
    private final SsChunkSource.Factory chunkSourceFactory;
    private final DataSource.Factory manifestDataSourceFactory;
    private RetryCounter manifestRetryCounter = RetryCounter.DEFAULT_VOD;
    private RetryCounter segmentsRetryCounter = RetryCounter.DEFAULT_VOD;
    private long livePresentationDelayMs = C.TIME_UNSET;
    private long windowStartPositionUs = C.TIME_UNSET;
    private Object tag;

    public Factory(SsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
      this.chunkSourceFactory = chunkSourceFactory;
      this.manifestDataSourceFactory = manifestDataSourceFactory;
    }

    public Factory setManifestRetryCounter(RetryCounter retryCounter) {
      this.manifestRetryCounter = retryCounter;
      return this;
    }

    public Factory setSegmentsRetryCounter(RetryCounter retryCounter) {
      this.segmentsRetryCounter = retryCounter;
      return this;
    }

    public Factory setLivePresentationDelayMs(long livePresentationDelayMs) {
      this.livePresentationDelayMs = livePresentationDelayMs;
      return this;
    }

    public Factory setWindowStartPositionOverride(long positionUs) {
      this.windowStartPositionUs = positionUs;
      return this;
    }

    public Factory setTag(Object tag) {
      this.tag = tag;
      return this;
    }

    @Override
    public SsMediaSource createMediaSource(Uri uri) {
      return new SsMediaSource(this, uri, null);
    }

    public SsMediaSource createMediaSource(SsManifest manifest) {
      return new SsMediaSource(this, null, manifest);
    }

    @Override
    public int[] getSupportedTypes() {
      return new int[] {1};
    }
  }

  private final Factory config;
  private final Uri uri;
  private SsManifest manifest;
  private Loader loader;
  private TrackGroupArray trackGroups = TrackGroupArray.EMPTY;
  private long durationUs = C.TIME_UNSET;
  private boolean live;

  private SsMediaSource(Factory config, Uri uri, SsManifest manifest) {
    this.config = config;
    this.uri = uri;
    this.manifest = manifest;
  }

  @Override
  public Object getTag() {
    return config.tag;
  }

  @Override
  protected void prepareSourceInternal(TransferListener mediaTransferListener) {
    if (manifest != null) {
      publish();
      return;
    }
    // The manifest is loaded only once, even for a live stream, while the library reloads a live
    // manifest periodically.
    loader = new Loader("Loader:SsMediaSource");
    ParsingLoadable<SsManifest> loadable = new ParsingLoadable<>(
        config.manifestDataSourceFactory.createDataSource(), uri, C.DATA_TYPE_MANIFEST, this::parse);
    RetryCounter retryCounter = config.manifestRetryCounter == null ? null
        : RetryCounter.copy(config.manifestRetryCounter);
    long startMs = loader.startLoading(loadable, new ManifestCallback(), retryCounter);
    getEventDispatcher().loadStarted(loadEventInfo(loadable, startMs, 0, retryCounter),
        MediaSourceEventListener.EventDispatcher.manifestLoadData());
  }

  @Override
  public void maybeThrowSourceInfoRefreshError() throws IOException {
    if (loader != null) {
      loader.maybeThrowError();
    }
  }

  private void publish() {
    long defaultPositionUs = config.windowStartPositionUs == C.TIME_UNSET ? 0 : config.windowStartPositionUs;
    // A live window here just has an unset duration; the library derives a live window from the
    // chunk start times, the DVR window length and the live presentation delay, which this stub
    // stores but never reads.
    refreshSourceInfo(new SinglePeriodTimeline(live ? C.TIME_UNSET : durationUs, C.TIME_UNSET, defaultPositionUs,
        !live, live, config.tag, manifest));
  }

  private static MediaSourceEventListener.LoadEventInfo loadEventInfo(ParsingLoadable<?> loadable,
      long elapsedRealtimeMs, long loadDurationMs, RetryCounter retryCounter) {
    return new MediaSourceEventListener.LoadEventInfo(loadable.dataSpec, loadable.getUri(),
        loadable.getResponseHeaders(), elapsedRealtimeMs, loadDurationMs, loadable.bytesLoaded(),
        retryCounter == null ? 1 : retryCounter.getCurrentAttempt(), retryCounter == null ? 1 : retryCounter.maxAttempts);
  }

  private final class ManifestCallback implements Loader.Callback<ParsingLoadable<SsManifest>> {

    @Override
    public void onLoadCompleted(ParsingLoadable<SsManifest> loadable, long elapsedRealtimeMs, long loadDurationMs,
        RetryCounter retryCounter) {
      getEventDispatcher().loadCompleted(loadEventInfo(loadable, elapsedRealtimeMs, loadDurationMs, retryCounter),
          MediaSourceEventListener.EventDispatcher.manifestLoadData());
      manifest = loadable.getResult();
      publish();
    }

    @Override
    public void onLoadCanceled(ParsingLoadable<SsManifest> loadable, long elapsedRealtimeMs, long loadDurationMs,
        boolean released, RetryCounter retryCounter) {
      getEventDispatcher().loadCanceled(loadEventInfo(loadable, elapsedRealtimeMs, loadDurationMs, retryCounter),
          MediaSourceEventListener.EventDispatcher.manifestLoadData());
    }

    @Override
    public Loader.LoadErrorAction onLoadError(ParsingLoadable<SsManifest> loadable, long elapsedRealtimeMs,
        long loadDurationMs, IOException error, RetryCounter retryCounter) {
      getEventDispatcher().loadError(loadEventInfo(loadable, elapsedRealtimeMs, loadDurationMs, retryCounter),
          MediaSourceEventListener.EventDispatcher.manifestLoadData(), error, false);
      return error instanceof ParserException ? Loader.DONT_RETRY : null;
    }
  }

  /**
   * Reads the manifest's duration and, per stream index, its chunk URL template, chunk start times and
   * quality levels (as track formats).
   */
  private SsManifest parse(Uri baseUri, InputStream in) throws IOException {
    // Only timing, chunk URL template and quality-level attributes are read; the library's parser
    // also reads protection headers and codec private data, which this stub drops.
    try {
      XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
      xpp.setInput(in, null);
      List<SsManifest.StreamElement> elements = new ArrayList<>();
      List<TrackGroup> groups = new ArrayList<>();
      long timescale = 10_000_000;
      String type = null;
      String language = null;
      String chunkTemplate = null;
      List<Format> formats = new ArrayList<>();
      List<Integer> bitrates = new ArrayList<>();
      List<Long> startTimes = new ArrayList<>();
      long nextStartTime = 0;
      boolean sawRoot = false;
      for (int event = xpp.next(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
        if (event == XmlPullParser.START_TAG && xpp.getName().equals("SmoothStreamingMedia")) {
          sawRoot = true;
          timescale = longAttr(xpp, "TimeScale", timescale);
          long duration = longAttr(xpp, "Duration", 0);
          durationUs = duration > 0 ? duration * C.MICROS_PER_SECOND / timescale : C.TIME_UNSET;
          live = "TRUE".equalsIgnoreCase(xpp.getAttributeValue(null, "IsLive"));
        } else if (event == XmlPullParser.START_TAG && xpp.getName().equals("StreamIndex")) {
          type = xpp.getAttributeValue(null, "Type");
          language = xpp.getAttributeValue(null, "Language");
          chunkTemplate = xpp.getAttributeValue(null, "Url");
          formats.clear();
          bitrates.clear();
          startTimes.clear();
          nextStartTime = 0;
        } else if (event == XmlPullParser.START_TAG && xpp.getName().equals("QualityLevel")) {
          String id = elements.size() + "." + formats.size();
          int bitrate = (int) longAttr(xpp, "Bitrate", Format.NO_VALUE);
          String mimeType = mimeTypeOf(xpp.getAttributeValue(null, "FourCC"));
          bitrates.add(bitrate);
          if ("video".equals(type)) {
            formats.add(Format.createVideoSampleFormat(id, mimeType, null, bitrate, Format.NO_VALUE,
                (int) longAttr(xpp, "MaxWidth", Format.NO_VALUE), (int) longAttr(xpp, "MaxHeight", Format.NO_VALUE),
                Format.NO_VALUE, null, null));
          } else if ("audio".equals(type)) {
            formats.add(Format.createAudioSampleFormat(id, mimeType, null, bitrate, Format.NO_VALUE,
                (int) longAttr(xpp, "Channels", Format.NO_VALUE), (int) longAttr(xpp, "SamplingRate", Format.NO_VALUE),
                Format.NO_VALUE, null, null, 0, language));
          } else {
            formats.add(Format.createTextSampleFormat(id, mimeType, null, bitrate, 0, language, Format.NO_VALUE,
                null));
          }
        } else if (event == XmlPullParser.START_TAG && xpp.getName().equals("c")) {
          long start = longAttr(xpp, "t", nextStartTime);
          startTimes.add(start);
          nextStartTime = start + longAttr(xpp, "d", 0);
        } else if (event == XmlPullParser.END_TAG && xpp.getName().equals("StreamIndex")) {
          int[] rates = new int[bitrates.size()];
          for (int i = 0; i < rates.length; i++) {
            rates[i] = bitrates.get(i);
          }
          long[] starts = new long[startTimes.size()];
          for (int i = 0; i < starts.length; i++) {
            starts[i] = startTimes.get(i);
          }
          elements.add(new SsManifest.StreamElement(baseUri.toString(), chunkTemplate, rates, starts));
          groups.add(new TrackGroup(formats.toArray(new Format[0])));
        }
      }
      if (!sawRoot) {
        throw new ParserException("Not a SmoothStreaming manifest: " + baseUri);
      }
      trackGroups = new TrackGroupArray(groups.toArray(new TrackGroup[0]));
      return new SsManifest(elements.toArray(new SsManifest.StreamElement[0]));
    } catch (XmlPullParserException | NumberFormatException e) {
      throw new ParserException(e);
    }
  }

  private static String mimeTypeOf(String fourCc) {
    String code = fourCc == null ? "" : fourCc.toUpperCase();
    if (code.equals("H264") || code.equals("X264") || code.equals("AVC1") || code.equals("DAVC")) {
      return MimeTypes.VIDEO_H264;
    } else if (code.startsWith("AAC")) {
      return MimeTypes.AUDIO_AAC;
    } else if (code.equals("TTML") || code.equals("DFXP")) {
      return MimeTypes.APPLICATION_TTML;
    } else if (code.equals("EC-3") || code.equals("EC3")) {
      return MimeTypes.AUDIO_E_AC3;
    }
    return MimeTypes.getMediaMimeType(fourCc);
  }

  private static long longAttr(XmlPullParser xpp, String name, long defaultValue) {
    String value = xpp.getAttributeValue(null, name);
    return value == null ? defaultValue : Long.parseLong(value);
  }

  @Override
  public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
    // The period only exposes the track groups and loads no chunks, unlike the library's
    // SsMediaPeriod, which reads samples through chunk sources.
    return new TrackGroupMediaPeriod(trackGroups, durationUs, getEventDispatcher().withParameters(0, id));
  }

  /**
   * Does nothing here; the library releases the period's sample streams and stops tracking it.
   */
  @Override
  public void releasePeriod(MediaPeriod mediaPeriod) {}

  @Override
  protected void releaseSourceInternal() {
    if (loader != null) {
      loader.release();
      loader = null;
      manifest = null;
    }
  }
}
