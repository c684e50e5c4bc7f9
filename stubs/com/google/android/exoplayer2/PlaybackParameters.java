// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2;

/** Playback speed and pitch, with the two SDK flags of the modified library. */
public final class PlaybackParameters {

  public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f);

  public final float speed;
  public final float pitch;
  public final boolean skipSilence;
  /** The speed also applies while an ad plays. */
  public final boolean enableAdSpeedUp;
  /** The speed is restored after an ad. */
  public final boolean restoreSpeed;

  public PlaybackParameters(float speed) {
    this(speed, 1f, false, false, false);
  }

  public PlaybackParameters(float speed, float pitch) {
    this(speed, pitch, false, false, false);
  }

  public PlaybackParameters(float speed, float pitch, boolean skipSilence, boolean enableAdSpeedUp, boolean restoreSpeed) {
    if (speed <= 0 || pitch <= 0) {
      throw new IllegalArgumentException("speed and pitch must be > 0");
    }
    this.speed = speed;
    this.pitch = pitch;
    this.skipSilence = skipSilence;
    this.enableAdSpeedUp = enableAdSpeedUp;
    this.restoreSpeed = restoreSpeed;
  }

  /** Media time elapsed for {@code timeMs} of wall-clock time. */
  public long getMediaTimeUsForPlayoutTimeMs(long timeMs) {
    return (long) (timeMs * 1000 * speed);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof PlaybackParameters)) return false;
    PlaybackParameters o = (PlaybackParameters) obj;
    return speed == o.speed && pitch == o.pitch && skipSilence == o.skipSilence
        && enableAdSpeedUp == o.enableAdSpeedUp && restoreSpeed == o.restoreSpeed;
  }

  @Override
  public int hashCode() {
    int result = Float.floatToIntBits(speed);
    result = 31 * result + Float.floatToIntBits(pitch);
    result = 31 * result + (skipSilence ? 1 : 0);
    result = 31 * result + (enableAdSpeedUp ? 1 : 0);
    return 31 * result + (restoreSpeed ? 1 : 0);
  }

  @Override
  public String toString() {
    return "PlaybackParameters(speed=" + speed + ", pitch=" + pitch + ")";
  }
}
