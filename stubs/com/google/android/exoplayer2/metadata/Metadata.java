// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.metadata;

import java.util.Arrays;
import java.util.List;

/** A list of metadata entries. */
public final class Metadata {

  /** One metadata entry. */
  public interface Entry {}

  private final Entry[] entries;

  public Metadata(Entry... entries) {
    this.entries = entries == null ? new Entry[0] : entries;
  }

  public Metadata(List<? extends Entry> entries) {
    this.entries = entries.toArray(new Entry[0]);
  }

  public int length() {
    return entries.length;
  }

  public Entry get(int index) {
    return entries[index];
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    return Arrays.equals(entries, ((Metadata) obj).entries);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(entries);
  }

  @Override
  public String toString() {
    return "entries=" + Arrays.toString(entries);
  }
}
