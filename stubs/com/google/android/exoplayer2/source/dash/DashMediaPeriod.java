// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.TrackGroupMediaPeriod;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import java.util.HashMap;
import java.util.Map;

/**
 * A period of a DASH manifest. A selected text representation of one file (a subtitle file by its
 * BaseURL) is loaded as side-loaded subtitle files are: the whole file as the track's one sample.
 */
final class DashMediaPeriod extends TrackGroupMediaPeriod {

  private final Period period;
  private final long durationUs;
  private final DataSource.Factory dataSourceFactory;
  /** The text files loaded so far, by representation, each with its source. */
  private final Map<Representation, SingleSampleMediaSource> textSources = new HashMap<>();
  private final Map<Representation, MediaPeriod> textPeriods = new HashMap<>();

  DashMediaPeriod(Period period, TrackGroupArray trackGroups, long durationUs,
      MediaSourceEventListener.EventDispatcher eventDispatcher, DataSource.Factory dataSourceFactory) {
    super(trackGroups, durationUs, eventDispatcher);
    this.period = period;
    this.durationUs = durationUs;
    this.dataSourceFactory = dataSourceFactory;
  }

  @Override
  public SampleStream[] selectTracks(TrackSelection[] selections, long positionUs) {
    SampleStream[] streams = super.selectTracks(selections, positionUs);
    for (int i = 0; i < selections.length; i++) {
      Representation text = selections[i] == null ? null : singleFileText(selections[i].getSelectedFormat());
      if (text != null) {
        streams[i] = textPeriod(text, positionUs).selectTracks(new TrackSelection[] {selections[i]}, positionUs)[0];
      }
    }
    return streams;
  }

  /** The text representation of one file whose format this is, or null. */
  private Representation singleFileText(Format format) {
    if (MimeTypes.getTrackType(format.sampleMimeType) != C.TRACK_TYPE_TEXT) {
      return null;
    }
    for (AdaptationSet adaptationSet : period.adaptationSets) {
      for (Representation representation : adaptationSet.representations) {
        if (representation.format == format && representation.baseUrl != null
            && representation instanceof Representation.SingleSegmentRepresentation) {
          return representation;
        }
      }
    }
    return null;
  }

  /** The period loading the representation's file, started on its first selection. */
  private MediaPeriod textPeriod(Representation representation, long positionUs) {
    MediaPeriod textPeriod = textPeriods.get(representation);
    if (textPeriod == null) {
      SingleSampleMediaSource source = new SingleSampleMediaSource(Uri.parse(representation.baseUrl),
          dataSourceFactory, representation.format, durationUs);
      textPeriod = source.createPeriod(null, null, positionUs);
      textPeriod.prepare(prepared -> { }, positionUs);
      textSources.put(representation, source);
      textPeriods.put(representation, textPeriod);
    }
    return textPeriod;
  }

  /** Stops loading the text files. */
  void release() {
    for (Map.Entry<Representation, MediaPeriod> text : textPeriods.entrySet()) {
      textSources.get(text.getKey()).releasePeriod(text.getValue());
    }
  }
}
