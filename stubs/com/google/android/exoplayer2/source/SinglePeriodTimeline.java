// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.util.Assertions;

/** A timeline with one window of one period. */
public final class SinglePeriodTimeline extends Timeline {

  static final Object UID = new Object();

  private final long durationUs;
  private final long windowStartTimeMs;
  private final long defaultPositionUs;
  private final boolean isSeekable;
  private final boolean isDynamic;
  private final Object tag;
  private final Object manifest;

  public SinglePeriodTimeline(long durationUs, boolean isSeekable, boolean isDynamic, Object tag) {
    this(durationUs, C.TIME_UNSET, 0, isSeekable, isDynamic, tag, null);
  }

  public SinglePeriodTimeline(long durationUs, long windowStartTimeMs, long defaultPositionUs,
      boolean isSeekable, boolean isDynamic, Object tag, Object manifest) {
    this.durationUs = durationUs;
    this.windowStartTimeMs = windowStartTimeMs;
    this.defaultPositionUs = defaultPositionUs;
    this.isSeekable = isSeekable;
    this.isDynamic = isDynamic;
    this.tag = tag;
    this.manifest = manifest;
  }

  @Override
  public int getWindowCount() {
    return 1;
  }

  @Override
  public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
    Assertions.checkIndex(windowIndex, 0, 1);
    // This stub ignores defaultPositionProjectionUs, whereas ExoPlayer's class adds it to the
    // default position of a dynamic window and gives an unset position when that passes the
    // window's duration.
    return window.set(tag, manifest, C.TIME_UNSET, windowStartTimeMs, isSeekable, isDynamic,
        defaultPositionUs, durationUs, 0, 0, 0);
  }

  @Override
  public int getPeriodCount() {
    return 1;
  }

  @Override
  public Period getPeriod(int periodIndex, Period period, boolean setIds) {
    Assertions.checkIndex(periodIndex, 0, 1);
    Object uid = setIds ? UID : null;
    return period.set(null, uid, 0, durationUs, 0);
  }

  @Override
  public int getIndexOfPeriod(Object uid) {
    return UID.equals(uid) ? 0 : C.INDEX_UNSET;
  }

  @Override
  public Object getUidOfPeriod(int periodIndex) {
    Assertions.checkIndex(periodIndex, 0, 1);
    return UID;
  }
}
