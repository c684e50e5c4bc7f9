// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import java.io.IOException;

/** The samples of one selected track, read by a renderer. */
public interface SampleStream {

  boolean isReady();

  void maybeThrowError() throws IOException;

  /** Returns a {@code C.RESULT_*} value. */
  int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired);

  int skipData(long positionUs);
}
