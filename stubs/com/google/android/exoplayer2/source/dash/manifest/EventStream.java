// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.dash.manifest;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

/** A DASH EventStream: its events and their presentation times (µs, relative to the period). */
public final class EventStream {

  public final EventMessage[] events;
  public final long[] presentationTimesUs;
  public final String schemeIdUri;
  public final String value;
  public final long timescale;

  public EventStream(String schemeIdUri, String value, long timescale, long[] presentationTimesUs,
      EventMessage[] events) {
    this.schemeIdUri = schemeIdUri;
    this.value = value;
    this.timescale = timescale;
    this.presentationTimesUs = presentationTimesUs;
    this.events = events;
  }

  public String id() {
    return schemeIdUri + "/" + value;
  }
}
