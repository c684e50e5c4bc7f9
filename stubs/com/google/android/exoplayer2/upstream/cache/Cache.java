// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

/** A cache of media files, by key. */
public interface Cache {

  /** The complete cached file of {@code key}, or null when it is not cached. */
  File getCachedFile(String key);

  void release();
}
