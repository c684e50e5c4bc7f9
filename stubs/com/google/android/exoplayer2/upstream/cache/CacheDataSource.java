// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/** Reads a resource from the cache when it is there, else from upstream. */
public final class CacheDataSource implements DataSource {

  public static final int FLAG_BLOCK_ON_CACHE = 1;
  public static final int FLAG_IGNORE_CACHE_ON_ERROR = 1 << 1;
  public static final int FLAG_IGNORE_CACHE_FOR_UNSET_LENGTH_REQUESTS = 1 << 2;

  /** Told about the bytes read from the cache. */
  public interface EventListener {
    void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead);
  }

  private final Cache cache;
  private final DataSource upstream;
  private final DataSource cacheRead;
  private final DataSink cacheWriteSink;
  private final int flags;
  private final EventListener eventListener;
  private DataSource current;

  public CacheDataSource(Cache cache, DataSource upstream, DataSource cacheReadDataSource, DataSink cacheWriteDataSink,
      int flags, EventListener eventListener) {
    this.cache = cache;
    this.upstream = upstream;
    this.cacheRead = cacheReadDataSource;
    this.cacheWriteSink = cacheWriteDataSink;
    this.flags = flags;
    this.eventListener = eventListener;
  }

  @Override
  public void addTransferListener(TransferListener transferListener) {
    upstream.addTransferListener(transferListener);
  }

  @Override
  public long open(DataSpec dataSpec) throws IOException {
    String key = dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
    File cached = cache.getCachedFile(key);
    if (cached != null && cacheRead != null) {
      try {
        current = cacheRead;
        long length = cacheRead.open(dataSpec.withUri(Uri.fromFile(cached)));
        if (eventListener != null) {
          // Reports the cached file's size and the opened length. The library reports the cache's
          // total space and the bytes read from it.
          eventListener.onCachedBytesRead(cached.length(), length);
        }
        return length;
      } catch (IOException e) {
        if ((flags & FLAG_IGNORE_CACHE_ON_ERROR) == 0) {
          throw e;
        }
      }
    }
    // Upstream bytes are handed on but never written to the cache, since the write sink and
    // blocking flags go unused. The library's CacheDataSource writes them in.
    current = upstream;
    return upstream.open(dataSpec);
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws IOException {
    return current.read(buffer, offset, readLength);
  }

  @Override
  public Uri getUri() {
    return current == null ? null : current.getUri();
  }

  @Override
  public int getResponseCode() {
    return current == null ? -1 : current.getResponseCode();
  }

  @Override
  public Map<String, List<String>> getResponseHeaders() {
    return current == upstream ? upstream.getResponseHeaders() : java.util.Collections.emptyMap();
  }

  @Override
  public void close() throws IOException {
    DataSource source = current;
    current = null;
    if (source != null) {
      source.close();
    }
  }
}
