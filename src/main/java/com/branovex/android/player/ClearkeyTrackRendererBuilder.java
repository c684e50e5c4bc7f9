/*
 * Claims audio or video tracks whose resolved DRM is Clearkey, provided the device supports
 * Clearkey, and supplies a ClearkeySessionManager to the MediaCodec renderer base class. CAS
 * content is never accepted.
 */
package com.branovex.android.player;

import com.branovex.android.cas.CasConfiguration;
import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmUtils;
import com.google.android.exoplayer2.drm.DrmSessionManager;

public class ClearkeyTrackRendererBuilder extends MediaCodecTrackRendererBuilder {
    @Override
    public boolean isTypeSupported(TrackRendererPlugin.Type type, CasConfiguration casConfiguration) {
        return false;
    }

    @Override
    public TrackRendererPlugin.TrackRendererContainer createRenderer(TrackRendererPlugin.Type type, PlayerController controller, CasConfiguration casConfiguration) {
        return null;
    }

    @Override
    public boolean isTypeSupported(TrackRendererPlugin.Type type, DrmConfiguration drmConfiguration) {
        if (type != TrackRendererPlugin.Type.Audio &&
            type != TrackRendererPlugin.Type.Video) {
            return false;
        } else if (drmConfiguration != null) {
            if (!DrmUtils.isDrmSupported(Drm.Clearkey)) {
                return false;
            }
            // Audio and video can resolve to different DRM systems, so each type is checked
            // against its own resolution.
            if (type == TrackRendererPlugin.Type.Audio) {
                return drmConfiguration.resolvedAudioDrm() == Drm.Clearkey;
            } else {
                return drmConfiguration.resolvedDrm() == Drm.Clearkey;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    DrmSessionManager sessionManager;

    @Override
    protected DrmSessionManager createSessionManager(PlayerController controller, DrmConfiguration drmConfiguration, TrackRendererPlugin.Type type) {
        // Created once and cached, so audio and video renderers from this builder share one
        // session manager. Later calls ignore their controller and configuration arguments.
        if (sessionManager == null) {
            sessionManager = new ClearkeySessionManager(controller, drmConfiguration);
        }
        return sessionManager;
    }
}
