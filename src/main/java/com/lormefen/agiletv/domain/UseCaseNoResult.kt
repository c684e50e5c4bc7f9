package com.lormefen.agiletv.domain

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A [UseCase] that only acts: [run] takes [Params] and gives nothing; [invoke] calls [onSuccess]
 * on the scope's own context once it has finished.
 */
abstract class UseCaseNoResult<Params> {

    abstract suspend fun run(params: Params)

    operator fun invoke(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        params: Params,
        onSuccess: () -> Unit = {}
    ): Job = scope.launch {
        withContext(dispatcher) { run(params) }
        onSuccess()
    }
}
