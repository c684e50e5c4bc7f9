// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An HTTP data source. */
public interface HttpDataSource extends DataSource {

  /** Creates HTTP data sources. */
  interface Factory extends DataSource.Factory {
    @Override
    HttpDataSource createDataSource();
  }

  /** Request headers, shared by the sources of a factory. */
  final class RequestProperties {
    private final Map<String, String> properties = new HashMap<>();
    private Map<String, String> snapshot;

    public synchronized void set(String name, String value) {
      snapshot = null;
      properties.put(name, value);
    }

    public synchronized void remove(String name) {
      snapshot = null;
      properties.remove(name);
    }

    public synchronized void clear() {
      snapshot = null;
      properties.clear();
    }

    public synchronized Map<String, String> getSnapshot() {
      if (snapshot == null) {
        snapshot = Collections.unmodifiableMap(new HashMap<>(properties));
      }
      return snapshot;
    }
  }

  /** An error of an HTTP transfer. */
  class HttpDataSourceException extends IOException {

    public static final int TYPE_OPEN = 1;
    public static final int TYPE_READ = 2;
    public static final int TYPE_CLOSE = 3;

    public final int type;
    public final DataSpec dataSpec;

    public HttpDataSourceException(DataSpec dataSpec, int type) {
      this.dataSpec = dataSpec;
      this.type = type;
    }

    public HttpDataSourceException(String message, DataSpec dataSpec, int type) {
      super(message);
      this.dataSpec = dataSpec;
      this.type = type;
    }

    public HttpDataSourceException(IOException cause, DataSpec dataSpec, int type) {
      super(cause);
      this.dataSpec = dataSpec;
      this.type = type;
    }

    public HttpDataSourceException(String message, IOException cause, DataSpec dataSpec, int type) {
      super(message, cause);
      this.dataSpec = dataSpec;
      this.type = type;
    }
  }

  /** The response has an unexpected content type. */
  final class InvalidContentTypeException extends HttpDataSourceException {
    public final String contentType;

    public InvalidContentTypeException(String contentType, DataSpec dataSpec) {
      super("Invalid content type: " + contentType, dataSpec, TYPE_OPEN);
      this.contentType = contentType;
    }
  }

  /** The response code is not 2xx. */
  final class InvalidResponseCodeException extends HttpDataSourceException {
    public final int responseCode;
    public final String responseMessage;
    public final Map<String, List<String>> headerFields;
    /** The error response's body, when it was read (else empty). */
    public final byte[] responseBody;

    public InvalidResponseCodeException(int responseCode, String responseMessage,
        Map<String, List<String>> headerFields, DataSpec dataSpec, byte[] responseBody) {
      super("Response code: " + responseCode, dataSpec, TYPE_OPEN);
      this.responseCode = responseCode;
      this.responseMessage = responseMessage;
      this.headerFields = headerFields;
      this.responseBody = responseBody == null ? new byte[0] : responseBody;
    }
  }

  @Override
  long open(DataSpec dataSpec) throws HttpDataSourceException;

  @Override
  void close() throws HttpDataSourceException;

  @Override
  int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException;

  void setRequestProperty(String name, String value);

  void clearRequestProperty(String name);

  void clearAllRequestProperties();

  @Override
  int getResponseCode();

  @Override
  Map<String, List<String>> getResponseHeaders();

  /** Registers the listener told about redirects (modified library). */
  void setRedirectListener(HttpRedirectListener listener);
}
