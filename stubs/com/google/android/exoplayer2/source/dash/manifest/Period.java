// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.dash.manifest;

import java.util.Collections;
import java.util.List;

/** A DASH Period. The modified library keeps its essential and supplemental properties. */
public class Period {

  public final String id;
  public final long startMs;
  public final List<AdaptationSet> adaptationSets;
  public final List<EventStream> eventStreams;
  public final Descriptor assetIdentifier;
  public final List<Descriptor> essentialProperties;
  public final List<Descriptor> supplementalProperties;

  public Period(String id, long startMs, List<AdaptationSet> adaptationSets, List<EventStream> eventStreams,
      Descriptor assetIdentifier, List<Descriptor> essentialProperties, List<Descriptor> supplementalProperties) {
    this.id = id;
    this.startMs = startMs;
    this.adaptationSets = Collections.unmodifiableList(adaptationSets);
    this.eventStreams = Collections.unmodifiableList(eventStreams);
    this.assetIdentifier = assetIdentifier;
    this.essentialProperties = Collections.unmodifiableList(essentialProperties);
    this.supplementalProperties = Collections.unmodifiableList(supplementalProperties);
  }

  /** Index of the first adaptation set of {@code type}, or -1. */
  public int getAdaptationSetIndex(int type) {
    for (int i = 0; i < adaptationSets.size(); i++) {
      if (adaptationSets.get(i).type == type) {
        return i;
      }
    }
    return -1;
  }
}
