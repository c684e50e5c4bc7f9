// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.TransferListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Plays several sources side by side (e.g. content plus side-loaded subtitles); the first gives the timeline. */
public final class MergingMediaSource extends BaseMediaSource {

  private final MediaSource[] mediaSources;
  private final Timeline[] timelines;
  private final MediaSourceCaller[] callers;

  public MergingMediaSource(MediaSource... mediaSources) {
    this.mediaSources = mediaSources;
    this.timelines = new Timeline[mediaSources.length];
    this.callers = new MediaSourceCaller[mediaSources.length];
  }

  @Override
  public Object getTag() {
    return mediaSources.length > 0 ? mediaSources[0].getTag() : null;
  }

  @Override
  protected void prepareSourceInternal(TransferListener mediaTransferListener) {
    for (int i = 0; i < mediaSources.length; i++) {
      final int index = i;
      callers[i] = (source, timeline) -> {
        timelines[index] = timeline;
        if (index == 0) {
          // Only the first child's timeline is awaited here. ExoPlayer publishes nothing until
          // every child has reported one, and it fails when their period counts differ.
          refreshSourceInfo(timeline);
        }
      };
      mediaSources[i].prepareSource(callers[i], mediaTransferListener);
    }
  }

  @Override
  public void maybeThrowSourceInfoRefreshError() throws IOException {
    for (MediaSource source : mediaSources) {
      source.maybeThrowSourceInfoRefreshError();
    }
  }

  @Override
  public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
    MediaPeriod[] periods = new MediaPeriod[mediaSources.length];
    for (int i = 0; i < mediaSources.length; i++) {
      // Each other child gets its first period's uid, or the given uid before its timeline
      // arrives. ExoPlayer instead picks each child's period at the index the given uid has in the
      // first timeline.
      Object uid = i == 0 || timelines[i] == null || timelines[i].getPeriodCount() == 0
          ? id.periodUid : timelines[i].getUidOfPeriod(0);
      periods[i] = mediaSources[i].createPeriod(id.copyWithPeriodUid(uid), allocator, startPositionUs);
    }
    return new MergingPeriod(periods);
  }

  @Override
  public void releasePeriod(MediaPeriod mediaPeriod) {
    MergingPeriod merging = (MergingPeriod) mediaPeriod;
    for (int i = 0; i < mediaSources.length; i++) {
      mediaSources[i].releasePeriod(merging.periods[i]);
    }
  }

  @Override
  protected void releaseSourceInternal() {
    for (int i = 0; i < mediaSources.length; i++) {
      mediaSources[i].releaseSource(callers[i]);
      timelines[i] = null;
    }
  }

  /** The tracks of all children's periods, prepared once all of them are. */
  private static final class MergingPeriod implements MediaPeriod, MediaPeriod.Callback {

    final MediaPeriod[] periods;
    private Callback callback;
    private int pending;
    private TrackGroupArray trackGroups;
    /** The periods that got a stream in the last track selection; only these count for the buffered position. */
    private final List<MediaPeriod> enabledPeriods = new ArrayList<>();

    MergingPeriod(MediaPeriod[] periods) {
      this.periods = periods;
    }

    @Override
    public void prepare(Callback callback, long positionUs) {
      this.callback = callback;
      pending = periods.length;
      for (MediaPeriod period : periods) {
        period.prepare(this, positionUs);
      }
    }

    @Override
    public void onPrepared(MediaPeriod mediaPeriod) {
      if (--pending > 0) {
        return;
      }
      int total = 0;
      for (MediaPeriod period : periods) total += period.getTrackGroups().length;
      TrackGroup[] groups = new TrackGroup[total];
      int n = 0;
      for (MediaPeriod period : periods) {
        TrackGroupArray array = period.getTrackGroups();
        for (int i = 0; i < array.length; i++) groups[n++] = array.get(i);
      }
      trackGroups = new TrackGroupArray(groups);
      callback.onPrepared(this);
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
      for (MediaPeriod period : periods) {
        period.maybeThrowPrepareError();
      }
    }

    @Override
    public TrackGroupArray getTrackGroups() {
      return trackGroups;
    }

    @Override
    public SampleStream[] selectTracks(TrackSelection[] selections, long positionUs) {
      SampleStream[] streams = new SampleStream[selections.length];
      enabledPeriods.clear();
      for (MediaPeriod period : periods) {
        TrackGroupArray groups = period.getTrackGroups();
        TrackSelection[] own = new TrackSelection[selections.length];
        for (int i = 0; i < selections.length; i++) {
          if (selections[i] != null && groups.indexOf(selections[i].getTrackGroup()) != -1) {
            own[i] = selections[i];
          }
        }
        SampleStream[] childStreams = period.selectTracks(own, positionUs);
        boolean enabled = false;
        for (int i = 0; i < selections.length; i++) {
          if (own[i] != null) streams[i] = childStreams[i];
          enabled |= own[i] != null && childStreams[i] != null;
        }
        if (enabled) enabledPeriods.add(period);
      }
      return streams;
    }

    @Override
    public long getBufferedPositionUs() {
      long min = Long.MAX_VALUE;
      for (MediaPeriod period : enabledPeriods) {
        long bufferedUs = period.getBufferedPositionUs();
        if (bufferedUs != C.TIME_END_OF_SOURCE) {
          min = Math.min(min, bufferedUs);
        }
      }
      return min == Long.MAX_VALUE ? C.TIME_END_OF_SOURCE : min;
    }

    @Override
    public long seekToUs(long positionUs) {
      // This stub seeks all children and returns the request. ExoPlayer seeks only the enabled
      // periods, returns the first one's result and throws if another differs.
      for (MediaPeriod period : periods) period.seekToUs(positionUs);
      return positionUs;
    }
  }
}
