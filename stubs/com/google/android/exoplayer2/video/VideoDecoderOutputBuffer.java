// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.video;

import com.google.android.exoplayer2.decoder.OutputBuffer;
import java.nio.ByteBuffer;

/** A decoded video frame, given back to its owner on {@link #release()}. */
public class VideoDecoderOutputBuffer extends OutputBuffer {

  /** Takes released buffers back. */
  public interface Owner {
    void releaseOutputBuffer(VideoDecoderOutputBuffer outputBuffer);
  }

  public int width;
  public int height;
  public ByteBuffer data;

  private final Owner owner;

  public VideoDecoderOutputBuffer(Owner owner) {
    this.owner = owner;
  }

  @Override
  public void release() {
    owner.releaseOutputBuffer(this);
  }
}
