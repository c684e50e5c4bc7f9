/*
 * Builds ExoPlayer MediaCodec audio and video renderers for a player controller, while subclasses
 * decide which track types they support and how the DRM session manager is made. createRenderer
 * checks isTypeSupported, then calls createSessionManager, then hands off by type to a private
 * factory. Each factory reads the controller's PlayerConfig for feed-yield, decoder-fallback and
 * black-screen flags, and uses PlayerSDK constants or true when there is no config. The renderer
 * is wrapped in a TrackRendererContainer with null as its second argument, and checkApiLevel lets
 * subclasses reject older devices.
 */
package com.branovex.android.player;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.utils.Codecs;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

abstract class MediaCodecTrackRendererBuilder implements TrackRendererPlugin.TrackRendererBuilder {

    /**
     * Throws error (2, 12) only when the running SDK is below min, so a device exactly at min
     * passes; for example, min 21 on SDK 19 gives "Expected Android API 21 but found 19".
     */
    void checkApiLevel(int min) throws BranovexPlayerException {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < min) {
            throw new BranovexPlayerException(2, 12, "Expected Android API " + min + " but found " + sdkInt, null);
        }
    }


    private BaseRenderer createAudioRenderer(Context context, MediaCodecSelector mediaCodecSelector, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, DrmConfiguration drmConfiguration, Handler handler, AudioRendererEventListener listener,
                                               PlayerController playerController) {
        // A null controller or a controller without config leaves cfg null, and every setting
        // below then falls back to its default.
        PlayerConfig cfg = playerController != null ? playerController.getPlayerConfig() : null;
        // Feed yield stays on unless a buffer configuration exists and turns it off, so both a
        // missing config and a missing bufferConfiguration give true.
        boolean enableAudioFeedYield = cfg == null || cfg.bufferConfiguration == null || cfg.bufferConfiguration.audioFeedYieldEnabled;
        // With no DRM configuration, clear samples play without keys; the audio sink gets the
        // shared manager's current audio capabilities and no extra processors.
        MediaCodecAudioRenderer renderer = new MediaCodecAudioRenderer(context,
            Codecs.createAudioCodecAdapterFactory(),
            mediaCodecSelector, drmSessionManager,
            null, drmConfiguration == null || drmConfiguration.playClearSamplesWithoutKeys,
            cfg == null ? PlayerSDK.ENABLE_AUDIO_DECODER_FALLBACK : cfg.audioDecoderFallback,
            handler, listener,
            new DefaultAudioSink(
                AudioCapabilitiesManager.getInstance(context).getAudioCapabilities(), new AudioProcessor[0])
        );
        // Feed yield is set after construction because the constructor takes no such argument.
        renderer.experimental_setFeedYieldEnabled(enableAudioFeedYield);
        return renderer;
    }

    private BaseRenderer createVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, DrmConfiguration drmConfiguration, Handler handler, VideoRendererEventListener listener,
                                               PlayerController playerController) {
        PlayerConfig cfg = playerController != null ? playerController.getPlayerConfig() : null;
        // Unlike feed yield, the black screen on dispose defaults to off and is used only when the
        // config turns it on.
        boolean pushBlack = cfg != null && cfg.pushBlackScreenOnDispose;
        boolean enableVideoFeedYield = cfg == null || cfg.bufferConfiguration == null || cfg.bufferConfiguration.videoFeedYieldEnabled;
        // Uses the same defaults as the audio path: clear samples play without keys when there is
        // no DRM configuration, and each of the three decoder-fallback flags comes from the config
        // or else its PlayerSDK constant.
        MediaCodecRenderer renderer = new ExtendedMediaCodecVideoTrackRenderer(context,
            Codecs.createVideoCodecAdapterFactory(),
            mediaCodecSelector,
            5000L, drmSessionManager,
            drmConfiguration == null || drmConfiguration.playClearSamplesWithoutKeys, handler, listener, 50,
            pushBlack,
            cfg == null ? PlayerSDK.ENABLE_VIDEO_DECODER_FALLBACK : cfg.videoDecoderFallback,
            cfg == null ? PlayerSDK.ENABLE_UNSECURE_DECODER_FALLBACK : cfg.unsecureDecoderFallback
        );
        renderer.experimental_setFeedYieldEnabled(enableVideoFeedYield);
        return renderer;
    }

    /**
     * Called once per supported createRenderer call, before any renderer is built; a thrown
     * BranovexPlayerException reaches the caller of createRenderer.
     */
    protected abstract DrmSessionManager createSessionManager(PlayerController playerController, DrmConfiguration drmConfiguration, TrackRendererPlugin.Type type) throws BranovexPlayerException;

    @Override
    public abstract boolean isTypeSupported(TrackRendererPlugin.Type type, DrmConfiguration drmConfiguration);

    @Override
    public TrackRendererPlugin.TrackRendererContainer createRenderer(TrackRendererPlugin.Type type, PlayerController playerController, DrmConfiguration drmConfiguration) throws BranovexPlayerException {
        // Unsupported types return null before any session manager is made; for Audio and Video
        // the controller is dereferenced here, so it must be non-null even though the private
        // factories allow null.
        if (isTypeSupported(type, drmConfiguration)) {

            DrmSessionManager sessionManager = createSessionManager(playerController, drmConfiguration, type);

            // Any type other than Audio or Video falls through to the null return.
            switch (type) {
                case Audio:
                    return new TrackRendererPlugin.TrackRendererContainer(createAudioRenderer(playerController.getContext(), playerController.getMediaCodecSelector(),
                        sessionManager, drmConfiguration, playerController.getMainHandler(), new AudioTrackListener(playerController.getPlayerListeners()),
                        playerController), null);
                case Video:
                    return new TrackRendererPlugin.TrackRendererContainer(createVideoRenderer(playerController.getContext(), playerController.getMediaCodecSelector(),
                        sessionManager, drmConfiguration, playerController.getMainHandler(), new VideoTrackListener(playerController.getPlayerListeners()),
                        playerController), null);
            }
        }
        return null;
    }

}
