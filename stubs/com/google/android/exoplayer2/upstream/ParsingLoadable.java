// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Loads a resource and parses it into a {@code T}. */
public final class ParsingLoadable<T> implements Loader.Loadable {

  /** Parses a loaded resource. */
  public interface Parser<T> {
    T parse(Uri uri, InputStream inputStream) throws IOException;
  }

  public final DataSpec dataSpec;
  public final int type;

  private final DataSource dataSource;
  private final Parser<? extends T> parser;
  private volatile T result;
  private volatile long bytesLoaded;
  private volatile Uri uri;
  private volatile Map<String, List<String>> responseHeaders = Collections.emptyMap();
  private volatile int responseCode = -1;

  public ParsingLoadable(DataSource dataSource, Uri uri, int type, Parser<? extends T> parser) {
    this(dataSource, new DataSpec(uri, DataSpec.FLAG_ALLOW_GZIP), type, parser);
  }

  public ParsingLoadable(DataSource dataSource, DataSpec dataSpec, int type, Parser<? extends T> parser) {
    this.dataSource = dataSource;
    this.dataSpec = dataSpec;
    this.type = type;
    this.parser = parser;
    this.uri = dataSpec.uri;
  }

  public T getResult() { return result; }

  public long bytesLoaded() { return bytesLoaded; }

  /** URI the data came from (after redirects, when the source tells). */
  public Uri getUri() { return uri; }

  public Map<String, List<String>> getResponseHeaders() { return responseHeaders; }

  public int getResponseCode() { return responseCode; }

  @Override
  public void cancelLoad() {}

  @Override
  public void load() throws IOException {
    final long[] count = new long[1];
    InputStream in = new InputStream() {
      private final byte[] one = new byte[1];

      @Override
      public int read() throws IOException {
        int n = read(one, 0, 1);
        return n == -1 ? -1 : one[0] & 0xFF;
      }

      @Override
      public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = dataSource.read(buffer, offset, length);
        if (n == com.google.android.exoplayer2.C.RESULT_END_OF_INPUT) {
          return -1;
        }
        count[0] += n;
        return n;
      }
    };
    try {
      // Opened before parsing, so a connection or response error comes out as itself.
      dataSource.open(dataSpec);
      Uri sourceUri = dataSource.getUri();
      if (sourceUri != null) {
        uri = sourceUri;
      }
      responseHeaders = dataSource.getResponseHeaders();
      responseCode = dataSource.getResponseCode();
      result = parser.parse(uri, in);
    } finally {
      bytesLoaded = count[0];
      dataSource.close();
    }
  }
}
