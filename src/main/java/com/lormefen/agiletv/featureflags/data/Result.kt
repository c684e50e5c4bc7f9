/*
 * Outcome wrapper: optional data on success, or a code and message.
 */
package com.lormefen.agiletv.featureflags.data

sealed class Result<T> {
    data class Success<T>(val data: T?) : Result<T>()
    data class Error<T>(private val code: Int, private val error: String?) : Result<T>()
}
