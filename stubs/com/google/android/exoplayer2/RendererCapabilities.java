// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2;

/** What a {@link Renderer} can play. */
public interface RendererCapabilities {

  int FORMAT_SUPPORT_MASK = 0b111;
  int FORMAT_HANDLED = 0b100;
  int FORMAT_EXCEEDS_CAPABILITIES = 0b011;
  int FORMAT_UNSUPPORTED_DRM = 0b010;
  int FORMAT_UNSUPPORTED_SUBTYPE = 0b001;
  int FORMAT_UNSUPPORTED_TYPE = 0b000;

  int ADAPTIVE_SUPPORT_MASK = 0b11000;
  int ADAPTIVE_SEAMLESS = 0b10000;
  int ADAPTIVE_NOT_SEAMLESS = 0b01000;
  int ADAPTIVE_NOT_SUPPORTED = 0b00000;

  int TUNNELING_SUPPORT_MASK = 0b100000;
  int TUNNELING_SUPPORTED = 0b100000;
  int TUNNELING_NOT_SUPPORTED = 0b000000;

  int getTrackType();

  /** Support of {@code format}: a {@code FORMAT_*} value or-ed with adaptive and tunneling support. */
  int supportsFormat(Format format) throws ExoPlaybackException;

  int supportsMixedMimeTypeAdaptation() throws ExoPlaybackException;
}
