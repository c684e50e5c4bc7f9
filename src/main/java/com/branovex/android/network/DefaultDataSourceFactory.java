/*
 * Produces HTTP data sources for the player: each gets this factory's user agent, query
 * parameters, request headers and network configuration, an SSL socket factory when one is
 * available for the player controller, and a redirect listener that tags events with the requested
 * type. The HTTP source is built through the SDK's builder and returned wrapped in
 * ExtendedDataSource together with the context and controller.
 */
package com.branovex.android.network;

import android.content.Context;

import androidx.collection.SimpleArrayMap;

import com.branovex.android.PlayerSDK;
import com.branovex.android.SdkConsts;
import com.branovex.android.player.PlayerController;
import com.branovex.android.utils.SslUtils;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.HttpRedirectListener;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public class DefaultDataSourceFactory implements DataSourceFactory {

    private String userAgent;
    private TransferListener transferListener;
    private Context context;
    /**
     * Header and query parameters are kept as SimpleArrayMaps; the getters copy them into fresh
     * HashMaps.
     */
    private SimpleArrayMap<String, String> requestParameters;
    private SimpleArrayMap<String, String> queryParameters;
    private HttpListener httpListener;
    private PlayerController playerController;
    private NetworkConfiguration networkConfiguration;

    public DefaultDataSourceFactory(Context context, TransferListener listener, HttpListener httpListener, PlayerController playerController) {
        this.context = context;
        this.transferListener = listener;
        this.httpListener = httpListener;
        this.playerController = playerController;
        // Without a controller, the SDK's default network configuration is used.
        networkConfiguration = playerController == null ? SdkConsts.DEFAULT_PLAYER_NETWORK_CONFIGURATION : playerController.getNetworkConfiguration();
    }

    /**
     * Uses type 2 when no type is given.
     */
    @Override
    public DataSource createDataSource() {
        return createDataSource(2);
    }

    public Map<String, String> getHeaderParameter() {
        // Returns an immutable empty map when unset, otherwise a new copy, so callers cannot
        // change the factory's map through the result.
        if (requestParameters == null) {
            return Collections.emptyMap();
        } else {
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < requestParameters.size(); i++) {
                map.put(requestParameters.keyAt(i), requestParameters.valueAt(i));
            }
            return map;
        }
    }

    public Map<String, String> getQueryParameter() {
        if (queryParameters == null) {
            return Collections.emptyMap();
        } else {
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < queryParameters.size(); i++) {
                map.put(queryParameters.keyAt(i), queryParameters.valueAt(i));
            }
            return map;
        }
    }

    protected String getUserAgent() {
        // Built on first use and cached for all later sources.
        if (userAgent == null) {
            userAgent = new UserAgent().toString();
        }

        return userAgent;
    }

    @Override
    public DataSource createDataSource(int type) {
        HttpDataSource httpDataSource;
        // When SslUtils yields no factory for this controller, the builder overload without one is
        // used.
        SSLSocketFactory sslSocketFactory = SslUtils.getSslSocketFactory(playerController);
        if (sslSocketFactory != null) {
            // Query parameters are passed as a copy taken now, so later changes do not reach this
            // source.
            httpDataSource = PlayerSDK.HTTP_DATASOURCE_BUILDER.get(getUserAgent(), getQueryParameter(), transferListener, networkConfiguration, type, sslSocketFactory);
        } else {
            httpDataSource = PlayerSDK.HTTP_DATASOURCE_BUILDER.get(getUserAgent(), getQueryParameter(), transferListener, networkConfiguration, type);
        }
        if (requestParameters != null) {
            // Each header entry becomes a request property on the new source.
            for (int i = 0; i < requestParameters.size(); i++) {
                httpDataSource.setRequestProperty(requestParameters.keyAt(i), requestParameters.valueAt(i));
            }
        }

        // The wrapper adds the type because the redirect listener interface reports only the
        // status and both URLs.
        httpDataSource.setRedirectListener(new TypedRedirectListener(type, httpListener));
        return new ExtendedDataSource(context, transferListener, httpDataSource, playerController);
    }

    /**
     * Adapts HttpRedirectListener to HttpListener by supplying the stored type on each redirect.
     */
    private static final class TypedRedirectListener implements HttpRedirectListener {
        private final int type;
        private final HttpListener delegate;

        private TypedRedirectListener(int type, HttpListener delegate) {
            this.type = type;
            this.delegate = delegate;
        }

        @Override
        public void onRedirect(int statusCode, URL from, URL to) {
            delegate.onRedirect(type, statusCode, from, to);
        }
    }
}
