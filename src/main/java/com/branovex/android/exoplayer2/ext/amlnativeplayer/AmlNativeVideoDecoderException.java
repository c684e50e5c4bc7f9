package com.branovex.android.exoplayer2.ext.amlnativeplayer;

import com.google.android.exoplayer2.video.VideoDecoderException;

/**
 * Decoder failures surface as VideoDecoderException and follow the player's video error path.
 */
class AmlNativeVideoDecoderException extends VideoDecoderException {
    /**
     * Creates an instance with the given message.
     *
     * @param message The detail message for this exception.
     */
    AmlNativeVideoDecoderException(String message) {
        // Message-only form, for errors without an underlying cause.
        super(message);
    }

    /**
     * Creates an instance with the given message and cause.
     *
     * @param message The detail message for this exception.
     * @param cause   The cause (which is saved for later retrieval by the {@link #getCause()} method).
     */
    AmlNativeVideoDecoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
