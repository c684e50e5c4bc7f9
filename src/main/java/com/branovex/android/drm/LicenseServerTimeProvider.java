package com.branovex.android.drm;

/**
 * Tells the clock of the licence server, read from its last answer.
 */
public interface LicenseServerTimeProvider {

    /**
     * @return the server date of the last licence request in milliseconds since the epoch, or -1
     * if no answer carried a date
     */
    long getServerDateForLastRequest();
}
