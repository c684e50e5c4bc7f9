// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.C;

/** Maps 33-bit MPEG-TS timestamps (90 kHz) to microseconds from a first sample time. */
public final class TimestampAdjuster {

  /** Passed as first sample time: no adjustment at all. */
  public static final long DO_NOT_OFFSET = Long.MAX_VALUE;

  private static final long MAX_PTS_PLUS_ONE = 0x200000000L;

  private long firstSampleTimestampUs;
  private long timestampOffsetUs;
  private volatile long lastSampleTimestampUs = C.TIME_UNSET;

  public TimestampAdjuster(long firstSampleTimestampUs) {
    setFirstSampleTimestampUs(firstSampleTimestampUs);
  }

  /** Sets the time (µs) the first adjusted sample gets, and restarts the adjustment. */
  public synchronized void setFirstSampleTimestampUs(long firstSampleTimestampUs) {
    this.firstSampleTimestampUs = firstSampleTimestampUs;
    this.timestampOffsetUs = C.TIME_UNSET;
    this.lastSampleTimestampUs = C.TIME_UNSET;
  }

  public long getFirstSampleTimestampUs() {
    return firstSampleTimestampUs;
  }

  public long getLastAdjustedTimestampUs() {
    return lastSampleTimestampUs != C.TIME_UNSET ? lastSampleTimestampUs + timestampOffsetUs
        : firstSampleTimestampUs != DO_NOT_OFFSET ? firstSampleTimestampUs : C.TIME_UNSET;
  }

  public long getTimestampOffsetUs() {
    return firstSampleTimestampUs == DO_NOT_OFFSET ? 0
        : lastSampleTimestampUs == C.TIME_UNSET ? C.TIME_UNSET : timestampOffsetUs;
  }

  public void reset() {
    lastSampleTimestampUs = C.TIME_UNSET;
  }

  /** Adjusts a 33-bit PTS, unwrapping it close to the previous one. */
  public long adjustTsTimestamp(long pts90Khz) {
    if (pts90Khz == C.TIME_UNSET) {
      return C.TIME_UNSET;
    }
    if (lastSampleTimestampUs != C.TIME_UNSET) {
      long lastPts = usToPts(lastSampleTimestampUs);
      long closestWrapCount = (lastPts + (MAX_PTS_PLUS_ONE / 2)) / MAX_PTS_PLUS_ONE;
      long ptsWrapBelow = pts90Khz + (MAX_PTS_PLUS_ONE * (closestWrapCount - 1));
      long ptsWrapAbove = pts90Khz + (MAX_PTS_PLUS_ONE * closestWrapCount);
      pts90Khz = Math.abs(ptsWrapBelow - lastPts) < Math.abs(ptsWrapAbove - lastPts) ? ptsWrapBelow : ptsWrapAbove;
    }
    return adjustSampleTimestamp(ptsToUs(pts90Khz));
  }

  public long adjustSampleTimestamp(long timeUs) {
    if (timeUs == C.TIME_UNSET) {
      return C.TIME_UNSET;
    }
    if (timestampOffsetUs == C.TIME_UNSET) {
      timestampOffsetUs = firstSampleTimestampUs == DO_NOT_OFFSET ? 0 : firstSampleTimestampUs - timeUs;
    }
    lastSampleTimestampUs = timeUs;
    return timeUs + timestampOffsetUs;
  }

  public static long ptsToUs(long pts) {
    return (pts * C.MICROS_PER_SECOND) / 90000;
  }

  public static long usToPts(long us) {
    return (us * 90000) / C.MICROS_PER_SECOND;
  }
}
