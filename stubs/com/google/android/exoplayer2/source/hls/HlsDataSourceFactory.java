// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.hls;

import com.google.android.exoplayer2.upstream.DataSource;

/** Creates the data sources of an HLS source, by {@code C.DATA_TYPE_*}. */
public interface HlsDataSourceFactory {
  DataSource createDataSource(int dataType);
}
