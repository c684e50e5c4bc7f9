// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.upstream;

/** Hands out the memory that media is buffered in. */
public interface Allocator {

  Allocation allocate();

  void release(Allocation allocation);

  void release(Allocation[] allocations);

  void trim();

  int getTotalBytesAllocated();

  int getIndividualAllocationLength();
}
