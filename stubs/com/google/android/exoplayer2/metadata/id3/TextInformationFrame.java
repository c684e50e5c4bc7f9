// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.metadata.id3;

import com.google.android.exoplayer2.util.Util;

/** An ID3 text information frame (T*** / TXXX). */
public final class TextInformationFrame extends Id3Frame {

  public final String description;
  public final String value;

  public TextInformationFrame(String id, String description, String value) {
    super(id);
    this.description = description;
    this.value = value;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    TextInformationFrame o = (TextInformationFrame) obj;
    return id.equals(o.id) && Util.areEqual(description, o.description) && Util.areEqual(value, o.value);
  }

  @Override
  public int hashCode() {
    int h = 527 + id.hashCode();
    h = 31 * h + (description == null ? 0 : description.hashCode());
    return 31 * h + (value == null ? 0 : value.hashCode());
  }

  @Override
  public String toString() {
    return id + ": description=" + description + ": value=" + value;
  }
}
