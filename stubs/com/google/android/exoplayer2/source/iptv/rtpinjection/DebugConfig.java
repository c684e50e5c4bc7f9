// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.iptv.rtpinjection;

/** Verbose logging of the RTP loss-recovery code. */
public final class DebugConfig {

  private DebugConfig() {}

  public static final boolean DEBUG = false;
}
