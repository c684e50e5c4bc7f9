// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2;

/** How the player configures an enabled renderer. */
public final class RendererConfiguration {

  /** No tunneling. */
  public static final RendererConfiguration DEFAULT = new RendererConfiguration(C.INDEX_UNSET);

  /** Audio session id for tunneled playback, or {@link C#INDEX_UNSET}. */
  public final int tunnelingAudioSessionId;

  public RendererConfiguration(int tunnelingAudioSessionId) {
    this.tunnelingAudioSessionId = tunnelingAudioSessionId;
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof RendererConfiguration
        && ((RendererConfiguration) obj).tunnelingAudioSessionId == tunnelingAudioSessionId;
  }

  @Override
  public int hashCode() {
    return tunnelingAudioSessionId;
  }
}
