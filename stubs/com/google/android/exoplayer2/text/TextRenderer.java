// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.text;

import android.os.Handler;
import android.os.Looper;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.text.ttml.RelaxedTtmlDecoder;
import com.google.android.exoplayer2.util.MimeTypes;
import java.util.Collections;
import java.util.List;

/**
 * Renders text tracks to a {@link TextOutput}: samples are decoded (TTML, by {@link RelaxedTtmlDecoder}) and
 * the cues active at the playback position are output on the output's looper.
 */
public final class TextRenderer extends BaseRenderer {

  private final TextOutput output;
  private final Handler outputHandler;
  private final FormatHolder formatHolder = new FormatHolder();
  private SimpleSubtitleDecoder decoder;
  private SubtitleInputBuffer nextInputBuffer;
  private SubtitleOutputBuffer subtitle;
  private boolean inputStreamEnded;

  public TextRenderer(TextOutput output, Looper outputLooper) {
    super(C.TRACK_TYPE_TEXT);
    this.output = output;
    this.outputHandler = outputLooper == null ? null : new Handler(outputLooper);
  }

  @Override
  public int supportsFormat(Format format) {
    // Only TTML is handled here; the library's renderer also decodes formats such as WebVTT,
    // SubRip and CEA-608 through its decoder factory.
    if (MimeTypes.APPLICATION_TTML.equals(format.sampleMimeType)) {
      return FORMAT_HANDLED;
    }
    return MimeTypes.getTrackType(format.sampleMimeType) == C.TRACK_TYPE_TEXT
        ? FORMAT_UNSUPPORTED_SUBTYPE : FORMAT_UNSUPPORTED_TYPE;
  }

  @Override
  protected void onStreamChanged(Format[] formats, long offsetUs) {
    releaseDecoder();
    if (formats.length > 0 && MimeTypes.APPLICATION_TTML.equals(formats[0].sampleMimeType)) {
      decoder = new RelaxedTtmlDecoder();
    }
  }

  @Override
  protected void onPositionReset(long positionUs, boolean joining) {
    inputStreamEnded = false;
    if (decoder != null) {
      nextInputBuffer = null;
      if (subtitle != null) {
        subtitle.release();
        subtitle = null;
      }
      decoder.flush();
    }
    outputCues(Collections.<Cue>emptyList());
  }

  @Override
  public void render(long positionUs, long elapsedRealtimeUs) {
    if (decoder == null) {
      return;
    }
    try {
      decoder.setPositionUs(positionUs);
      SubtitleOutputBuffer next = decoder.dequeueOutputBuffer();
      if (next != null) {
        if (subtitle != null) {
          subtitle.release();
        }
        subtitle = next;
      }
      if (subtitle != null) {
        outputCues(subtitle.getCues(positionUs));
      }
      while (!inputStreamEnded) {
        if (nextInputBuffer == null) {
          nextInputBuffer = decoder.dequeueInputBuffer();
          if (nextInputBuffer == null) {
            return;
          }
        }
        formatHolder.clear();
        int result = readSource(formatHolder, nextInputBuffer, false);
        if (result == C.RESULT_BUFFER_READ) {
          if (nextInputBuffer.isEndOfStream()) {
            inputStreamEnded = true;
          } else {
            nextInputBuffer.flip();
          }
          decoder.queueInputBuffer(nextInputBuffer);
          nextInputBuffer = null;
        } else {
          return;
        }
      }
    } catch (SubtitleDecoderException e) {
      // A decode error clears the cues and drops the decoder, so text stops until the next stream
      // change; the library's renderer throws a playback error instead.
      outputCues(Collections.<Cue>emptyList());
      releaseDecoder();
    }
  }

  private void outputCues(List<Cue> cues) {
    if (output == null) {
      return;
    }
    if (outputHandler != null) {
      outputHandler.post(() -> output.onCues(cues));
    } else {
      output.onCues(cues);
    }
  }

  private void releaseDecoder() {
    nextInputBuffer = null;
    if (subtitle != null) {
      subtitle.release();
      subtitle = null;
    }
    if (decoder != null) {
      decoder.release();
      decoder = null;
    }
  }

  @Override
  protected void onDisabled() {
    releaseDecoder();
    outputCues(Collections.<Cue>emptyList());
  }

  @Override
  public boolean isReady() {
    return true;
  }

  @Override
  public boolean isEnded() {
    // True once the end-of-stream input is queued; the library's renderer waits until the last
    // decoded subtitle has no later event.
    return inputStreamEnded;
  }
}
