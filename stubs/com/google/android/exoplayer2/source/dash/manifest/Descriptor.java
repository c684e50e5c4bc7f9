// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.dash.manifest;

import com.google.android.exoplayer2.util.Util;

/** A DASH descriptor (Role, Accessibility, EssentialProperty, ...). */
public final class Descriptor {

  public final String schemeIdUri;
  public final String value;
  public final String id;

  public Descriptor(String schemeIdUri, String value, String id) {
    this.schemeIdUri = schemeIdUri;
    this.value = value;
    this.id = id;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    Descriptor o = (Descriptor) obj;
    return Util.areEqual(schemeIdUri, o.schemeIdUri) && Util.areEqual(value, o.value) && Util.areEqual(id, o.id);
  }

  @Override
  public int hashCode() {
    int h = schemeIdUri == null ? 0 : schemeIdUri.hashCode();
    h = 31 * h + (value == null ? 0 : value.hashCode());
    return 31 * h + (id == null ? 0 : id.hashCode());
  }
}
