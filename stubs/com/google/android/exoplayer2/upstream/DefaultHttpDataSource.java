// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import com.google.android.exoplayer2.C;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * An {@link HttpDataSource} over {@link HttpURLConnection}. Redirects are followed here (so that the
 * {@link HttpRedirectListener} hears of each); a 307/308 answer to a request with a body is left to the
 * caller.
 */
public class DefaultHttpDataSource extends BaseDataSource implements HttpDataSource {

  public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 8 * 1000;
  public static final int DEFAULT_READ_TIMEOUT_MILLIS = 8 * 1000;

  private static final int MAX_REDIRECTS = 20;
  private static final int HTTP_STATUS_TEMPORARY_REDIRECT = 307;
  private static final int HTTP_STATUS_PERMANENT_REDIRECT = 308;

  private final String userAgent;
  private final int connectTimeoutMillis;
  private final int readTimeoutMillis;
  private final boolean allowCrossProtocolRedirects;
  private final RequestProperties defaultRequestProperties;
  private final RequestProperties requestProperties;
  private final SSLSocketFactory sslSocketFactory;

  private HttpRedirectListener redirectListener;
  private DataSpec dataSpec;
  private HttpURLConnection connection;
  private InputStream inputStream;
  private boolean opened;
  private int responseCode;
  private long bytesToSkip;
  private long bytesToRead;
  private long bytesSkipped;
  private long bytesRead;

  public DefaultHttpDataSource(String userAgent) {
    this(userAgent, DEFAULT_CONNECT_TIMEOUT_MILLIS, DEFAULT_READ_TIMEOUT_MILLIS, false, null, null);
  }

  public DefaultHttpDataSource(String userAgent, int connectTimeoutMillis, int readTimeoutMillis,
      boolean allowCrossProtocolRedirects, RequestProperties defaultRequestProperties,
      SSLSocketFactory sslSocketFactory) {
    super(/* isNetwork= */ true);
    this.userAgent = userAgent;
    this.connectTimeoutMillis = connectTimeoutMillis;
    this.readTimeoutMillis = readTimeoutMillis;
    this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    this.defaultRequestProperties = defaultRequestProperties;
    this.requestProperties = new RequestProperties();
    this.sslSocketFactory = sslSocketFactory;
  }

  @Override
  public Uri getUri() {
    return connection == null ? null : Uri.parse(connection.getURL().toString());
  }

  @Override
  public int getResponseCode() {
    return connection == null || responseCode <= 0 ? -1 : responseCode;
  }

  @Override
  public Map<String, List<String>> getResponseHeaders() {
    return connection == null ? Collections.<String, List<String>>emptyMap() : connection.getHeaderFields();
  }

  @Override
  public void setRequestProperty(String name, String value) {
    requestProperties.set(name, value);
  }

  @Override
  public void clearRequestProperty(String name) {
    requestProperties.remove(name);
  }

  @Override
  public void clearAllRequestProperties() {
    requestProperties.clear();
  }

  @Override
  public void setRedirectListener(HttpRedirectListener listener) {
    this.redirectListener = listener;
  }

  @Override
  public long open(DataSpec dataSpec) throws HttpDataSourceException {
    return open(dataSpec, false);
  }

