// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.dash.manifest;

import java.util.Collections;
import java.util.List;

/** A DASH AdaptationSet. The modified library keeps all of its descriptors. */
public class AdaptationSet {

  public static final int ID_UNSET = -1;

  public final int id;
  /** The {@code C.TRACK_TYPE_*} of the set. */
  public final int type;
  public final List<Representation> representations;
  public final List<Descriptor> accessibilityDescriptors;
  public final List<Descriptor> essentialProperties;
  public final List<Descriptor> supplementalProperties;
  public final List<Descriptor> inbandEventStreams;
  public final List<Descriptor> ratingDescriptors;
  public final List<Descriptor> roleDescriptors;
  public final List<Descriptor> viewpointDescriptors;

  public AdaptationSet(int id, int type, List<Representation> representations,
      List<Descriptor> accessibilityDescriptors, List<Descriptor> essentialProperties,
      List<Descriptor> supplementalProperties, List<Descriptor> inbandEventStreams,
      List<Descriptor> ratingDescriptors, List<Descriptor> roleDescriptors, List<Descriptor> viewpointDescriptors) {
    this.id = id;
    this.type = type;
    this.representations = Collections.unmodifiableList(representations);
    this.accessibilityDescriptors = Collections.unmodifiableList(accessibilityDescriptors);
    this.essentialProperties = Collections.unmodifiableList(essentialProperties);
    this.supplementalProperties = Collections.unmodifiableList(supplementalProperties);
    this.inbandEventStreams = Collections.unmodifiableList(inbandEventStreams);
    this.ratingDescriptors = Collections.unmodifiableList(ratingDescriptors);
    this.roleDescriptors = Collections.unmodifiableList(roleDescriptors);
    this.viewpointDescriptors = Collections.unmodifiableList(viewpointDescriptors);
  }
}
