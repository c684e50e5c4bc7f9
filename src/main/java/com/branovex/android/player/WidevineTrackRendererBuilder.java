/*
 * Creates DRM session managers for Widevine-protected audio and video and reports which track
 * types it can serve. For each call it decides whether all tracks share one session manager or
 * each track gets its own, and a shared manager is cached and returned again. It offers no CAS
 * support and is marked as a default builder.
 */
package com.branovex.android.player;

import com.branovex.android.PlayerSDK;
import com.branovex.android.cas.CasConfiguration;
import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.utils.Log;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

class WidevineTrackRendererBuilder extends MediaCodecTrackRendererBuilder {

    /**
     * Holds the last manager created, whichever mode it was made in; it is returned again only
     * when a single session is wanted.
     */
    DrmSessionManager singleSessionManager;

    @Override
    protected DrmSessionManager createSessionManager(PlayerController player, DrmConfiguration config, TrackRendererPlugin.Type type) throws BranovexPlayerException {
        checkApiLevel(18);
        try {
            DrmTodayConfiguration todayConfiguration = null;
            if (config != null && config instanceof DrmTodayConfiguration) {
                todayConfiguration = (DrmTodayConfiguration) config;
            }

            // A DRMtoday configuration starts in single mode, and anything else starts in separate
            // mode. More than one required concurrent session then forces separate mode, and the
            // global flag finally forces single mode. For example, a DRMtoday configuration with
            // two required sessions and the flag off ends in separate mode.
            boolean needSeparateSessionManagers = todayConfiguration == null;
            if (todayConfiguration != null) {
                Log.i("WidevineTrackBuilder", "Using DRMtoday configuration. Disable multiple DRM sessions");
            }

            // Override if multiple sessions are needed
            if (player.requiredConcurrentSessions() > 1) {
                needSeparateSessionManagers = true;
            }

            if (PlayerSDK.FORCE_SINGLE_DRM_SESSION) {
                Log.i("WidevineTrackBuilder", "Forcing single DRM session");
                needSeparateSessionManagers = false;
            }

            if (!needSeparateSessionManagers && singleSessionManager != null) {
                return singleSessionManager;
            }

            // In single mode the manager is made for Type.Other so that all tracks can share it;
            // in separate mode it gets the track's own type. A separate-mode call always builds a
            // new manager and overwrites the cached one.
            singleSessionManager = BranovexDrmSessionManager.newWidevineInstance(player, config, !needSeparateSessionManagers ? TrackRendererPlugin.Type.Other : type);
            if (needSeparateSessionManagers) {
                Log.i("WidevineTrackBuilder", "Using multiple DRM Sessions. One for each track.");
            } else {
                Log.i("WidevineTrackBuilder", "Using a single DRM Sessions for all tracks.");
            }
            return singleSessionManager;
        } catch (UnsupportedDrmException e) {
            throw new BranovexPlayerException(2, 13, null, e);
        }
    }

    @Override
    public boolean isDefault() {
        return true;
    }

    @Override
    public boolean isTypeSupported(TrackRendererPlugin.Type trackType, CasConfiguration casConfiguration) {
        //We are a DRM not a CAS
        return false;
    }

    @Override
    public TrackRendererPlugin.TrackRendererContainer createRenderer(TrackRendererPlugin.Type trackType, PlayerController player, CasConfiguration casConfiguration) {
        //We are a DRM not a CAS
        return null;
    }

    @Override
    public boolean isTypeSupported(TrackRendererPlugin.Type trackType, DrmConfiguration drmConfiguration) {
        // Only audio and video tracks qualify, and both need a configuration and device Widevine
        // support. Audio is checked against resolvedAudioDrm() and video against resolvedDrm().
        if (trackType == TrackRendererPlugin.Type.Audio || trackType == TrackRendererPlugin.Type.Video) {
            if (drmConfiguration == null) {
                return false;
            }
            if (DrmUtils.isDrmSupported(Drm.Widevine)) {
                if (trackType == TrackRendererPlugin.Type.Audio) {
                    return drmConfiguration.resolvedAudioDrm() == Drm.Widevine;
                } else {
                    return drmConfiguration.resolvedDrm() == Drm.Widevine;
                }
            } else {
                return false;
            }

        }
        return false;
    }
}
