/*
 * Chooses decoders for ExoPlayer. getDecoderInfos asks MediaCodecUtil for candidates, narrows them
 * to a single preferred decoder when one is configured and present, and then, if the video codec
 * filter is 1, keeps only video decoders that support the format. Preferences are set through
 * setPreferredCodecInfos as one generic video name, one generic audio name and a map from exact
 * MIME type to codec name. The result is never null; when nothing is left a warning is logged and
 * an empty list returned.
 */
package com.branovex.android.player;

import com.branovex.android.PlayerSDK;
import com.branovex.utils.Log;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Implementation of {@link com.google.android.exoplayer2.mediacodec.MediaCodecSelector}
 * that prefers the codecs given with {@link #setPreferredCodecInfos(List)} and can filter
 * video decoders by the stream format, see {@link #setVideoCodecFilter(int)}.
 */
public class DefaultMediaCodecSelector  implements MediaCodecSelector {
    /**
     * Used for any video MIME type and then wins over the map.
     */
    private String preferredVideoCodecName;
    private String preferredAudioCodecName;
    /**
     * Exact MIME type to codec name; consulted only when no generic preference applies, and
     * created lazily on first non-empty setPreferredCodecInfos.
     */
    private HashMap<String, String> mimeTypeToPreferredCodecNameMap;

    /**
     * Filtering by format is on only when this equals 1.
     */
    private int videoCodecFilter = PlayerSDK.VIDEO_CODEC_FILTER;

    @Override
    public List<com.google.android.exoplayer2.mediacodec.MediaCodecInfo> getDecoderInfos(
            String mimeType, Format format, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder)
            throws MediaCodecUtil.DecoderQueryException {

        List<com.google.android.exoplayer2.mediacodec.MediaCodecInfo> decoderInfos = MediaCodecUtil.getDecoderInfos(
                mimeType, requiresSecureDecoder, requiresTunnelingDecoder);

        //handle preferred codecs
        if (decoderInfos != null && !decoderInfos.isEmpty()) {
            // When the preferred decoder is found, the candidate list becomes just that one;
            // otherwise the full list is kept.
            com.google.android.exoplayer2.mediacodec.MediaCodecInfo preferred = getPreferredDecoderInfo(decoderInfos, mimeType);
            if (preferred != null) {
                decoderInfos = Arrays.asList(new com.google.android.exoplayer2.mediacodec.MediaCodecInfo[]{preferred});
            }

            //keep only video decoders that support the given format
            if (MimeTypes.isVideo(mimeType) && videoCodecFilter == 1) {
                List<com.google.android.exoplayer2.mediacodec.MediaCodecInfo> filteredDecoderInfos = new ArrayList<>();
                // With a null format, every video decoder is dropped and the list is empty.
                if (format != null) {
                    for (int i = 0; i < decoderInfos.size(); i++) {
                        if(decoderInfos.get(i).isCodecSupported(format)) {
                            filteredDecoderInfos.add(decoderInfos.get(i));
                        }
                    }
                }
                decoderInfos = filteredDecoderInfos;
            }
        }

        if (decoderInfos == null || decoderInfos.isEmpty()) {
            Log.w ("MediaCodecSelector", "Not found codec for stream mimetype = " + mimeType + ", format = " + format + ", secure = " + requiresSecureDecoder);
        }

        // A null result from MediaCodecUtil is replaced by an empty list.
        return decoderInfos != null ? decoderInfos : Collections.<com.google.android.exoplayer2.mediacodec.MediaCodecInfo>emptyList();
    }

    /**
     * Precedence: the video name for video MIME types, the audio name for audio types, otherwise
     * the map; a video type with no generic video name still falls through to the map, but the map
     * is never used while the generic name is set.
     */
    private com.google.android.exoplayer2.mediacodec.MediaCodecInfo getPreferredDecoderInfo(List<com.google.android.exoplayer2.mediacodec.MediaCodecInfo> decoderInfos, String mimeType) {
        String preferredCodecName = null;
        if (preferredVideoCodecName != null && MimeTypes.isVideo(mimeType)) {
            preferredCodecName = preferredVideoCodecName;
        } else if (preferredAudioCodecName != null && MimeTypes.isAudio(mimeType)) {
            preferredCodecName = preferredAudioCodecName;
        } else {
            if (mimeTypeToPreferredCodecNameMap != null) {
                preferredCodecName = mimeTypeToPreferredCodecNameMap.get(mimeType);
            }
        }
        com.google.android.exoplayer2.mediacodec.MediaCodecInfo preferredDecoderInfo = null;
        if (preferredCodecName != null) {
            preferredDecoderInfo = findCodecInfoByName(decoderInfos, preferredCodecName);
            if (preferredDecoderInfo == null) {
                // Fallback when the exact name is absent: everything from the last ".secure" on is
                // dropped, so "abc.secure" is retried as "abc"; a name starting with ".secure" is
                // not retried.
                int separationIndex = preferredCodecName.lastIndexOf(".secure");
                if (separationIndex > 0) {
                    preferredDecoderInfo = findCodecInfoByName(decoderInfos, preferredCodecName.substring(0, separationIndex));
                }
            }
        }
        Log.d("MediaCodecSelector", "Preferred decoder " + preferredCodecName + ", mimetype " + mimeType + ", selected " + (preferredDecoderInfo != null ? preferredDecoderInfo.name : null));
        return preferredDecoderInfo;
    }

    private com.google.android.exoplayer2.mediacodec.MediaCodecInfo findCodecInfoByName(List<com.google.android.exoplayer2.mediacodec.MediaCodecInfo> decoderInfos, String preferredCodecName) {
        for (com.google.android.exoplayer2.mediacodec.MediaCodecInfo codecInfo : decoderInfos) {
            // Exact, case-sensitive match on the decoder name; the first match wins.
            if (preferredCodecName.equals(codecInfo.name)) {
                return codecInfo;
            }
        }
        return null;
    }

    @Override
    public com.google.android.exoplayer2.mediacodec.MediaCodecInfo getPassthroughDecoderInfo()
            throws MediaCodecUtil.DecoderQueryException {
        return MediaCodecUtil.getPassthroughDecoderInfo();
    }

    /**
     * Takes the package's own MediaCodecInfo type. Each call replaces all earlier preferences, and
     * a null or empty list just clears them; later entries override earlier ones for the same key,
     * and an entry with a null codec name removes that MIME type's mapping.
     */
    public void setPreferredCodecInfos(List<MediaCodecInfo> preferredCodecs) {
        preferredVideoCodecName = null;
        preferredAudioCodecName = null;
        if (mimeTypeToPreferredCodecNameMap != null) {
            mimeTypeToPreferredCodecNameMap.clear();
        }
        if (preferredCodecs != null && !preferredCodecs.isEmpty()) {
            if (mimeTypeToPreferredCodecNameMap == null) {
                mimeTypeToPreferredCodecNameMap = new HashMap<String, String>();
            }
            for (MediaCodecInfo info : preferredCodecs) {
                if ("video".equals(info.mimeType)) {
                    preferredVideoCodecName = info.codecName;
                } else if ("audio".equals(info.mimeType)) {
                    preferredAudioCodecName = info.codecName;
                } else if (info.codecName != null) {
                    mimeTypeToPreferredCodecNameMap.put(info.mimeType, info.codecName);
                } else {
                    mimeTypeToPreferredCodecNameMap.remove(info.mimeType);
                }
            }
        }
    }

    /**
     * Only 1 turns filtering on; any other value turns it off from the next getDecoderInfos call.
     */
    public void setVideoCodecFilter(int videoCodecFilter) {
        this.videoCodecFilter = videoCodecFilter;
    }
}
