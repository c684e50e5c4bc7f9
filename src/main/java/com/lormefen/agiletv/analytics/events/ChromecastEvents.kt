/*
 * Callbacks reporting the Chromecast initialization outcome and the start and end of cast
 * sessions.
 */
package com.lormefen.agiletv.analytics.events

interface ChromecastEvents {
    fun onInitChromecastSucess()
    fun onInitChromecastFailed(exMsg: String)
    fun onCastSessionEstablished()
    fun onCastSessionEnded()

}
