// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/** Writes data (e.g. into a cache). */
public interface DataSink {

  /** Creates sinks. */
  interface Factory {
    DataSink createDataSink();
  }

  void open(DataSpec dataSpec) throws IOException;

  void write(byte[] buffer, int offset, int length) throws IOException;

  void close() throws IOException;
}
