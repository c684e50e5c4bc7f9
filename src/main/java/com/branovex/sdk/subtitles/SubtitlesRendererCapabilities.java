/*
 * Declares which text formats the subtitles renderer accepts, judged only by the format's sample
 * MIME type. Six listed types are handled, and anything else, including a missing type, is
 * reported as unsupported. Switching between MIME types within a track is never supported.
 */
package com.branovex.sdk.subtitles;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;

final class SubtitlesRendererCapabilities implements RendererCapabilities {
    @Override
    public int getTrackType() {
        return C.TRACK_TYPE_TEXT;
    }

    @Override
    public int supportsFormat(Format format) {
        final String mimeType = format.sampleMimeType;
        return "text/plain".equals(mimeType)
                || "application/ttml+xml".equals(mimeType)
                || "application/cea-608".equals(mimeType)
                || "application/dvbsubs".equals(mimeType)
                || "application/x-mp4-vtt".equals(mimeType)
                || "text/vtt".equals(mimeType)
                ? FORMAT_HANDLED : FORMAT_UNSUPPORTED_TYPE;
    }

    @Override
    public int supportsMixedMimeTypeAdaptation() {
        return ADAPTIVE_NOT_SUPPORTED;
    }
}
