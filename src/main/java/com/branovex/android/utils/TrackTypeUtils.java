package com.branovex.android.utils;

import com.google.android.exoplayer2.C;

/**
 * Converts between ExoPlayer track types and the SDK's media types (0 video, 1 audio, 2 text,
 * 3 other, see {@link com.branovex.android.SdkConsts#mediaTypeToString(int)}).
 */
public final class TrackTypeUtils {

    private TrackTypeUtils() {
    }

    /**
     * @return the SDK media type of the ExoPlayer track type, -1 for an unknown type
     */
    public static int convertExoTrackTypeToRendererTrackType(int exoTrackType) {
        switch (exoTrackType) {
            case C.TRACK_TYPE_VIDEO:
                return 0;
            case C.TRACK_TYPE_AUDIO:
                return 1;
            case C.TRACK_TYPE_TEXT:
                return 2;
            case C.TRACK_TYPE_UNKNOWN:
                return -1;
            default:
                return 3;
        }
    }

    /**
     * @return a readable name of the ExoPlayer track type
     */
    public static String getExoTrackTypeString(int exoTrackType) {
        switch (exoTrackType) {
            case C.TRACK_TYPE_DEFAULT:
                return "default";
            case C.TRACK_TYPE_AUDIO:
                return "audio";
            case C.TRACK_TYPE_VIDEO:
                return "video";
            case C.TRACK_TYPE_TEXT:
                return "text";
            case C.TRACK_TYPE_METADATA:
                return "metadata";
            case C.TRACK_TYPE_NONE:
                return "none";
            case C.TRACK_TYPE_UNKNOWN:
                return "unknown";
            default:
                return "custom (" + exoTrackType + ")";
        }
    }
}
