/*
 * Serves two roles for Clearkey playback. As a DrmSessionManager it offers no sessions: it reports
 * that none can be acquired and returns null for sessions and crypto type. As a RequestModifier it
 * adds DrmToday request properties to outgoing requests aimed at the DRM service host. It
 * registers itself with the controller only when given a DrmTodayConfiguration, and release()
 * removes it again.
 */
package com.branovex.android.player;

import android.os.Looper;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmTodayUriFactory;
import com.branovex.android.network.Request;
import com.branovex.android.network.RequestModifier;
import com.branovex.utils.Log;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;

import java.util.Locale;

class ClearkeySessionManager implements DrmSessionManager, RequestModifier {
    private final PlayerController playerController;
    private final DrmTodayConfiguration configuration;

    public ClearkeySessionManager(PlayerController playerController, DrmConfiguration drmConfiguration) {
        this.playerController = playerController;

        // Any other configuration type leaves configuration null and skips registration with the
        // controller.
        if (drmConfiguration instanceof DrmTodayConfiguration) {
            this.configuration = (DrmTodayConfiguration) drmConfiguration;
            playerController.addRequestModifier(this);
        } else {
            Log.w("ClearkeySessionManager", "Initializing ClearkeySessionManager with non-DrmTodayConfiguration: " + drmConfiguration);
            this.configuration = null;
        }
    }

    @Override
    public void prepare() {

    }

    @Override
    public boolean canAcquireSession(DrmInitData drmInitData) {
        return false;
    }

    @Override
    public DrmSession acquireSession(Looper looper, DrmInitData drmInitData) {
        return null;
    }

    @Override
    public Class<? extends ExoMediaCrypto> getExoMediaCryptoType(DrmInitData drmInitData) {
        return null;
    }

    @Override
    public boolean sessionSharingEnabled() {
        return false;
    }

    @Override
    public void release() {
        playerController.removeRequestModifier(this);
    }

    @Override
    public DrmSession acquirePlaceholderSession(Looper looper, int trackType) {
        return null;
    }

    @Override
    public Request onRequest(Request request) {
        // Matches the host suffix after lowercasing with Locale.US, so the comparison does not
        // depend on the device locale; other requests pass through unchanged. Properties are added
        // to the request's headers in place, and the same object is returned.
        if (request.getUri().getAuthority().toLowerCase(Locale.US).endsWith("drmtoday.com")) {
            Log.i("ClearkeySessionManager", "Adding DRMToday properties to request");
            DrmTodayUriFactory.appendRequestProperties(configuration, request.headers);
        }
        return request;
    }
}
