/*
 * Supplies AppAuth with HTTP connections through one shared instance, since the private
 * constructor leaves INSTANCE as the only way in; each openConnection call builds a fresh, not yet
 * connected HttpURLConnection.
 */
package com.lormefen.agiletv.data

import android.net.Uri

import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

import net.openid.appauth.Preconditions
import net.openid.appauth.connectivity.ConnectionBuilder

/**
 * This implementation of ConnectionBuilder opens performance-instrumented connections with fixed connect and read
 * timeouts and without following redirects.
 */
internal class DefaultConnectionBuilder private constructor() : ConnectionBuilder {

    @Throws(IOException::class)
    override fun openConnection(uri: Uri): HttpURLConnection {
        Preconditions.checkNotNull(uri, "url must not be null")
        // The Uri passes through its string form to build a java.net.URL, and the instrumented
        // result must cast to HttpURLConnection.
        val conn = FirebasePerfUrlConnection.instrument(URL(uri.toString()).openConnection()) as HttpURLConnection
        // 15 seconds becomes 15000 ms and 10 seconds becomes 10000 ms, both well within Int range.
        conn.connectTimeout = TimeUnit.SECONDS.toMillis(15).toInt()
        conn.readTimeout = TimeUnit.SECONDS.toMillis(10).toInt()
        conn.instanceFollowRedirects = false
        return conn
    }

    companion object {
        val INSTANCE = DefaultConnectionBuilder()
    }
}
