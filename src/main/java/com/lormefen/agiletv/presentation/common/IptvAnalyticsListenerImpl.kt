/*
 * Receives IPTV player analytics events and logs each one through Timber: CAS errors at error
 * level and all others at debug level. Only the network-timeout event does more than log, because
 * it is also forwarded to the supplied IptvNetworkListener. CAS event IDs that have their own
 * labels are logged by label, and any other ID is logged with its number and text.
 */
package com.lormefen.agiletv.presentation.common

import android.net.Uri
import com.google.android.exoplayer2.analytics.IptvAnalyticsListener
import timber.log.Timber

class IptvAnalyticsListenerImpl(private val iptvNetworkListener: IptvNetworkListener) : IptvAnalyticsListener {

    override fun onCasError(error: String) {
        Timber.e("onCasError: $error")
    }

    override fun onCasEvent(eventId: Int, eventStr: String) {
        // Three event IDs get fixed labels, and only one of those also includes the event text;
        // every other ID falls to the generic line.
        when (eventId) {
            -4002 -> Timber.d("LICENSE_EXPIRED")
            6003 -> Timber.d("AGE_RESTRICTION_UPDATED: $eventStr")
            6002 -> Timber.d("ACCESS_DENIED_BY_PARENTAL_CONTROL")
            else -> Timber.d("onCasEvent$eventId: $eventStr")
        }
    }

    override fun onCorruptedRtpPacket(error: String, uri: Uri) {
        Timber.d("onCorruptedRtpPacket: $error - $uri")
    }

    override fun onLicenceInfoUpdate(type: String, duration: Long, lic: String) {
        Timber.d("onLicenceInfoUpdate: $type - $duration - $lic")
    }

    override fun onNetworkTimeout() {
        Timber.d("onNetworkTimeout")
        iptvNetworkListener.onIptvNetworkTimeout()
    }

    override fun onMissingRtpPacket(sequenceNumber: Int) {
        Timber.d("onMissingRtpPacket: $sequenceNumber")
    }

    override fun onNativePlayerErrorCode(errorCode: Int) {
        Timber.d("onNativePlayerErrorCode: $errorCode")
    }

    override fun onRenderedFirstFrame(renderedTime: Long) {
        Timber.d("onRenderedFirstFrame: $renderedTime")
    }

    override fun onUserSelectedChannel(selectedTime: Long) {
        Timber.d("onUserSelectedChannel: $selectedTime")
    }
}
