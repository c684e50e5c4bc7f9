// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.metadata.emsg;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.Util;
import java.util.Arrays;

/** An event message (DASH {@code emsg} box or MPD Event). */
public final class EventMessage implements Metadata.Entry {

  public final String schemeIdUri;
  public final String value;
  public final long durationMs;
  public final long id;
  public final byte[] messageData;

  /**
   * Unlike ExoPlayer, whose metadata entries are Parcelable, this stub's event message cannot be
   * written to a Parcel.
   */
  public EventMessage(String schemeIdUri, String value, long durationMs, long id, byte[] messageData) {
    this.schemeIdUri = schemeIdUri;
    this.value = value;
    this.durationMs = durationMs;
    this.id = id;
    this.messageData = messageData;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    EventMessage o = (EventMessage) obj;
    return durationMs == o.durationMs && id == o.id && Util.areEqual(schemeIdUri, o.schemeIdUri)
        && Util.areEqual(value, o.value) && Arrays.equals(messageData, o.messageData);
  }

  @Override
  public int hashCode() {
    int h = 17 + (schemeIdUri == null ? 0 : schemeIdUri.hashCode());
    h = 31 * h + (value == null ? 0 : value.hashCode());
    h = 31 * h + (int) (durationMs ^ (durationMs >>> 32));
    h = 31 * h + (int) (id ^ (id >>> 32));
    return 31 * h + Arrays.hashCode(messageData);
  }

  @Override
  public String toString() {
    return "EMSG: scheme=" + schemeIdUri + ", id=" + id + ", durationMs=" + durationMs + ", value=" + value;
  }
}
