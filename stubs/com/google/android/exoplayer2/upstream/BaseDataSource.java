// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.upstream;

import java.util.ArrayList;

/** Base of the data sources: reports transfers to the listeners. */
public abstract class BaseDataSource implements DataSource {

  private final boolean isNetwork;
  private final ArrayList<TransferListener> listeners;

  private DataSpec dataSpec;

  protected BaseDataSource(boolean isNetwork) {
    this.isNetwork = isNetwork;
    this.listeners = new ArrayList<>(1);
  }

  @Override
  public final void addTransferListener(TransferListener transferListener) {
    if (!listeners.contains(transferListener)) {
      listeners.add(transferListener);
    }
  }

  protected final void transferInitializing(DataSpec dataSpec) {
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onTransferInitializing(this, dataSpec, isNetwork);
    }
  }

  protected final void transferStarted(DataSpec dataSpec) {
    this.dataSpec = dataSpec;
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onTransferStart(this, dataSpec, isNetwork);
    }
  }

  protected final void bytesTransferred(int bytesTransferred) {
    DataSpec dataSpec = this.dataSpec;
    if (dataSpec == null) {
      return;
    }
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onBytesTransferred(this, dataSpec, isNetwork, bytesTransferred);
    }
  }

  protected final void transferEnded() {
    DataSpec dataSpec = this.dataSpec;
    if (dataSpec == null) {
      return;
    }
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onTransferEnd(this, dataSpec, isNetwork);
    }
    this.dataSpec = null;
  }
}
