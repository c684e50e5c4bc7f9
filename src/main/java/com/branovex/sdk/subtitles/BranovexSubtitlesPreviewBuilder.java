/*
 * Declares a public subtitles preview builder type that implements the interface with an empty
 * body.
 */
package com.branovex.sdk.subtitles;

import com.branovex.android.subtitles.SubtitlesPreviewBuilder;

public class BranovexSubtitlesPreviewBuilder implements SubtitlesPreviewBuilder {
}
