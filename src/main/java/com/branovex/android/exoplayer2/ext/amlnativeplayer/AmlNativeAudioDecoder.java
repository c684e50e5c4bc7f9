/*
 * Supplies ExoPlayer's SimpleDecoder with an audio decoder for this extension. The constructor
 * sizes the input and output pools, and the factory methods fill them with direct-allocating input
 * buffers and with output buffers owned by this decoder. Unexpected decode errors are wrapped in
 * AmlNativeAudioDecoderException.
 */
package com.branovex.android.exoplayer2.ext.amlnativeplayer;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.decoder.SimpleDecoder;
import com.google.android.exoplayer2.decoder.SimpleOutputBuffer;
import com.google.android.exoplayer2.util.Util;

final class AmlNativeAudioDecoder extends
        SimpleDecoder<DecoderInputBuffer, SimpleOutputBuffer, AmlNativeAudioDecoderException> {
    private String TAG = AmlNativeAudioDecoder.class.getSimpleName();

    protected AmlNativeAudioDecoder(Format format, int numInputBuffers, int numOutputBuffers, int initialInputBufferSize) {
        // SimpleDecoder fills these empty arrays by calling createInputBuffer and
        // createOutputBuffer. Resizing the initial input buffers is only allowed while all of them
        // are still in the pool, which holds here in the constructor.
        super(new DecoderInputBuffer[numInputBuffers], new SimpleOutputBuffer[numOutputBuffers]);
        this.setInitialInputBufferSize(initialInputBufferSize);
    }

    @Override
    protected DecoderInputBuffer createInputBuffer() {
        // In direct replacement mode, any buffer grown to fit a larger sample is allocated as a
        // direct ByteBuffer.
        return new DecoderInputBuffer(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_DIRECT);
    }

    @Override
    protected SimpleOutputBuffer createOutputBuffer() {
        return new SimpleOutputBuffer(this);
    }

    @Override
    protected AmlNativeAudioDecoderException createUnexpectedDecodeException(Throwable error) {
        return new AmlNativeAudioDecoderException("Unexpected decode error", error);
    }

    @Override
    protected AmlNativeAudioDecoderException decode(DecoderInputBuffer inputBuffer, SimpleOutputBuffer outputBuffer, boolean reset) {
        Util.castNonNull(inputBuffer.data).limit();

        return null;
    }

    @Override
    public String getName() {
        return "AmlNativeAudioDecoder";
    }

    @Override
    public void release() {
        super.release();
    }
}
