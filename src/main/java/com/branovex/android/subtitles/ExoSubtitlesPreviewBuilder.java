package com.branovex.android.subtitles;

/**
 * The preview builder of ExoPlayer's subtitle view, installed by the default player plugin.
 */
public class ExoSubtitlesPreviewBuilder implements SubtitlesPreviewBuilder {
}
