// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.iptv.rtpinjection;

import android.net.Uri;
import android.os.Handler;

/** Delivers RTP packet events to a {@link RtpPacketAnalyticsListener} on a handler. */
public final class RtpPacketAnalyticsDispatcher {

  private final Handler handler;
  private final RtpPacketAnalyticsListener listener;

  public RtpPacketAnalyticsDispatcher(Handler handler, RtpPacketAnalyticsListener listener) {
    this.handler = handler;
    this.listener = listener;
  }

  private void post(Runnable event) {
    if (handler != null && listener != null) {
      handler.post(event);
    }
  }

  public void onTransferStart(Uri uri) { post(() -> listener.onTransferStart(uri)); }

  public void onTransferReceived(RtpPacket rtpPacket) { post(() -> listener.onTransferReceived(rtpPacket)); }

  public void onTransferClose() { post(listener::onTransferClose); }

  public void onInjectRtpPacket(RtpPacket rtpPacket) { post(() -> listener.onInjectRtpPacket(rtpPacket)); }

  public void onUnusedInjectedRtpPacket(RtpPacket rtpPacket) {
    post(() -> listener.onUnusedInjectedRtpPacket(rtpPacket));
  }

  public void onPreTreatmentMissingRtpPackets(MissingRtpPacketSequence sequence) {
    post(() -> listener.onPreTreatmentMissingRtpPackets(sequence));
  }

  public void onPostTreatmentMissingRtpPacket(int missingPacketSeq, long missingPacketCycle) {
    post(() -> listener.onPostTreatmentMissingRtpPacket(missingPacketSeq, missingPacketCycle));
  }

  public void onPostTreatmentMissingRtpPacket(int missingPacketSeq, long missingPacketCycle, int toPacketSeq,
      long toPacketCycle) {
    post(() -> listener.onPostTreatmentMissingRtpPacket(missingPacketSeq, missingPacketCycle, toPacketSeq,
        toPacketCycle));
  }

  public void onRtpPacketProcessFailure(RtpPacketProcessFailureType failureType) {
    post(() -> listener.onRtpPacketProcessFailure(failureType));
  }

  public void onNoPacketReceivedSince(RtpPacket lastPacket, long lastPacketReceivalMillis) {
    post(() -> listener.onNoPacketReceivedSince(lastPacket, lastPacketReceivalMillis));
  }

  public void onPacketConsiderateAsBefore(RtpPacket packet) {
    post(() -> listener.onPacketConsiderateAsBefore(packet));
  }

  public void onRtpPacketRecoveryError(long cycle, int sequenceNumber, String errorMsg, Object errorArgs) {
    post(() -> listener.onRtpPacketRecoveryError(cycle, sequenceNumber, errorMsg, errorArgs));
  }
}
