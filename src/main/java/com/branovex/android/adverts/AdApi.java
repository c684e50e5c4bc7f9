/*
 * Single control for skipping the current ad, returned by getAdApi.
 */
package com.branovex.android.adverts;

public interface AdApi {

    void skipAd();

}
