// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source;

import android.os.Handler;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.TransferListener;
import java.io.IOException;

/** A source of media: gives a {@link Timeline} and creates the {@link MediaPeriod}s of its periods. */
public interface MediaSource {

  /** Told when the source's timeline changes. */
  interface MediaSourceCaller {
    void onSourceInfoRefreshed(MediaSource source, Timeline timeline);
  }

  /** Identifies a period to create. */
  final class MediaPeriodId {

    public final Object periodUid;
    public final int adGroupIndex;
    public final int adIndexInAdGroup;
    public final long windowSequenceNumber;

    public MediaPeriodId(Object periodUid) {
      this(periodUid, C.INDEX_UNSET, C.INDEX_UNSET, C.INDEX_UNSET);
    }

    public MediaPeriodId(Object periodUid, long windowSequenceNumber) {
      this(periodUid, C.INDEX_UNSET, C.INDEX_UNSET, windowSequenceNumber);
    }

    public MediaPeriodId(Object periodUid, int adGroupIndex, int adIndexInAdGroup, long windowSequenceNumber) {
      this.periodUid = periodUid;
      this.adGroupIndex = adGroupIndex;
      this.adIndexInAdGroup = adIndexInAdGroup;
      this.windowSequenceNumber = windowSequenceNumber;
    }

    public MediaPeriodId copyWithPeriodUid(Object newPeriodUid) {
      // This stub always builds a new id, whereas ExoPlayer returns this same id when the new uid
      // is equal.
      return new MediaPeriodId(newPeriodUid, adGroupIndex, adIndexInAdGroup, windowSequenceNumber);
    }

    public boolean isAd() {
      return adGroupIndex != C.INDEX_UNSET;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof MediaPeriodId)) return false;
      MediaPeriodId o = (MediaPeriodId) obj;
      // A null period uid is allowed in this stub's equals and hashCode. ExoPlayer calls methods
      // on the uid and so throws on null.
      return (periodUid == null ? o.periodUid == null : periodUid.equals(o.periodUid))
          && adGroupIndex == o.adGroupIndex && adIndexInAdGroup == o.adIndexInAdGroup
          && windowSequenceNumber == o.windowSequenceNumber;
    }

    @Override
    public int hashCode() {
      int h = 527 + (periodUid == null ? 0 : periodUid.hashCode());
      h = 31 * h + adGroupIndex;
      h = 31 * h + adIndexInAdGroup;
      return 31 * h + (int) windowSequenceNumber;
    }
  }

  Object getTag();

  void addEventListener(Handler handler, MediaSourceEventListener eventListener);

  void removeEventListener(MediaSourceEventListener eventListener);

  void prepareSource(MediaSourceCaller caller, TransferListener mediaTransferListener);

  void maybeThrowSourceInfoRefreshError() throws IOException;

  MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs);

  void releasePeriod(MediaPeriod mediaPeriod);

  void releaseSource(MediaSourceCaller caller);
}
