// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.cas.CasSession;
import com.google.android.exoplayer2.drm.DrmSession;

/** Receives a format read from a sample stream, with the sessions that go with it. */
public final class FormatHolder {

  /** Whether {@link #drmSession} is set for the format (as opposed to left untouched). */
  public boolean includesDrmSession;
  public DrmSession<?> drmSession;
  /** The CAS session of a scrambled stream (modified library). */
  public CasSession<?> casSession;
  public Format format;

  public void clear() {
    includesDrmSession = false;
    drmSession = null;
    casSession = null;
    format = null;
  }
}
