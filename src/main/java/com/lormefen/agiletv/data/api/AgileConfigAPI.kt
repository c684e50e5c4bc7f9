/*
 * Retrofit call that GETs /v2/Android and leaves the raw body to callers.
 */
package com.lormefen.agiletv.data.api

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET

internal interface AgileConfigAPI {

    @GET("/v2/Android")
    suspend fun getConfig(): Response<ResponseBody>
}