  /**
   * Opens {@code dataSpec}. With {@code enableErrorResponseBody}, the body of a non-2xx answer is read
   * into {@link InvalidResponseCodeException#responseBody} (modified library).
   */
  public long open(DataSpec dataSpec, boolean enableErrorResponseBody) throws HttpDataSourceException {
    this.dataSpec = dataSpec;
    this.bytesRead = 0;
    this.bytesSkipped = 0;
    transferInitializing(dataSpec);
    try {
      connection = makeConnection(dataSpec);
    } catch (IOException e) {
      throw new HttpDataSourceException("Unable to connect to " + dataSpec.uri, e, dataSpec,
          HttpDataSourceException.TYPE_OPEN);
    }

    try {
      responseCode = connection.getResponseCode();
    } catch (IOException e) {
      closeConnectionQuietly();
      throw new HttpDataSourceException("Unable to connect to " + dataSpec.uri, e, dataSpec,
          HttpDataSourceException.TYPE_OPEN);
    }
    String responseMessage;
    try {
      responseMessage = connection.getResponseMessage();
    } catch (IOException e) {
      responseMessage = null;
    }

    if (responseCode < 200 || responseCode > 299) {
      Map<String, List<String>> headers = connection.getHeaderFields();
      byte[] body = null;
      if (enableErrorResponseBody) {
        body = readErrorBody(connection);
      }
      closeConnectionQuietly();
      // For a 416 answer ExoPlayer also sets a DataSourceException with reason
      // POSITION_OUT_OF_RANGE as this exception's cause, which callers can test for; this stub
      // leaves the cause unset.
      throw new InvalidResponseCodeException(responseCode, responseMessage, headers, dataSpec, body);
    }

    // No content-type check is made here; ExoPlayer, when given a content-type predicate, closes
    // the connection and throws InvalidContentTypeException for a type it rejects.
    bytesToSkip = responseCode == 200 && dataSpec.position != 0 ? dataSpec.position : 0;
    boolean isCompressed = "gzip".equalsIgnoreCase(connection.getHeaderField("Content-Encoding"));
    if (!isCompressed) {
      if (dataSpec.length != C.LENGTH_UNSET) {
        bytesToRead = dataSpec.length;
      } else {
        // Only Content-Length is read; ExoPlayer also parses a Content-Range header and takes the
        // larger length when the two differ, so a 206 answer with only Content-Range has a known
        // length there but C.LENGTH_UNSET here.
        long contentLength = parseContentLength(connection.getHeaderField("Content-Length"));
        bytesToRead = contentLength != C.LENGTH_UNSET ? contentLength - bytesToSkip : C.LENGTH_UNSET;
      }
    } else {
      bytesToRead = dataSpec.length;
    }

    try {
      inputStream = connection.getInputStream();
    } catch (IOException e) {
      closeConnectionQuietly();
      throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
    }

    opened = true;
    transferStarted(dataSpec);
    return bytesToRead;
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
    try {
      skipInternal();
      return readInternal(buffer, offset, readLength);
    } catch (IOException e) {
      throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_READ);
    }
  }

  @Override
  public void close() throws HttpDataSourceException {
    try {
      if (inputStream != null) {
        try {
          // ExoPlayer first ends a partly read stream on Android API 19 and 20, where closing it
          // can otherwise block while the rest of the response is read; this stub closes it
          // directly, so on those versions close() can block.
          inputStream.close();
        } catch (IOException e) {
          throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_CLOSE);
        }
      }
    } finally {
      inputStream = null;
      closeConnectionQuietly();
      if (opened) {
        opened = false;
        transferEnded();
      }
    }
  }

  /** The current connection, or null. */
  protected final HttpURLConnection getConnection() {
    return connection;
  }

  /** Bytes still to read, or {@code C.LENGTH_UNSET} when unknown. */
  protected final long bytesRemaining() {
    return bytesToRead == C.LENGTH_UNSET ? bytesToRead : bytesToRead - bytesRead;
  }

  protected final long bytesRead() {
    return bytesRead;
  }

  /** Called for each redirect followed; tells the redirect listener (modified library). */
  protected void onRedirect(int responseCode, URL from, URL to) {
    HttpRedirectListener listener = redirectListener;
    if (listener != null) {
      listener.onRedirect(responseCode, from, to);
    }
  }

  private HttpURLConnection makeConnection(DataSpec dataSpec) throws IOException {
    URL url = new URL(dataSpec.uri.toString());
    byte[] httpBody = dataSpec.httpBody;
    long position = dataSpec.position;
    long length = dataSpec.length;
    boolean allowGzip = dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP);
    int redirectCount = 0;
    // This loop always follows redirects itself; ExoPlayer does so only when cross-protocol
    // redirects are allowed and otherwise lets HttpURLConnection follow them, which does not
    // switch between http and https, so there such a redirect fails as an
    // InvalidResponseCodeException rather than as the ProtocolException thrown by redirectTarget
    // here.
    while (redirectCount++ <= MAX_REDIRECTS) {
      HttpURLConnection connection = makeConnection(url, httpBody, position, length, allowGzip);
      int code = connection.getResponseCode();
      String location = connection.getHeaderField("Location");
      boolean isRedirect = code == HttpURLConnection.HTTP_MULT_CHOICE || code == HttpURLConnection.HTTP_MOVED_PERM
          || code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_SEE_OTHER
          || code == HTTP_STATUS_TEMPORARY_REDIRECT || code == HTTP_STATUS_PERMANENT_REDIRECT;
      if (!isRedirect) {
        return connection;
      }
      if (httpBody != null && (code == HTTP_STATUS_TEMPORARY_REDIRECT || code == HTTP_STATUS_PERMANENT_REDIRECT)) {
        // The body must be sent again: left to the caller.
        return connection;
      }
      connection.disconnect();
      URL to = redirectTarget(url, location);
      onRedirect(code, url, to);
      url = to;
      if (httpBody != null) {
        // 300-303 answers to a POST continue as GET.
        httpBody = null;
      }
    }
    throw new NoRouteToHostException("Too many redirects: " + redirectCount);
  }

  private URL redirectTarget(URL originalUrl, String location) throws IOException {
    if (location == null) {
      throw new ProtocolException("Null location redirect");
    }
    URL url = new URL(originalUrl, location);
    String protocol = url.getProtocol();
    if (!"https".equals(protocol) && !"http".equals(protocol)) {
      throw new ProtocolException("Unsupported protocol redirect: " + protocol);
    }
    if (!allowCrossProtocolRedirects && !protocol.equals(originalUrl.getProtocol())) {
      throw new ProtocolException("Disallowed cross-protocol redirect (" + originalUrl.getProtocol() + " to "
          + protocol + ")");
    }
    return url;
  }

  private HttpURLConnection makeConnection(URL url, byte[] httpBody, long position, long length,
      boolean allowGzip) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    if (sslSocketFactory != null && connection instanceof HttpsURLConnection) {
      ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
    }
    connection.setConnectTimeout(connectTimeoutMillis);
    connection.setReadTimeout(readTimeoutMillis);
    if (defaultRequestProperties != null) {
      for (Map.Entry<String, String> property : defaultRequestProperties.getSnapshot().entrySet()) {
        connection.setRequestProperty(property.getKey(), property.getValue());
      }
    }
    for (Map.Entry<String, String> property : requestProperties.getSnapshot().entrySet()) {
      connection.setRequestProperty(property.getKey(), property.getValue());
    }
    if (!(position == 0 && length == C.LENGTH_UNSET)) {
      String rangeRequest = "bytes=" + position + "-";
      if (length != C.LENGTH_UNSET) {
        rangeRequest += (position + length - 1);
      }
      connection.setRequestProperty("Range", rangeRequest);
    }
    if (userAgent != null) {
      connection.setRequestProperty("User-Agent", userAgent);
    }
    connection.setRequestProperty("Accept-Encoding", allowGzip ? "gzip" : "identity");
    connection.setInstanceFollowRedirects(false);
    connection.setDoOutput(httpBody != null);
    connection.setRequestMethod(httpBody != null ? "POST" : "GET");
    if (httpBody != null) {
      connection.setFixedLengthStreamingMode(httpBody.length);
      connection.connect();
      OutputStream os = connection.getOutputStream();
      os.write(httpBody);
      os.close();
    } else {
      connection.connect();
    }
    return connection;
  }

  private static byte[] readErrorBody(HttpURLConnection connection) {
    InputStream errorStream = connection.getErrorStream();
    if (errorStream == null) {
      return new byte[0];
    }
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int n;
      while ((n = errorStream.read(buffer)) != -1) {
        out.write(buffer, 0, n);
      }
      return out.toByteArray();
    } catch (IOException e) {
      return new byte[0];
    } finally {
      try {
        errorStream.close();
      } catch (IOException e) {
        // Ignore.
      }
    }
  }

  private static long parseContentLength(String contentLength) {
    if (contentLength == null || contentLength.isEmpty()) {
      return C.LENGTH_UNSET;
    }
    try {
      return Long.parseLong(contentLength.trim());
    } catch (NumberFormatException e) {
      return C.LENGTH_UNSET;
    }
  }

  private void skipInternal() throws IOException {
    if (bytesSkipped == bytesToSkip) {
      return;
    }
    byte[] skipBuffer = new byte[4096];
    while (bytesSkipped != bytesToSkip) {
      int readLength = (int) Math.min(bytesToSkip - bytesSkipped, skipBuffer.length);
      int read = inputStream.read(skipBuffer, 0, readLength);
      if (Thread.currentThread().isInterrupted()) {
        throw new InterruptedIOException();
      }
      if (read == -1) {
        throw new java.io.EOFException();
      }
      bytesSkipped += read;
      bytesTransferred(read);
    }
  }

  private int readInternal(byte[] buffer, int offset, int readLength) throws IOException {
    if (readLength == 0) {
      return 0;
    }
    if (bytesToRead != C.LENGTH_UNSET) {
      long remaining = bytesToRead - bytesRead;
      if (remaining == 0) {
        return C.RESULT_END_OF_INPUT;
      }
      readLength = (int) Math.min(readLength, remaining);
    }
    int read = inputStream.read(buffer, offset, readLength);
    if (read == -1) {
      if (bytesToRead != C.LENGTH_UNSET) {
        throw new java.io.EOFException();
      }
      return C.RESULT_END_OF_INPUT;
    }
    bytesRead += read;
    bytesTransferred(read);
    return read;
  }

  private void closeConnectionQuietly() {
    if (connection != null) {
      try {
        connection.disconnect();
      } catch (Exception e) {
        // Ignore.
      }
      connection = null;
    }
  }
}
