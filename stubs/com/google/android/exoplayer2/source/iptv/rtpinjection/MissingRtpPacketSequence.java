// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.iptv.rtpinjection;

/** A run of missing RTP packets: {@code count} packets from {@code firstSequenceNumber} in {@code cycle}. */
public final class MissingRtpPacketSequence {

  private final long cycle;
  private final int firstSequenceNumber;
  private final int count;

  public MissingRtpPacketSequence(long cycle, int firstSequenceNumber, int count) {
    this.cycle = cycle;
    this.firstSequenceNumber = firstSequenceNumber;
    this.count = count;
  }

  public long getCycle() { return cycle; }

  public int getFirstSequenceNumber() { return firstSequenceNumber; }

  public int getCount() { return count; }

  @Override
  public String toString() {
    return "MissingRtpPacketSequence{cycle=" + cycle + ", firstSeq=" + firstSequenceNumber + ", count=" + count + "}";
  }
}
