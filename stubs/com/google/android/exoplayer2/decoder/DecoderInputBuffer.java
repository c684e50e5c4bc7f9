// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.decoder;

import android.os.SharedMemory;
import android.system.ErrnoException;
import com.google.android.exoplayer2.C;
import java.nio.ByteBuffer;

/**
 * A buffer of one sample to decode. The modified library can back the data with a named
 * {@link SharedMemory} region that a native decoder reads directly.
 */
public class DecoderInputBuffer extends Buffer {

  public static final int BUFFER_REPLACEMENT_MODE_DISABLED = 0;
  public static final int BUFFER_REPLACEMENT_MODE_NORMAL = 1;
  public static final int BUFFER_REPLACEMENT_MODE_DIRECT = 2;

  public final CryptoInfo cryptoInfo;
  public ByteBuffer data;
  public long timeUs;
  /** The shared memory region backing {@link #data}, or null. */
  public SharedMemory shmemRegion;

  private final int bufferReplacementMode;

  public DecoderInputBuffer(int bufferReplacementMode) {
    this.cryptoInfo = new CryptoInfo();
    this.bufferReplacementMode = bufferReplacementMode;
  }

  /** A buffer without data, for reading flags only. */
  public static DecoderInputBuffer newFlagsOnlyInstance() {
    return new DecoderInputBuffer(BUFFER_REPLACEMENT_MODE_DISABLED);
  }

  /** A buffer whose data is the shared memory region {@code name} of {@code size} bytes. */
  public static DecoderInputBuffer newSharedMemoryInstance(String name, int size) {
    DecoderInputBuffer buffer = new DecoderInputBuffer(BUFFER_REPLACEMENT_MODE_DISABLED);
    try {
      buffer.shmemRegion = SharedMemory.create(name, size);
      buffer.data = buffer.shmemRegion.mapReadWrite();
    } catch (ErrnoException e) {
      throw new IllegalStateException("Shared memory " + name + " unavailable", e);
    }
    return buffer;
  }

  public final boolean isSharedMemoryBuffer() {
    return shmemRegion != null;
  }

  /** Unmaps {@link #data} from the shared memory (it is mapped again when space is needed). */
  public final void unmapByteBuffer() {
    if (shmemRegion != null && data != null) {
      SharedMemory.unmap(data);
      data = null;
    }
  }

  /** Unmaps and closes the shared memory. */
  public final void releaseSharedMemoryBuffer() {
    if (shmemRegion != null) {
      unmapByteBuffer();
      shmemRegion.close();
      shmemRegion = null;
    }
  }

  /** Makes room for {@code length} more bytes in {@link #data}. */
  public void ensureSpaceForWrite(int length) {
    if (shmemRegion != null) {
      if (data == null) {
        try {
          data = shmemRegion.mapReadWrite();
        } catch (ErrnoException e) {
          throw new IllegalStateException(e);
        }
      }
      if (data.remaining() < length) {
        throw new IllegalStateException("Shared memory buffer too small: " + data.capacity());
      }
      return;
    }
    if (data == null) {
      data = createReplacementByteBuffer(length);
      return;
    }
    int capacity = data.capacity();
    int position = data.position();
    int requiredCapacity = position + length;
    if (capacity >= requiredCapacity) {
      return;
    }
    ByteBuffer newData = createReplacementByteBuffer(requiredCapacity);
    if (position > 0) {
      data.flip();
      newData.put(data);
    }
    data = newData;
  }

  public final boolean isFlagsOnly() {
    return data == null && bufferReplacementMode == BUFFER_REPLACEMENT_MODE_DISABLED;
  }

  public final boolean isEncrypted() {
    return getFlag(C.BUFFER_FLAG_ENCRYPTED);
  }

  public final void flip() {
    if (data != null) {
      data.flip();
    }
  }

  @Override
  public void clear() {
    super.clear();
    if (data != null) {
      data.clear();
    }
  }

  private ByteBuffer createReplacementByteBuffer(int requiredCapacity) {
    if (bufferReplacementMode == BUFFER_REPLACEMENT_MODE_NORMAL) {
      return ByteBuffer.allocate(requiredCapacity);
    } else if (bufferReplacementMode == BUFFER_REPLACEMENT_MODE_DIRECT) {
      return ByteBuffer.allocateDirect(requiredCapacity);
    }
    int currentCapacity = data == null ? 0 : data.capacity();
    throw new IllegalStateException("Buffer too small (" + currentCapacity + " < " + requiredCapacity + ")");
  }
}
