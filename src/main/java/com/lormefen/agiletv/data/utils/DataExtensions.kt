/*
 * Turns raw Retrofit responses into Result values by reading the body text once and parsing it
 * with Gson, and turns empty bodies or exceptions into Result.Error. It also builds a trace string
 * from stored credentials and device data, and reads user state from tag lists by comparing tags
 * in opposing pairs.
 */
package com.lormefen.agiletv.data.utils

import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.commons.utils.GsonHolder
import com.lormefen.agiletv.data.models.dto.AgileErrorDTO
import com.lormefen.agiletv.data.models.dto.Tags
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.CredentialsBO
import com.lormefen.agiletv.domain.utils.Result
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.Response
import java.lang.reflect.Type
import java.util.UUID

/**
 * A null or empty body becomes an Error with the HTTP code and message. A parse exception becomes
 * an Error whose text comes from the error body, then the message, then the exception.
 */
inline fun <reified T> Response<ResponseBody>.create(classType: Class<T>, gson: Gson = GsonHolder.gson): Result<T> {
    return try {
        val data = body()?.string()
        if (data.isNullOrEmpty()) {
            Result.Error(code(), message())
        } else {
            val entity: T = gson.fromJson(data, classType)
            Result.Success(entity)
        }
    } catch (e: Exception) {
        Result.Error(code(), errorBody()?.string() ?: message() ?: e.localizedMessage, e)
    }
}

/**
 * The body text is parsed twice: first as AgileErrorDTO, and again as T only when errorCode is
 * null or empty.
 */
inline fun <reified T> Response<ResponseBody>.createAgile(classType: Class<T>, gson: Gson): Result<T> {
    return try {
        val data = body()?.string()
        if (data.isNullOrEmpty()) {
            Result.Error(code(), message())
        } else {
            // A successful HTTP response may still carry an error payload
            val agileError: AgileErrorDTO = gson.fromJson(data, AgileErrorDTO::class.java)
            if (agileError.errorCode.isNullOrEmpty()) {
                val entity: T = gson.fromJson(data, classType)
                Result.Success(entity)
            } else {
                // A missing status falls back to 500.
                Result.Error(agileError.status ?: 500, agileError.errorMessage)
            }
        }
    } catch (e: Exception) {
        Result.Error(code(), errorBody()?.string() ?: message() ?: e.localizedMessage, e)
    }
}

/**
 * classType must describe the whole list type, because Gson builds the List<T> from it.
 */
inline fun <reified T> Response<ResponseBody>.createList(classType: Type, gson: Gson): Result<List<T>> {
    return try {
        val data = body()?.string()
        if (data.isNullOrEmpty()) {
            Result.Error(code(), message())
        } else {
            val entity: List<T> = gson.fromJson(data, classType)
            Result.Success(entity)
        }
    } catch (e: Exception) {
        Result.Error(code(), errorBody()?.string() ?: message() ?: e.localizedMessage, e)
    }
}

fun generateTraceparent(): String {
    var traceparent = "1.6.0.2" + "-" + UUID.randomUUID()
    if (isAndroidTVDevice()) traceparent = AppConfiguration.macCode + "-" + traceparent
    val credentials: CredentialsBO? = PreferencesHelper.getCredentials()
    credentials?.email?.let { traceparent = it + "-" + traceparent }
    return traceparent
}

/**
 * Cuts at the first uppercase T or E followed by a digit, even inside a word. For example, "Lost
 * T2E5" matches at index 5 and gives "Lost". With no match, the whole string is trimmed.
 */
fun String.getSeriesTitle(): String {
    val regex = "(T[0-9]|E[0-9])+".toRegex()
    val result = regex.find(this)
    val index = result?.range?.first ?: this.length
    return substring(0, index).trim()
}

/**
 * A missing tag counts as 0, and equal timestamps give false, so the later of bookmark and
 * unbookmark wins.
 */
fun List<Tags>?.isFavorite(): Boolean {
    if (this.isNullOrEmpty()) return false
    val favorite = firstOrNull { it.name == "bookmark" }?.updatedAtTimestamp?.toInt() ?: 0
    val unFavorite = firstOrNull { it.name == "unbookmark" }?.updatedAtTimestamp?.toInt() ?: 0
    return favorite > unFavorite
}

fun List<Tags>?.isLike(): Boolean {
    if (this.isNullOrEmpty()) return false
    val like = firstOrNull { it.name == "like" }?.updatedAtTimestamp?.toInt() ?: 0
    val disLike = firstOrNull { it.name == "dislike" }?.updatedAtTimestamp?.toInt() ?: 0
    return like > disLike
}

/**
 * Uses the tag values rather than their timestamps, so either tag with a positive value counts as
 * rated.
 */
fun List<Tags>?.isRated(): Boolean {
    if (this.isNullOrEmpty()) return false
    val like = firstOrNull { it.name == "like" }?.value?.toInt() ?: 0
    val disLike = firstOrNull { it.name == "dislike" }?.value?.toInt() ?: 0
    return like > 0 || disLike > 0
}

/**
 * A minus sign or any other non-digit gives 0. Digit strings beyond Int range make toInt throw.
 */
fun String?.parseStringNumber(): Int {
    return when {
        this.isNullOrEmpty() -> 0
        !this.all { it.isDigit() } -> 0
        else -> this.toInt()
    }
}
