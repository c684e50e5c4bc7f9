package com.branovex.android.network;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * Creates the HTTP data sources of the player, see {@link com.branovex.android.PlayerSDK#HTTP_DATASOURCE_BUILDER}.
 */
public interface HttpDataSourceBuilder {

    /**
     * @param userAgent            the user agent
     * @param queryParameters      query parameters added to every request
     * @param transferListener     listener of the transfers, may be null
     * @param networkConfiguration the timeouts to use
     * @param type                 the request type, which selects the timeouts
     */
    HttpDataSource get(String userAgent, Map<String, String> queryParameters, TransferListener transferListener,
                       NetworkConfiguration networkConfiguration, int type);

    /**
     * As {@link #get(String, Map, TransferListener, NetworkConfiguration, int)}, with a socket
     * factory for HTTPS connections.
     */
    HttpDataSource get(String userAgent, Map<String, String> queryParameters, TransferListener transferListener,
                       NetworkConfiguration networkConfiguration, int type, SSLSocketFactory sslSocketFactory);
}
