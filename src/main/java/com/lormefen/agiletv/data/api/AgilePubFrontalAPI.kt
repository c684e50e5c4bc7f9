/*
 * Four Retrofit GET calls that differ only in name: each takes its whole target from the caller
 * through @Url and returns the unparsed Response, leaving status checks to callers.
 */
package com.lormefen.agiletv.data.api

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

internal interface AgilePubFrontalAPI {

    @GET
    suspend fun getCatalogInfo(@Url entryPointUrl: String): Response<ResponseBody>

    @GET
    suspend fun getSubcategories(@Url entryPointUrl: String): Response<ResponseBody>

    @GET
    suspend fun getScreen(@Url entryPointUrl: String): Response<ResponseBody>

    @GET
    suspend fun getPromotions(@Url entryPointUrl: String): Response<ResponseBody>
}
