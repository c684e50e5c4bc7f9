/*
 * Factory that turns an AdRequest into an AdLoader; providers register through Adverts.
 */
package com.branovex.android.adverts;

public interface AdProvider {

    AdLoader createAdLoader(AdRequest request);

}
