package com.lormefen.agiletv.domain

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A job of the app that takes [Params] and gives [Type]. [run] does the work (and may be called
 * directly from another use case); [invoke] runs it on [dispatcher] from [scope] and hands the
 * result to [onSuccess] on the scope's own context.
 */
abstract class UseCase<Params, Type> {

    abstract suspend fun run(params: Params): Type

    operator fun invoke(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        params: Params,
        onSuccess: (Type) -> Unit = {}
    ): Job = scope.launch {
        val result = withContext(dispatcher) { run(params) }
        onSuccess(result)
    }

    /** The result as a one-value flow computed on [dispatcher]. */
    fun invokeWithFlow(dispatcher: CoroutineDispatcher = Dispatchers.IO, params: Params): Flow<Type> =
        flow { emit(run(params)) }.flowOn(dispatcher)
}
