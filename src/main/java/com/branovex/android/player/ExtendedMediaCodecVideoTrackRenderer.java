package com.branovex.android.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.view.Surface;

import com.branovex.utils.Log;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.List;

/**
 * The SDK's MediaCodec video renderer. On top of the library's renderer it can
 * <ul>
 * <li>fall back to a non-secure decoder when an encrypted stream finds no secure one
 * ({@code unsecureDecoderFallback}), and</li>
 * <li>fill the output surface with black when it is disabled ({@code pushBlackScreenOnDispose}),
 * so the last frame does not stay on screen.</li>
 * </ul>
 */
public class ExtendedMediaCodecVideoTrackRenderer extends MediaCodecVideoRenderer {

    private static final String TAG = "ExtendedMediaCodecVideoTrackRenderer";

    private final boolean pushBlackScreenOnDispose;

    public ExtendedMediaCodecVideoTrackRenderer(Context context, MediaCodecAdapter.Factory codecAdapterFactory,
                                                MediaCodecSelector mediaCodecSelector, long allowedJoiningTimeMs,
                                                DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                                                boolean playClearSamplesWithoutKeys, Handler eventHandler,
                                                VideoRendererEventListener eventListener, int maxDroppedFramesToNotify,
                                                boolean pushBlackScreenOnDispose, boolean enableDecoderFallback,
                                                boolean unsecureDecoderFallback) {
        super(context, codecAdapterFactory,
                unsecureDecoderFallback ? new UnsecureFallbackSelector(mediaCodecSelector) : mediaCodecSelector,
                allowedJoiningTimeMs, drmSessionManager, playClearSamplesWithoutKeys, eventHandler, eventListener,
                maxDroppedFramesToNotify, enableDecoderFallback);
        this.pushBlackScreenOnDispose = pushBlackScreenOnDispose;
    }

    @Override
    protected void onDisabled() {
        super.onDisabled();
        Surface surface = getSurface();
        if (pushBlackScreenOnDispose && surface != null && surface.isValid()) {
            try {
                Canvas canvas = surface.lockCanvas(null);
                canvas.drawColor(Color.BLACK);
                surface.unlockCanvasAndPost(canvas);
            } catch (RuntimeException e) {
                // The surface is held by someone else (e.g. a decoder): it keeps its last frame.
                Log.w(TAG, "Could not push a black screen: " + e.getMessage());
            }
        }
    }

    /**
     * Answers a query for secure decoders with the non-secure ones when the device has no secure
     * decoder for the format.
     */
    private static final class UnsecureFallbackSelector implements MediaCodecSelector {

        private final MediaCodecSelector delegate;

        UnsecureFallbackSelector(MediaCodecSelector delegate) {
            this.delegate = delegate;
        }

        @Override
        public List<MediaCodecInfo> getDecoderInfos(String mimeType, Format format, boolean requiresSecureDecoder,
                                                    boolean requiresTunnelingDecoder) throws MediaCodecUtil.DecoderQueryException {
            List<MediaCodecInfo> infos = delegate.getDecoderInfos(mimeType, format, requiresSecureDecoder, requiresTunnelingDecoder);
            if (infos.isEmpty() && requiresSecureDecoder) {
                Log.w(TAG, "No secure decoder for " + mimeType + ", falling back to a non-secure one");
                infos = delegate.getDecoderInfos(mimeType, format, false, requiresTunnelingDecoder);
            }
            return infos;
        }

        @Override
        public MediaCodecInfo getPassthroughDecoderInfo() throws MediaCodecUtil.DecoderQueryException {
            return delegate.getPassthroughDecoderInfo();
        }
    }
}
