package com.branovex.android.drm;

import com.branovex.android.player.exceptions.DownloadException;

/**
 * Licence events of the DRM sessions of a player.
 */
public interface DrmEventListener {

    /**
     * Licence keys were loaded for the current content.
     */
    void onLicenseKeysLoaded();

    /**
     * The status of one or more licence keys changed.
     */
    void onLicenseKeysChanged();

    /**
     * A licence request failed.
     *
     * @param currentAttempt the attempt that failed
     * @param maxAttempts    the number of attempts allowed
     * @param exception      the failure
     */
    void onLicenseLoadError(int currentAttempt, int maxAttempts, DownloadException exception);
}
