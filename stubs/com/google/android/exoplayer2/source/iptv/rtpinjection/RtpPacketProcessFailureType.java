// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.iptv.rtpinjection;

/** Why an RTP packet was rejected. */
public enum RtpPacketProcessFailureType {
  BAD_RTP_VERSION,
  PACKET_LENGTH_TOO_SHORT,
  PACKET_LENGTH_WITH_EXTENSION_TOO_SHORT
}
