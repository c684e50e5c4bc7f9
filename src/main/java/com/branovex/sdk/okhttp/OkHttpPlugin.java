/*
 * Plugs OkHttp into the player. The constructor builds one base client from the caller's builder,
 * and register stores a data source builder in the static PlayerSDK field, replacing whatever was
 * there. Each get call derives a client from the base client with the timeouts for the given type
 * and an optional SSL socket factory. It then wraps that client in an OkHttpDataSource with the
 * transfer listener attached.
 */
package com.branovex.sdk.okhttp;

import com.branovex.android.PlayerSDK;
import com.branovex.android.Plugin;
import com.branovex.android.network.HttpDataSourceBuilder;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.utils.Log;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

/**
 * Makes the player load over OkHttp: on registration it installs, as
 * {@link PlayerSDK#HTTP_DATASOURCE_BUILDER}, a builder of {@link OkHttpDataSource}s whose clients
 * come from the given client builder (its interceptors, cache, ...) with the timeouts of the
 * network configuration.
 */
public class OkHttpPlugin extends Plugin {

    private static final String TAG = "OkHttpPlugin";

    /**
     * Built once in the constructor; changes made to the caller's builder afterwards do not reach
     * it.
     */
    private final OkHttpClient baseClient;

    public OkHttpPlugin(OkHttpClient.Builder clientBuilder) {
        this.baseClient = clientBuilder.build();
    }

    @Override
    public String getId() {
        return "okhttp";
    }

    @Override
    protected void register() {
        Log.i(TAG, "Plugin registered: OkHttp");
        PlayerSDK.HTTP_DATASOURCE_BUILDER = new OkHttpDataSourceBuilder();
    }

    /**
     * An inner (non-static) class, so every data source it makes derives from this plugin's
     * baseClient.
     */
    private final class OkHttpDataSourceBuilder implements HttpDataSourceBuilder {

        @Override
        public HttpDataSource get(String userAgent, Map<String, String> queryParameters, TransferListener transferListener,
                                  NetworkConfiguration networkConfiguration, int type) {
            // Passes a null factory, which keeps the base client's TLS setup.
            return get(userAgent, queryParameters, transferListener, networkConfiguration, type, null);
        }

        @Override
        public HttpDataSource get(String userAgent, Map<String, String> queryParameters, TransferListener transferListener,
                                  NetworkConfiguration networkConfiguration, int type, SSLSocketFactory sslSocketFactory) {
            // Clients made with newBuilder share the base client's connection pool and dispatcher.
            OkHttpClient.Builder builder = baseClient.newBuilder()
                    .connectTimeout(networkConfiguration.connectionTimeoutMs(type), TimeUnit.MILLISECONDS)
                    .readTimeout(networkConfiguration.readTimeoutMs(type), TimeUnit.MILLISECONDS);
            // Replaces the base client's socket factory only when one is given.
            if (sslSocketFactory != null) {
                builder.sslSocketFactory(sslSocketFactory);
            }
            OkHttpDataSource dataSource = new OkHttpDataSource(builder.build(), userAgent, queryParameters);
            // The listener is optional; without one the source reports transfers to no one.
            if (transferListener != null) {
                dataSource.addTransferListener(transferListener);
            }
            return dataSource;
        }
    }
}
