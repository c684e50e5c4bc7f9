// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;

/** The manifest of an HLS source: its master playlist. */
public final class HlsManifest {

  public final HlsMasterPlaylist masterPlaylist;

  public HlsManifest(HlsMasterPlaylist masterPlaylist) {
    this.masterPlaylist = masterPlaylist;
  }
}
