package com.branovex.android.drm;

import android.os.Looper;

import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;

/**
 * A {@link DrmSessionManager} that can also fetch a licence ahead of playback and be closed when
 * the player releases.
 *
 * @param <T> the media crypto type
 */
public interface DrmLicenseManager<T extends ExoMediaCrypto> extends DrmSessionManager<T> {

    /**
     * Requests the licence for the given init data before a renderer needs it.
     *
     * @param playbackLooper the looper of the player
     * @param drmInitData    the init data of the content
     * @param config         the DRM configuration to use from now on, or null to keep the current one
     * @param packageVideo   true to fetch even while a release is pending
     * @return the session that loads the licence
     */
    DrmSession<T> fetchLicence(Looper playbackLooper, DrmInitData drmInitData, DrmConfiguration config, boolean packageVideo);

    /**
     * Closes all sessions of this manager.
     */
    void close();
}
