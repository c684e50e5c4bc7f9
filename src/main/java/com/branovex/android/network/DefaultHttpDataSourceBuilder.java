/*
 * Implements the data source factory by constructing a new CustomHttpDataSource on every call and
 * passing all arguments straight through; nothing is cached or shared between the sources it
 * returns.
 */
package com.branovex.android.network;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * Builds the SDK's own HttpURLConnection-based data sources.
 */
public class DefaultHttpDataSourceBuilder implements HttpDataSourceBuilder {

    @Override
    public HttpDataSource get(String userAgent, Map<String, String> queryParameters, TransferListener transferListener,
                              NetworkConfiguration networkConfiguration, int type) {
        return new CustomHttpDataSource(userAgent, queryParameters, transferListener, networkConfiguration, type);
    }

    /**
     * Same as the other overload, but also hands the socket factory to the data source, for HTTPS
     * connections.
     */
    @Override
    public HttpDataSource get(String userAgent, Map<String, String> queryParameters, TransferListener transferListener,
                              NetworkConfiguration networkConfiguration, int type, SSLSocketFactory sslSocketFactory) {
        return new CustomHttpDataSource(userAgent, queryParameters, transferListener, networkConfiguration, type, sslSocketFactory);
    }
}
