/*
 * Fills a map from each supported DRM system to the security level that the device's MediaDrm
 * reports. For PlayReady, Widevine and Wiseplay, when listed by DrmUtils.getSupportedDRM, it opens
 * a MediaDrm instance, reads its securityLevel property and releases the instance.
 */
package com.branovex.android.drm;

import android.annotation.TargetApi;
import android.os.Build;

import androidx.collection.SimpleArrayMap;

import com.branovex.android.SdkConsts;

import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
abstract class DrmUtilsV18 {

    /**
     * Any failure, including a missing property whose null value makes the string switch throw,
     * falls back to SOFTWARE. For example, "L1" maps to SECURE_MEDIA_PATH and "L3" to SOFTWARE.
     */
    private static SecurityLevel getSecurityLevelFromMediaDrm(BranovexMediaDrm mediaDrm) {
        SecurityLevel securityLevel = SecurityLevel.SOFTWARE;
        try {
            String sl = mediaDrm.getPropertyString("securityLevel");
            switch (sl) {
            case "L1":
            case "H1":
            case "EH":
                securityLevel = SecurityLevel.SECURE_MEDIA_PATH;
                break;
            case "L2":
            case "HW":
                securityLevel = SecurityLevel.ROOT_OF_TRUST;
                break;
            default:
                securityLevel = SecurityLevel.SOFTWARE;
            }
        } catch (Exception ignored) {
        }
        return securityLevel;
    }

    /**
     * A DRM whose MediaDrm cannot be created gets no map entry at all, rather than a default
     * level. Each instance is released in finally, even after a failed query.
     */
    static void initSecurityLevelsV18(SimpleArrayMap<Drm, SecurityLevel> supportLevelMap) {
        final List<Drm> allSupportedDRM = DrmUtils.getSupportedDRM();
        if (allSupportedDRM.contains(Drm.Playready)) {
            BranovexMediaDrm mediaDrm = null;
            try {
                mediaDrm = DrmUtils.createMediaDrm(SdkConsts.PLAYREADY_UUID, false);
                supportLevelMap.put(Drm.Playready, getSecurityLevelFromMediaDrm(mediaDrm));
            } catch (Exception ignored) {
            } finally {
                if (mediaDrm != null) {
                    mediaDrm.release();
                }
            }
        }
        if (allSupportedDRM.contains(Drm.Widevine)) {
            BranovexMediaDrm mediaDrm = null;
            try {
                mediaDrm = DrmUtils.createMediaDrm(SdkConsts.WIDEVINE_UUID, false);
                supportLevelMap.put(Drm.Widevine, getSecurityLevelFromMediaDrm(mediaDrm));
            } catch (Exception ignored) {
            } finally {
                if (mediaDrm != null) {
                    mediaDrm.release();
                }
            }
        }
        if (allSupportedDRM.contains(Drm.Wiseplay)) {
            BranovexMediaDrm mediaDrm = null;
            try {
                mediaDrm = DrmUtils.createMediaDrm(SdkConsts.WISEPLAY_UUID, false);
                supportLevelMap.put(Drm.Wiseplay, getSecurityLevelFromMediaDrm(mediaDrm));
            } catch (Exception ignored) {
            } finally {
                if (mediaDrm != null) {
                    mediaDrm.release();
                }
            }
        }
    }
}
