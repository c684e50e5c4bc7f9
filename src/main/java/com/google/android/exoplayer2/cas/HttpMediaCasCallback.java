package com.google.android.exoplayer2.cas;

import android.util.Base64;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Log;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A {@link MediaCasCallback} that makes blocking HTTP POST requests with default request headers.
 */
public class HttpMediaCasCallback implements MediaCasCallback {

  private static final String TAG = "HttpMediaCasCallback";

  private final String licenseUrl;
  private final Map<String, String> keyRequestProperties;

  /**
   * Constructs an instance that sends key requests to the specified license URL.
   *
   * @param licenseUrl The default license URL.
   * @param httpDataSourceFactory Not used by this implementation.
   */
  public HttpMediaCasCallback(
      String licenseUrl,
      HttpDataSource.Factory httpDataSourceFactory) {
    this.licenseUrl = licenseUrl;
    this.keyRequestProperties = new HashMap<>();
  }

  // MediaCasCallback implementation

  @Override
  public byte[] executeKeyRequest(ExoMediaCas.KeyRequest request) throws Exception {
    String url = licenseUrl;
    Log.d(TAG, "License Request: URI=" + url + ", Body=" + Base64.encodeToString(request.getData(), Base64.NO_WRAP));
    Post post = new Post(url, request.getData());
    // Fixed headers go in first, so a key request property with the same name replaces them.
    post.setProperty("User-Agent", "Widevine CDM v1.0");
    post.setProperty("Connection", "close");
    post.setProperty("Accept", "*/*");
    // Locked on the same map as setKeyRequestProperty, so another thread cannot change it during
    // iteration.
    synchronized (keyRequestProperties) {
      for (Map.Entry<String, String> property : keyRequestProperties.entrySet()) {
        post.setProperty(property.getKey(), property.getValue());
      }
    }
    Post.Response response = post.send();

    // Only 200 is accepted. Any other code is thrown even though send() has already read its body.
    if (response.code != 200) {
      throw new Exception("License server returned HTTP error code " + response.code);
    }

    byte [] license = response.body;
    if (license == null) {
      throw new Exception("No license response!");
    }

    return license;
  }

  @Override
  public byte[] executeProvisionRequest(ExoMediaCas.ProvisionRequest request) throws Exception {

    // The request data is decoded as UTF-8 and appended as the signedRequest parameter. The POST
    // itself has an empty body.
    String url = ((request.getDefaultUrl())) + "&signedRequest=" + new String(request.getData(),"UTF-8");

    Log.i(TAG, "Send Provisioning Request: URI=" + url);
    Post post = new Post(url, null);
    post.setProperty("Connection", "close");
    post.setProperty("Content-Length", "0");
    Post.Response response = post.send();

    Log.i(TAG, "Provisioning response code " + response.code);
    if (response.code != 200) {
      throw new Exception("Provioning server returned HTTP error code " + response.code );
    }

    byte [] provisioningResponse = response.body;
    if (provisioningResponse == null) {
      throw new Exception("No provisioning response!");
    }

    return provisioningResponse;
  }

  /**
   * Sets a header for key requests made through the callback.
   *
   * @param name The name of the header field.
   * @param value The value of the field.
   */
  public void setKeyRequestProperty(String name, String value) {
    Assertions.checkNotNull(name);
    Assertions.checkNotNull(value);
    synchronized (keyRequestProperties) {
      keyRequestProperties.put(name, value);
    }
  }

  /**
   * Helper class to perform a blocking post request.
   */
  public final static class Post {
    private static final String TAG = "WVPostRequest";
    /**
     * Applied separately to connect and to read on every try.
     */
    private static final int TIMEOUT_MS = 5000; //5s
    private static final int MAX_TRIES = 5;
    private static final byte[] EMPTY_BODY = new byte[0];

    private final Map<String, String> mProperties;
    private final String mUrl;
    private final byte[] mData;
    private final boolean mExpectOutput;

    /**
     * Constructs a new Post object that points at url with data as it's post
     * data. If data is null an empty body is used.
     *
     * @param url The url to post to.
     * @param data The data to include in the body of the post.
     */
    public Post(String url, byte[] data) {
      mProperties = new HashMap<String, String>();
      mUrl = url;
      // The data is copied so later changes by the caller cannot alter the body. Null data means
      // an empty body with output disabled.
      mData = data == null ? EMPTY_BODY : Arrays.copyOf(data, data.length);
      mExpectOutput = data != null;
    }

    /**
     * Sets a request property which will be included with the post request.
     *
     * @param key The property key.
     * @param value The property value.
     */
    public void setProperty(String key, String value) {
      mProperties.put(key, value);
    }

    private static void connectStreams(InputStream is, OutputStream os) throws IOException {
      // Copies in 1024-byte chunks until end of stream; the output stream is not closed here.
      final int BUF_SIZE = 1024;
      byte[] buf = new byte[BUF_SIZE];
      for (int read = is.read(buf,0,BUF_SIZE); read != -1; read = is.read(buf,0,BUF_SIZE)) {
        os.write(buf, 0, read);
      }
    }

    /**
     * Response contains the data returned by the server and the status code.
     */
    public final static class Response {
      public final int code;
      public final byte [] body;

      public Response(int code, byte [] body) {
        this.code = code;
        this.body = body;
      }
    }

    /**
     * Sends a post request to the server, retrying on timeouts and missing resources.
     *
     * @return Returns the response code and data.
     * @throws IOException If the request fails or all tries are used up.
     */
    public Response send() throws IOException, InterruptedException {
      // The loop ends only by returning a response or by throwing.
      for (int tries = 1; ; tries++) {
        HttpURLConnection conn = null;
        try {
          conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(mUrl).openConnection());
          conn.setRequestMethod("POST");
          conn.setDoOutput(mExpectOutput);
          conn.setDoInput(true);

          conn.setConnectTimeout(TIMEOUT_MS);
          conn.setReadTimeout(TIMEOUT_MS);

          for(Map.Entry<String, String> entry : mProperties.entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
          }

          if (mExpectOutput) {
            try(OutputStream os = conn.getOutputStream()) {
              os.write(mData);
            }
          }

          ByteArrayOutputStream os = new ByteArrayOutputStream();
          InputStream responseStream;
          // Codes of 400 and above are read from the error stream and returned as a Response
          // rather than thrown.
          if(conn.getResponseCode() < 400) {
            responseStream = conn.getInputStream();
          } else {
            responseStream = conn.getErrorStream();
          }

          if (responseStream != null) {
            try (InputStream is = responseStream) {
              connectStreams(is, os);
            }
          }

          return new Response(conn.getResponseCode(), os.toByteArray());
        } catch (SocketTimeoutException | FileNotFoundException e) {
          if (tries == MAX_TRIES) {
            android.util.Log.e(TAG, "Aborting after receiving an Exception connecting to server on try " + tries);
            throw e;
          }
          android.util.Log.w(TAG, "Retrying after receiving an Exception connecting to server on try " + tries);
          Thread.sleep((tries + 1) * 500);
        } catch (Exception e) {
          android.util.Log.e(TAG, "Unexpected failure in response / request.", e);
          throw e;
        } finally {
          // Runs after every try, including the successful one, once the body has been fully read.
          if(conn != null) {
            conn.disconnect();
          }

        }
      }
    }
  }
}
