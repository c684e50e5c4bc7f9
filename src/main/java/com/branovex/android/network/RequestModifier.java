package com.branovex.android.network;

/**
 * Rewrites HTTP requests before they are sent, e.g. to add headers or query parameters.
 */
public interface RequestModifier {

    /**
     * @param request the request about to be sent
     * @return the request to send instead (may be the given one)
     */
    Request onRequest(Request request);
}
