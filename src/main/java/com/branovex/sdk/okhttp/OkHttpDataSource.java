/*
 * Streams an HTTP resource for the player through an OkHttp client. open builds the request from
 * the query parameters, request properties and DataSpec, runs it synchronously, reports redirects
 * to the listener, rejects unsuccessful responses and moves the body stream to the requested
 * position. read then pulls bytes until the expected length or the end of the stream, and close
 * ends the transfer and releases the response. The response, its stream and the byte counters are
 * set by open and used by read, so open must come first. The getters return defaults until a
 * response exists.
 */
package com.branovex.sdk.okhttp;

import android.net.Uri;

import com.branovex.android.PlayerSDK;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.HttpRedirectListener;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An {@link HttpDataSource} that loads over OkHttp. Like the SDK's own HTTP source it appends the
 * configured query parameters to every request; redirects are followed by OkHttp and reported to
 * the redirect listener afterwards, one call per hop.
 */
class OkHttpDataSource extends BaseDataSource implements HttpDataSource {

    /**
     * Each call is run with execute(), so open blocks the calling thread until the response
     * headers arrive.
     */
    private final OkHttpClient client;
    private final String userAgent;
    /**
     * May be null or empty; makeRequest then leaves the URI as it is.
     */
    private final Map<String, String> queryParameters;
    /**
     * Copied into the request when open runs, so changes made later only affect the next open.
     */
    private final RequestProperties requestProperties = new RequestProperties();

    private HttpRedirectListener redirectListener;
    private DataSpec dataSpec;
    private Response response;
    private InputStream responseStream;
    private boolean opened;
    /**
     * Bytes of a full 200 body that are thrown away to reach dataSpec.position.
     */
    private long bytesToSkip;
    /**
     * Bytes expected after the skip, or C.LENGTH_UNSET when neither the DataSpec nor the response
     * gives a length.
     */
    private long bytesToRead;
    /**
     * Counts bytes handed out by read since the last open; skipped bytes are not counted here.
     */
    private long bytesRead;

    OkHttpDataSource(OkHttpClient client, String userAgent, Map<String, String> queryParameters) {
        // Marks the source as a network source for the transfer listeners.
        super(true);
        this.client = client;
        this.userAgent = userAgent;
        this.queryParameters = queryParameters;
    }

