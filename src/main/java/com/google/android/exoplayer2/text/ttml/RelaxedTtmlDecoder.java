package com.google.android.exoplayer2.text.ttml;

import com.google.android.exoplayer2.text.SubtitleDecoderException;

/**
 * {@link TtmlDecoder} that also accepts commas as decimal separators in time expressions.
 */
public final class RelaxedTtmlDecoder extends TtmlDecoder {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Replaces all commas in the time expression with periods before parsing it.
     */
    @Override
    protected long parseTimeExpression(String timeExpression, FrameAndTickRate frameAndTickRate) throws SubtitleDecoderException {
        // replaceAll takes a regex, but a comma has no special meaning, so "00:00:01,500" becomes
        // "00:00:01.500".
        timeExpression = timeExpression.replaceAll(",", ".");
        return super.parseTimeExpression(timeExpression, frameAndTickRate);
    }
}
