/*
 * Builds HTTP data sources that throttle downloads to a fixed limit in bits per second. Both get
 * variants wrap the caller's transfer listener in a new RateLimitTransferListener and pass that to
 * the wrapped builder in its place. They then wrap the resulting source in a
 * RateLimitingHttpDataSource that asks this builder for the limit. Each returned source has its
 * own listener and timing state, while all of them share this one limit.
 */
package com.branovex.sdk.debug;

import com.branovex.android.network.HttpDataSourceBuilder;
import com.branovex.android.network.NetworkConfiguration;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

class RateLimitingHttpDataSourceBuilder implements HttpDataSourceBuilder, RateLimiter {

	private final HttpDataSourceBuilder delegate;
	/**
	 * Read through getLimit on every delay calculation rather than copied into each source.
	 */
	private long limit;

	RateLimitingHttpDataSourceBuilder(HttpDataSourceBuilder delegate, long limit) {
		this.delegate = delegate;
		this.limit = limit;
	}

	@Override
	public HttpDataSource get(String userAgent, Map<String, String> queryParameters, TransferListener transferListener, NetworkConfiguration netConfig, int type) {
		RateLimitTransferListener internalListener = new RateLimitTransferListener(transferListener);
		HttpDataSource baseDataSource = delegate.get(userAgent, queryParameters, internalListener, netConfig, type);
		return new RateLimitingHttpDataSource(baseDataSource, this, internalListener);
	}

	@Override
	public HttpDataSource get(String userAgent, Map<String, String> queryParameters, TransferListener transferListener, NetworkConfiguration netConfig, int type, SSLSocketFactory netCacheSSLSocketFactory) {
		RateLimitTransferListener internalListener = new RateLimitTransferListener(transferListener);
		HttpDataSource baseDataSource = delegate.get(userAgent, queryParameters, internalListener, netConfig, type, netCacheSSLSocketFactory);
		return new RateLimitingHttpDataSource(baseDataSource, this, internalListener);
	}

	@Override
	public long getLimit() {
		return limit;
	}

	public HttpDataSourceBuilder getDelegate() {
		return delegate;
	}
}
