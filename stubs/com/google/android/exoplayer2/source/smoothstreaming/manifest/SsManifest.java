// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.smoothstreaming.manifest;

import android.net.Uri;

/** A SmoothStreaming manifest: its stream elements. */
public final class SsManifest {

  /** One stream (video, audio or text) with its quality levels. */
  public static final class StreamElement {

    private final String baseUri;
    private final String chunkTemplate;
    private final long[] chunkStartTimes;
    private final int[] bitrates;

    public StreamElement(String baseUri, String chunkTemplate, int[] bitrates, long[] chunkStartTimes) {
      this.baseUri = baseUri;
      this.chunkTemplate = chunkTemplate;
      this.bitrates = bitrates;
      this.chunkStartTimes = chunkStartTimes;
    }

    /** The URI of chunk {@code chunkIndex} of quality level {@code track}. */
    public Uri buildRequestUri(int track, int chunkIndex) {
      String chunkUrl = chunkTemplate
          .replace("{bitrate}", Integer.toString(bitrates[track]))
          .replace("{Bitrate}", Integer.toString(bitrates[track]))
          .replace("{start time}", Long.toString(chunkStartTimes.length > chunkIndex ? chunkStartTimes[chunkIndex] : 0))
          .replace("{start_time}", Long.toString(chunkStartTimes.length > chunkIndex ? chunkStartTimes[chunkIndex] : 0));
      return Uri.parse(java.net.URI.create(baseUri).resolve(chunkUrl).toString());
    }
  }

  public final StreamElement[] streamElements;

  public SsManifest(StreamElement[] streamElements) {
    this.streamElements = streamElements;
  }
}
