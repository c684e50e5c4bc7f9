/*
 * Plugin whose builder creates MediaCodec-based audio and video renderers for content with no DRM
 * configuration, and declines every CAS request. createRenderer() first checks isTypeSupported(),
 * then builds the renderer from the controller's context, codec selector and main handler, and
 * wraps it in a TrackRendererContainer. Renderer settings come from the controller's PlayerConfig
 * and its BufferConfiguration. PlayerSDK defaults apply when no config is available. This builder
 * reports itself as the default one.
 */
package com.branovex.android.player;

import android.content.Context;
import android.os.Handler;

import com.branovex.android.PlayerSDK;
import com.branovex.android.cas.CasConfiguration;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.utils.Codecs;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public class ClearTrackRendererPlugin implements TrackRendererPlugin {
    @Override
    public TrackRendererBuilder create() {
        return new Builder();
    }

    class Builder implements TrackRendererBuilder {
        @Override
        public boolean isTypeSupported(Type type, CasConfiguration casConfiguration) {
            // CAS content is never handled here: every type is reported unsupported, and the
            // matching createRenderer() returns null.
            return false;
        }

        @Override
        public TrackRendererContainer createRenderer(Type type, PlayerController controller, CasConfiguration casConfiguration) {
            return null;
        }

        @Override
        public boolean isDefault() {
            return true;
        }

        private ExtendedMediaCodecVideoTrackRenderer createVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector, Handler eventHandler, VideoRendererEventListener eventListener, PlayerController controller) {
            // Controller and config may both be null. The decoder-fallback flags then come from
            // PlayerSDK constants, and pushBlackScreenOnDispose is off.
            PlayerConfig pc = controller != null ? controller.getPlayerConfig() : null;
            BufferConfiguration bc = pc != null ? pc.bufferConfiguration : null;
            ExtendedMediaCodecVideoTrackRenderer renderer = new ExtendedMediaCodecVideoTrackRenderer(
                context,
                Codecs.createVideoCodecAdapterFactory(),
                mediaCodecSelector,
                5000, null, true,
                eventHandler, eventListener, 50, pc != null && pc.pushBlackScreenOnDispose,
                pc == null ? PlayerSDK.ENABLE_VIDEO_DECODER_FALLBACK : pc.videoDecoderFallback,
                pc == null ? PlayerSDK.ENABLE_UNSECURE_DECODER_FALLBACK : pc.unsecureDecoderFallback
            );
            // Feed yield stays on unless a BufferConfiguration exists and turns
            // videoFeedYieldEnabled off.
            renderer.experimental_setFeedYieldEnabled(bc == null || bc.videoFeedYieldEnabled);
            return renderer;
        }

        private MediaCodecAudioRenderer createAudioRenderer(Context context, MediaCodecSelector mediaCodecSelector, Handler eventHandler, AudioRendererEventListener eventListener, PlayerController controller) {
            PlayerConfig pc = controller != null ? controller.getPlayerConfig() : null;
            BufferConfiguration bc = pc != null ? pc.bufferConfiguration : null;
            // The sink uses the device audio capabilities from the shared
            // AudioCapabilitiesManager, with an empty audio processor chain.
            MediaCodecAudioRenderer audioRenderer = new MediaCodecAudioRenderer(
                context,
                Codecs.createAudioCodecAdapterFactory(),
                mediaCodecSelector,
                null,
                null,
                true,
                pc == null ? PlayerSDK.ENABLE_AUDIO_DECODER_FALLBACK : pc.audioDecoderFallback,
                eventHandler,
                eventListener,
                new DefaultAudioSink(AudioCapabilitiesManager.getInstance(context).getAudioCapabilities(), new AudioProcessor[0]));
            // Same default as for video: yield stays on when there is no BufferConfiguration.
            audioRenderer.experimental_setFeedYieldEnabled(bc == null || bc.audioFeedYieldEnabled);
            return audioRenderer;
        }

        @Override
        public TrackRendererContainer createRenderer(Type type, PlayerController controller, DrmConfiguration drmConfiguration) {
            // Requires a non-null controller, whose context, codec selector, main handler and
            // player listeners are read directly.
            if (isTypeSupported(type, drmConfiguration)) {
                switch (type) {
                    case Audio:
                        MediaCodecAudioRenderer audioRenderer = createAudioRenderer(controller.getContext(), controller.getMediaCodecSelector(),
                            controller.getMainHandler(), new AudioTrackListener(controller.getPlayerListeners()), controller);

                        return new TrackRendererContainer(audioRenderer, null);

                    case Video:
                        ExtendedMediaCodecVideoTrackRenderer videoRenderer = createVideoRenderer(controller.getContext(), controller.getMediaCodecSelector(),
                            controller.getMainHandler(), new VideoTrackListener(controller.getPlayerListeners()), controller);
                        return new TrackRendererContainer(videoRenderer, null);

                }
            }
            // Reached for any type other than audio or video, and for any non-null DRM
            // configuration.
            return null;
        }

        @Override
        public boolean isTypeSupported(Type type, DrmConfiguration drmConfiguration) {
            return (type == Type.Audio ||
                type == Type.Video) &&
                drmConfiguration == null;
        }
    }
}
