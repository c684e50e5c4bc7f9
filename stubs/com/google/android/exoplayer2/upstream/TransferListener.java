// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.upstream;

/** Told about the transfers of data sources. */
public interface TransferListener {

  void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork);

  void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork);

  void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred);

  void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork);
}
