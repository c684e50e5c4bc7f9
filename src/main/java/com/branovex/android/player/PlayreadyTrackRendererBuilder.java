/*
 * Renderer builder that claims audio and video tracks only when the resolved DRM for that track is
 * Drm.Playready and the device supports it, and builds the DRM session manager for them. It turns
 * down every CAS configuration and creates no CAS renderer, and it marks itself as a default
 * builder.
 */
package com.branovex.android.player;

import com.branovex.android.cas.CasConfiguration;
import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

class PlayreadyTrackRendererBuilder extends MediaCodecTrackRendererBuilder {

    @Override
    protected DrmSessionManager createSessionManager(final PlayerController player,
                                                     final DrmConfiguration configuration,
                                                     final TrackRendererPlugin.Type type) throws BranovexPlayerException {
        // The API level is checked before the session manager is built, in line with the API 18
        // target of the DRM callbacks.
        checkApiLevel(18);

        try {
            return BranovexDrmSessionManager.newPlayreadyInstance(player, configuration, type);
        } catch (UnsupportedDrmException e) {
            // Wraps the unsupported-DRM failure in a player exception with codes 2 and 13, keeping
            // the cause.
            throw new BranovexPlayerException(2, 13, null, e);
        }

    }

    @Override
    public boolean isTypeSupported(final TrackRendererPlugin.Type type, final CasConfiguration configuration) {
        return false;
    }

    @Override
    public boolean isTypeSupported(final TrackRendererPlugin.Type type, final DrmConfiguration drmConfiguration) {
        // Audio is checked against resolvedAudioDrm and video against resolvedDrm. Example:
        // resolvedDrm Playready with a different resolvedAudioDrm gives true for video and false
        // for audio; a null configuration or a subtitle track gives false.
        if (type == TrackRendererPlugin.Type.Audio || type == TrackRendererPlugin.Type.Video) {
            if (drmConfiguration != null && DrmUtils.isDrmSupported(Drm.Playready)) {
                if (type == TrackRendererPlugin.Type.Audio) {
                    if (drmConfiguration.resolvedAudioDrm() == Drm.Playready) {
                        return true;
                    }
                } else {
                    if (drmConfiguration.resolvedDrm() == Drm.Playready) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public TrackRendererPlugin.TrackRendererContainer createRenderer(final TrackRendererPlugin.Type type, final PlayerController player, final CasConfiguration configuration) {
        // Returns null because this builder does not handle CAS.
        return null;
    }

    @Override
    public boolean isDefault() {
        return true;
    }

}
