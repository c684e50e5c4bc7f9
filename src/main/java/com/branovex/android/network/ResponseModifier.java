package com.branovex.android.network;

/**
 * Rewrites HTTP responses before the player reads them.
 */
public interface ResponseModifier {

    /**
     * @param response the response as received
     * @return the response to use instead (may be the given one)
     */
    Response onResponse(Response response);
}
