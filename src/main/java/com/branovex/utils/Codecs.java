/*
 * Holds static codec lookup tables and builds ExoPlayer MediaCodec adapter factories configured
 * from PlayerSDK flags. The static block fills CODEC_NAMES, which getCodecName uses to turn codec
 * ids into display names, and DASH_CODEC_TO_EXOPLAYER_MIMETYPE, which maps the audio codec ids to
 * ExoPlayer MIME types. The two factory methods share the same logic but read separate audio and
 * video settings, and each call returns a fresh factory.
 */
package com.branovex.utils;

import com.branovex.android.PlayerSDK;
import com.google.android.exoplayer2.mediacodec.DefaultMediaCodecAdapterFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public abstract class Codecs {

    /**
     * Keys are compared by getCodecName as exact, case-sensitive strings; an id absent from this
     * table comes back unchanged.
     */
    public static final Map<String, String> CODEC_NAMES = new HashMap<>();
    /**
     * Sorted sets, public and mutable; this class adds no entries to either.
     */
    public static final Set<String> UNSUPPORTED_AUDIO_CODECS = new TreeSet<>();
    public static final Set<String> PLUGIN_DECODER_SUPPORT = new TreeSet<>();

    /**
     * Several ids share one MIME type: all three mp4a ids map to AAC, dtsc and dtse to DTS, dtsh
     * and dtsl to DTS-HD, so the mapping cannot be inverted to a single id.
     */
    public static final Map<String, String> DASH_CODEC_TO_EXOPLAYER_MIMETYPE = new HashMap<>();

    static {
        // Every audio id named here also has an entry in DASH_CODEC_TO_EXOPLAYER_MIMETYPE; the
        // avc1 video ids have display names only.
        CODEC_NAMES.put("mp4a.40.2", "AAC");
        CODEC_NAMES.put("mp4a.40.5", "HE-AAC");
        CODEC_NAMES.put("mp4a.40.29", "HE-AACv2");
        CODEC_NAMES.put("ec-3", "Dolby Enhanced AC-3");
        CODEC_NAMES.put("ac-3", "AC-3");
        CODEC_NAMES.put("mlpa", "Dolby TrueHD");
        CODEC_NAMES.put("dtsc", "DTS Digital Surround");
        CODEC_NAMES.put("dtsh", "DTS-HD Master Audio");
        CODEC_NAMES.put("dtse", "DTS Express");
        CODEC_NAMES.put("dtsl", "DTS-HD Lossless");
        CODEC_NAMES.put("avc1.42X00B", "H.264 Constrained Baseline 1.1");
        CODEC_NAMES.put("avc1.42X00C", "H.264 Constrained Baseline 1.2");
        CODEC_NAMES.put("avc1.42X00D", "H.264 Constrained Baseline 1.3");
        CODEC_NAMES.put("avc1.42X014", "H.264 Constrained Baseline 2.0");
        CODEC_NAMES.put("avc1.42X015", "H.264 Constrained Baseline 2.1");
        CODEC_NAMES.put("avc1.42X016", "H.264 Constrained Baseline 2.2");
        CODEC_NAMES.put("avc1.42X01E", "H.264 Constrained Baseline 3.0");
        CODEC_NAMES.put("avc1.4DY00B", "H.264 Progressive Main 1.1");
        CODEC_NAMES.put("avc1.4DY00C", "H.264 Progressive Main 1.2");
        CODEC_NAMES.put("avc1.4DY00D", "H.264 Progressive Main 1.3");
        CODEC_NAMES.put("avc1.4DY014", "H.264 Progressive Main 2.0");
        CODEC_NAMES.put("avc1.4DY015", "H.264 Progressive Main 2.1");
        CODEC_NAMES.put("avc1.4DY016", "H.264 Progressive Main 2.2");
        CODEC_NAMES.put("avc1.4DY01E", "H.264 Progressive Main 3.0");
        CODEC_NAMES.put("avc1.64Y00B", "H.264 Progressive High 1.1");
        CODEC_NAMES.put("avc1.64Y00C", "H.264 Progressive High 1.2");
        CODEC_NAMES.put("avc1.64Y00D", "H.264 Progressive High 1.3");
        CODEC_NAMES.put("avc1.64Y014", "H.264 Progressive High 2.0");
        CODEC_NAMES.put("avc1.64Y015", "H.264 Progressive High 2.1");
        CODEC_NAMES.put("avc1.64Y016", "H.264 Progressive High 2.2");
        CODEC_NAMES.put("avc1.64Y01E", "H.264 Progressive High 3.0");
        CODEC_NAMES.put("avc1.64Y01F", "H.264 Progressive High 3.1");
        CODEC_NAMES.put("avc1.64Y028", "H.264 Progressive High 4.0");

        DASH_CODEC_TO_EXOPLAYER_MIMETYPE.put("mp4a.40.2", MimeTypes.AUDIO_AAC);
        DASH_CODEC_TO_EXOPLAYER_MIMETYPE.put("mp4a.40.5", MimeTypes.AUDIO_AAC);
        DASH_CODEC_TO_EXOPLAYER_MIMETYPE.put("mp4a.40.29", MimeTypes.AUDIO_AAC);
        DASH_CODEC_TO_EXOPLAYER_MIMETYPE.put("ec-3", MimeTypes.AUDIO_E_AC3);
        DASH_CODEC_TO_EXOPLAYER_MIMETYPE.put("ac-3", MimeTypes.AUDIO_AC3);
        DASH_CODEC_TO_EXOPLAYER_MIMETYPE.put("mlpa", MimeTypes.AUDIO_TRUEHD);
        DASH_CODEC_TO_EXOPLAYER_MIMETYPE.put("dtsc", MimeTypes.AUDIO_DTS);
        DASH_CODEC_TO_EXOPLAYER_MIMETYPE.put("dtsh", MimeTypes.AUDIO_DTS_HD);
        DASH_CODEC_TO_EXOPLAYER_MIMETYPE.put("dtse", MimeTypes.AUDIO_DTS);
        DASH_CODEC_TO_EXOPLAYER_MIMETYPE.put("dtsl", MimeTypes.AUDIO_DTS_HD);
    }


    public static MediaCodecAdapter.Factory createAudioCodecAdapterFactory() {
        final DefaultMediaCodecAdapterFactory audioFactory = new DefaultMediaCodecAdapterFactory();
        // Buffer mode 1 forces asynchronous queueing, 0 forces synchronous, and any other value
        // leaves the choice to DefaultMediaCodecAdapterFactory.
        final int bufferMode = PlayerSDK.AUDIO_CODEC_BUFFER_MODE;
        if (bufferMode == 1) {
            // Enforce asynchronous buffer queueing.
            audioFactory.forceEnableAsynchronous();
        } else if (bufferMode == 0) {
            // Enforce synchronous buffer queueing.
            audioFactory.forceDisableAsynchronous();
        }
        // The synchronization setting is written in both branches, so the factory always follows
        // the PlayerSDK flag rather than its own default.
        if (PlayerSDK.ENABLE_AUDIO_CODEC_SYNC_INTERACTIONS_WITH_QUEUEING) {
            audioFactory.experimentalSetSynchronizeCodecInteractionsWithQueueingEnabled(true);
        } else {
            audioFactory.experimentalSetSynchronizeCodecInteractionsWithQueueingEnabled(false);
        }
        return audioFactory;
    }

    /**
     * Same configuration as the audio factory, but driven by VIDEO_CODEC_BUFFER_MODE and the video
     * synchronization flag, so the two codec types can be tuned separately.
     */
    public static MediaCodecAdapter.Factory createVideoCodecAdapterFactory() {
        final DefaultMediaCodecAdapterFactory videoFactory = new DefaultMediaCodecAdapterFactory();
        final int bufferMode = PlayerSDK.VIDEO_CODEC_BUFFER_MODE;
        if (bufferMode == 1) {
            // Enforce asynchronous buffer queueing.
            videoFactory.forceEnableAsynchronous();
        } else if (bufferMode == 0) {
            // Enforce synchronous buffer queueing.
            videoFactory.forceDisableAsynchronous();
        }
        if (PlayerSDK.ENABLE_VIDEO_CODEC_SYNC_INTERACTIONS_WITH_QUEUEING) {
            videoFactory.experimentalSetSynchronizeCodecInteractionsWithQueueingEnabled(true);
        } else {
            videoFactory.experimentalSetSynchronizeCodecInteractionsWithQueueingEnabled(false);
        }
        return videoFactory;
    }

    public static String getCodecName(String codecId) {
        final String codecName = CODEC_NAMES.get(codecId);
        // Unknown ids fall back to the id itself, so the result is null only when codecId is null.
        return codecName != null ? codecName : codecId;
    }

}
