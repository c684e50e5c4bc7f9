// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.drm;

/** The crypto object a DRM session gives to decoders. */
public interface ExoMediaCrypto {}
