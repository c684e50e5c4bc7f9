/*
 * Decides from a bit mask whether HD playback is allowed, with separate bits checked per DRM
 * security level.
 */
package com.branovex.android.utils;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.SecurityLevel;

public abstract class SelectorUtils {

    public static boolean isHdPlaybackEnabled(int maxHd, DrmConfiguration playbackDrmConfiguration) {
        // Bit 0x20 overrides all other bits: maxHd 0x30 returns false even for software DRM.
        if ((maxHd & 0x20) > 0) {
            return false;
        }
        // Without a DRM configuration only bit 2 decides.
        if (playbackDrmConfiguration == null) {
            return (maxHd & 2) > 0;
        }
        final SecurityLevel securityLevel = playbackDrmConfiguration.getSecurityLevel();
        if (securityLevel == SecurityLevel.SOFTWARE && (maxHd & 0x10) > 0) {
            return true;
        }
        if (securityLevel == SecurityLevel.ROOT_OF_TRUST && (maxHd & 8) > 0) {
            return true;
        }
        if (securityLevel == SecurityLevel.SECURE_MEDIA_PATH && (maxHd & 4) > 0) {
            return true;
        }
        // A level whose bit is clear, or any other level, yields false.
        return false;
    }
}
