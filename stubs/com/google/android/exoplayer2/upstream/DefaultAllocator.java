// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.upstream;

import com.google.android.exoplayer2.util.Assertions;
import java.util.ArrayDeque;

/** An {@link Allocator} of fixed-size allocations, keeping released ones for reuse. */
public final class DefaultAllocator implements Allocator {

  private final boolean trimOnReset;
  private final int individualAllocationSize;
  private final ArrayDeque<Allocation> available = new ArrayDeque<>();

  private int targetBufferSize;
  private int allocatedCount;

  public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
    Assertions.checkArgument(individualAllocationSize > 0);
    this.trimOnReset = trimOnReset;
    this.individualAllocationSize = individualAllocationSize;
  }

  public synchronized void reset() {
    if (trimOnReset) {
      setTargetBufferSize(0);
    }
  }

  public synchronized void setTargetBufferSize(int targetBufferSize) {
    boolean shrinking = targetBufferSize < this.targetBufferSize;
    this.targetBufferSize = targetBufferSize;
    if (shrinking) {
      trim();
    }
  }

  @Override
  public synchronized Allocation allocate() {
    allocatedCount++;
    Allocation allocation = available.poll();
    return allocation != null ? allocation : new Allocation(new byte[individualAllocationSize], 0);
  }

  @Override
  public synchronized void release(Allocation allocation) {
    // ExoPlayer checks that a released allocation has this allocator's size and throws otherwise;
    // this stub takes any allocation and can later hand it out from allocate() at a different
    // size.
    available.push(allocation);
    allocatedCount--;
    notifyAll();
  }

  @Override
  public synchronized void release(Allocation[] allocations) {
    for (Allocation allocation : allocations) {
      available.push(allocation);
    }
    allocatedCount -= allocations.length;
    notifyAll();
  }

  @Override
  public synchronized void trim() {
    int targetCount = (targetBufferSize + individualAllocationSize - 1) / individualAllocationSize;
    int keep = Math.max(0, targetCount - allocatedCount);
    while (available.size() > keep) {
      available.pop();
    }
  }

  @Override
  public synchronized int getTotalBytesAllocated() {
    return allocatedCount * individualAllocationSize;
  }

  @Override
  public int getIndividualAllocationLength() {
    return individualAllocationSize;
  }
}
