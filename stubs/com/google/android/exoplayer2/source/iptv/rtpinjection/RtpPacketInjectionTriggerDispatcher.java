// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.iptv.rtpinjection;

import android.os.Handler;

/** Delivers recovery requests to a {@link RtpPacketInjectionTrigger} on a handler. */
public final class RtpPacketInjectionTriggerDispatcher {

  private final Handler handler;
  private final RtpPacketInjectionTrigger trigger;

  public RtpPacketInjectionTriggerDispatcher(Handler handler, RtpPacketInjectionTrigger trigger) {
    this.handler = handler;
    this.trigger = trigger;
  }

  private void post(Runnable event) {
    if (handler != null && trigger != null) {
      handler.post(event);
    }
  }

  public void onStart() { post(trigger::onStart); }

  public void onStop() { post(trigger::onStop); }

  public void onMissingRtpPackets(MissingRtpPacketSequence sequence) {
    post(() -> trigger.onMissingRtpPackets(sequence));
  }

  public void onNoPacketReceivedSince(RtpPacket lastReceivedPacket, long lastPacketReceivalMillis) {
    post(() -> trigger.onNoPacketReceivedSince(lastReceivedPacket, lastPacketReceivalMillis));
  }
}
