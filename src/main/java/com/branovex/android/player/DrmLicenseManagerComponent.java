package com.branovex.android.player;

import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;

/**
 * A hook that follows the life of the DRM session managers, registered through
 * {@link com.branovex.android.PlayerSDK#register(DrmLicenseManagerComponent)}.
 */
public interface DrmLicenseManagerComponent {

    /**
     * A DRM session manager was created for a player.
     */
    void drmSessionManagerCreated(com.branovex.android.drm.DrmLicenseManager<FrameworkMediaCrypto> drmSessionManager);

    /**
     * A session was acquired for the given init data.
     */
    void sessionAcquired(DrmInitData drmInitData);

    /**
     * The manager closed its sessions.
     */
    void sessionClosed();

    /**
     * A session was released.
     */
    void sessionReleased(DrmSession<FrameworkMediaCrypto> session);
}
