// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.hls.playlist;

import java.util.Collections;
import java.util.List;

/** An HLS playlist. */
public abstract class HlsPlaylist {

  public final String baseUri;
  public final List<String> tags;

  protected HlsPlaylist(String baseUri, List<String> tags) {
    this.baseUri = baseUri;
    this.tags = Collections.unmodifiableList(tags);
  }
}
