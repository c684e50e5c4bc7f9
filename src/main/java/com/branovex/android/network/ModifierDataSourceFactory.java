/*
 * Wraps a delegate factory so that, when any request or response modifiers are configured, each
 * created source lets request modifiers rewrite the URI and headers before opening. Afterwards it
 * reports the response status and headers to response modifiers. The wrapped open seeds request
 * headers from the delegate factory's header parameters and pushes the final headers into the
 * delegate through HttpDataSource or HeaderModifier. It opens, then rethrows any open failure only
 * after reporting, so modifiers see failed responses too. With no modifiers, the delegate's source
 * is returned unwrapped.
 */
package com.branovex.android.network;

import android.net.Uri;

import com.branovex.utils.Log;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifierDataSourceFactory implements DataSourceFactory {
    private final DataSourceFactory delegate;
    /**
     * Data type used by the no-argument createDataSource().
     */
    private final int type;
    private final NetworkConfiguration networkConfiguration;

    private final List<RequestModifier> requestModifiers;

    private final List<ResponseModifier> responseListeners;

    public ModifierDataSourceFactory(
            DataSourceFactory delegate,
            int type,
            List<RequestModifier> requestModifiers,
            List<ResponseModifier> responseListeners,
            NetworkConfiguration networkConfiguration
            ) {
        this.delegate = delegate;
        this.type = type;
        this.requestModifiers = requestModifiers;
        this.responseListeners = responseListeners;
        this.networkConfiguration = networkConfiguration;
    }

    @Override
    public DataSource createDataSource() {
        return createDataSource(type);
    }

    @Override
    public DataSource createDataSource(int dataType) {
        // Null and empty lists count alike; only when both are empty is the delegate's source
        // returned as is.
        if ((requestModifiers == null || requestModifiers.size() == 0)
                && (responseListeners == null || responseListeners.size() == 0)) {
            Log.w(TAG, "No active player controller found, delegating without modifications");
            return delegate.createDataSource(dataType);
        }

        // Header parameters are read once here, when the source is created, not at each open.
        return new ModifierDataSource(
                delegate.createDataSource(dataType),
                dataType,
                requestModifiers,
                responseListeners,
                getHeaderParameter());
    }

    static class ModifierDataSource implements DataSource {
        final private DataSource delegate;

        private final int type;
        final private List<RequestModifier> requestModifiers;

        private final List<ResponseModifier> responseModifiers;

        private final Map<String, String> headerParameter;

        ModifierDataSource(
                final DataSource delegate,
                final int type,
                final List<RequestModifier> requestModifiers,
                final List<ResponseModifier> responseModifiers,
                final Map<String, String> headerParameter) {
            this.delegate = delegate;
            this.type = type;
            this.requestModifiers = requestModifiers;
            this.responseModifiers = responseModifiers;
            this.headerParameter = headerParameter;
        }

        @Override
        public void addTransferListener(TransferListener transferListener) {
            delegate.addTransferListener(transferListener);
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            DataSpec originalDataSpec = dataSpec;

            // With no modifiers of either kind, the delegate opens the spec unchanged.
            if ((requestModifiers == null || requestModifiers.size() == 0)
                    && (responseModifiers == null || responseModifiers.size() == 0)) {
                Log.w(TAG, "No active player controller found, delegating without modification");
                return this.delegate.open(dataSpec);
            }

            // The header parameters, or an empty map when there are none, seed the request.
            Request request = new Request(type, dataSpec.uri, headerParameter == null ? new HashMap<String, String>() : headerParameter);
            // Modifiers chain in list order; a null return is skipped, so the previous request
            // stays in effect.
            for (RequestModifier requestModifier : requestModifiers) {
                Request updated = requestModifier.onRequest(request);
                if (updated == null) {
                    Log.w(TAG, "Request modifier " + requestModifier.toString() + " returned null. Using previous request");
                } else {
                    request = updated;
                }
            }

            // Headers are cleared first so values from an earlier open do not carry over. A
            // delegate that is neither type receives no headers, only the rewritten URI.
            if (delegate instanceof HttpDataSource) {
                HttpDataSource httpDataSource = (HttpDataSource)delegate;
                httpDataSource.clearAllRequestProperties();
                for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                    httpDataSource.setRequestProperty(entry.getKey(), entry.getValue());
                }
            } else if (delegate instanceof HeaderModifier) {
                HeaderModifier headerModifier = (HeaderModifier)delegate;
                headerModifier.clearAllHeaders();
                for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                    headerModifier.setHeader(entry.getKey(), entry.getValue());
                }
            }

             // Only the URI changes; body, positions, length, key and flags are copied.
             dataSpec = new DataSpec(
                request.getUri(),
                dataSpec.httpBody,
                dataSpec.absoluteStreamPosition,
                dataSpec.position,
                dataSpec.length,
                dataSpec.key,
                dataSpec.flags);

             // If the incoming spec already records an original, that one is kept, so the link
             // points to the earliest spec rather than an intermediate one.
             dataSpec.setOriginalDataSpec(originalDataSpec.getOriginalDataSpec() != null ? originalDataSpec.getOriginalDataSpec() : originalDataSpec);

            IOException exception = null;
            Map<String, List<String>> responseHeaders = null;
            int responseCode = -1;
            long opened = -1;
            try {
                opened = this.delegate.open(dataSpec);
            } catch (IOException e) {
                exception = e;

                // A bad-status error carries the headers and code itself; for other errors they
                // are asked of the delegate below.
                if (e instanceof HttpDataSource.InvalidResponseCodeException) {
                    HttpDataSource.InvalidResponseCodeException icr = (HttpDataSource.InvalidResponseCodeException)e;
                    responseHeaders = icr.headerFields;
                    responseCode = icr.responseCode;
                }
            }

            // Response modifiers run for success and failure alike; with a null list, nothing is
            // reported.
            if (responseModifiers != null) {
                if (responseHeaders == null) {
                    responseHeaders = delegate.getResponseHeaders();
                }
                // -1 marks a code not yet known, so a code taken from the exception is not
                // overwritten.
                if (responseCode == -1) {
                    responseCode = delegate.getResponseCode();
                }
                for (ResponseModifier responseModifier : responseModifiers) {
                    // todo: report exceptions
                    responseModifier.onResponse(new Response(type, dataSpec.uri, responseHeaders, responseCode, null));
                }
            }

            // The open error is deferred until after reporting.
            if (exception != null) {
                throw exception;
            }

            return opened;
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            return delegate.read(buffer, offset, readLength);
        }

        @Override
        public Uri getUri() {
            return delegate.getUri();
        }

        /**
         * Response details are not forwarded to callers of this source, who get an empty map and
         * -1; only response modifiers receive the real values.
         */
        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return Collections.emptyMap();
        }

        @Override
        public int getResponseCode() {
            return -1;
        }

        @Override
        public void close() throws IOException {
            delegate.close();
        }
    }

    @Override
    public Map<String, String> getHeaderParameter() {
        return delegate.getHeaderParameter();
    }

    @Override
    public Map<String, String> getQueryParameter() {
        return delegate.getQueryParameter();
    }

    static private final String TAG = "ModifierFactory";
}
