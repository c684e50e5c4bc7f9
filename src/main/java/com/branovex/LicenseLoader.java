package com.branovex;

/**
 * Supplies the SDK licence key that the app was given. The SDK checks it at start-up and
 * registers it when playback starts.
 */
public interface LicenseLoader {

    /**
     * @return the licence key data
     * @throws Exception if the licence cannot be read
     */
    byte[] getLicenseData() throws Exception;
}
