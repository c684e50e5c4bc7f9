// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.mediacodec;

import android.media.MediaCodecList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Lists the decoders of the device. */
public final class MediaCodecUtil {

  /** Thrown when the decoders can't be listed. */
  public static class DecoderQueryException extends Exception {
    public DecoderQueryException(Throwable cause) {
      super("Failed to query underlying media codecs", cause);
    }
  }

  private static final String RAW_DECODER_NAME = "OMX.google.raw.decoder";

  private MediaCodecUtil() {}

  /** The passthrough (raw) decoder, or null. */
  public static MediaCodecInfo getPassthroughDecoderInfo() throws DecoderQueryException {
    List<MediaCodecInfo> raw = getDecoderInfos("audio/raw", false, false);
    // Never null in this stub: with no raw decoder it falls back to a fixed name, unlike
    // ExoPlayer, which returns null.
    return raw.isEmpty() ? MediaCodecInfo.newPassthroughInstance(RAW_DECODER_NAME)
        : MediaCodecInfo.newPassthroughInstance(raw.get(0).name);
  }

  /** The decoders of {@code mimeType} (secure ones only when {@code secure}). */
  public static synchronized List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean secure,
      boolean tunneling) throws DecoderQueryException {
    // Unlike ExoPlayer, which caches the list per query and applies device workarounds, this stub
    // reads the platform list on every call.
    List<MediaCodecInfo> infos = new ArrayList<>();
    try {
      for (android.media.MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
        if (info.isEncoder()) {
          continue;
        }
        for (String type : info.getSupportedTypes()) {
          if (!type.equalsIgnoreCase(mimeType)) {
            continue;
          }
          android.media.MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(type);
          boolean isSecure = capabilities.isFeatureSupported(
              android.media.MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback);
          boolean isTunneling = capabilities.isFeatureSupported(
              android.media.MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback);
          if ((tunneling && !isTunneling) || (secure && !isSecure)) {
            continue;
          }
          infos.add(MediaCodecInfo.newInstance(secure ? info.getName() + ".secure" : info.getName(), mimeType,
              type, capabilities, secure));
        }
      }
    } catch (RuntimeException e) {
      throw new DecoderQueryException(e);
    }
    return Collections.unmodifiableList(infos);
  }
}
