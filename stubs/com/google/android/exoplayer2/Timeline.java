// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.util.Util;

/**
 * The structure of the media being played: windows (what the user can seek in) made of periods
 * (the pieces the media sources load).
 */
public abstract class Timeline {

  /** A window of the timeline. */
  public static final class Window {

    /**
     * An ads state is not compared here, unlike ExoPlayer, whose Period.equals also compares
     * adPlaybackState.
     */
    public Object tag;
    public Object manifest;
    public long presentationStartTimeMs;
    public long windowStartTimeMs;
    public boolean isSeekable;
    public boolean isDynamic;
    public long defaultPositionUs;
    public long durationUs;
    public int firstPeriodIndex;
    public int lastPeriodIndex;
    public long positionInFirstPeriodUs;
    /** Whether the window stands for a source that has not published its timeline yet. */
    public boolean isPlaceholder;

    public Window set(Object tag, Object manifest, long presentationStartTimeMs, long windowStartTimeMs,
        boolean isSeekable, boolean isDynamic, long defaultPositionUs, long durationUs,
        int firstPeriodIndex, int lastPeriodIndex, long positionInFirstPeriodUs) {
      this.tag = tag;
      this.manifest = manifest;
      this.presentationStartTimeMs = presentationStartTimeMs;
      this.windowStartTimeMs = windowStartTimeMs;
      this.isSeekable = isSeekable;
      this.isDynamic = isDynamic;
      this.defaultPositionUs = defaultPositionUs;
      this.durationUs = durationUs;
      this.firstPeriodIndex = firstPeriodIndex;
      this.lastPeriodIndex = lastPeriodIndex;
      this.positionInFirstPeriodUs = positionInFirstPeriodUs;
      this.isPlaceholder = false;
      return this;
    }

