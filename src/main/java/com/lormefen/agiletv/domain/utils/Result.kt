/*
 * Sealed success-or-error outcome type; Error carries a code, optional message and exception.
 */
package com.lormefen.agiletv.domain.utils

sealed class Result<out T> {
    data class Error<out T>(val code: Int, val error: String? = null, val exception: Exception? = null) :
        Result<T>()

    data class Success<out T>(val data: T) : Result<T>()
}
