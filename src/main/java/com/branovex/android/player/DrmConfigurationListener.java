package com.branovex.android.player;

import com.branovex.android.drm.DrmConfiguration;

/**
 * Lets a licence callback take up a new DRM configuration, e.g. a renewed auth token.
 */
interface DrmConfigurationListener {

    void onDrmConfigurationChanged(DrmConfiguration newConfig);
}
