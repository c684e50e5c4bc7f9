package com.branovex.android.subtitles;

/**
 * Marks the subtitles renderer in use for style previews, see
 * {@link com.branovex.android.PlayerSDK#SUBTITLE_PREVIEW_BUILDER}: the ExoPlayer one by default,
 * the SDK's own once its subtitles plugin is registered.
 */
public interface SubtitlesPreviewBuilder {
}