    @Override
    public Uri getUri() {
        // response.request() is the last request in a redirect chain, so this is the final URL,
        // not dataSpec.uri.
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

    @Override
    public int getResponseCode() {
        return response == null ? -1 : response.code();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? Collections.<String, List<String>>emptyMap() : response.headers().toMultimap();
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
        this.dataSpec = dataSpec;
        this.bytesRead = 0;
        // Called before connecting, so listeners hear about the transfer even if the connection
        // fails.
        transferInitializing(dataSpec);
        try {
            response = client.newCall(makeRequest(dataSpec)).execute();
        } catch (IOException e) {
            throw new HttpDataSourceException("Unable to connect to " + dataSpec.uri, e, dataSpec,
                    HttpDataSourceException.TYPE_OPEN);
        }
        // Runs before the status check, so the listener also hears about redirects that end in an
        // error response.
        reportRedirects(response);

        int responseCode = response.code();
        if (!response.isSuccessful()) {
            Map<String, List<String>> headers = response.headers().toMultimap();
            byte[] body = null;
            // The body is read only when this flag is set; if reading fails, the exception carries
            // a null body.
            if (PlayerSDK.ENABLE_ERROR_RESPONSE_BODY) {
                try {
                    body = response.body() != null ? response.body().bytes() : null;
                } catch (IOException e) {
                    // The error is reported without its body.
                }
            }
            // The headers were copied above, so the response can be released before the exception
            // is thrown.
            closeQuietly();
            throw new InvalidResponseCodeException(responseCode, response.message(), headers, dataSpec, body);
        }

        ResponseBody body = response.body();
        responseStream = body.byteStream();
        // A server that ignores the range answers 200 with the whole resource: skip to the position.
        bytesToSkip = responseCode == 200 && dataSpec.position != 0 ? dataSpec.position : 0;
        if (dataSpec.length != C.LENGTH_UNSET) {
            // A known length is taken as is, because the Range header asked for exactly that many
            // bytes.
            bytesToRead = dataSpec.length;
        } else {
            long contentLength = body.contentLength();
            // Example: a 200 with Content-Length 1000 for position 300 skips 300 and reads 700; a
            // 206 has bytesToSkip 0 and its length is the range itself.
            bytesToRead = contentLength != -1 ? contentLength - bytesToSkip : C.LENGTH_UNSET;
        }
        // Set before the skip, so a later close() still calls transferEnded to match
        // transferStarted when the skip fails.
        opened = true;
        transferStarted(dataSpec);
        try {
            // A stream that ends before the position is reached makes open fail with TYPE_OPEN.
            skip();
        } catch (IOException e) {
            closeQuietly();
            throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_OPEN);
        }
        return bytesToRead;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        // A zero-length request returns at once, without touching the stream or the counters.
        if (readLength == 0) {
            return 0;
        }
        try {
            if (bytesToRead != C.LENGTH_UNSET) {
                long remaining = bytesToRead - bytesRead;
                if (remaining == 0) {
                    return C.RESULT_END_OF_INPUT;
                }
                // Caps the read at what is left. Example: 700 expected, 690 read and 4096 asked
                // gives 10. The int cast cannot overflow because the minimum is at most
                // readLength.
                readLength = (int) Math.min(readLength, remaining);
            }
            int read = responseStream.read(buffer, offset, readLength);
            if (read == -1) {
                if (bytesToRead != C.LENGTH_UNSET) {
                    // When a length is known, an early end of stream is an error (reported as
                    // TYPE_READ); with no length it is a normal end.
                    throw new EOFException();
                }
                return C.RESULT_END_OF_INPUT;
            }
            bytesRead += read;
            bytesTransferred(read);
            return read;
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_READ);
        }
    }

    @Override
    public void close() {
        // The flag makes transferEnded run once per open; a second close only repeats
        // closeQuietly.
        if (opened) {
            opened = false;
            transferEnded();
        }
        closeQuietly();
    }

    private Request makeRequest(DataSpec dataSpec) {
        Uri uri = dataSpec.uri;
        if (queryParameters != null && !queryParameters.isEmpty()) {
            Uri.Builder builder = uri.buildUpon();
            for (Map.Entry<String, String> parameter : queryParameters.entrySet()) {
                // appendQueryParameter adds to any existing query and does not replace keys
                // already in the URI.
                builder.appendQueryParameter(parameter.getKey(), parameter.getValue());
            }
            uri = builder.build();
        }
        Request.Builder builder = new Request.Builder().url(uri.toString());
        for (Map.Entry<String, String> property : requestProperties.getSnapshot().entrySet()) {
            // Properties are added first, so the Range, User-Agent and Accept-Encoding set below
            // replace a property with the same name.
            builder.header(property.getKey(), property.getValue());
        }
        if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
            String range = "bytes=" + dataSpec.position + "-";
            if (dataSpec.length != C.LENGTH_UNSET) {
                // Example: position 100 with length 50 gives "bytes=100-149"; with no length it
                // stays "bytes=100-".
                range += dataSpec.position + dataSpec.length - 1;
            }
            builder.header("Range", range);
        }
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        if (!dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP)) {
            // Turns off OkHttp's transparent gzip, so the content length matches the bytes the
            // stream yields.
            builder.header("Accept-Encoding", "identity");
        }
        if (dataSpec.httpBody != null) {
            // A body makes the request a POST, with no media type.
            builder.post(RequestBody.create(dataSpec.httpBody, (MediaType) null));
        }
        return builder.build();
    }

    /** Tells the redirect listener about each hop, oldest first. */
    private void reportRedirects(Response response) {
        // The listener is read once, so one call to reportRedirects uses the same listener
        // throughout.
        HttpRedirectListener listener = redirectListener;
        if (listener == null) {
            return;
        }
        List<Response> hops = new ArrayList<>();
        for (Response prior = response.priorResponse(); prior != null; prior = prior.priorResponse()) {
            // Walks the chain backwards and inserts at the front, so the oldest hop comes first.
            // Example: A to B to C gives [A, B], reported as A→B and then B→C.
            hops.add(0, prior);
        }
        for (int i = 0; i < hops.size(); i++) {
            Response hop = hops.get(i);
            Response next = i + 1 < hops.size() ? hops.get(i + 1) : response;
            try {
                listener.onRedirect(hop.code(), new URL(hop.request().url().toString()),
                        new URL(next.request().url().toString()));
            } catch (IOException e) {
                // OkHttp only follows http(s) URLs, which always parse.
            }
        }
    }

    private void skip() throws IOException {
        byte[] skipBuffer = new byte[4096];
        while (bytesToSkip > 0) {
            // Reads in chunks of at most 4096 bytes. Skipped bytes still count as transferred for
            // the listeners.
            int read = responseStream.read(skipBuffer, 0, (int) Math.min(bytesToSkip, skipBuffer.length));
            if (read == -1) {
                throw new EOFException();
            }
            bytesToSkip -= read;
            bytesTransferred(read);
        }
    }

    private void closeQuietly() {
        if (response != null) {
            response.close();
        }
        // Only the stream is dropped; response stays set, so the URI, code and headers can still
        // be read after close.
        responseStream = null;
    }
}
