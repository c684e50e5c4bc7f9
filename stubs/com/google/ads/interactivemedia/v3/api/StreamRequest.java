// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// The ad service is not rebuilt: a client-side request loads its VAST tag over HTTP and plays its
// linear ads through the caller's VideoAdPlayer; stream requests are answered with an error.
package com.google.ads.interactivemedia.v3.api;

/** What stream to ask the ad service for: a live asset or a video of a content source. */
public class StreamRequest {

  /** The stream format to return. */
  public enum StreamFormat {
    DASH,
    HLS
  }

  private final String assetKey;
  private final String contentSourceId;
  private final String videoId;
  private final String apiKey;
  private StreamFormat format = StreamFormat.HLS;

  StreamRequest(String assetKey, String contentSourceId, String videoId, String apiKey) {
    this.assetKey = assetKey;
    this.contentSourceId = contentSourceId;
    this.videoId = videoId;
    this.apiKey = apiKey;
  }

  public void setFormat(StreamFormat format) {
    this.format = format;
  }

  @Override
  public String toString() {
    return assetKey != null
        ? "StreamRequest{live " + assetKey + ", " + format + "}"
        : "StreamRequest{vod " + contentSourceId + "/" + videoId + ", " + format + "}";
  }
}
