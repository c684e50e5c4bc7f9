// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.iptv.rtpinjection;

import android.net.Uri;

/** Told about the RTP packets of an IPTV source (all methods do nothing unless overridden). */
public interface RtpPacketAnalyticsListener {
  default void onTransferStart(Uri uri) {}
  default void onTransferReceived(RtpPacket rtpPacket) {}
  default void onTransferClose() {}
  default void onInjectRtpPacket(RtpPacket rtpPacket) {}
  default void onUnusedInjectedRtpPacket(RtpPacket rtpPacket) {}
  default void onPreTreatmentMissingRtpPackets(MissingRtpPacketSequence sequence) {}
  default void onPostTreatmentMissingRtpPacket(int missingPacketSeq, long missingPacketCycle) {}
  default void onPostTreatmentMissingRtpPacket(int missingPacketSeq, long missingPacketCycle, int toPacketSeq,
      long toPacketCycle) {}
  default void onRtpPacketProcessFailure(RtpPacketProcessFailureType failureType) {}
  default void onNoPacketReceivedSince(RtpPacket lastPacket, long lastPacketReceivalMillis) {}
  default void onPacketConsiderateAsBefore(RtpPacket packet) {}
  default void onRtpPacketRecoveryError(long cycle, int sequenceNumber, String errorMsg, Object errorArgs) {}
}
