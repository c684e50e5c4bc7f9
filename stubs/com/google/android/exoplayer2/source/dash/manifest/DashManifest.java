// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.dash.manifest;

import android.net.Uri;
import com.google.android.exoplayer2.C;
import java.util.Collections;
import java.util.List;

/** A DASH MPD. The modified library adds {@link #joined} (a live manifest joined into a finished one). */
public class DashManifest {

  public final long availabilityStartTimeMs;
  public final long durationMs;
  public final long minBufferTimeMs;
  public final boolean dynamic;
  public final long minUpdatePeriodMs;
  public final long timeShiftBufferDepthMs;
  public final long suggestedPresentationDelayMs;
  public final long publishTimeMs;
  public final UtcTimingElement utcTiming;
  public final Uri location;
  /** The manifest was dynamic and has become static (all periods known). */
  public final boolean joined;

  private final List<Period> periods;

  public DashManifest(long availabilityStartTimeMs, long durationMs, long minBufferTimeMs, boolean dynamic,
      long minUpdatePeriodMs, long timeShiftBufferDepthMs, long suggestedPresentationDelayMs, long publishTimeMs,
      UtcTimingElement utcTiming, Uri location, boolean joined, List<Period> periods) {
    this.availabilityStartTimeMs = availabilityStartTimeMs;
    this.durationMs = durationMs;
    this.minBufferTimeMs = minBufferTimeMs;
    this.dynamic = dynamic;
    this.minUpdatePeriodMs = minUpdatePeriodMs;
    this.timeShiftBufferDepthMs = timeShiftBufferDepthMs;
    this.suggestedPresentationDelayMs = suggestedPresentationDelayMs;
    this.publishTimeMs = publishTimeMs;
    this.utcTiming = utcTiming;
    this.location = location;
    this.joined = joined;
    this.periods = periods == null ? Collections.<Period>emptyList() : periods;
  }

  public final int getPeriodCount() {
    return periods.size();
  }

  public final Period getPeriod(int index) {
    return periods.get(index);
  }

  /** Duration (ms) of period {@code index}, or {@link C#TIME_UNSET} when open-ended. */
  public final long getPeriodDurationMs(int index) {
    if (index == periods.size() - 1) {
      return durationMs == C.TIME_UNSET ? C.TIME_UNSET : durationMs - periods.get(index).startMs;
    }
    return periods.get(index + 1).startMs - periods.get(index).startMs;
  }

  public final long getPeriodDurationUs(int index) {
    return C.msToUs(getPeriodDurationMs(index));
  }
}
