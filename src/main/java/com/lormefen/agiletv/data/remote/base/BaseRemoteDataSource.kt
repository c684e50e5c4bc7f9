/*
 * Base class for remote data sources that sends request failures to analytics together with a flag
 * saying whether the device looked connected. Subclasses supply the error category through
 * analyticsErrorType. checkErrorCode decides whether a response or an explicit error code counts
 * as a failure. Every reportError overload passes its values to the one taking retCode, which
 * works out the connectivity flag. For an UnknownHostException that flag comes from an active
 * probe whose settings are read from PreferencesHelper.
 */
package com.lormefen.agiletv.data.remote.base

import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.analytics.events.AnalyticsErrors
import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.connection.ConnectionCheckBO
import com.lormefen.agiletv.domain.model.enums.ResponseCode
import com.lormefen.agiletv.domain.utils.Result
import com.lormefen.agiletv.utils.ConnectivityChecker
import com.lormefen.agiletv.utils.getEndpoint

import java.net.UnknownHostException

import okhttp3.ResponseBody

import retrofit2.Response

abstract class BaseRemoteDataSource(
    private val analytics: AnalyticsYoubora,
    private val connectivityChecker: ConnectivityChecker
) {

    abstract val analyticsErrorType: AnalyticsErrors.AnalyticsErrorType

    fun checkErrorCode(
        response: Response<ResponseBody>,
        errorCode: Int? = null,
        removeLastPath: Boolean? = false
    ) {
        val serverResponse = response.raw()
        // Failure rule: with no errorCode, HTTP 500 is reported as 500; an errorCode of 0 reports
        // nothing even if HTTP failed; an errorCode of 7 is reported as 7 even on HTTP 200.
        if ((errorCode == null && !serverResponse.isSuccessful) || (errorCode != null && errorCode != 0)) {
            reportError(
                retCode = errorCode ?: serverResponse.code,
                endpoint = getEndpoint(serverResponse.request.url, removeLastPath),
                message = serverResponse.message
            )
        }
    }

    fun reportError(
        retCode: Int = ResponseCode.UNKNOWN.code,
        endpoint: String? = null,
        exception: Exception? = null,
        message: String? = null
    ) {
        // An unresolved host triggers an active reachability probe, while any other exception, or
        // none, uses the application's own connectivity state.
        analytics.reportError(
            analyticsErrorType,
            when (exception) {
                is UnknownHostException -> isNetworkAvailable()
                else -> AgileApplication.getApplicationInstance().hasConnectivity()
            },
            retCode,
            endpoint,
            message
        )
    }

    /** Reports a failure before any response existed under the name of the calling method. */
    fun reportError(callerName: String?, exception: Exception?, message: String?) =
        reportError(endpoint = callerName, exception = exception, message = message)

    /**
     * Reports the code and error text held in the failed result rather than the raw HTTP status.
     */
    fun <T> reportError(
        response: Response<ResponseBody>,
        result: Result.Error<T>,
        removeLastPath: Boolean? = false
    ) {
        val retCode = result.code
        val message = result.error

        reportError(
            retCode = retCode,
            endpoint = getEndpoint(response.raw().request.url, removeLastPath),
            message = message
        )
    }

    /**
     * Each probe setting falls back on its own, so a config giving only port 8080 probes the
     * fallback host on 8080 with a 1000 ms timeout.
     */
    private fun isNetworkAvailable(): Boolean {
        val localConnectionCheckBO = connectionCheckConfig
        return connectivityChecker.checkInternetAccess(
            localConnectionCheckBO?.url ?: "conntest.service.example",
            localConnectionCheckBO?.port ?: 80,
            localConnectionCheckBO?.timeoutMs ?: 1000
        ).isSuccess
    }

    /**
     * A getter rather than a stored value, so each probe reads the current config.
     */
    private val connectionCheckConfig: ConnectionCheckBO?
        get() = PreferencesHelper.agileConfigBO.connectionCheck
}
