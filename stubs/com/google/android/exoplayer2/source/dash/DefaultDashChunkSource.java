// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

/** The default DASH chunk source (segment loading is media work not done by this stand-in). */
public final class DefaultDashChunkSource implements DashChunkSource {

  /** Creates {@link DefaultDashChunkSource}s reading through a data source factory. */
  public static final class Factory implements DashChunkSource.Factory {

    private final DataSource.Factory dataSourceFactory;

    public Factory(DataSource.Factory dataSourceFactory) {
      this.dataSourceFactory = dataSourceFactory;
    }

    public DataSource.Factory getDataSourceFactory() {
      return dataSourceFactory;
    }
  }

  private DefaultDashChunkSource() {}
}
