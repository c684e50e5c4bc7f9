/*
 * Fetches the configuration through AgileConfigAPI, parses the raw body into AgileConfigDTO with
 * Gson and maps it to AgileConfigBO. A call that throws is reported under this method's name and
 * returned as an UNKNOWN error. A response that fails to become a typed result is reported with
 * removeLastPath set, and its error is passed on.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.analytics.events.AnalyticsErrors
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.data.api.AgileConfigAPI
import com.lormefen.agiletv.data.models.dto.AgileConfigDTO
import com.lormefen.agiletv.data.remote.AgileConfigRemoteDataSource
import com.lormefen.agiletv.data.remote.base.BaseRemoteDataSource
import com.lormefen.agiletv.data.utils.create
import com.lormefen.agiletv.domain.model.AgileConfigBO
import com.lormefen.agiletv.domain.model.enums.ResponseCode
import com.lormefen.agiletv.domain.utils.Result
import com.lormefen.agiletv.utils.ConnectivityChecker
import com.google.gson.Gson

internal class AgileConfigRemoteDataSourceImpl(
    analytics: AnalyticsYoubora,
    connectivityChecker: ConnectivityChecker,
    private val api: AgileConfigAPI,
    private val gson: Gson
) : BaseRemoteDataSource(analytics, connectivityChecker),
    AgileConfigRemoteDataSource {

    /**
     * Tags every error from this source as AGILE_CONFIG in analytics.
     */
    override val analyticsErrorType: AnalyticsErrors.AnalyticsErrorType
        get() = AnalyticsErrors.AnalyticsErrorType.AGILE_CONFIG

    override suspend fun getConfig(): Result<AgileConfigBO> {
        val apiResponse = try {
            api.getConfig()
        } catch (e: Exception) {
            // The name of this method is reported as the endpoint
            reportError(
                endpoint = object {}.javaClass.enclosingMethod?.name,
                exception = e,
                message = e.message
            )
            // Returns early, since there is no response to parse, with the UNKNOWN code, an empty
            // message and the caught exception.
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        // create turns the raw response into either the parsed DTO or an error carrying a code and
        // message.
        return when (val typedResult = apiResponse.create(AgileConfigDTO::class.java, gson)) {
            is Result.Success -> {
                val data = typedResult.data.transform()
                Result.Success(data)
            }
            is Result.Error -> {
                // Passes removeLastPath as true to getEndpoint when building the reported
                // endpoint.
                reportError(apiResponse, typedResult, removeLastPath = true)
                // A new Result.Error is built because typedResult is typed for the DTO, while this
                // method returns a result for AgileConfigBO.
                Result.Error(typedResult.code, typedResult.error, typedResult.exception)
            }
        }
    }
}
