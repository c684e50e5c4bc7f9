/*
 * Supplies ExoPlayer's SimpleDecoder with a video decoder for this extension. It pairs
 * VideoDecoderInputBuffer inputs with VideoDecoderOutputBuffer outputs in pools sized by the
 * constructor, and wraps unexpected decode errors in AmlNativeVideoDecoderException.
 */
package com.branovex.android.exoplayer2.ext.amlnativeplayer;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.SimpleDecoder;
import com.google.android.exoplayer2.video.VideoDecoderInputBuffer;
import com.google.android.exoplayer2.video.VideoDecoderOutputBuffer;

final class AmlNativeVideoDecoder extends
        SimpleDecoder<VideoDecoderInputBuffer, VideoDecoderOutputBuffer, AmlNativeVideoDecoderException> {
    private String TAG = AmlNativeVideoDecoder.class.getSimpleName();

    private Format inputFormat;

    protected AmlNativeVideoDecoder(Format format, int numInputBuffers, int numOutputBuffers, int initialInputBufferSize) {
        // SimpleDecoder fills these empty arrays through the factory methods below. The initial
        // input size is set here, while every input buffer is still in the pool, which resizing
        // requires.
        super(new VideoDecoderInputBuffer[numInputBuffers], new VideoDecoderOutputBuffer[numOutputBuffers]);
        this.inputFormat = format;
        this.setInitialInputBufferSize(initialInputBufferSize);
    }

    @Override
    protected VideoDecoderInputBuffer createInputBuffer() {
        return new VideoDecoderInputBuffer();
    }

    @Override
    protected VideoDecoderOutputBuffer createOutputBuffer() {
        // The method reference makes each output buffer hand itself back to this decoder's pool
        // when it is released.
        return new VideoDecoderOutputBuffer(this::releaseOutputBuffer);
    }

    @Override
    protected AmlNativeVideoDecoderException createUnexpectedDecodeException(Throwable error) {
        return new AmlNativeVideoDecoderException("Unexpected decode error", error);
    }

    @Override
    protected AmlNativeVideoDecoderException decode(VideoDecoderInputBuffer inputBuffer, VideoDecoderOutputBuffer outputBuffer, boolean reset) {

        return null;
    }

    @Override
    public String getName() {
        return "AmlNativeVideoDecoder";
    }

    @Override
    public void release() {
        super.release();
    }
}
