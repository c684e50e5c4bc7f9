// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.metadata;

import android.os.Handler;
import android.os.Looper;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;

/**
 * Renders metadata tracks to a {@link MetadataOutput}. Metadata samples are decoded from the media
 * stream, which this stand-in does not demux, so only the format side is handled.
 */
public final class MetadataRenderer extends BaseRenderer {

  private final MetadataOutput output;
  private final Handler outputHandler;
  private boolean inputStreamEnded;

  public MetadataRenderer(MetadataOutput output, Looper outputLooper) {
    super(C.TRACK_TYPE_METADATA);
    this.output = output;
    this.outputHandler = outputLooper == null ? null : new Handler(outputLooper);
  }

  @Override
  public int supportsFormat(Format format) {
    boolean supported = MimeTypes.APPLICATION_ID3.equals(format.sampleMimeType)
        || MimeTypes.APPLICATION_EMSG.equals(format.sampleMimeType);
    return supported ? FORMAT_HANDLED : FORMAT_UNSUPPORTED_TYPE;
  }

  /** Delivers {@code metadata} to the output on its looper. */
  void outputMetadata(Metadata metadata) {
    if (outputHandler != null) {
      outputHandler.post(() -> output.onMetadata(metadata));
    } else {
      output.onMetadata(metadata);
    }
  }

  @Override
  protected void onPositionReset(long positionUs, boolean joining) {
    inputStreamEnded = false;
  }

  @Override
  public void render(long positionUs, long elapsedRealtimeUs) {}

  @Override
  public boolean isReady() {
    return true;
  }

  @Override
  public boolean isEnded() {
    return inputStreamEnded;
  }
}
