// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.hls.playlist;

import android.net.Uri;
import com.google.android.exoplayer2.Format;
import java.util.Collections;
import java.util.List;

/** An HLS master playlist (its renditions). */
public final class HlsMasterPlaylist extends HlsPlaylist {

  /** A rendition (EXT-X-MEDIA) of the master playlist. */
  public static final class Rendition {
    public final Uri url;
    public final Format format;
    public final String groupId;
    public final String name;

    public Rendition(Uri url, Format format, String groupId, String name) {
      this.url = url;
      this.format = format;
      this.groupId = groupId;
      this.name = name;
    }
  }

  public final List<Rendition> audios;
  public final List<Rendition> subtitles;

  public HlsMasterPlaylist(String baseUri, List<String> tags, List<Rendition> audios, List<Rendition> subtitles) {
    super(baseUri, tags);
    this.audios = Collections.unmodifiableList(audios);
    this.subtitles = Collections.unmodifiableList(subtitles);
  }
}
