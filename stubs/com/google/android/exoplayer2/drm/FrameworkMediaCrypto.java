// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.drm;

import android.media.MediaCrypto;
import com.google.android.exoplayer2.util.Util;
import java.util.UUID;

/** An {@link ExoMediaCrypto} for a framework {@link MediaCrypto}. */
public final class FrameworkMediaCrypto implements ExoMediaCrypto {

  /**
   * Some devices need the keys before a codec can be configured with a crypto; on those, no session
   * may be used without keys. True on API levels below 27 (the framework's MediaCrypto could not be
   * set up without keys there).
   */
  public static final boolean WORKAROUND_DEVICE_NEEDS_KEYS_TO_CONFIGURE_CODEC = Util.SDK_INT < 27;

  public final UUID uuid;
  public final byte[] sessionId;
  public final boolean forceAllowInsecureDecoderComponents;

  public FrameworkMediaCrypto(UUID uuid, byte[] sessionId, boolean forceAllowInsecureDecoderComponents) {
    this.uuid = uuid;
    this.sessionId = sessionId;
    this.forceAllowInsecureDecoderComponents = forceAllowInsecureDecoderComponents;
  }
}
