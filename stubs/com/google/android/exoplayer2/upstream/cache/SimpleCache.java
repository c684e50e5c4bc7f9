// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.database.DatabaseProvider;
import java.io.File;
import java.util.HashSet;

/** A cache in one directory; each cached resource is a file named after its key. */
public final class SimpleCache implements Cache {

  private static final HashSet<File> lockedDirs = new HashSet<>();

  private final File cacheDir;
  private final CacheEvictor evictor;
  private final DatabaseProvider databaseProvider;
  private boolean released;

  public SimpleCache(File cacheDir, CacheEvictor evictor, DatabaseProvider databaseProvider) {
    synchronized (SimpleCache.class) {
      if (!lockedDirs.add(cacheDir.getAbsoluteFile())) {
        throw new IllegalStateException("Another SimpleCache instance uses the folder: " + cacheDir);
      }
    }
    this.cacheDir = cacheDir;
    this.evictor = evictor;
    this.databaseProvider = databaseProvider;
    cacheDir.mkdirs();
    evictor.onCacheInitialized();
  }

  @Override
  public synchronized File getCachedFile(String key) {
    if (released || key == null) {
      return null;
    }
    File file = new File(cacheDir, Integer.toHexString(key.hashCode()) + ".exo");
    return file.isFile() ? file : null;
  }

  @Override
  public synchronized void release() {
    if (!released) {
      released = true;
      synchronized (SimpleCache.class) {
        lockedDirs.remove(cacheDir.getAbsoluteFile());
      }
    }
  }
}
