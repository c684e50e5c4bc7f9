package com.branovex.android.player;

import com.branovex.android.drm.LicenseServerTimeProvider;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.util.List;
import java.util.UUID;

/**
 * A {@link MediaDrmCallback} that also tells which key ids the last licence answer held, and the
 * licence server's clock.
 */
interface ExtendedMediaDrmCallback extends MediaDrmCallback, LicenseServerTimeProvider {

    /**
     * Forgets what was learnt from earlier requests.
     */
    void reset();

    /**
     * @return the key ids the licence server granted for the last key request, null if unknown
     */
    List<UUID> getSupportedKeyIdsForLastRequest();
}
