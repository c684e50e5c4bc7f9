// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.text;

import com.google.android.exoplayer2.decoder.OutputBuffer;
import java.util.Collections;
import java.util.List;

/** Output of a subtitle decoder: a {@link Subtitle} shifted by the subsample offset. */
public abstract class SubtitleOutputBuffer extends OutputBuffer implements Subtitle {

  private Subtitle subtitle;
  private long subsampleOffsetUs;

  public void setContent(long timeUs, Subtitle subtitle, long subsampleOffsetUs) {
    this.timeUs = timeUs;
    this.subtitle = subtitle;
    this.subsampleOffsetUs = subsampleOffsetUs == Long.MAX_VALUE ? timeUs : subsampleOffsetUs;
  }

  @Override
  public int getEventTimeCount() {
    return subtitle == null ? 0 : subtitle.getEventTimeCount();
  }

  @Override
  public long getEventTime(int index) {
    return subtitle.getEventTime(index) + subsampleOffsetUs;
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    return subtitle == null ? -1 : subtitle.getNextEventTimeIndex(timeUs - subsampleOffsetUs);
  }

  @Override
  public List<Cue> getCues(long timeUs) {
    return subtitle == null ? Collections.<Cue>emptyList() : subtitle.getCues(timeUs - subsampleOffsetUs);
  }

  @Override
  public void clear() {
    super.clear();
    subtitle = null;
  }
}