    public long getDefaultPositionMs() { return C.usToMs(defaultPositionUs); }
    public long getDefaultPositionUs() { return defaultPositionUs; }
    public long getDurationMs() { return C.usToMs(durationUs); }
    public long getDurationUs() { return durationUs; }
    public long getPositionInFirstPeriodMs() { return C.usToMs(positionInFirstPeriodUs); }
    public long getPositionInFirstPeriodUs() { return positionInFirstPeriodUs; }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof Window)) return false;
      Window o = (Window) obj;
      return Util.areEqual(tag, o.tag) && Util.areEqual(manifest, o.manifest)
          && presentationStartTimeMs == o.presentationStartTimeMs && windowStartTimeMs == o.windowStartTimeMs
          && isSeekable == o.isSeekable && isDynamic == o.isDynamic && defaultPositionUs == o.defaultPositionUs
          && durationUs == o.durationUs && firstPeriodIndex == o.firstPeriodIndex
          && lastPeriodIndex == o.lastPeriodIndex && positionInFirstPeriodUs == o.positionInFirstPeriodUs;
    }

    @Override
    public int hashCode() {
      int h = tag == null ? 0 : tag.hashCode();
      h = 31 * h + (manifest == null ? 0 : manifest.hashCode());
      h = 31 * h + (int) (windowStartTimeMs ^ (windowStartTimeMs >>> 32));
      h = 31 * h + (isDynamic ? 1 : 0);
      h = 31 * h + (int) (durationUs ^ (durationUs >>> 32));
      h = 31 * h + firstPeriodIndex;
      return 31 * h + lastPeriodIndex;
    }
  }

  /** A period of the timeline. */
  public static final class Period {

    public Object id;
    public Object uid;
    public int windowIndex;
    public long durationUs;
    public long positionInWindowUs;
    /** The ads of the period (set by the timeline of content with ads). */
    public AdPlaybackState adPlaybackState = AdPlaybackState.NONE;

    public Period set(Object id, Object uid, int windowIndex, long durationUs, long positionInWindowUs) {
      this.adPlaybackState = AdPlaybackState.NONE;
      this.id = id;
      this.uid = uid;
      this.windowIndex = windowIndex;
      this.durationUs = durationUs;
      this.positionInWindowUs = positionInWindowUs;
      return this;
    }

    public long getDurationMs() { return C.usToMs(durationUs); }
    public long getDurationUs() { return durationUs; }
    public long getPositionInWindowMs() { return C.usToMs(positionInWindowUs); }
    public long getPositionInWindowUs() { return positionInWindowUs; }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof Period)) return false;
      Period o = (Period) obj;
      return Util.areEqual(id, o.id) && Util.areEqual(uid, o.uid) && windowIndex == o.windowIndex
          && durationUs == o.durationUs && positionInWindowUs == o.positionInWindowUs;
    }

    @Override
    public int hashCode() {
      int h = id == null ? 0 : id.hashCode();
      h = 31 * h + (uid == null ? 0 : uid.hashCode());
      h = 31 * h + windowIndex;
      h = 31 * h + (int) (durationUs ^ (durationUs >>> 32));
      return 31 * h + (int) (positionInWindowUs ^ (positionInWindowUs >>> 32));
    }
  }

  /** A timeline with no windows and no periods. */
  public static final Timeline EMPTY = new Timeline() {
    @Override public int getWindowCount() { return 0; }
    @Override public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
      throw new IndexOutOfBoundsException();
    }
    @Override public int getPeriodCount() { return 0; }
    @Override public Period getPeriod(int periodIndex, Period period, boolean setIds) {
      throw new IndexOutOfBoundsException();
    }
    @Override public int getIndexOfPeriod(Object uid) { return C.INDEX_UNSET; }
    @Override public Object getUidOfPeriod(int periodIndex) { throw new IndexOutOfBoundsException(); }
  };

  public abstract int getWindowCount();

  public abstract Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs);

  public abstract int getPeriodCount();

  public abstract Period getPeriod(int periodIndex, Period period, boolean setIds);

  public abstract int getIndexOfPeriod(Object uid);

  public abstract Object getUidOfPeriod(int periodIndex);

  public final boolean isEmpty() {
    return getWindowCount() == 0;
  }

  public final Window getWindow(int windowIndex, Window window) {
    return getWindow(windowIndex, window, 0);
  }

  public final Period getPeriod(int periodIndex, Period period) {
    return getPeriod(periodIndex, period, false);
  }

  public int getFirstWindowIndex(boolean shuffleModeEnabled) {
    return isEmpty() ? C.INDEX_UNSET : 0;
  }

  public int getLastWindowIndex(boolean shuffleModeEnabled) {
    return isEmpty() ? C.INDEX_UNSET : getWindowCount() - 1;
  }

  /**
   * Steps forward in plain order and gives C.INDEX_UNSET after the last window, unlike ExoPlayer,
   * whose getNextWindowIndex also takes a repeat mode and shuffle flag and can repeat or wrap to
   * the first window.
   */
  public int getNextWindowIndex(int windowIndex) {
    return windowIndex + 1 < getWindowCount() ? windowIndex + 1 : C.INDEX_UNSET;
  }

  public int getPreviousWindowIndex(int windowIndex) {
    return windowIndex > 0 ? windowIndex - 1 : C.INDEX_UNSET;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof Timeline)) return false;
    Timeline other = (Timeline) obj;
    if (other.getWindowCount() != getWindowCount() || other.getPeriodCount() != getPeriodCount()) {
      return false;
    }
    Window w1 = new Window();
    Window w2 = new Window();
    for (int i = 0; i < getWindowCount(); i++) {
      if (!getWindow(i, w1).equals(other.getWindow(i, w2))) return false;
    }
    Period p1 = new Period();
    Period p2 = new Period();
    for (int i = 0; i < getPeriodCount(); i++) {
      if (!getPeriod(i, p1, true).equals(other.getPeriod(i, p2, true))) return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    Window w = new Window();
    Period p = new Period();
    int h = 7 + getWindowCount();
    for (int i = 0; i < getWindowCount(); i++) h = 31 * h + getWindow(i, w).hashCode();
    h = 31 * h + getPeriodCount();
    for (int i = 0; i < getPeriodCount(); i++) h = 31 * h + getPeriod(i, p, true).hashCode();
    return h;
  }
}
