// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Assertions;
import java.util.Arrays;

/**
 * Tracks of one adaptation group. The modified library adds the group's {@link #id}, the ids of its
 * trick-play groups and, for a group carried inside another (e.g. CEA-608 in video), the index of that
 * group.
 */
public final class TrackGroup {

  public final int length;
  /** Id of the group (e.g. the DASH adaptation set id), or null. */
  public final String id;
  /** Ids of the trick-play groups that go with this one (empty when none). */
  public final int[] trickModeIds;
  /** Index of the group this one is embedded in, or {@link C#INDEX_UNSET}. */
  public final int embeddedTrackGroupIndex;

  private final Format[] formats;
  private int hashCode;

  public TrackGroup(Format... formats) {
    this(null, new int[0], C.INDEX_UNSET, formats);
  }

  public TrackGroup(String id, int[] trickModeIds, int embeddedTrackGroupIndex, Format... formats) {
    Assertions.checkState(formats.length > 0);
    this.id = id;
    this.trickModeIds = trickModeIds == null ? new int[0] : trickModeIds;
    this.embeddedTrackGroupIndex = embeddedTrackGroupIndex;
    this.formats = formats;
    this.length = formats.length;
  }

  public Format getFormat(int index) {
    return formats[index];
  }

  /** Index of {@code format} (by identity), or {@link C#INDEX_UNSET}. */
  public int indexOf(Format format) {
    for (int i = 0; i < formats.length; i++) {
      if (format == formats[i]) {
        return i;
      }
    }
    return C.INDEX_UNSET;
  }

  @Override
  public int hashCode() {
    if (hashCode == 0) {
      int h = 17 + Arrays.hashCode(formats);
      h = 31 * h + (id == null ? 0 : id.hashCode());
      hashCode = 31 * h + Arrays.hashCode(trickModeIds);
    }
    return hashCode;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    TrackGroup o = (TrackGroup) obj;
    return length == o.length && Arrays.equals(formats, o.formats)
        && (id == null ? o.id == null : id.equals(o.id)) && Arrays.equals(trickModeIds, o.trickModeIds)
        && embeddedTrackGroupIndex == o.embeddedTrackGroupIndex;
  }
}
