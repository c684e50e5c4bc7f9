// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.upstream;

/** A piece of memory handed out by an {@link Allocator}. */
public final class Allocation {

  public final byte[] data;
  public final int offset;

  public Allocation(byte[] data, int offset) {
    this.data = data;
    this.offset = offset;
  }
}
