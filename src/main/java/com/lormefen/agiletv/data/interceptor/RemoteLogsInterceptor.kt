/*
 * Logs each HTTP exchange to a RemoteDatabase once the response arrives, if the feature flag for
 * successes or for errors (codes 400 and above) allows it. The record holds request details,
 * including a readable body, and response details, including timing and the body as a JSON map or
 * plain text. Bodies are read from buffers or clones, so the returned response can still be
 * consumed. Any failure while building or sending the record is logged and swallowed.
 */
package com.lormefen.agiletv.data.interceptor

import com.lormefen.agiletv.commons.utils.AgileDateFormatter
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.commons.utils.UNDERSCORE
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.featureflags.FeatureFlagManager
import com.lormefen.agiletv.utils.toMap
import com.lormefen.agiletv.utils.remoteDatabase.RemoteDatabase
import org.json.JSONObject
import org.koin.core.component.getScopeId
import timber.log.Timber
import java.io.EOFException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.promisesBody
import okio.Buffer
import okio.GzipSource

class RemoteLogsInterceptor(
    private val remoteDatabase: RemoteDatabase,
    private val featureFlagManager: FeatureFlagManager
) : Interceptor {

    /**
     * A missing Content-Encoding counts as readable, and only identity or gzip, in any case, are
     * accepted.
     */
    private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
        val contentEncoding = headers["Content-Encoding"] ?: return false
        return !contentEncoding.equals("identity", ignoreCase = true) &&
            !contentEncoding.equals("gzip", ignoreCase = true)
    }

    private fun getRequestBodyString(request: Request): String? {
        val requestBody = request.body

        // Duplex and one-shot bodies are skipped because writing them into the buffer would
        // consume the copy meant for the network.
        if (requestBody == null ||
            bodyHasUnknownEncoding(request.headers) ||
            requestBody.isDuplex() ||
            requestBody.isOneShot()
        ) {
            return null
        }

        val buffer = Buffer()
        requestBody.writeTo(buffer)
        val charset: Charset = requestBody.contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
        if (buffer.isProbablyUtf8()) return buffer.readString(charset)
        return null
    }

    private fun getResponseBodyString(response: Response): String? {
        val headers = response.headers

        if (!response.promisesBody() || bodyHasUnknownEncoding(headers)) {
            return null
        }

        val responseBody = response.body ?: return null

        val source = responseBody.source()
        // Requests Long.MAX_VALUE bytes so the whole body is pulled into the source's buffer. Text
        // is then read from clones, which leaves that buffer for the real consumer; a gzip body is
        // decompressed from a clone into a fresh buffer.
        source.request(Long.MAX_VALUE)

        var buffer = source.buffer

        if ("gzip".equals(headers["Content-Encoding"], ignoreCase = true)) {
            GzipSource(buffer.clone()).use { gzippedResponseBody ->
                buffer = Buffer()
                buffer.writeAll(gzippedResponseBody)
            }
        }

        // Binary-looking bodies yield String.EMPTY rather than null, so the bodyString entry is
        // still written. A declared length of 0 yields null and no entry.
        return if (!buffer.isProbablyUtf8()) {
            String.EMPTY
        } else {
            if (responseBody.contentLength() != 0L) {
                val charset: Charset =
                    responseBody.contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8

                buffer.clone().readString(charset)
            } else null
        }
    }

    /**
     * Checks at most the first 64 bytes and decodes at most 16 code points. Any ISO control
     * character other than whitespace marks the data as binary, and an empty buffer counts as
     * UTF-8.
     */
    private fun Buffer.isProbablyUtf8(): Boolean {
        return try {
            val prefix = Buffer()
            val byteCount = size.coerceAtMost(64)
            copyTo(prefix, 0, byteCount)
            for (i in 0 until 16) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            true
        } catch (e: EOFException) {
            // The prefix ends in the middle of a code point
            false
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // The call proceeds outside the try, so network exceptions reach the caller while logging
        // errors do not.
        val response = chain.proceed(request)

        try {
            val isError = response.code >= 400
            val userId = "${this.getScopeId()}_${hashCode()}"

            if ((!isError && !featureFlagManager.isRemoteAPISuccessesLogsEnabled()) || (isError && !featureFlagManager.isRemoteAPIErrorsLogsEnabled())) {
                return response
            }

            val metric = mutableMapOf<String, Any?>()

            val sentAtInMillis = response.sentRequestAtMillis
            val sentAt = AgileDateFormatter.formatToLongFormat(sentAtInMillis) ?: sentAtInMillis.toString()

            val logRequest = mutableMapOf(
                "fullUrl" to request.url.toString(),
                "path" to request.url.encodedPath,
                "method" to request.method,
                "host" to request.url.host,
                "queryString" to request.url.query,
                "body" to getRequestBodyString(request),
                "sentAt" to sentAt
            )
            // Null entries, such as a missing query string or an unreadable body, are dropped from
            // the record.
            metric["requestDetails"] = logRequest.filterValues { it != null }

            val logResponse = mutableMapOf<String, Any?>(
                "code" to response.code,
                "receivedAt" to AgileDateFormatter.formatToLongFormat(response.receivedResponseAtMillis),
                "elapsedTime" to response.receivedResponseAtMillis - response.sentRequestAtMillis
            )
            getResponseBodyString(response)?.let {
                logResponse["bodyString"] = it
                // A body that parses as a JSON object is stored as a map, and anything else,
                // including a JSON array, is kept as the raw string.
                logResponse["body"] = try {
                    JSONObject(it).toMap()
                } catch (e: Exception) {
                    it
                }
            }
            metric["responseDetails"] = logResponse.filterValues { it != null }
            // Suppose sentAt were parts A and B joined by String.UNDERSCORE. A GET to /api/x
            // returning 200 would then be stored under child A, with id B, GET, 200 and /api/x
            // joined the same way. If sentAt has no separator, both parts equal sentAt.
            val splitSentAt = sentAt.split(String.UNDERSCORE)
            val sentAtFirstValue = splitSentAt.firstOrNull()
            val sentAtLastValue = splitSentAt.lastOrNull()
            val logId = listOfNotNull(
                sentAtLastValue ?: sentAt,
                request.method,
                response.code,
                request.url.encodedPath
            ).joinToString(String.UNDERSCORE)

            // scopeId carries the scope id plus this interceptor's hash code. userId is the stored
            // agile user id, or null when it is empty.
            remoteDatabase.sendData(
                scopeId = userId,
                userId = PreferencesHelper.getAgileUserId().takeIf { it.isNotEmpty() },
                children = listOf(sentAtFirstValue, logId),
                value = metric
            )
        } catch (exception: Exception) {
            Timber.tag("RemoteLogsInterceptor").e(exception, "error sending log")
        }

        return response
    }
}
