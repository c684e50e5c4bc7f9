/*
 * Extends ExoPlayer's data source factory with typed creation and accessors for header and query
 * parameters.
 */
package com.branovex.android.network;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Map;

public interface DataSourceFactory extends DataSource.Factory {
    Map<String, String> getHeaderParameter();

    Map<String, String> getQueryParameter();

    DataSource createDataSource(int type);
}
