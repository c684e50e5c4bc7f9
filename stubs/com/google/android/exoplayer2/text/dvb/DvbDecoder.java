// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.text.dvb;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.text.Subtitle;
import java.util.Collections;
import java.util.List;

/**
 * DVB subtitle decoder. Rendering DVB bitmap pages is device-side work; this stand-in decodes every
 * sample to a subtitle without cues.
 */
public final class DvbDecoder extends SimpleSubtitleDecoder {

  private final List<byte[]> initializationData;

  public DvbDecoder(List<byte[]> initializationData) {
    super("DvbDecoder");
    this.initializationData = initializationData;
  }

  @Override
  protected Subtitle decode(byte[] data, int length, boolean reset) {
    return new Subtitle() {
      @Override public int getNextEventTimeIndex(long timeUs) { return -1; }
      @Override public int getEventTimeCount() { return 0; }
      @Override public long getEventTime(int index) { throw new IndexOutOfBoundsException(); }
      @Override public List<Cue> getCues(long timeUs) { return Collections.emptyList(); }
    };
  }
}
