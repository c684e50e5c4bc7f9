// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.hls;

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
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.RetryCounter;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.MimeTypes;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An HLS source: loads the playlist (and, from a master playlist, its first variant's media playlist)
 * and publishes one window of the duration its segments state ({@code #EXTINF}; unknown while the
 * playlist has no {@code #EXT-X-ENDLIST}) whose period has a track group of the variants and one per
 * audio or subtitle rendition. Segments are device-decoded media and are not loaded.
 */
public final class HlsMediaSource extends BaseMediaSource {

  /** Builds {@link HlsMediaSource}s. */
  public static final class Factory implements MediaSourceFactory {

    private final HlsDataSourceFactory dataSourceFactory;
    /**
     * The extractor factory, the segment retry counter and the chunkless-preparation flag are
     * stored but never read in this stub, which loads no segments; in ExoPlayer the extractor
     * factory builds the extractors of the segments, and chunkless preparation lets the period
     * take its tracks from the master playlist without loading segments.
     */
    private HlsExtractorFactory extractorFactory = HlsExtractorFactory.DEFAULT;
    private RetryCounter manifestRetryCounter = RetryCounter.DEFAULT_VOD;
    private RetryCounter segmentsRetryCounter = RetryCounter.DEFAULT_VOD;
    private int liveTailSegmentIndex;
    private int liveEdgeLatencyMs;
    private float playlistUpdateTargetDurationCoefficient = 0.5f;
    private boolean forcePlaylistUpdateTargetDuration;
    private long windowStartPositionUs = C.TIME_UNSET;
    private boolean allowChunklessPreparation;
    private Object tag;

    public Factory(HlsDataSourceFactory dataSourceFactory) {
      this.dataSourceFactory = dataSourceFactory;
    }

    public Factory setExtractorFactory(HlsExtractorFactory extractorFactory) {
      this.extractorFactory = extractorFactory;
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

    /** Index (from the end) of the segment live playback starts at (modified library). */
    public Factory setLiveTailSegmentIndex(int liveTailSegmentIndex) {
      this.liveTailSegmentIndex = liveTailSegmentIndex;
      return this;
    }

    /** Delay (ms) of live playback behind the live edge (modified library). */
    public Factory setLiveEdgeLatency(int liveEdgeLatencyMs) {
      this.liveEdgeLatencyMs = liveEdgeLatencyMs;
      return this;
    }

    /** Part of the target duration after which a live playlist is reloaded (modified library). */
    public Factory setPlaylistUpdateTargetDurationCoefficient(float coefficient, boolean force) {
      this.playlistUpdateTargetDurationCoefficient = coefficient;
      this.forcePlaylistUpdateTargetDuration = force;
      return this;
    }

    public Factory setWindowStartPositionOverride(long positionUs) {
      this.windowStartPositionUs = positionUs;
      return this;
    }

    public Factory setAllowChunklessPreparation(boolean allowChunklessPreparation) {
      this.allowChunklessPreparation = allowChunklessPreparation;
      return this;
    }

    public Factory setTag(Object tag) {
      this.tag = tag;
      return this;
    }

    @Override
    public HlsMediaSource createMediaSource(Uri uri) {
      return new HlsMediaSource(uri, this);
    }

    @Override
    public int[] getSupportedTypes() {
      return new int[] {2};
    }
  }

  private final Uri uri;
  private final Factory config;
  private EncryptionKeyCache keyCache;
  private Loader loader;
  private HlsManifest manifest;
  private TrackGroupArray trackGroups = TrackGroupArray.EMPTY;
  private long durationUs = C.TIME_UNSET;

  private HlsMediaSource(Uri uri, Factory config) {
    this.uri = uri;
    this.config = config;
  }

  /** The cache of AES-128 segment keys (modified library). */
  public void setKeyCache(EncryptionKeyCache keyCache) {
    this.keyCache = keyCache;
  }

  @Override
  public Object getTag() {
    return config.tag;
  }

  @Override
  protected void prepareSourceInternal(TransferListener mediaTransferListener) {
    loader = new Loader("Loader:HlsMediaSource");
    startLoading(uri);
  }

  @Override
  public void maybeThrowSourceInfoRefreshError() throws IOException {
    if (loader != null) {
      loader.maybeThrowError();
    }
  }

  private void startLoading(Uri playlistUri) {
    ParsingLoadable<Playlist> loadable = new ParsingLoadable<>(
        config.dataSourceFactory.createDataSource(C.DATA_TYPE_MANIFEST), playlistUri, C.DATA_TYPE_MANIFEST,
        (loadedUri, in) -> {
          try {
            return parse(loadedUri, new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
          } catch (NumberFormatException e) {
            throw new ParserException(e);
          }
        });
    RetryCounter retryCounter = config.manifestRetryCounter == null ? null
        : RetryCounter.copy(config.manifestRetryCounter);
    long startMs = loader.startLoading(loadable, new PlaylistCallback(), retryCounter);
    getEventDispatcher().loadStarted(loadEventInfo(loadable, startMs, 0, retryCounter),
        MediaSourceEventListener.EventDispatcher.manifestLoadData());
  }

  private static MediaSourceEventListener.LoadEventInfo loadEventInfo(ParsingLoadable<?> loadable,
      long elapsedRealtimeMs, long loadDurationMs, RetryCounter retryCounter) {
    return new MediaSourceEventListener.LoadEventInfo(loadable.dataSpec, loadable.getUri(),
        loadable.getResponseHeaders(), elapsedRealtimeMs, loadDurationMs, loadable.bytesLoaded(),
        retryCounter == null ? 1 : retryCounter.getCurrentAttempt(), retryCounter == null ? 1 : retryCounter.maxAttempts);
  }

  private final class PlaylistCallback implements Loader.Callback<ParsingLoadable<Playlist>> {

    @Override
    public void onLoadCompleted(ParsingLoadable<Playlist> loadable, long elapsedRealtimeMs, long loadDurationMs,
        RetryCounter retryCounter) {
      getEventDispatcher().loadCompleted(loadEventInfo(loadable, elapsedRealtimeMs, loadDurationMs, retryCounter),
          MediaSourceEventListener.EventDispatcher.manifestLoadData());
      Playlist playlist = loadable.getResult();
      if (manifest == null) {
        manifest = new HlsManifest(playlist.master);
        trackGroups = playlist.trackGroups();
        if (!playlist.variantUrls.isEmpty()) {
          // Only the first variant's media playlist is loaded, and only once; ExoPlayer follows
          // the playlist of whichever variant is selected and keeps reloading live playlists,
          // which this stub does not do.
          startLoading(playlist.variantUrls.get(0));
          return;
        }
      }
      durationUs = playlist.ended ? playlist.durationUs : C.TIME_UNSET;
      // The default position is 0 unless overridden; ExoPlayer instead starts a live playlist a
      // few segments before its end. The live tail index, the live edge latency and the update
      // coefficient set on the factory are ignored here.
      long defaultPositionUs = config.windowStartPositionUs == C.TIME_UNSET ? 0 : config.windowStartPositionUs;
      refreshSourceInfo(new SinglePeriodTimeline(durationUs, C.TIME_UNSET, defaultPositionUs, playlist.ended,
          !playlist.ended, config.tag, manifest));
    }

    @Override
    public void onLoadCanceled(ParsingLoadable<Playlist> loadable, long elapsedRealtimeMs, long loadDurationMs,
        boolean released, RetryCounter retryCounter) {
      getEventDispatcher().loadCanceled(loadEventInfo(loadable, elapsedRealtimeMs, loadDurationMs, retryCounter),
          MediaSourceEventListener.EventDispatcher.manifestLoadData());
    }

    @Override
    public Loader.LoadErrorAction onLoadError(ParsingLoadable<Playlist> loadable, long elapsedRealtimeMs,
        long loadDurationMs, IOException error, RetryCounter retryCounter) {
      getEventDispatcher().loadError(loadEventInfo(loadable, elapsedRealtimeMs, loadDurationMs, retryCounter),
          MediaSourceEventListener.EventDispatcher.manifestLoadData(), error, false);
      return error instanceof ParserException ? Loader.DONT_RETRY : null;
    }
  }

  @Override
  public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
    // The period only exposes the track groups and loads no media, unlike ExoPlayer's HLS period,
    // which loads and extracts the segments.
    return new TrackGroupMediaPeriod(trackGroups, durationUs, getEventDispatcher().withParameters(0, id));
  }

  @Override
  public void releasePeriod(MediaPeriod mediaPeriod) {}

  @Override
  protected void releaseSourceInternal() {
    if (loader != null) {
      loader.release();
      loader = null;
    }
    manifest = null;
  }

  // Playlist parsing: the tags the source reads, as the playlist states them.

  private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

  /** A loaded playlist: a master one's variants and renditions, or a media one's segment durations. */
  private static final class Playlist {
    HlsMasterPlaylist master;
    final List<Uri> variantUrls = new ArrayList<>();
    final List<Format> variants = new ArrayList<>();
    final List<HlsMasterPlaylist.Rendition> audios = new ArrayList<>();
    long durationUs;
    boolean ended;

    TrackGroupArray trackGroups() {
      List<TrackGroup> groups = new ArrayList<>();
      if (!variants.isEmpty()) {
        groups.add(new TrackGroup(variants.toArray(new Format[0])));
      }
      for (HlsMasterPlaylist.Rendition rendition : audios) {
        groups.add(new TrackGroup(rendition.format));
      }
      for (HlsMasterPlaylist.Rendition rendition : master.subtitles) {
        groups.add(new TrackGroup(rendition.format));
      }
      return new TrackGroupArray(groups.toArray(new TrackGroup[0]));
    }
  }

  /**
   * Master and media playlists go through this one routine into one result, and only the tags
   * tested below are read; ExoPlayer's playlist parser returns a distinct master or media playlist
   * and also handles keys, media sequence numbers, discontinuities and byte ranges.
   */
  private static Playlist parse(Uri baseUri, BufferedReader reader) throws IOException {
    String line = reader.readLine();
    if (line == null || !line.trim().startsWith("#EXTM3U")) {
      throw new ParserException("Not an HLS playlist: " + baseUri);
    }
    Playlist playlist = new Playlist();
    List<String> tags = new ArrayList<>();
    List<Map<String, String>> variantAttributes = new ArrayList<>();
    List<Map<String, String>> mediaAttributes = new ArrayList<>();
    Map<String, String> pendingVariant = null;
    long durationUs = 0;
    while ((line = reader.readLine()) != null) {
      line = line.trim();
      if (line.isEmpty()) {
        continue;
      }
      if (line.startsWith("#")) {
        tags.add(line);
      }
      if (line.startsWith("#EXT-X-STREAM-INF:")) {
        pendingVariant = attributes(line);
      } else if (line.startsWith("#EXT-X-MEDIA:")) {
        mediaAttributes.add(attributes(line));
      } else if (line.startsWith("#EXTINF:")) {
        String value = line.substring(8);
        int comma = value.indexOf(',');
        durationUs += (long) (Double.parseDouble(comma < 0 ? value : value.substring(0, comma)) * C.MICROS_PER_SECOND);
      } else if (line.startsWith("#EXT-X-ENDLIST")) {
        playlist.ended = true;
      } else if (!line.startsWith("#") && pendingVariant != null) {
        playlist.variantUrls.add(resolve(baseUri, line));
        variantAttributes.add(pendingVariant);
        pendingVariant = null;
      }
    }
    playlist.durationUs = durationUs;
    for (int i = 0; i < variantAttributes.size(); i++) {
      Map<String, String> a = variantAttributes.get(i);
      int width = Format.NO_VALUE;
      int height = Format.NO_VALUE;
      String resolution = a.get("RESOLUTION");
      if (resolution != null && resolution.indexOf('x') > 0) {
        width = Integer.parseInt(resolution.substring(0, resolution.indexOf('x')));
        height = Integer.parseInt(resolution.substring(resolution.indexOf('x') + 1));
      }
      String frameRate = a.get("FRAME-RATE");
      String codecs = a.get("CODECS");
      playlist.variants.add(Format.createVideoSampleFormat(Integer.toString(i),
          MimeTypes.getVideoMediaMimeType(codecs), codecs, intValue(a.get("BANDWIDTH")), Format.NO_VALUE, width,
          height, frameRate == null ? Format.NO_VALUE : Float.parseFloat(frameRate), null, null));
    }
    List<HlsMasterPlaylist.Rendition> subtitles = new ArrayList<>();
    for (Map<String, String> a : mediaAttributes) {
      String groupId = a.get("GROUP-ID");
      String name = a.get("NAME");
      String language = a.get("LANGUAGE");
      Uri url = a.get("URI") == null ? null : resolve(baseUri, a.get("URI"));
      int selectionFlags = "YES".equals(a.get("DEFAULT")) ? C.SELECTION_FLAG_DEFAULT : 0;
      String id = groupId + ":" + name;
      if ("AUDIO".equals(a.get("TYPE"))) {
        String codecs = null;
        for (Map<String, String> variant : variantAttributes) {
          if (groupId != null && groupId.equals(variant.get("AUDIO"))) {
            codecs = variant.get("CODECS");
          }
        }
        String audioCodecs = codecs == null ? null : codecOfType(codecs, C.TRACK_TYPE_AUDIO);
        String channels = a.get("CHANNELS");
        playlist.audios.add(new HlsMasterPlaylist.Rendition(url, Format.createAudioSampleFormat(id,
            MimeTypes.getAudioMediaMimeType(audioCodecs), audioCodecs, Format.NO_VALUE, Format.NO_VALUE,
            channels == null ? Format.NO_VALUE : intValue(channels.split("/")[0]), Format.NO_VALUE, Format.NO_VALUE,
            null, null, selectionFlags, language), groupId, name));
      } else if ("SUBTITLES".equals(a.get("TYPE"))) {
        subtitles.add(new HlsMasterPlaylist.Rendition(url, Format.createTextSampleFormat(id, MimeTypes.TEXT_VTT,
            null, Format.NO_VALUE, selectionFlags, language, Format.NO_VALUE, null), groupId, name));
      }
    }
    playlist.master = new HlsMasterPlaylist(baseUri.toString(), tags, playlist.audios, subtitles);
    return playlist;
  }

  private static Map<String, String> attributes(String line) {
    Map<String, String> attributes = new HashMap<>();
    Matcher matcher = ATTRIBUTE.matcher(line.substring(line.indexOf(':') + 1));
    while (matcher.find()) {
      String value = matcher.group(2);
      if (value.startsWith("\"")) {
        value = value.substring(1, value.length() - 1);
      }
      attributes.put(matcher.group(1), value);
    }
    return attributes;
  }

  private static String codecOfType(String codecs, int trackType) {
    for (String codec : codecs.split(",")) {
      if (MimeTypes.getTrackTypeOfCodec(codec.trim()) == trackType) {
        return codec.trim();
      }
    }
    return null;
  }

  private static int intValue(String value) {
    return value == null ? Format.NO_VALUE : Integer.parseInt(value.trim());
  }

  private static Uri resolve(Uri baseUri, String reference) {
    return Uri.parse(java.net.URI.create(baseUri.toString()).resolve(reference).toString());
  }
}
