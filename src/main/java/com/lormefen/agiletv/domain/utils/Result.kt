package com.lormefen.agiletv.domain.utils

sealed class Result<out T> {
    data class Error<out T>(val code: Int, val error: String? = null, val exception: Exception? = null) :
        Result<T>()

    /**
     * Success is typed as Result<T?>, so its data may be null and callers must handle that.
     */
    data class Success<out T>(val data: T?) : Result<T?>()
}
