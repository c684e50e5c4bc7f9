// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.mediacodec;

import android.media.MediaCodecInfo.CodecCapabilities;
import com.google.android.exoplayer2.Format;

/** A decoder of the device: name, MIME type and capabilities. */
public final class MediaCodecInfo {

  public final String name;
  public final String mimeType;
  public final String codecMimeType;
  public final CodecCapabilities capabilities;
  public final boolean passthrough;
  public final boolean secure;

  private MediaCodecInfo(String name, String mimeType, String codecMimeType, CodecCapabilities capabilities,
      boolean passthrough, boolean secure) {
    this.name = name;
    this.mimeType = mimeType;
    this.codecMimeType = codecMimeType;
    this.capabilities = capabilities;
    this.passthrough = passthrough;
    this.secure = secure;
  }

  public static MediaCodecInfo newPassthroughInstance(String name) {
    return new MediaCodecInfo(name, null, null, null, true, false);
  }

  public static MediaCodecInfo newInstance(String name, String mimeType, String codecMimeType,
      CodecCapabilities capabilities, boolean secure) {
    return new MediaCodecInfo(name, mimeType, codecMimeType, capabilities, false, secure);
  }

  /** Whether the decoder handles the format's codecs (its MIME type when it has no codecs). */
  public boolean isCodecSupported(Format format) {
    if (format.codecs == null || mimeType == null) {
      return true;
    }
    for (String codec : format.codecs.split(",")) {
      String codecMime = com.google.android.exoplayer2.util.MimeTypes.getMediaMimeType(codec);
      if (codecMime != null && codecMime.equals(mimeType)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String toString() {
    return name;
  }
}
