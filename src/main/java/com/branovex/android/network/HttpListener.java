package com.branovex.android.network;

import java.net.URL;

/**
 * Hears of HTTP redirects followed by the player's data sources.
 */
public interface HttpListener {

    /**
     * @param sourceType the request type of the data source
     * @param resultCode the HTTP status of the redirect
     * @param url        the requested URL
     * @param finalUrl   the URL the request ended at
     */
    void onRedirect(int sourceType, int resultCode, URL url, URL finalUrl);
}
