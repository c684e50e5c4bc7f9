// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.mediacodec;

import com.google.android.exoplayer2.Format;
import java.util.List;

/** Chooses decoders. The modified library also hands over the format to decode. */
public interface MediaCodecSelector {

  List<MediaCodecInfo> getDecoderInfos(String mimeType, Format format, boolean requiresSecureDecoder,
      boolean requiresTunnelingDecoder) throws MediaCodecUtil.DecoderQueryException;

  MediaCodecInfo getPassthroughDecoderInfo() throws MediaCodecUtil.DecoderQueryException;
}
