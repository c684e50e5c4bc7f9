// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source;

import android.util.Pair;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.TransferListener;
import java.util.ArrayList;
import java.util.List;

/** Plays its child sources one after the other. Children can be added and removed at any time. */
public final class ConcatenatingMediaSource extends BaseMediaSource {

  private static final class Child implements MediaSourceCaller {
    final MediaSource source;
    final Object uid;
    /** Null until the source publishes; the concatenated timeline masks it with a placeholder window. */
    Timeline timeline;
    boolean placeholder;
    ConcatenatingMediaSource owner;

    Child(MediaSource source, Object uid) {
      this.source = source;
      this.uid = uid;
    }

    @Override
    public void onSourceInfoRefreshed(MediaSource source, Timeline timeline) {
      this.timeline = timeline;
      owner.publish();
    }
  }

  private final List<Child> children = new ArrayList<>();
  private TransferListener transferListener;
  private boolean prepared;

  public ConcatenatingMediaSource(MediaSource... mediaSources) {
    for (MediaSource source : mediaSources) {
      addMediaSource(source);
    }
  }

  public synchronized void addMediaSource(MediaSource mediaSource) {
    addMediaSource(children.size(), mediaSource);
  }

  public synchronized void addMediaSource(int index, MediaSource mediaSource) {
    Child child = new Child(mediaSource, new Object());
    child.owner = this;
    children.add(index, child);
    if (prepared) {
      // Prepares the child and republishes at once on the calling thread, and removal releases the
      // same way; ExoPlayer passes playlist changes to the playback thread by message.
      mediaSource.prepareSource(child, transferListener);
      publish();
    }
  }

  public synchronized MediaSource removeMediaSource(int index) {
    Child child = children.remove(index);
    if (prepared) {
      child.source.releaseSource(child);
      publish();
    }
    return child.source;
  }

  public synchronized MediaSource getMediaSource(int index) {
    return children.get(index).source;
  }

  public synchronized int getSize() {
    return children.size();
  }

  @Override
  protected synchronized void prepareSourceInternal(TransferListener mediaTransferListener) {
    transferListener = mediaTransferListener;
    prepared = true;
    for (Child child : new ArrayList<>(children)) {
      child.source.prepareSource(child, mediaTransferListener);
    }
    publish();
  }

  @Override
  public void maybeThrowSourceInfoRefreshError() throws java.io.IOException {
    for (Child child : new ArrayList<>(children)) {
      child.source.maybeThrowSourceInfoRefreshError();
    }
  }

  private void publish() {
    if (prepared) {
      refreshSourceInfo(new ConcatenatedTimeline(children));
    }
  }

  @Override
  public synchronized MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
    @SuppressWarnings("unchecked")
    Pair<Object, Object> uid = (Pair<Object, Object>) id.periodUid;
    for (Child child : children) {
      if (child.uid == uid.first) {
        MediaPeriodId childId = id.copyWithPeriodUid(uid.second);
        MaskingMediaPeriod period = new MaskingMediaPeriod(child.source, childId, allocator, startPositionUs);
        period.createPeriod(childId);
        return period;
      }
    }
    throw new IllegalStateException("No child for period " + id.periodUid);
  }

  @Override
  public void releasePeriod(MediaPeriod mediaPeriod) {
    ((MaskingMediaPeriod) mediaPeriod).releasePeriod();
  }

  @Override
  protected synchronized void releaseSourceInternal() {
    for (Child child : children) {
      child.source.releaseSource(child);
      child.timeline = null;
    }
    prepared = false;
  }

  /**
   * Windows follow the children's order only; ExoPlayer's concatenated timeline also carries a
   * shuffle order, which this stub has no counterpart for.
   */
  private static final class ConcatenatedTimeline extends Timeline {

    private final List<Child> children = new ArrayList<>();

    /**
     * Keeps the children's timelines as they are now. As the engine's masking, a child that has not
     * published yet has one placeholder window (dynamic, duration unset, the child's tag), so window
     * indices match the children from the first timeline on.
     */
    ConcatenatedTimeline(List<Child> children) {
      for (Child c : children) {
        Child copy = new Child(c.source, c.uid);
        copy.placeholder = c.timeline == null;
        copy.timeline = copy.placeholder
            ? new SinglePeriodTimeline(C.TIME_UNSET, false, true, c.source.getTag()) : c.timeline;
        this.children.add(copy);
      }
    }

    @Override
    public int getWindowCount() {
      int n = 0;
      for (Child c : children) n += c.timeline.getWindowCount();
      return n;
    }

    @Override
    public int getPeriodCount() {
      int n = 0;
      for (Child c : children) n += c.timeline.getPeriodCount();
      return n;
    }

    @Override
    public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
      int periodOffset = 0;
      for (Child c : children) {
        int count = c.timeline.getWindowCount();
        if (windowIndex < count) {
          c.timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
          window.isPlaceholder = c.placeholder;
          window.firstPeriodIndex += periodOffset;
          window.lastPeriodIndex += periodOffset;
          return window;
        }
        windowIndex -= count;
        periodOffset += c.timeline.getPeriodCount();
      }
      throw new IndexOutOfBoundsException();
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
      int windowOffset = 0;
      for (Child c : children) {
        int count = c.timeline.getPeriodCount();
        if (periodIndex < count) {
          c.timeline.getPeriod(periodIndex, period, setIds);
          period.windowIndex += windowOffset;
          if (setIds) {
            period.uid = Pair.create(c.uid, period.uid);
          }
          return period;
        }
        periodIndex -= count;
        windowOffset += c.timeline.getWindowCount();
      }
      throw new IndexOutOfBoundsException();
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
      if (!(uid instanceof Pair)) {
        return C.INDEX_UNSET;
      }
      Pair<?, ?> pair = (Pair<?, ?>) uid;
      int offset = 0;
      for (Child c : children) {
        if (c.uid == pair.first) {
          int index = c.timeline.getIndexOfPeriod(pair.second);
          // A placeholder's period, once the child has published: its first.
          if (index == C.INDEX_UNSET && pair.second == SinglePeriodTimeline.UID) {
            index = 0;
          }
          return index == C.INDEX_UNSET ? C.INDEX_UNSET : offset + index;
        }
        offset += c.timeline.getPeriodCount();
      }
      return C.INDEX_UNSET;
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
      for (Child c : children) {
        int count = c.timeline.getPeriodCount();
        if (periodIndex < count) {
          return Pair.create(c.uid, c.timeline.getUidOfPeriod(periodIndex));
        }
        periodIndex -= count;
      }
      throw new IndexOutOfBoundsException();
    }
  }
}
