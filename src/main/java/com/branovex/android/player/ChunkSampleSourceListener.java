/*
 * Bridges media source load and format events to the SDK. Each load start, completion, cancel,
 * error and upstream discard is passed to the controller's player listeners, with the track type
 * converted to the renderer track type. Downstream format changes go to the controller's audio,
 * video or subtitle handler. Period creation, release and reading-start events are ignored. For
 * muxed tracks (TRACK_TYPE_DEFAULT), a video-only Format is built from the codecs string before it
 * reaches the video handler.
 */
package com.branovex.android.player;

import com.branovex.android.network.ConnectivityRegainedException;
import com.branovex.android.player.exceptions.DownloadException;
import com.branovex.android.utils.TrackTypeUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.util.MimeTypes;

import java.io.IOException;

class ChunkSampleSourceListener implements MediaSourceEventListener {
    private final PlayerController playerController;

    ChunkSampleSourceListener(PlayerController playerController) {
        this.playerController = playerController;
    }

    @Override public void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    @Override public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    @Override
    public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
        LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        playerController.getPlayerListeners()
            .fireDownloadStarted(
                loadEventInfo.dataSpec,
                TrackTypeUtils.convertExoTrackTypeToRendererTrackType(mediaLoadData.trackType),
                mediaLoadData.dataType,
                mediaLoadData.trackSelectionReason,
                mediaLoadData.trackFormat,
                mediaLoadData.mediaStartTimeMs,
                mediaLoadData.mediaEndTimeMs,
                loadEventInfo.currentAttempt,
                loadEventInfo.maxAttempts);
    }

    @Override public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

    }

    /**
     * Builds a video Format that keeps only the video entries of the codecs list and takes its
     * MIME type from them. For example, "avc1.64001f, mp4a.40.2" splits into two codecs, and only
     * avc1.64001f is of video type, so the result carries codecs "avc1.64001f" and the matching
     * video MIME type. When codecs is null or holds no video codec, the input Format is returned
     * unchanged.
     */
    private Format deriveVideoFormat(Format format) {
        String codecs = format.codecs;
        String videoCodecs = null;

        if (codecs != null) {
            // keep only the video codecs
            String[] codecList = codecs.split("(\\s*,\\s*)|(\\s*$)");
            StringBuilder vCodecs = new StringBuilder();
            for (String codec : codecList) {
                int type = MimeTypes.getTrackTypeOfCodec(codec);
                if (type == C.TRACK_TYPE_VIDEO) {
                    // Rejoins with a bare comma, so the spacing of the input separators is not
                    // kept.
                    if (vCodecs.length() > 0) {
                        vCodecs.append(",");
                    }
                    vCodecs.append(codec);
                }
            }
            videoCodecs = vCodecs.toString();
        }



        if (videoCodecs != null && !videoCodecs.isEmpty()) {
            // Only the id, bitrate, max input size, dimensions, frame rate, initialization data
            // and DRM data are copied from the source Format.
            return Format.createVideoSampleFormat(format.id, MimeTypes.getMediaMimeType(videoCodecs), videoCodecs, format.bitrate,
                format.maxInputSize,
                format.width, format.height, format.frameRate, format.initializationData, format.drmInitData);
        } else {
            return format;
        }
    }

    @Override
    public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
        LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // Completion, cancel and error events add bytes loaded, elapsed realtime and load duration
        // to the fields sent when the load started.
        playerController.getPlayerListeners()
            .fireDownloadCompleted(
                loadEventInfo.dataSpec,
                TrackTypeUtils.convertExoTrackTypeToRendererTrackType(mediaLoadData.trackType),
                mediaLoadData.dataType,
                loadEventInfo.bytesLoaded,
                mediaLoadData.trackSelectionReason,
                mediaLoadData.trackFormat,
                mediaLoadData.mediaStartTimeMs, mediaLoadData.mediaEndTimeMs,
                loadEventInfo.elapsedRealtimeMs, loadEventInfo.loadDurationMs,
                loadEventInfo.currentAttempt, loadEventInfo.maxAttempts);
    }

    @Override public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
        LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        playerController.getPlayerListeners()
            .fireDownloadCanceled(
                loadEventInfo.dataSpec,
                TrackTypeUtils.convertExoTrackTypeToRendererTrackType(mediaLoadData.trackType),
                mediaLoadData.dataType,
                loadEventInfo.bytesLoaded,
                mediaLoadData.trackSelectionReason,
                mediaLoadData.trackFormat,
                mediaLoadData.mediaStartTimeMs, mediaLoadData.mediaEndTimeMs,
                loadEventInfo.elapsedRealtimeMs, loadEventInfo.loadDurationMs,
                loadEventInfo.currentAttempt, loadEventInfo.maxAttempts);
    }

    @Override public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
        LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData,
        IOException error, boolean wasCanceled) {
        // Load errors of type ConnectivityRegainedException are dropped without any listener
        // event.
        if (error instanceof ConnectivityRegainedException) {
            return;
        }
        // Converted once, so the event and the DownloadException built from the IOException carry
        // the same renderer type. The wasCanceled flag is not passed on.
        int rendererType = TrackTypeUtils.convertExoTrackTypeToRendererTrackType(mediaLoadData.trackType);
        playerController.getPlayerListeners()
            .fireDownloadError(
                loadEventInfo.dataSpec,
                rendererType,
                mediaLoadData.dataType, loadEventInfo.bytesLoaded, mediaLoadData.trackSelectionReason,
                mediaLoadData.trackFormat,
                mediaLoadData.mediaStartTimeMs, mediaLoadData.mediaEndTimeMs,
                loadEventInfo.elapsedRealtimeMs, loadEventInfo.loadDurationMs,
                loadEventInfo.currentAttempt, loadEventInfo.maxAttempts, DownloadException.create(rendererType, error));
    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        playerController.getPlayerListeners()
            .fireUpstreamDiscarded(TrackTypeUtils.convertExoTrackTypeToRendererTrackType(mediaLoadData.trackType),
                mediaLoadData.mediaStartTimeMs, mediaLoadData.mediaEndTimeMs);
    }

    @Override
    public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

        // Any track type other than the four handled here produces no format-change call.
        switch (mediaLoadData.trackType) {
            case C.TRACK_TYPE_AUDIO:
                playerController.audioFormatChange(mediaLoadData.trackFormat,
                    mediaLoadData.trackSelectionReason,
                    mediaLoadData.mediaStartTimeMs);
                break;
            case C.TRACK_TYPE_VIDEO:
                playerController.videoFormatChange(mediaLoadData.trackFormat,
                    mediaLoadData.trackSelectionReason,
                    mediaLoadData.mediaStartTimeMs);
                break;
            case C.TRACK_TYPE_DEFAULT:

                // Unlike the other cases, a null format is skipped here, because
                // deriveVideoFormat() reads its fields.
                if (mediaLoadData.trackFormat != null) {
                    playerController.videoFormatChange(deriveVideoFormat(mediaLoadData.trackFormat),
                        mediaLoadData.trackSelectionReason,
                        mediaLoadData.mediaStartTimeMs);
                }
                break;
            case C.TRACK_TYPE_TEXT:
                playerController.subtitleFormatChange(mediaLoadData.trackFormat,
                    mediaLoadData.trackSelectionReason,
                    mediaLoadData.mediaStartTimeMs);
                break;
        }
    }
}
