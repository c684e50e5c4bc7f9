/*
 * Declares the onboarding and DRM configuration endpoints, each returning the raw
 * Response<ResponseBody>. The POST calls send their data only as query parameters, with no request
 * body. Their Authorization header defaults to a property of AppConfiguration, read each time the
 * call is made.
 */
package com.lormefen.agiletv.data.api

import com.lormefen.agiletv.application.AppConfiguration
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface RegisterAPI {

    /**
     * Only registerDevice defaults to the DRM header, while the onboarding calls below default to
     * the agile header. Any null query argument is omitted from the URL.
     */
    @POST("api/onboarding/v2/drm")
    suspend fun registerDevice(
            @Header("Authorization") header: String = AppConfiguration.drmAuthenticationHeader,
            @Query("login") login: String?,
            @Query("playerId") playerId: String?,
            @Query("deviceType") deviceType: String?): Response<ResponseBody>

    /**
     * The mac and challenge values travel as query parameters, so they appear in the request URL
     * rather than in a body.
     */
    @POST("api/onboarding/credentials")
    suspend fun getCredentials(
            @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
            @Query("mac") mac: String?,
            @Query("challange") challenge: String?): Response<ResponseBody>

    @POST("api/onboarding/user")
    suspend fun getUserInfo(
            @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
            @Query("email") userEmail: String?): Response<ResponseBody>

    @POST("api/onboarding/addUserAccessData")
    suspend fun addUserAccessData(
            @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
            @Query("mac") mac: String?): Response<ResponseBody>

    @POST("api/onboarding/resetClientPIN")
    suspend fun resetClientPIN(
            @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
            @Query("nif") nif: String?,
            @Query("userEmail") userEmail: String?,
            @Query("pin") pin: String?): Response<ResponseBody>

    @POST("api/onboarding/resetClientRandomPIN")
    suspend fun resetClientRandomPIN(
            @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
            @Query("nif") nif: String?,
            @Query("userEmail") userEmail: String?): Response<ResponseBody>

    /**
     * Sends no Authorization header. getSecureDrmConfig below differs here: its header argument is
     * required and has no default.
     */
    @GET("api/drm/vmx/v2/config")
    suspend fun getDrmConfig(): Response<ResponseBody>

    @GET("api/drm/vmx/v2/secure/config")
    suspend fun getSecureDrmConfig(@Header("Authorization") header: String): Response<ResponseBody>
}
