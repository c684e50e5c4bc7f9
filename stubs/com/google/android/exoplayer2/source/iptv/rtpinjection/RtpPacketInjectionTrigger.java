// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.iptv.rtpinjection;

/** Asked to recover missing RTP packets (e.g. from a retransmission server). */
public interface RtpPacketInjectionTrigger {
  void onStart();

  void onStop();

  void onMissingRtpPackets(MissingRtpPacketSequence sequence);

  void onNoPacketReceivedSince(RtpPacket lastReceivedPacket, long lastPacketReceivalMillis);
}
