// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.audio;

/**
 * The platform audio output. Output itself is device work; this stand-in keeps the configuration and
 * the playing state.
 */
public final class DefaultAudioSink implements AudioSink {

  /**
   * When set (µs), the duration of the passthrough buffer instead of the default (modified library;
   * written by the app for multicast).
   */
  public static long PASSTHROUGH_BUFFER_DURATION_US_OVERRIDE = 0;

  private final AudioCapabilities audioCapabilities;
  private final AudioProcessor[] audioProcessors;
  private boolean playing;
  private float volume = 1f;

  public DefaultAudioSink(AudioCapabilities audioCapabilities, AudioProcessor[] audioProcessors) {
    this.audioCapabilities = audioCapabilities;
    this.audioProcessors = audioProcessors;
  }

  @Override
  public boolean supportsOutput(int channelCount, int encoding) {
    if (encoding == android.media.AudioFormat.ENCODING_PCM_16BIT) {
      return true;
    }
    return audioCapabilities != null && audioCapabilities.supportsEncoding(encoding)
        && (channelCount == -1 || channelCount <= audioCapabilities.getMaxChannelCount());
  }

  @Override
  public void play() {
    playing = true;
  }

  @Override
  public void pause() {
    playing = false;
  }

  @Override
  public void setVolume(float volume) {
    this.volume = volume;
  }

  public float getVolume() {
    return volume;
  }

  public boolean isPlaying() {
    return playing;
  }

  @Override
  public void reset() {
    playing = false;
    for (AudioProcessor processor : audioProcessors) {
      processor.reset();
    }
  }
}
