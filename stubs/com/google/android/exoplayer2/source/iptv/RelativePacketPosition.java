// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.iptv;

/** Where an RTP packet sits relative to a reference packet: its sequence-number cycle and whether it comes after. */
public final class RelativePacketPosition {

  /** The packet comes after the reference packet. */
  public boolean after = true;
  /** Cycle (wrap-around count of the 16-bit sequence number) of the packet. */
  public long packetSeqCycle;

  @Override
  public String toString() {
    return "RelativePacketPosition{after=" + after + ", packetSeqCycle=" + packetSeqCycle + "}";
  }
}
