package com.branovex.android.exoplayer2.ext.amlnativeplayer;

import com.google.android.exoplayer2.audio.AudioDecoderException;

/**
 * Wraps audio decoder failures so that they surface as AudioDecoderException.
 */
class AmlNativeAudioDecoderException extends AudioDecoderException {
    /**
     * Creates an instance with the given message and cause.
     *
     * @param message The detail message for this exception.
     * @param cause   The cause of this exception (may be {@code null}).
     */
    AmlNativeAudioDecoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
