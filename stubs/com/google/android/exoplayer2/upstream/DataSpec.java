// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Assertions;
import java.util.Arrays;

/**
 * Where and what to read. The modified library lets a rewritten spec keep the spec it was made from
 * ({@link #getOriginalDataSpec()}).
 */
public final class DataSpec {

  public static final int FLAG_ALLOW_GZIP = 1;
  public static final int FLAG_DONT_CACHE_IF_LENGTH_UNKNOWN = 1 << 1;
  public static final int FLAG_ALLOW_CACHE_FRAGMENTATION = 1 << 2;

  public final Uri uri;
  public final byte[] httpBody;
  public final long absoluteStreamPosition;
  public final long position;
  public final long length;
  public final String key;
  public final int flags;

  private DataSpec originalDataSpec;

  public DataSpec(Uri uri) {
    this(uri, 0);
  }

  public DataSpec(Uri uri, int flags) {
    this(uri, 0, C.LENGTH_UNSET, null, flags);
  }

  public DataSpec(Uri uri, long absoluteStreamPosition, long length, String key) {
    this(uri, absoluteStreamPosition, absoluteStreamPosition, length, key, 0);
  }

  public DataSpec(Uri uri, long absoluteStreamPosition, long length, String key, int flags) {
    this(uri, absoluteStreamPosition, absoluteStreamPosition, length, key, flags);
  }

  public DataSpec(Uri uri, long absoluteStreamPosition, long position, long length, String key, int flags) {
    this(uri, null, absoluteStreamPosition, position, length, key, flags);
  }

  /**
   * Unlike ExoPlayer, which also keeps an httpMethod field (GET, POST or HEAD), this stub has
   * none, and DefaultHttpDataSource here picks POST or GET only from whether httpBody is null.
   */
  public DataSpec(Uri uri, byte[] httpBody, long absoluteStreamPosition, long position, long length, String key,
      int flags) {
    Assertions.checkArgument(absoluteStreamPosition >= 0);
    Assertions.checkArgument(position >= 0);
    Assertions.checkArgument(length > 0 || length == C.LENGTH_UNSET);
    this.uri = uri;
    this.httpBody = httpBody;
    this.absoluteStreamPosition = absoluteStreamPosition;
    this.position = position;
    this.length = length;
    this.key = key;
    this.flags = flags;
  }

  public boolean isFlagSet(int flag) {
    return (flags & flag) == flag;
  }

  /** The spec this one was rewritten from, or null. */
  public DataSpec getOriginalDataSpec() {
    return originalDataSpec;
  }

  public void setOriginalDataSpec(DataSpec originalDataSpec) {
    this.originalDataSpec = originalDataSpec;
  }

  public DataSpec subrange(long offset) {
    long subLength = length == C.LENGTH_UNSET ? C.LENGTH_UNSET : length - offset;
    // A new spec is made even for an offset of 0; ExoPlayer returns the same instance when nothing
    // would change.
    DataSpec spec = new DataSpec(uri, httpBody, absoluteStreamPosition + offset, position + offset, subLength,
        key, flags);
    spec.originalDataSpec = originalDataSpec;
    return spec;
  }

  public DataSpec withUri(Uri uri) {
    DataSpec spec = new DataSpec(uri, httpBody, absoluteStreamPosition, position, length, key, flags);
    spec.originalDataSpec = originalDataSpec;
    return spec;
  }

  @Override
  public String toString() {
    return "DataSpec[" + uri + ", " + Arrays.toString(httpBody) + ", " + absoluteStreamPosition + ", "
        + position + ", " + length + ", " + key + ", " + flags + "]";
  }
}
