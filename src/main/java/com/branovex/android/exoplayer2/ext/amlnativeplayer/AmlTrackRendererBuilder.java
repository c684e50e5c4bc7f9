/*
 * Builds audio and video renderers on top of one AmlNativeDecoder. The first createRenderer call
 * creates the decoder, which then binds to the remote service, and later video and audio renderers
 * from the same builder share it, so both streams feed one remote player. The DRM entry point
 * accepts only audio and video without DRM and delegates to the CAS entry point with a null
 * configuration. The shared-memory flags and sizes are passed unchanged to the renderers.
 */
package com.branovex.android.exoplayer2.ext.amlnativeplayer;

import com.branovex.android.cas.CasConfiguration;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.AudioTrackListener;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.TrackRendererPlugin;
import com.branovex.android.player.VideoTrackListener;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.analytics.IptvAnalyticsListener;

public class AmlTrackRendererBuilder implements TrackRendererPlugin.TrackRendererBuilder {
    private final IptvAnalyticsListener.EventDispatcher dispatcher;
    /**
     * Null until the first createRenderer call, then kept for every later call so audio and video
     * renderers use the same instance.
     */
    private AmlNativeDecoder decoder = null;
    private boolean doesVideoUseSharedMemory;
    private boolean doesAudioUseSharedMemory;
    private int videoSharedMemorySizeInBytes;
    private int audioSharedMemorySizeInBytes;

    public AmlTrackRendererBuilder(IptvAnalyticsListener.EventDispatcher dispatcher, boolean doesVideoUseSharedMemory, boolean doesAudioUseSharedMemory, int videoSharedMemorySizeInBytes, int audioSharedMemorySizeInBytes) {
        this.dispatcher = dispatcher;
        this.doesAudioUseSharedMemory = doesAudioUseSharedMemory;
        this.doesVideoUseSharedMemory = doesVideoUseSharedMemory;
        this.videoSharedMemorySizeInBytes = videoSharedMemorySizeInBytes;
        this.audioSharedMemorySizeInBytes = audioSharedMemorySizeInBytes;
    }

    @Override
    public TrackRendererPlugin.TrackRendererContainer createRenderer(TrackRendererPlugin.Type type, PlayerController player, DrmConfiguration drmConfiguration) {
        // Clear audio and video are built through the shared decoder.
        if (isTypeSupported(type, drmConfiguration)) {
            // A decoder construction failure is printed and reported as null, the same result as
            // an unsupported type.
            try {
                return createRenderer(type, player, (CasConfiguration) null);
            } catch (BranovexPlayerException e) {
                e.printStackTrace();
            }
        }
        // Not supported
        return null;
    }

    @Override
    public boolean isTypeSupported(TrackRendererPlugin.Type type, DrmConfiguration drmConfiguration) {
        // Only audio or video with no DRM configuration is accepted; any DRM configuration is
        // refused.
        if ((type == TrackRendererPlugin.Type.Audio || type == TrackRendererPlugin.Type.Video)
                && drmConfiguration == null) {
            return true;
        }
        return false;
    }

    @Override
    public TrackRendererPlugin.TrackRendererContainer createRenderer(TrackRendererPlugin.Type type, PlayerController player, CasConfiguration casConfiguration) throws BranovexPlayerException {
        BaseRenderer renderer = null;

        // One decoder is created and shared by the audio and video renderers.
        if (decoder == null) {
            try {
                // Construction can block the calling thread for about 5.5 seconds while binding is
                // retried. Any failure leaves decoder null, so the next call tries again.
                decoder = new AmlNativeDecoder(player.getContext(), dispatcher);
            } catch (Exception e) {
                e.printStackTrace();
                throw new BranovexPlayerException(2, 5, "Cannot " +
                        "initialize AmlNativeDecoder");
            }
        }

        if (type == TrackRendererPlugin.Type.Video) {
            renderer = new LibAmlNativeVideoRenderer(decoder, doesVideoUseSharedMemory,
                    videoSharedMemorySizeInBytes, 0L, player.getMainHandler(),
                    new VideoTrackListener(player.getPlayerListeners()), 0);
        } else if (type == TrackRendererPlugin.Type.Audio) {
            renderer = new LibAmlNativeAudioRenderer(decoder, doesAudioUseSharedMemory,
                    audioSharedMemorySizeInBytes, player.getMainHandler(),
                    new AudioTrackListener(player.getPlayerListeners()));
        }

        // Reached for any other type, after the decoder has already been created.
        if (renderer == null) {
            return null;
        }

        return new TrackRendererPlugin.TrackRendererContainer(renderer, null);
    }

    @Override
    public boolean isTypeSupported(TrackRendererPlugin.Type type, CasConfiguration casConfiguration) {
        // Any CAS configuration, null included, is accepted for audio and video.
        return (type == TrackRendererPlugin.Type.Audio || type == TrackRendererPlugin.Type.Video);
    }

    @Override
    public boolean isDefault() {
        return true;
    }
}
