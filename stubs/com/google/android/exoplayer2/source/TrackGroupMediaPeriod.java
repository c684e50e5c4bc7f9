// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source;

import android.os.Handler;
import android.os.Looper;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.util.MimeTypes;
import java.io.IOException;

/**
 * A period whose tracks are known up front. Its streams give the selected format, reported to the
 * source's listeners as the downstream format when it is first read and on each switch; samples are
 * device-decoded media and are not produced by this stand-in.
 */
public class TrackGroupMediaPeriod implements MediaPeriod {

  private final TrackGroupArray trackGroups;
  private final long durationUs;
  private final MediaSourceEventListener.EventDispatcher eventDispatcher;
  private IOException prepareError;

  public TrackGroupMediaPeriod(TrackGroupArray trackGroups, long durationUs,
      MediaSourceEventListener.EventDispatcher eventDispatcher) {
    this.trackGroups = trackGroups;
    this.durationUs = durationUs;
    this.eventDispatcher = eventDispatcher;
  }

  /** Makes {@link #maybeThrowPrepareError()} throw. */
  public void setPrepareError(IOException error) {
    this.prepareError = error;
  }

  @Override
  public void prepare(Callback callback, long positionUs) {
    Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
    new Handler(looper).post(() -> callback.onPrepared(this));
  }

  @Override
  public void maybeThrowPrepareError() throws IOException {
    if (prepareError != null) {
      throw prepareError;
    }
  }

  @Override
  public TrackGroupArray getTrackGroups() {
    return trackGroups;
  }

  @Override
  public SampleStream[] selectTracks(TrackSelection[] selections, long positionUs) {
    SampleStream[] streams = new SampleStream[selections.length];
    for (int i = 0; i < selections.length; i++) {
      if (selections[i] != null) {
        streams[i] = new FormatSampleStream(selections[i]);
      }
    }
    return streams;
  }

  @Override
  public long getBufferedPositionUs() {
    return durationUs == C.TIME_UNSET ? 0 : durationUs;
  }

  @Override
  public long seekToUs(long positionUs) {
    return positionUs;
  }

  /** Gives the selection's format, and again each time the selection switches track. */
  private final class FormatSampleStream implements SampleStream {

    private final TrackSelection selection;
    private Format sentFormat;

    FormatSampleStream(TrackSelection selection) {
      this.selection = selection;
    }

    @Override
    public boolean isReady() {
      return true;
    }

    @Override
    public void maybeThrowError() throws IOException {
      maybeThrowPrepareError();
    }

    @Override
    public int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
      Format format = selection.getSelectedFormat();
      if (formatRequired || format != sentFormat) {
        if (format != sentFormat) {
          // No chunks here: the media time of the switch is unknown.
          eventDispatcher.downstreamFormatChanged(new MediaSourceEventListener.MediaLoadData(C.DATA_TYPE_MEDIA,
              MimeTypes.getTrackType(format.sampleMimeType), format, selection.getSelectionReason(),
              selection.getSelectionData(), C.TIME_UNSET, C.TIME_UNSET));
        }
        formatHolder.format = format;
        sentFormat = format;
        return C.RESULT_FORMAT_READ;
      }
      return C.RESULT_NOTHING_READ;
    }

    @Override
    public int skipData(long positionUs) {
      return 0;
    }
  }
}
