// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.upstream.cache;

/** Never evicts. */
public final class NoOpCacheEvictor implements CacheEvictor {
  @Override
  public void onCacheInitialized() {}
}
