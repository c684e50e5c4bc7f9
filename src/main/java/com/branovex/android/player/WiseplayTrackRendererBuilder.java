package com.branovex.android.player;

import android.os.Build;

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

/**
 * Builds Wiseplay DRM session managers. It shares one manager across tracks or creates one per
 * track, depending on configuration and controller needs.
 */
class WiseplayTrackRendererBuilder extends MediaCodecTrackRendererBuilder {

    /**
     * Cached between calls so that single-session tracks reuse one manager. In multi-session mode
     * each call overwrites it with the newest per-track manager.
     */
    DrmSessionManager singleSessionManager;

    @Override
    protected DrmSessionManager createSessionManager(PlayerController controller,  DrmConfiguration drmConfiguration,
                                                     TrackRendererPlugin.Type trackType) throws BranovexPlayerException {
        checkApiLevel(Build.VERSION_CODES.JELLY_BEAN_MR2);

        try {
            // If DRMToday is not used, one session per track is used by default
            // User can force single session feature with PlayerSDK.FORCE_SINGLE_DRM_SESSION
            // Also if the controller suggests multiple sessions with requiredConcurrentSessions(), use multisessions
            DrmTodayConfiguration drmTodayConfiguration = (drmConfiguration == null || !(drmConfiguration instanceof DrmTodayConfiguration)) ?
                    null : (DrmTodayConfiguration) drmConfiguration;
            // Without DRMToday, each track gets its own session by default.
            boolean useMultiSession = drmTodayConfiguration == null;

            if (PlayerSDK.FORCE_SINGLE_DRM_SESSION) {
                useMultiSession = false;
                Log.i("WiseplayTrackBuilder", "Forcing single DRM session");
            }
            // Checked after the force flag on purpose. When the controller needs more than one
            // concurrent session, multi-session wins even if FORCE_SINGLE_DRM_SESSION is set.
            if (controller.requiredConcurrentSessions() > 1) {
                useMultiSession = true;
            }

            // In case of tracks using multiple sessions, we need to have separated managers
            // otherwise we can reuse the same one
            if (useMultiSession || singleSessionManager == null) {
                // A shared manager is created with track type Other so it is not tied to one
                // track. A per-track manager gets the real track type.
                singleSessionManager = BranovexDrmSessionManager.newWiseplayInstance(controller, drmConfiguration,
                        useMultiSession ? trackType : TrackRendererPlugin.Type.Other);
                if (useMultiSession) {
                    Log.i("WiseplayTrackBuilder", "Using multiple DRM Sessions. One for each track.");
                } else {
                    Log.i("WiseplayTrackBuilder", "Using a single DRM Sessions for all tracks.");
                }
            }
            return singleSessionManager;
        } catch (UnsupportedDrmException e) {
            // Severity 2 is "ERROR" and type 13 is "UNSUPPORTED_DRM" per severityString and
            // typeString.
            throw new BranovexPlayerException(2, 13, null, e);
        }
    }

    @Override
    public boolean isTypeSupported(TrackRendererPlugin.Type type, CasConfiguration configuration) {
        return false;
    }

    @Override
    public boolean isTypeSupported(TrackRendererPlugin.Type type, DrmConfiguration configuration) {
        // Only audio and video can be Wiseplay-protected. A missing configuration, or a device
        // without Wiseplay support, rules out every type.
        if (!(type == TrackRendererPlugin.Type.Audio || type == TrackRendererPlugin.Type.Video)) {
            return false;
        } else if (configuration == null) {
            return false;
        } else if (!DrmUtils.isDrmSupported(Drm.Wiseplay)) {
            return false;
        }

        final Drm drm;
        // Audio is checked against audioDrm (falling back to drm when unset) and video against
        // drm, so the two tracks may use different DRM systems.
        if (type == TrackRendererPlugin.Type.Audio) {
            drm = configuration.audioDrm != null ? configuration.audioDrm : configuration.drm;
        } else {
            drm = configuration.drm;
        }
        return drm == Drm.Wiseplay;
    }

    @Override
    public TrackRendererPlugin.TrackRendererContainer createRenderer(TrackRendererPlugin.Type type, PlayerController controller, CasConfiguration configuration) {
        return null;
    }

    @Override
    public boolean isDefault() {
        return true;
    }
}
