// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.cas;

/** Hands out {@link CasSession}s for the scrambled streams of a source. */
public interface CasSessionManager<T extends ExoMediaDescrambler> {

  CasSession<T> acquireSession(byte[] initData);

  void releaseSession(CasSession<T> session);

  void release();

  int getCaId();

  byte[] getPrivateDataBytes();

  int getSocModel();
}
