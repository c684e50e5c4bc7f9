// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Reads data from a URI. */
public interface DataSource {

  /** Creates data sources. */
  interface Factory {
    DataSource createDataSource();
  }

  void addTransferListener(TransferListener transferListener);

  /** Opens the source; returns the number of bytes that can be read, or {@code C.LENGTH_UNSET}. */
  long open(DataSpec dataSpec) throws IOException;

  /** Reads up to {@code readLength} bytes; returns {@code C.RESULT_END_OF_INPUT} at the end. */
  int read(byte[] buffer, int offset, int readLength) throws IOException;

  Uri getUri();

  /** Response code of the last open (modified library); -1 when the source has none. */
  default int getResponseCode() {
    return -1;
  }

  default Map<String, List<String>> getResponseHeaders() {
    return Collections.emptyMap();
  }

  void close() throws IOException;
}
