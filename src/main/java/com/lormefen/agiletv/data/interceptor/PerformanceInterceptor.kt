/*
 * Times each OkHttp call with a Firebase Performance trace and reports its status to Analytics,
 * under two feature flags. One flag produces a path whose identifying segments are replaced or
 * dropped using the replacements map. The other produces the raw encoded path. Each path that is
 * present becomes a trace attribute and an Analytics event. No trace is created when Firebase has
 * no initialised app or when both flags are off, but the events are still sent whenever a path
 * exists. replacements can be swapped at runtime through setReplacements.
 */
package com.lormefen.agiletv.data.interceptor

import android.content.Context
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.commons.utils.SLASH
import com.lormefen.agiletv.featureflags.FeatureFlagManager
import com.lormefen.agiletv.utils.Analytics
import com.lormefen.agiletv.utils.AnalyticsCategory
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor que analiza las llamadas realizadas por las apis
 */
class PerformanceInterceptor(
    private val context: Context,
    private val featureFlagManager: FeatureFlagManager,
    private var replacements: Map<String, String?>? = null
) : Interceptor {

    fun setReplacements(replacements: Map<String, String?>?) {
        this.replacements = replacements
    }

    /**
     * Rewrites the segment that follows each replacement key, in place on the given list, and
     * returns that same list. For ["api","users","42","profile"] with "users" to "me", the result
     * is ["api","users","me","profile"]. With "users" to null or blank, it is
     * ["api","users","profile"]. Only the first occurrence of a key is handled, and a key in the
     * last position is left alone. Later keys see the changes made by earlier ones.
     */
    private fun removePathSegmentAndNextValue(pathSegments: MutableList<String>, replacements: Map<String, String?>?): List<String> {
        replacements?.forEach {
            val segmentToReplace = it.key

            if (segmentToReplace in pathSegments) {
                val index = pathSegments.indexOf(segmentToReplace)
                if (index < pathSegments.size - 1) {
                    // Reemplazar o eliminar el valor que sigue al segmento
                    val nextValueIndex = index + 1
                    if (!it.value.isNullOrBlank()) {
                        pathSegments[nextValueIndex] = it.value as String
                    } else {
                        pathSegments.removeAt(nextValueIndex)
                    }
                }
            }
        }

        return pathSegments
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val obfuscatedRequest = featureFlagManager.isAnalyticsRequestsObfuscatedEnabled()
        val detailedRequest = featureFlagManager.isAnalyticsRequestsDetailedEnabled()
        val totalPath = if (obfuscatedRequest) {
            "${request.method} ${
            removePathSegmentAndNextValue(request.url.encodedPathSegments.toMutableList(), replacements).joinToString(
                String.SLASH
            )
            }"
        } else {
            null
        }
        val fullPath = if (detailedRequest) { "${request.method} ${request.url.encodedPath}" } else { null }

        val trace = if (FirebaseApp.getApps(context).isEmpty() || (!obfuscatedRequest && !detailedRequest)) { null } else { Firebase.performance.newTrace("requestTrace") }

        // Values are cut to 100 characters before they are attached to the trace, while the
        // Analytics events below use the uncut path.
        fullPath?.takeIf { it.isNotEmpty() }?.let {
            it.take(100).also { shortPath -> trace?.putAttribute("fullPath", shortPath) }
        }
        totalPath?.takeIf { it.isNotEmpty() }?.let {
            it.take(100).also { shortPath -> trace?.putAttribute("path", shortPath) }
        }

        trace?.start()
        // Realizar la solicitud y obtener la respuesta
        val response = chain.proceed(request)

        val isError = response.code >= 400

        val responseStatus = "${if (isError) "Error " else String.EMPTY} ${response.code}"

        if (isError) {
            request.url.query?.take(100)?.let { trace?.putAttribute("query", it) }
        }

        trace?.putAttribute("responseCode", responseStatus)
        trace?.putMetric("responseCode", response.code.toLong())

        // Detener el rastro y registrar la duración de la solicitud
        trace?.stop()

        fullPath?.takeIf { it.isNotEmpty() }?.let {
            Analytics.sendEvent(AnalyticsCategory.DETAILED_REQUEST, eventName = it, eventValue = responseStatus)
        }
        totalPath?.takeIf { it.isNotEmpty() }?.let {
            Analytics.sendEvent(AnalyticsCategory.REQUEST, eventName = it, eventValue = responseStatus)
        }

        return response
    }
}
