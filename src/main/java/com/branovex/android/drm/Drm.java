package com.branovex.android.drm;

/**
 * The DRM systems the SDK can play with.
 */
public enum Drm {
    Widevine,
    Playready,
    Wiseplay,
    Oma,
    Clearkey,
    /**
     * Resolved on the device to the best supported DRM, see {@link DrmUtils#selectBestDrm(Drm)}.
     */
    BestAvailable
}
