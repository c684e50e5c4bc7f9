/*
 * Checks reachability in three ways, each wrapped in runCatching so callers get a Result instead
 * of an exception: a TCP connect to a host and port, joining a multicast group taken from a URL
 * and waiting for one datagram, and an HTTP request whose status code is compared with
 * ResponseCode.SUCCESS. Sockets and connections opened by a probe are closed or disconnected on
 * both the success and the failure path. Timeouts are in milliseconds, and the multicast and HTTP
 * checks default to TIMEOUT.
 */
package com.lormefen.agiletv.utils

import android.net.Uri
import com.lormefen.agiletv.domain.model.enums.ResponseCode
import java.net.DatagramPacket
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.MulticastSocket
import java.net.Socket
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import timber.log.Timber

class ConnectivityChecker {

    /**
     * Yields Success(true) only when connect completes within timeout; an unknown host, refusal or
     * timeout is logged and returned as a Failure, so Success(false) never occurs.
     */
    fun checkInternetAccess(host: String, port: Int, timeout: Int): Result<Boolean> {
        // Created outside runCatching so that both onFailure and onSuccess can reach it to close
        // it.
        val socket = Socket()
        return runCatching {
            socket.connect(InetSocketAddress(host, port), timeout)
            true
        }.onFailure {
            Timber.e("Internet Access Exception ${it.message}")
            socket.close()
        }.onSuccess {
            socket.close()
        }
    }

    /**
     * The URL host is the group address and the URL port is the local port bound. One received
     * packet means success, and a receive timeout surfaces as a Failure.
     */
    fun checkMulticastConnection(url: String, timeOut: Int = TIMEOUT) =
        runCatching {
            val uri = Uri.parse(url)
            val address = InetAddress.getByName(uri.host)
            // Only the arrival of a packet matters, so a datagram longer than 1000 bytes is
            // truncated with no effect on the result.
            val buffer = ByteArray(1000)
            val multicastSocket = MulticastSocket(uri.port)
            try {
                multicastSocket.soTimeout = timeOut
                multicastSocket.joinGroup(address)
                val packet = DatagramPacket(buffer, buffer.size)
                multicastSocket.receive(packet)
                multicastSocket.leaveGroup(address)
            } finally {
                multicastSocket.close()
            }
            true
        }

    /**
     * Returns Success(false) when the URL does not parse as http or https or the status differs
     * from SUCCESS, because the null-safe chain then compares null or another code; I/O errors
     * become a Failure.
     */
    fun checkUrlConnection(url: String, timeOut: Int = TIMEOUT) =
        runCatching {
            val httpUrl = url.toHttpUrlOrNull()
            val urlConnection = httpUrl?.toUrl()?.openConnection()
            urlConnection?.apply {
                readTimeout = timeOut
                connectTimeout = timeOut
                doInput = true
            }
            val httpConnection = urlConnection as? HttpURLConnection
            try {
                // Reading responseCode is what sends the request and waits for the reply.
                httpConnection?.responseCode == ResponseCode.SUCCESS.code
            } finally {
                httpConnection?.disconnect()
            }
        }

    companion object {
        const val TIMEOUT = 3000
    }
}
